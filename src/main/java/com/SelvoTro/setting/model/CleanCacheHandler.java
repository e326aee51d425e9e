/*
 * Measures and empties three folders: the thumbnail path, the transfer cache path and the app's
 * cache directory. The three sizes are summed and passed to the recall as formatted text. Cleaning
 * deletes the children of each folder on a new thread and then calls deleteFileSizeSuccess.
 */
package com.SelvoTro.setting.model;

import android.content.Context;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DeleteFile;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;

/**
 * Size and cleaning of the app's cache folders (thumbnails, transfer cache, the app's cache
 * folder), reported to an ICleanViewRecall.
 */
public class CleanCacheHandler {
	private Context mContext;
	private ICleanViewRecall mRecall;

	public CleanCacheHandler(Context context, ICleanViewRecall recall) {
		mContext = context;
		mRecall = recall;
	}

	private File[] getCacheFolders() {
		return new File[] { new File(AppPathInfo.getThumbPath()), new File(AppPathInfo.getTransferCachePath()),
				mContext.getCacheDir() };
	}

	/** Runs on the caller's thread. */
	public void getCacheFileSize() {
		LogWD.writeMsg(this, 2, "getCacheFileSize()");
		long size = 0;
		for (File folder : getCacheFolders()) {
			size += UtilTools.getFolderSize(folder);
		}
		// The byte total goes to FormetFileSize as a decimal string.
		mRecall.getFileSizeSuccess(UtilTools.FormetFileSize(String.valueOf(size)));
	}

	public void cleanCache() {
		LogWD.writeMsg(this, 2, "cleanCache()");
		new Thread() {
			@Override
			public void run() {
				for (File folder : getCacheFolders()) {
					new DeleteFile().deleteChildren(folder);
				}
				// Called on the worker thread, so a recall that updates views has to switch to the
				// UI thread.
				mRecall.deleteFileSizeSuccess();
			}
		}.start();
	}
}
