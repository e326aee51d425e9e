/*
 * Turns the inflated tab bar layout into four buttons, each made of a row and its icon, all
 * disabled at first. It then enables or disables them as messages arrive on the static handler.
 * Each construction replaces mHandler and mBottomTabBar, so both refer to the bar created last. A
 * tap is forwarded to the hosting context, which must implement IFileEditModelHandle.
 */
package com.SelvoTro.basicframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Bottom tab bar of the explorer screen (copy, delete, share, more; layout tab_bar_buttons). The
 * content views post to the static mHandler without a reference to the bar: 11/12 switch copy,
 * delete and more on/off, 13/14 switch share on/off. A tap goes to the screen's
 * IFileEditModelHandle.
 */
public class TabBarView extends LinearLayout implements View.OnClickListener {
	/**
	 * Null until a bar is constructed, and replaced by every new bar.
	 */
	public static Handler mHandler;
	/**
	 * Anchor for the share popup (ExplorerFileListShowView).
	 */
	public static View mBottomTabBar;

	private View mCopy, mDelete, mShare, mMore;
	private View copyIV, deleteIV, shareIV, moreIV;

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTabBarView();
	}

	@SuppressLint("HandlerLeak")
	private void initTabBarView() {
		mBottomTabBar = this;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handlerMessageCommandHandler(msg);
			}
		};
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mCopy = findViewById(R.id.bottom_copy_rl);
		mDelete = findViewById(R.id.bottom_delete_rl);
		mShare = findViewById(R.id.bottom_share_rl);
		mMore = findViewById(R.id.bottom_more_rl);
		copyIV = findViewById(R.id.iv_mainframe_copy_icon);
		deleteIV = findViewById(R.id.iv_mainframe_delete_icon);
		shareIV = findViewById(R.id.iv_mainframe_share_icon);
		moreIV = findViewById(R.id.iv_mainframe_more_icon);
		// Both the row and its icon take taps, so either one sends the same command.
		View[] buttons = {mCopy, mDelete, mShare, mMore, copyIV, deleteIV, shareIV, moreIV};
		for (View button : buttons) {
			button.setOnClickListener(this);
			// Copy, delete and more stay disabled until message 11 arrives, and share until
			// message 13.
			button.setEnabled(false);
		}
	}

	protected void handlerMessageCommandHandler(Message msg) {
		LogWD.writeMsg(this, 4096, "TabBarView handlerMessageCommandHandler() msgWhat = " + msg.what);
		switch (msg.what) {
		case 11:
		case 12:
			// 11 enables these buttons and 12 disables them; share is not affected.
			boolean isEnable = msg.what == 11;
			mCopy.setEnabled(isEnable);
			copyIV.setEnabled(isEnable);
			mDelete.setEnabled(isEnable);
			deleteIV.setEnabled(isEnable);
			mMore.setEnabled(isEnable);
			moreIV.setEnabled(isEnable);
			break;
		case 13:
		case 14:
			mShare.setEnabled(msg.what == 13);
			shareIV.setEnabled(msg.what == 13);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The context must be the activity that implements the interface, or this cast throws.
		IFileEditModelHandle editModelHandle = (IFileEditModelHandle) getContext();
		if (v == mCopy || v == copyIV) {
			editModelHandle.copyData();
		} else if (v == mDelete || v == deleteIV) {
			editModelHandle.deleteData();
		} else if (v == mShare || v == shareIV) {
			editModelHandle.shareData();
		} else {
			editModelHandle.moreOpt(v, null);
		}
	}
}
