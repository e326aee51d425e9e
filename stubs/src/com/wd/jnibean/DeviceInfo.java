// Stand-in for the Wi-Fi disk vendor library: a device found by the LAN search.
package com.wd.jnibean;

public class DeviceInfo {
    private String mIp = "";
    private String mId = "";
    private String mName = "";
    private String DTypeLine = "";
    private String mFactory = "";
    private String Version = "";
    private String mDType = "";
    private String Mac0 = "";
    private String Mac1 = "";
    private String SSID = "";
    private String Pid = "";
    private int mCurOpt = 0;

    public String getmIp() { return mIp; }
    public void setmIp(String mIp) { this.mIp = mIp; }
    public String getmId() { return mId; }
    public void setmId(String mId) { this.mId = mId; }
    public String getmName() { return mName; }
    public void setmName(String mName) { this.mName = mName; }
    public String getDTypeLine() { return DTypeLine; }
    public void setDTypeLine(String DTypeLine) { this.DTypeLine = DTypeLine; }
    public String getmFactory() { return mFactory; }
    public void setmFactory(String mFactory) { this.mFactory = mFactory; }
    public String getVersion() { return Version; }
    public void setVersion(String version) { this.Version = version; }
    public String getmDType() { return mDType; }
    public void setmDType(String mDType) { this.mDType = mDType; }
    public String getMac0() { return Mac0; }
    public void setMac0(String mac0) { this.Mac0 = mac0; }
    public String getMac1() { return Mac1; }
    public void setMac1(String mac1) { this.Mac1 = mac1; }
    public String getSSID() { return SSID; }
    public void setSSID(String SSID) { this.SSID = SSID; }
    public void setPid(String pid) { this.Pid = pid; }
    public int getmCurOpt() { return mCurOpt; }
    public void setmCurOpt(int mCurOpt) { this.mCurOpt = mCurOpt; }

    @Override
    public String toString() {
        return "DeviceInfo[" + mName + " " + mId + " " + mIp + "]";
    }
}
