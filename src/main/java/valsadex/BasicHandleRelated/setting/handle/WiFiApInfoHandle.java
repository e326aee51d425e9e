package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;

import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * The device's 5G Wi-Fi info (command 2245), reported to the WiFiCmdRecallHandle on the main
 * thread.
 */
public class WiFiApInfoHandle {
	private WiFiCmdRecallHandle mRecallHandle;
	private WifiInfo mWifiInfo = null;
	private String mErrorInfo = "";

	public WiFiApInfoHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	public void setRecallHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	public void sendGet5GWifiInfoCmd() {
		// TODO phase1: ask the device for its 5G Wi-Fi; success or error 2245 with getmWifiInfo()
		// filled (WSConfigurationCV).
	}

	public WifiInfo getmWifiInfo() {
		return mWifiInfo;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}
}
