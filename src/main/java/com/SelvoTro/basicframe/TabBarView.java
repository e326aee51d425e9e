package com.SelvoTro.basicframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Bottom tab bar of the explorer screen. The content views post to the static mHandler without a
 * reference to the bar: 11/12 switch copy, delete and more on/off, 13/14 switch share on/off.
 */
public class TabBarView extends LinearLayout {
	public static Handler mHandler;
	/**
	 * Anchor for the share popup (ExplorerFileListShowView).
	 */
	public static View mBottomTabBar;

	public TabBarView(Context context) {
		super(context);
		initTabBarView();
	}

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

	protected void handlerMessageCommandHandler(Message msg) {
		LogWD.writeMsg(this, 4096, "TabBarView handlerMessageCommandHandler() msgWhat = " + msg.what);
		// TODO phase1: the tab buttons (copy, delete, share, more) and their enabling by 11-14, as
		// DropboxFileManagerActivity.handlerMessageCommandHandler does for its bottom bar.
	}
}
