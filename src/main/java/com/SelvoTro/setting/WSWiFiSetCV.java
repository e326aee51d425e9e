package com.SelvoTro.setting;

import android.content.Context;

/**
 * Settings page: Wi-Fi (and 5G Wi-Fi, by WifiSettingActivity.isInto5GWiFiSetView) name, password
 * and security of the device.
 */
public class WSWiFiSetCV extends CenterView {

	public WSWiFiSetCV(Context context) {
		super(context);
		// TODO phase1: page views and commands for Wi-Fi (and 5G Wi-Fi, by
		// WifiSettingActivity.isInto5GWiFiSetView) name, password and security of the device.
	}
}
