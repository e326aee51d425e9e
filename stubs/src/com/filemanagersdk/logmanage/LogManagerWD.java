// Stand-in for the USB storage device library: the file manager's log switch.
package com.filemanagersdk.logmanage;

public class LogManagerWD {
    /** A bit mask of the log levels written; 0 writes nothing. */
    public static int LOG_SWITCH = 0;
}
