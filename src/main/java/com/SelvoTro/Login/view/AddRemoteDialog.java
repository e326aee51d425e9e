package com.SelvoTro.Login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

/**
 * Adds a remote device by its serial number. Posts to the login list: 408 with the
 * TempRemoteInfoFormSN in obj on success, 409 on failure, 410 to show an error text.
 */
public class AddRemoteDialog extends Dialog {
	private Context mContext;
	private Handler mHandler;

	public AddRemoteDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		mContext = context;
		mHandler = handler;
		// TODO phase1: SN field with OK / Cancel; OK asks the remote server for the SN's device
		// info and posts 408 (obj TempRemoteInfoFormSN), 409 or 410 (Login_MSG_Add_Fail).
	}
}
