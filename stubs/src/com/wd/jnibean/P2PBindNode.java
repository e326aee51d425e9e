// Stand-in for the Wi-Fi disk vendor library: a device bound on the P2P server.
package com.wd.jnibean;

public class P2PBindNode {
    private String mDeviceID;
    private int mDeviceFlag;

    /** deviceFlag 0 means the device is online. */
    public P2PBindNode(String deviceID, int deviceFlag) {
        this.mDeviceID = deviceID;
        this.mDeviceFlag = deviceFlag;
    }

    public String getDeviceID() { return mDeviceID; }
    public int getDeviceFlag() { return mDeviceFlag; }
}
