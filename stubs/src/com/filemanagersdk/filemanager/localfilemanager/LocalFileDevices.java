// Stand-in for the USB storage device library: the sizes of the phone's own storage.
package com.filemanagersdk.filemanager.localfilemanager;

import android.os.Environment;

import com.filemanagersdk.bean.UsbDiskInfo;

import java.io.File;

public class LocalFileDevices {

    /** Fills the phone's storage sizes (bytes); 0 = OK, -1 when no size can be read. */
    public static int getDiskInfo(UsbDiskInfo diskInfo) {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || dir.getTotalSpace() <= 0) {
            dir = Environment.getDataDirectory();
        }
        long total = dir == null ? 0 : dir.getTotalSpace();
        if (total <= 0) {
            return -1;
        }
        long avail = Math.min(dir.getUsableSpace(), total);
        diskInfo.setDiskAllSize(total);
        diskInfo.setDiskAvailSize(avail);
        diskInfo.setDiskUsedSize(total - avail);
        return 0;
    }
}
