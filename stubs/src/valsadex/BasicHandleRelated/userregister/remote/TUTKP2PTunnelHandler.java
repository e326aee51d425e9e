// Stand-in for the remote (P2P) tunnel service, which is not here: no tunnel is ever open.
package valsadex.BasicHandleRelated.userregister.remote;

/**
 * Tunnels to remote devices. Remote access is off for this vendor
 * (FunctionSwitch.pp_function_switch), so no tunnel is ever open.
 */
public class TUTKP2PTunnelHandler {
	private static TUTKP2PTunnelHandler mInstance = null;

	public static synchronized TUTKP2PTunnelHandler getInstance() {
		if (mInstance == null) {
			mInstance = new TUTKP2PTunnelHandler();
		}
		return mInstance;
	}

	/** 1 when a tunnel to the device with this serial number is connected, else 0. */
	public int queryCustomDeviceIsConnected(String deviceSN) {
		return 0;
	}
}
