package com.SelvoTro.setting;

import android.content.Context;

/**
 * Settings page: the device's internet connection settings.
 */
public class WSInternetSetCV extends CenterView {

	public WSInternetSetCV(Context context) {
		super(context);
		// TODO phase1: page views and commands for the device's internet connection settings.
	}
}
