package com.SelvoTro.setting;

import android.content.Context;

import emtec.wd.activities.R;

/**
 * Settings page: the device's LAN address, mask and DHCP server.
 */
public class WSLANSetCV extends CenterView {

	public WSLANSetCV(Context context) {
		super(context);
		addDeviceValues("lan.", new String[] { "lan.ip", "lan.mask", "lan.dhcp" }, new int[] {
				R.string.Settings_Label_IP, R.string.Settings_Label_Mask, R.string.Settings_Label_DHCP }, true);
	}
}
