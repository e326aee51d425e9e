package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

/**
 * Asks to restart the device's Wi-Fi after a change: posts 1 (restart) or 0 (not now) to the
 * settings screen.
 */
public class WifiRestartDialog extends Dialog {
	private Handler mHandler;

	public WifiRestartDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		mHandler = handler;
		// TODO phase1: question text with OK (post 1) and Cancel (post 0), each closing the dialog.
	}
}
