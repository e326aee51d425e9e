package com.SelvoTro.Explorer.newfilerwapi;

import android.os.Build;

public class SystemUtil {

	/**
	 * True from Android 5 (API 21), where a removable card is written through a granted document
	 * tree.
	 */
	public static boolean isAndroid5() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
