// Stand-in for the Wi-Fi disk vendor library: how a login reaches the disk.
package com.wd.jnibean.registerinfo;

public class ConnectMode {
    private final int mLan;
    private final int mRemote;
    private final int mP2P;

    public ConnectMode(int lan, int remote, int p2p) {
        this.mLan = lan;
        this.mRemote = remote;
        this.mP2P = p2p;
    }

    public int getLan() { return mLan; }
    public int getRemote() { return mRemote; }
    public int getP2P() { return mP2P; }
}
