package com.SelvoTro.setting;

import android.content.Context;

/**
 * Settings page: file system choice of the USB storage device (pref SAVW_FILE_SYSTEM).
 */
public class WSSelectFileSystem extends CenterView {

	public WSSelectFileSystem(Context context) {
		super(context);
		// TODO phase1: page views and commands for file system choice of the USB storage device
		// (pref SAVW_FILE_SYSTEM).
	}
}
