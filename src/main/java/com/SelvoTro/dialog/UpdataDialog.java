/*
 * Firmware offer built on CenterDialog: setVersion writes the version into the message, and OK
 * closes the dialog, then signals the handler.
 */
package com.SelvoTro.dialog;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.HomePage.HomePageEMTCActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;

import emtec.wd.activities.R;

/**
 * Offer of a newer device firmware. OK sends 17 (start the upgrade) to the handler.
 */
public class UpdataDialog extends CenterDialog {
	private Handler mHandler;

	public UpdataDialog(Context context, Handler handler) {
		super(context, R.style.wdDialog);
		mHandler = handler;
	}

	public void setVersion(String version) {
		// The version fills the localized format string and replaces any message set before.
		mMsgTextView.setText(String.format(Strings.getString(R.string.Main_MSG_Firmware_Upgrade, mContext), version));
	}

	@Override
	public void btnOkHandle() {
		dismiss();
		// Cancel is not overridden, so with no listener set it only dismisses.
		mHandler.sendEmptyMessage(HomePageEMTCActivity.MSG_UPDATA_START);
	}
}
