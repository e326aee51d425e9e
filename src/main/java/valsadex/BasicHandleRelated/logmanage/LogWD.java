package valsadex.BasicHandleRelated.logmanage;

import android.util.Log;

/**
 * The app's log: a message goes to android.util.Log when its level bit is set in
 * LogManagerWD.LOG_SWITCH.
 */
public class LogWD {
	private static final String TAG = "WD";

	public static void writeMsg(Object obj, int level, String msg) {
		if ((LogManagerWD.LOG_SWITCH & level) == 0) {
			return;
		}
		String tag = TAG;
		if (obj != null) {
			String name = obj.getClass().getName();
			tag = name.substring(name.lastIndexOf('.') + 1);
		}
		Log.i(tag, String.valueOf(msg));
	}

	public static void writeMsg(Throwable e) {
		if (LogManagerWD.LOG_SWITCH == 0 || e == null) {
			return;
		}
		Log.e(TAG, Log.getStackTraceString(e));
	}
}
