// Stand-in for the Wi-Fi disk vendor library: the error of a failed command.
package com.wd.jnibean.taskreceive;

public class RecErrorInfo {
    private final int mErrCode;
    private final String mErrMsg;

    public RecErrorInfo(int errCode, String errMsg) {
        this.mErrCode = errCode;
        this.mErrMsg = errMsg;
    }

    public int getErrCode() { return mErrCode; }
    public String getErrMsg() { return mErrMsg; }
}
