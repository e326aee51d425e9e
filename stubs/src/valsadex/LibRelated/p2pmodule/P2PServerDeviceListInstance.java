// Stand-in for the remote (P2P) relay service, which is not here: no remote device is online.
package valsadex.LibRelated.p2pmodule;

import com.wd.jnibean.P2PBindNodeList;

/**
 * Devices bound on the remote (P2P) server. Remote access is off for this vendor
 * (FunctionSwitch.pp_function_switch), so the list stays empty: no remote device is online.
 */
public class P2PServerDeviceListInstance {
	private static P2PServerDeviceListInstance mInstance = null;
	private final P2PBindNodeList mNodeList = new P2PBindNodeList();

	public static synchronized P2PServerDeviceListInstance getInstance() {
		if (mInstance == null) {
			mInstance = new P2PServerDeviceListInstance();
		}
		return mInstance;
	}

	public P2PBindNodeList getNodeList() {
		return mNodeList;
	}
}
