package com.SelvoTro.setting;

import android.content.Context;

import emtec.wd.activities.R;

/**
 * Settings page: the device's internet connection (mode, address, PPPoE user and password).
 */
public class WSInternetSetCV extends CenterView {

	public WSInternetSetCV(Context context) {
		super(context);
		addDeviceValues("internet.", new String[] { "internet.mode", "internet.ip", "internet.user",
				"internet.password" }, new int[] { R.string.Settings_Label_Internet_Mode, R.string.Settings_Label_IP,
				R.string.Settings_Label_User, R.string.Settings_Label_Password }, true);
	}
}
