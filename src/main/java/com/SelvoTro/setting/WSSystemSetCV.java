package com.SelvoTro.setting;

import android.content.Context;

/**
 * Settings page: the device's system settings (time, restart, reset).
 */
public class WSSystemSetCV extends CenterView {

	public WSSystemSetCV(Context context) {
		super(context);
		// TODO phase1: page views and commands for the device's system settings (time, restart,
		// reset).
	}
}
