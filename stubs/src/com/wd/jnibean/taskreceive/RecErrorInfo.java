// Stand-in for the Wi-Fi disk vendor library: the error of a failed command.
package com.wd.jnibean.taskreceive;

public class RecErrorInfo {
    private final int mErrCode;

    public RecErrorInfo(int errCode, String errMsg) {
        this.mErrCode = errCode;
    }

    public int getErrCode() { return mErrCode; }
}
