/*
 * Builds its layout in code as a text line and an OK button that dismisses. The message is set in
 * two steps: setMsgShow stores the text and setTV copies it into the view.
 */
package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

/**
 * Shows an error text sent by a settings command ("settingError").
 */
public class MsgShowDialog extends Dialog {
	private String mMsgShow = "";
	private TextView mMsgTv;

	public MsgShowDialog(Context context, int theme) {
		super(context, theme);
		// Converts 16 dp to pixels for the screen's density, e.g. 32 px at density 2.0.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		mMsgTv = new TextView(context);
		layout.addView(mMsgTv);
		Button okBtn = new Button(context);
		okBtn.setText(Strings.getString(R.string.App_Button_OK, context));
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(okBtn);
		setContentView(layout);
	}

	/**
	 * Only stores the text; it shows once setTV is called.
	 */
	public void setMsgShow(String msgShow) {
		mMsgShow = msgShow;
	}

	/**
	 * Puts the message into the shown dialog.
	 */
	public void setTV() {
		mMsgTv.setText(mMsgShow);
	}
}
