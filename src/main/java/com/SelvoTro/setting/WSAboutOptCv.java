package com.SelvoTro.setting;

import android.content.Context;

/**
 * Settings page: app version and firmware upgrade offer.
 */
public class WSAboutOptCv extends CenterView {

	public WSAboutOptCv(Context context) {
		super(context);
		// TODO phase1: page views and commands for app version and firmware upgrade offer.
	}
}
