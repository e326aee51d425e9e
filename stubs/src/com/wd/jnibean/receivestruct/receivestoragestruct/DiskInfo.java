// Stand-in for the Wi-Fi disk vendor library: one disk of the device.
package com.wd.jnibean.receivestruct.receivestoragestruct;

public class DiskInfo {
    private final String mDiskName;

    public DiskInfo(String diskName) {
        this.mDiskName = diskName;
    }

    public String getDiskName() { return mDiskName; }
}
