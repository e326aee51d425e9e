package com.SelvoTro.setting;

import android.content.Context;

/**
 * Settings page: app and device versions.
 */
public class WSAboutCV extends CenterView {

	public WSAboutCV(Context context) {
		super(context);
		// TODO phase1: page views and commands for app and device versions.
	}
}
