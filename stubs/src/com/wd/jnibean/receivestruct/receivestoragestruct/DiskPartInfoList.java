// Stand-in for the Wi-Fi disk vendor library: the partitions of one disk.
package com.wd.jnibean.receivestruct.receivestoragestruct;

import java.util.ArrayList;
import java.util.List;

public class DiskPartInfoList {
    private final List<DiskPartInfo> mListDiskPartInfo = new ArrayList<DiskPartInfo>();

    public List<DiskPartInfo> getListDiskPartInfo() { return mListDiskPartInfo; }

    public void addDiskPartInfo(DiskPartInfo diskPartInfo) { mListDiskPartInfo.add(diskPartInfo); }
}
