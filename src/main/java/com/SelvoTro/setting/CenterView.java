package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.SelvoTro.Language.Strings;

/**
 * One settings page, stacked by a WifiSettingNavigateView. getHandler() is the navigator's
 * handler given with setHandler (not the view's UI handler): 21 opens a page here, 22 in the
 * other pane, 26 blocks the pane's buttons and 27 frees them.
 */
public class CenterView extends LinearLayout {
	private Handler mHandler;
	private String mCvTitle = "";
	private int mCvTitleId = 0;
	private LayoutInflater mInflater;

	public CenterView(Context context) {
		super(context);
		initCenterView(context);
	}

	public CenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCenterView(context);
	}

	private void initCenterView(Context context) {
		setOrientation(VERTICAL);
		mInflater = LayoutInflater.from(context);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	public void setCvTitle(String title) {
		mCvTitle = title;
		mCvTitleId = 0;
	}

	/**
	 * A title given by its string id follows language changes.
	 */
	public void setCvTitle(int titleId) {
		mCvTitleId = titleId;
		mCvTitle = Strings.getString(titleId, getContext());
	}

	public String getCvTitle() {
		if (mCvTitleId != 0) {
			mCvTitle = Strings.getString(mCvTitleId, getContext());
		}
		return mCvTitle;
	}

	public void sendHandleMsg(int what) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	/**
	 * Called when the page leaves the stack for good.
	 */
	public void deleteObject() {
	}

	/**
	 * Called when the page shows again (back from a child page, language change).
	 */
	public void refreshChildValue() {
	}
}
