// Stand-in for the USB storage device library: the sizes of a disk, in bytes.
package com.filemanagersdk.bean;

public class UsbDiskInfo {
    private long mDiskAllSize = 0;
    private long mDiskAvailSize = 0;
    private long mDiskUsedSize = 0;

    public long getDiskAllSize() { return mDiskAllSize; }
    public void setDiskAllSize(long diskAllSize) { this.mDiskAllSize = diskAllSize; }
    public long getDiskAvailSize() { return mDiskAvailSize; }
    public void setDiskAvailSize(long diskAvailSize) { this.mDiskAvailSize = diskAvailSize; }
    public long getDiskUsedSize() { return mDiskUsedSize; }
    public void setDiskUsedSize(long diskUsedSize) { this.mDiskUsedSize = diskUsedSize; }
}
