package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.widget.EditText;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;

/**
 * Settings page: Wi-Fi (or 5G Wi-Fi, by WifiSettingActivity.isInto5GWiFiSetView) name and
 * password of the device. A saved change asks for the Wi-Fi restart ("settingRestart").
 */
public class WSWiFiSetCV extends CenterView {

	/** WSConfigurationCV sets the 5G flag after making the page, so the page is filled after that. */
	public WSWiFiSetCV(Context context) {
		super(context);
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				String prefix = WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW
						? "wifi5g." : "wifi.";
				addDeviceValues(prefix, new String[] { prefix + "ssid", prefix + "password" },
						new int[] { R.string.Settings_Label_WiFi_SSID, R.string.Settings_Label_Password }, true);
			}
		});
	}

	/** The password is empty (an open network) or 8 to 63 characters (WPA). */
	@Override
	protected boolean checkValues(EditText[] valueEdits) {
		int length = valueEdits[1].getText().length();
		if (length == 0 || (length >= 8 && length <= 63)) {
			return true;
		}
		NotifyCode.sendBoradcastNotify("settingError", 0,
				Strings.getString(R.string.Settings_MSG_WiFi_Security_Length, getContext()));
		return false;
	}

	@Override
	protected void onValuesSaved() {
		DeviceWiFiManageHandle.getDeviceWiFiManageHandle().setRestartDevice(true);
		NotifyCode.sendBoradcastNotify("settingRestart", 0, "");
	}
}
