// Stand-in for the USB storage device library: small helpers.
package com.filemanagersdk.utils;

public class UtilTools {

    /** Percent of total that done is, 0 when total is not known. */
    public static int getProcess(long done, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) (done * 100 / total);
    }
}
