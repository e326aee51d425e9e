// Stand-in for the Wi-Fi disk vendor library: a device bound on the P2P server.
package com.wd.jnibean;

public class P2PBindNode {
    private String mDeviceID;
    private int mDeviceFlag;

    public String getDeviceID() { return mDeviceID; }
    public int getDeviceFlag() { return mDeviceFlag; }
}
