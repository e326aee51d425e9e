// Stand-in for the Wi-Fi disk vendor library: one partition of a disk; sizes in kB.
package com.wd.jnibean.receivestruct.receivestoragestruct;

public class DiskPartInfo {
    private final String mPartName;
    private final long mTotal;
    private final long mFree;

    public DiskPartInfo(String partName, long totalKB, long freeKB) {
        this.mPartName = partName;
        this.mTotal = totalKB;
        this.mFree = freeKB;
    }

    public String getPartName() { return mPartName; }
    public long getTotal() { return mTotal; }
    public long getFree() { return mFree; }
    public long getUnFree() { return mTotal - mFree; }
}
