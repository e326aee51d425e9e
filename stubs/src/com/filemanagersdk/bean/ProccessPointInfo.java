// Stand-in for the USB storage device library: progress and cancel of a running copy.
package com.filemanagersdk.bean;

/** Shared between the copying thread and the app's threads. */
public class ProccessPointInfo {
    private volatile long mCurSize = 0;
    private volatile long mTotalSize = 0;
    private volatile boolean mIsFinish = false;
    private volatile boolean mIsCancel = false;

    /** Percent done, 0 to 100; 100 only once the copy is complete. */
    public int getProcess() {
        if (mIsFinish) {
            return 100;
        }
        long total = mTotalSize;
        return total <= 0 ? 0 : (int) Math.min(99, mCurSize * 100 / total);
    }

    public void setSize(long curSize, long totalSize) {
        this.mTotalSize = totalSize;
        this.mCurSize = curSize;
    }

    public void setFinish() { this.mIsFinish = true; }

    public boolean isCancel() { return mIsCancel; }
    public void setIsCancel(boolean isCancel) { this.mIsCancel = isCancel; }
}
