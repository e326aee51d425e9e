package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;

/**
 * Shows an error text sent by a settings command ("settingError").
 */
public class MsgShowDialog extends Dialog {
	private String mMsgShow = "";

	public MsgShowDialog(Context context, int theme) {
		super(context, theme);
		// TODO phase1: message text and an OK button that closes the dialog.
	}

	public void setMsgShow(String msgShow) {
		mMsgShow = msgShow;
	}

	/**
	 * Puts the message into the shown dialog.
	 */
	public void setTV() {
		// TODO phase1: the message view's text = mMsgShow.
	}
}
