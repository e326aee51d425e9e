package valsadex.BasicHandleRelated.cache;

import android.content.Context;

import java.io.File;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DeleteFile;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Watches the thumbnail cache while the home screen lives: once a minute it sums the folder and
 * empties it when it holds more than 100 MB.
 */
public class CacheSetHandle {
	private static final long MAX_CACHE_SIZE = 100L * 1024 * 1024;
	private static final long WATCH_INTERVAL = 60 * 1000;
	private static CacheSetHandle mInstance = null;

	private volatile boolean mIsRunning = false;
	private Thread mWatchThread = null;

	public static synchronized CacheSetHandle getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CacheSetHandle();
		}
		return mInstance;
	}

	public synchronized void startWatchOnCache() {
		if (mIsRunning) {
			return;
		}
		mIsRunning = true;
		mWatchThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (mIsRunning) {
					clearCacheOverSize(new File(AppPathInfo.getThumbPath()));
					try {
						Thread.sleep(WATCH_INTERVAL);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}, "CacheWatch");
		mWatchThread.setDaemon(true);
		mWatchThread.start();
	}

	public synchronized void setRunning(boolean isRunning) {
		mIsRunning = isRunning;
		if (!isRunning && mWatchThread != null) {
			mWatchThread.interrupt();
			mWatchThread = null;
		}
	}

	/** Empties the folder when its files hold more than the limit; true when it was emptied. */
	boolean clearCacheOverSize(File folder) {
		long size = UtilTools.getFolderSize(folder);
		if (size <= MAX_CACHE_SIZE) {
			return false;
		}
		LogWD.writeMsg(this, 2, "clearCacheOverSize() size = " + size);
		new DeleteFile().deleteChildren(folder);
		return true;
	}
}
