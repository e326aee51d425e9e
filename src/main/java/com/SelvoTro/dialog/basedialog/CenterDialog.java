/*
 * Lays out a white panel in code, with a centred black message above two equal buttons: Cancel on
 * the left, OK on the right. It sets the panel as the dialog content while constructing. Each
 * click goes through btnOkHandle or btnCancelHandle, so a subclass override replaces what the
 * button does. By default a click goes to the listener given to setBtnClickListener, or dismisses
 * the dialog when no listener is set.
 */
package com.SelvoTro.dialog.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

/**
 * Centred dialog with a message and OK / Cancel buttons. Subclasses override btnOkHandle and
 * btnCancelHandle; the form made with a message text reports the buttons to an
 * IBtnClickListenerRecall instead, and without one a button only closes the dialog.
 */
public class CenterDialog extends Dialog {
	protected Context mContext;
	protected TextView mMsgTextView;
	protected Button mOkButton;
	protected Button mCancelButton;
	private IBtnClickListenerRecall mBtnClickListener;

	public CenterDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// The content is built during construction, so a subclass can use mMsgTextView right after
		// its super call, as UpdataDialog.setVersion does.
		initContentView();
	}

	public CenterDialog(Context context, String msg) {
		// Chains to the theme constructor with wdDialog, so the message view exists before its
		// text is set.
		this(context, R.style.wdDialog);
		mMsgTextView.setText(msg);
	}

	private void initContentView() {
		// Converts 16 dp to pixels and truncates. At density 1.5 this gives 24 px, and at density
		// 2.0 it gives 32 px.
		int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
		LinearLayout contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(padding, padding, padding, padding);
		contentLayout.setBackgroundColor(0xFFFFFFFF);

		mMsgTextView = new TextView(mContext);
		mMsgTextView.setGravity(Gravity.CENTER);
		mMsgTextView.setTextColor(0xFF000000);
		// Bottom padding only, which keeps the message apart from the button row.
		mMsgTextView.setPadding(0, 0, 0, padding);
		contentLayout.addView(mMsgTextView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttonLayout = new LinearLayout(mContext);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		mCancelButton = new Button(mContext);
		mCancelButton.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
		mOkButton = new Button(mContext);
		mOkButton.setText(Strings.getString(R.string.App_Button_OK, mContext));
		// Width 0 with weight 1 on each button splits the row into equal halves, whatever the text
		// lengths. Cancel is added first, so it sits on the left.
		buttonLayout.addView(mCancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttonLayout.addView(mOkButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		contentLayout.addView(buttonLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The click calls the overridable method instead of acting directly, so a subclass's
		// version is the one that runs.
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnOkHandle();
			}
		});
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnCancelHandle();
			}
		});
		setContentView(contentLayout);
	}

	public void setBtnClickListener(IBtnClickListenerRecall btnClickListener) {
		mBtnClickListener = btnClickListener;
	}

	public void btnOkHandle() {
		// With a listener set, the dialog is not dismissed here. The listener has to close it if
		// needed.
		if (mBtnClickListener != null) {
			mBtnClickListener.okBtnClickListener();
		} else {
			dismiss();
		}
	}

	public void btnCancelHandle() {
		if (mBtnClickListener != null) {
			mBtnClickListener.cancelBtnClickListener();
		} else {
			dismiss();
		}
	}

	public void setShowInfo(int msgStringId) {
		// The id is resolved through Strings.getString with the dialog's context, not read
		// directly from the resources.
		mMsgTextView.setText(Strings.getString(msgStringId, mContext));
	}

	public void dialogShow() {
		show();
	}
}
