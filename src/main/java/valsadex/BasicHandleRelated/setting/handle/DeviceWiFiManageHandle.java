package valsadex.BasicHandleRelated.setting.handle;

import android.os.Handler;

/**
 * Restart of the device's Wi-Fi after its settings changed.
 */
public class DeviceWiFiManageHandle {
	private static DeviceWiFiManageHandle mInstance = null;
	/** True when a settings change needs the device's Wi-Fi to restart. */
	private boolean mIsRestartDevice = false;

	public static synchronized DeviceWiFiManageHandle getDeviceWiFiManageHandle() {
		if (mInstance == null) {
			mInstance = new DeviceWiFiManageHandle();
		}
		return mInstance;
	}

	public void sendSetWiFiActiveCmd(Handler handler) {
		// TODO phase1: send the Wi-Fi restart command, then post 0 to handler (WifiSettingActivity).
	}

	public void clearValue() {
		mIsRestartDevice = false;
	}

	public boolean isRestartDevice() {
		return mIsRestartDevice;
	}
}
