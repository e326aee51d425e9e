// Stand-in for the Wi-Fi disk vendor library: how a login reaches the disk.
package com.wd.jnibean.registerinfo;

public class ConnectMode {
    public ConnectMode(int lan, int remote, int p2p) {
    }
}
