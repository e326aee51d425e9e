package com.SelvoTro.Explorer.newfilerwapi;

import android.app.Activity;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;

import emtec.wd.activities.R;

/**
 * Explains that the SD card needs a grant; OK posts 110, on which the screen opens the document
 * tree picker.
 */
public class ApplyPermiTipsDialog extends CenterDialog {
	private Handler mHandler;

	public ApplyPermiTipsDialog(Activity activity, Handler handler) {
		super(activity, R.style.wdDialog);
		mHandler = handler;
		setShowInfo(R.string.Explorer_MSG_Sdcard_Permission);
	}

	@Override
	public void btnOkHandle() {
		mHandler.sendEmptyMessage(110);
	}
}
