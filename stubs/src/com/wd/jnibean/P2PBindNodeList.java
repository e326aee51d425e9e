// Stand-in for the Wi-Fi disk vendor library: the devices bound on the P2P server.
package com.wd.jnibean;

import java.util.ArrayList;
import java.util.List;

public class P2PBindNodeList {
    private final List<P2PBindNode> mListP2pBindNode;

    public P2PBindNodeList() {
        this(new ArrayList<P2PBindNode>());
    }

    public P2PBindNodeList(List<P2PBindNode> listP2pBindNode) {
        this.mListP2pBindNode = listP2pBindNode;
    }

    public List<P2PBindNode> getListP2pBindNode() {
        return mListP2pBindNode;
    }
}
