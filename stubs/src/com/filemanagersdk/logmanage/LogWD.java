// Stand-in for the USB storage device library: the file manager's log.
package com.filemanagersdk.logmanage;

import android.util.Log;

public class LogWD {

    /** Writes msg when the level's bits are on in LogManagerWD.LOG_SWITCH. */
    public static void writeMsg(Object obj, int level, String msg) {
        if ((LogManagerWD.LOG_SWITCH & level) != 0) {
            Log.i(obj == null ? "LogWD" : obj.getClass().getSimpleName(), msg);
        }
    }
}
