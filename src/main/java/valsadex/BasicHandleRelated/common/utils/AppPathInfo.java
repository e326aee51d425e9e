package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * Paths of the app: the phone's own storage root (app_sdcard), the second card, the app's
 * thumbnail and transfer cache folders, and the paths the explorer shows now.
 */
public class AppPathInfo {
	/** Root of the phone's own (primary external) storage. */
	public static String app_sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
	/** Root of the second (removable) card, "" when there is none. */
	public static String EXTENDSD_PATH = "";

	private static String mCurrentExplorerPath = "";
	private static String mCurrentExplorerLocalPath = "";
	private static String mCurrentExplorerDevicePath = "";

	public static void setSecondCardPath(String path) {
		EXTENDSD_PATH = path == null ? "" : path;
	}

	/** True when the path lies on the second card. */
	public static boolean isPathInSecondCadd(String path) {
		if (path == null || EXTENDSD_PATH.length() == 0) {
			return false;
		}
		String decoded = UtilTools.getUTF8CodeInfoFromURL(path);
		return decoded.equals(EXTENDSD_PATH) || decoded.startsWith(EXTENDSD_PATH + "/");
	}

	/** Folder of the generated thumbnails, ending with "/". */
	public static String getThumbPath() {
		return getAppFolder("thumb");
	}

	/** Folder where remote files are downloaded to be opened or shared, ending with "/". */
	public static String getTransferCachePath() {
		return getAppFolder("transfercache");
	}

	private static String getAppFolder(String name) {
		File root = null;
		Context context = WDApplication.getInstance();
		if (context != null) {
			root = context.getExternalFilesDir(null);
		}
		if (root == null) {
			root = new File(app_sdcard, "Android/data/emtec.wd.activities/files");
		}
		return root.getAbsolutePath() + "/" + name + "/";
	}

	public static void setCurrentExplorerPath(String path) {
		mCurrentExplorerPath = path;
	}

	public static void setCurrentExplorerLocalPath(String path) {
		mCurrentExplorerLocalPath = path;
	}

	public static void setCurrentExplorerDevicePath(String path) {
		mCurrentExplorerDevicePath = path;
	}
}
