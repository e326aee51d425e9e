// Stand-in for the Wi-Fi disk vendor library: remote (P2P) access data read for one serial number.
package com.wd.jnibean;

public class TempRemoteInfoFormSN {
    private String mDevId;
    private String mServerDevId;
    private String mServerLicense;

    public TempRemoteInfoFormSN(String devId, String serverDevId, String serverLicense) {
        this.mDevId = devId;
        this.mServerDevId = serverDevId;
        this.mServerLicense = serverLicense;
    }

    public String getDevId() { return mDevId; }
    public String getServerDevId() { return mServerDevId; }
    public String getServerLicense() { return mServerLicense; }
}
