// Stand-in for the Wi-Fi disk vendor library: progress of a running command.
package com.wd.jnibean.recallhandle;

public class RecallProgressInfo {
    private final int mPorgress;

    public RecallProgressInfo(long curSize, long totalSize) {
        this.mPorgress = totalSize <= 0 ? 0 : (int) (curSize * 100 / totalSize);
    }

    /** Percent done, 0 to 100. */
    public int getPorgress() { return mPorgress; }
}
