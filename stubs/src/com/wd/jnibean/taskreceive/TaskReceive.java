// Stand-in for the Wi-Fi disk vendor library: the reply to a command.
package com.wd.jnibean.taskreceive;

public class TaskReceive {
    private final Object mReceiveData;
    private final RecErrorInfo mErrorinfo;

    /** errorinfo is set on every error and exception reply. */
    public TaskReceive(Object receiveData, RecErrorInfo errorinfo) {
        this.mReceiveData = receiveData;
        this.mErrorinfo = errorinfo;
    }

    public Object getReceiveData() { return mReceiveData; }
    public RecErrorInfo getErrorinfo() { return mErrorinfo; }
}
