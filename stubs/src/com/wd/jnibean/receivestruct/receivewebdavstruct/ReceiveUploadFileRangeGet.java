// Stand-in for the Wi-Fi disk vendor library: reply to an upload range query (2119).
package com.wd.jnibean.receivestruct.receivewebdavstruct;

public class ReceiveUploadFileRangeGet {
    private final long mTmpRange;

    /** tmpRange: bytes of the file already on the device. */
    public ReceiveUploadFileRangeGet(long tmpRange) {
        this.mTmpRange = tmpRange;
    }

    public long getTmpRange() { return mTmpRange; }
}
