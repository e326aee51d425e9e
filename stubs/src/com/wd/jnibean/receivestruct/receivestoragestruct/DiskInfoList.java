// Stand-in for the Wi-Fi disk vendor library: the disks of the device.
package com.wd.jnibean.receivestruct.receivestoragestruct;

import java.util.ArrayList;
import java.util.List;

public class DiskInfoList {
    private final List<DiskInfo> mListDiskInfo = new ArrayList<DiskInfo>();

    public List<DiskInfo> getmListDiskInfo() { return mListDiskInfo; }

    public void addDiskInfo(DiskInfo diskInfo) { mListDiskInfo.add(diskInfo); }
}
