// Stand-in for the Wi-Fi disk vendor library: a login (register) or logout request.
package com.wd.jnibean.registerinfo;

public class RegisterInfo {
    private final String mSN;
    private final String mUser;
    private final String mPwd;

    /** timeOut in ms. */
    public RegisterInfo(String sn, String ip, String user, String pwd, ConnectMode connectMode, int port, int retry, int timeOut) {
        this.mSN = sn;
        this.mUser = user;
        this.mPwd = pwd;
    }

    public String getSN() { return mSN; }
    public String getUser() { return mUser; }
    public String getPwd() { return mPwd; }
}
