/*
 * Builds a dialog in code with the restart message and OK and Cancel buttons, both handled by
 * onClick. Either button closes the dialog and sends the given handler one empty message:
 * MSG_RESTART_DIALOG_OK for OK and MSG_RESTART_RECALL for Cancel. The decision itself is handled
 * by the receiver of that handler.
 */
package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

/**
 * Asks to restart the device's Wi-Fi after a change: posts 1 (restart) or 0 (not now) to the
 * settings screen.
 */
public class WifiRestartDialog extends Dialog implements View.OnClickListener {
	private Handler mHandler;
	private Button mOkBtn;

	public WifiRestartDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		mHandler = handler;
		// Not cancelable, so back or an outside tap cannot close it; one of the two messages is
		// always sent when it closes.
		setCancelable(false);
		// 16 dp in pixels; at a density of 2.0 the padding is 32 px on each side.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		TextView msgTv = new TextView(context);
		msgTv.setText(Strings.getString(R.string.Settings_MSG_WiFi_Restart, context));
		layout.addView(msgTv);
		mOkBtn = new Button(context);
		mOkBtn.setText(Strings.getString(R.string.App_Button_OK, context));
		mOkBtn.setOnClickListener(this);
		layout.addView(mOkBtn);
		Button cancelBtn = new Button(context);
		cancelBtn.setText(Strings.getString(R.string.App_Button_Cancel, context));
		cancelBtn.setOnClickListener(this);
		layout.addView(cancelBtn);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Any view other than mOkBtn counts as Cancel.
		mHandler.sendEmptyMessage(v == mOkBtn ? WifiSettingActivity.MSG_RESTART_DIALOG_OK
				: WifiSettingActivity.MSG_RESTART_RECALL);
	}
}
