// Stand-in for the Wi-Fi disk vendor library: a login (register) or logout request.
package com.wd.jnibean.registerinfo;

public class RegisterInfo {
    private final String mSN;
    private final String mIp;
    private final String mUser;
    private final String mPwd;
    private final ConnectMode mConnectMode;
    private final int mPort;
    private final int mRetry;
    private final int mTimeOut;

    /** timeOut in ms. */
    public RegisterInfo(String sn, String ip, String user, String pwd, ConnectMode connectMode, int port, int retry, int timeOut) {
        this.mSN = sn;
        this.mIp = ip;
        this.mUser = user;
        this.mPwd = pwd;
        this.mConnectMode = connectMode;
        this.mPort = port;
        this.mRetry = retry;
        this.mTimeOut = timeOut;
    }

    public String getSN() { return mSN; }
    public String getIp() { return mIp; }
    public String getUser() { return mUser; }
    public String getPwd() { return mPwd; }
    public ConnectMode getConnectMode() { return mConnectMode; }
    public int getPort() { return mPort; }
    public int getRetry() { return mRetry; }
    public int getTimeOut() { return mTimeOut; }
}
