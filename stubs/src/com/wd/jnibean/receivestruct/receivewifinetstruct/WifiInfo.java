// Stand-in for the Wi-Fi disk vendor library: the disk's 5 GHz access point info.
package com.wd.jnibean.receivestruct.receivewifinetstruct;

public class WifiInfo {
    private final String mSSID;

    /** An empty SSID means the disk has no 5 GHz access point. */
    public WifiInfo(String ssid) {
        this.mSSID = ssid == null ? "" : ssid;
    }

    public String getSSID() { return mSSID; }
}
