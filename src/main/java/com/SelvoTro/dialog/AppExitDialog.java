package com.SelvoTro.dialog;

import android.app.Activity;
import android.content.Context;

import com.SelvoTro.dialog.basedialog.CenterDialog;

import emtec.wd.activities.R;

/**
 * Exit confirmation of the home screen: OK closes the screen that made the dialog.
 */
public class AppExitDialog extends CenterDialog {

	public AppExitDialog(Context context) {
		super(context, R.style.wdDialog);
	}

	public void dialogshow(int msgStringId) {
		setShowInfo(msgStringId);
		dialogShow();
	}

	@Override
	public void btnOkHandle() {
		dismiss();
		if (mContext instanceof Activity) {
			((Activity) mContext).finish();
		}
	}
}
