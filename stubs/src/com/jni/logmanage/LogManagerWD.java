// Stand-in for the USB storage device library: its log switch.
package com.jni.logmanage;

public class LogManagerWD {
    /** A bit mask of the log levels written; 0 writes nothing. */
    public static int LOG_SWITCH = 0;
}
