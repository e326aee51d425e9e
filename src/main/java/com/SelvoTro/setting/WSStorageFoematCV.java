package com.SelvoTro.setting;

import android.content.Context;

/**
 * Settings page: format of the USB storage device (ustorageformat broadcast).
 */
public class WSStorageFoematCV extends CenterView {

	public WSStorageFoematCV(Context context) {
		super(context);
		// TODO phase1: page views and commands for format of the USB storage device
		// (ustorageformat broadcast).
	}
}
