// Stand-in for the Wi-Fi disk vendor library: one partition of a disk; sizes in kB.
package com.wd.jnibean.receivestruct.receivestoragestruct;

public class DiskPartInfo {
    private final long mTotal;
    private final long mFree;

    public DiskPartInfo(String partName, long totalKB, long freeKB) {
        this.mTotal = totalKB;
        this.mFree = freeKB;
    }

    public long getTotal() { return mTotal; }
    public long getFree() { return mFree; }
    public long getUnFree() { return mTotal - mFree; }
}
