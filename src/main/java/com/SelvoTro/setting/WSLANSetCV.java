package com.SelvoTro.setting;

import android.content.Context;

/**
 * Settings page: the device's LAN settings.
 */
public class WSLANSetCV extends CenterView {

	public WSLANSetCV(Context context) {
		super(context);
		// TODO phase1: page views and commands for the device's LAN settings.
	}
}
