/*
 * Keeps a stack of CenterView pages for one pane and shows only the top one, with its title, in
 * the pane layout. Each pushed page gets this object's handler, so pages open further pages, hand
 * a page to the peer pane or block input through messages. popFromNavigateView removes the top
 * page, deletes it and refreshes the page below. On the root page it finishes the hosting
 * activity, and while input is blocked it does nothing.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * Page stack of one settings pane. Its handler takes 21 (open the CenterView in obj here), 22
 * (open it in the peer pane), 26 (block the pane's input and back) and 27 (free them). Leaving
 * the root page or Home closes the settings screen.
 */
public class WifiSettingNavigateView {
	private Handler mPeerHandler;
	private RelativeLayout mPaneLayout;
	private TextView mTitleView;
	/**
	 * The last entry is the page on screen; the root entry is never removed, since a pop at size 1
	 * finishes the activity instead.
	 */
	private List<CenterView> mCenterViewList = new ArrayList<CenterView>();
	private Handler mHandler;
	/**
	 * Kept here as well as on the page, so showTopView blocks any page that becomes the top while
	 * the block lasts.
	 */
	private boolean mIsInputBlocked = false;

	@SuppressLint("HandlerLeak")
	public WifiSettingNavigateView(Handler peerHandler, RelativeLayout paneLayout, CenterView rootView, TextView titleView) {
		mPeerHandler = peerHandler;
		mPaneLayout = paneLayout;
		mTitleView = titleView;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handlerMessageCommand(msg);
			}
		};
		pushView(rootView);
	}

	private void handlerMessageCommand(Message msg) {
		LogWD.writeMsg(this, 2, "WifiSettingNavigateView handlerMessageCommand() msgWhat = " + msg.what);
		switch (msg.what) {
		case 21:
			pushView((CenterView) msg.obj);
			break;
		case 22:
			mPeerHandler.obtainMessage(21, msg.obj).sendToTarget();
			break;
		case 26:
		case 27:
			mIsInputBlocked = msg.what == 26;
			topView().setInputBlocked(mIsInputBlocked);
			break;
		default:
			break;
		}
	}

	private CenterView topView() {
		return mCenterViewList.get(mCenterViewList.size() - 1);
	}

	private void pushView(CenterView centerView) {
		centerView.setHandler(mHandler);
		mCenterViewList.add(centerView);
		showTopView();
	}

	private void showTopView() {
		CenterView top = topView();
		mPaneLayout.removeAllViews();
		// A view can have only one parent, and addView throws if the page still has one, so a page
		// shown earlier is detached first.
		if (top.getParent() != null) {
			((ViewGroup) top.getParent()).removeView(top);
		}
		top.setInputBlocked(mIsInputBlocked);
		mPaneLayout.addView(top, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mTitleView.setText(top.getCvTitle());
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void unregistBrocast() {
		for (CenterView centerView : mCenterViewList) {
			centerView.deleteObject();
		}
	}

	public void refreshTitle() {
		for (CenterView centerView : mCenterViewList) {
			centerView.refreshChildValue();
		}
		mTitleView.setText(topView().getCvTitle());
	}

	public void popFromNavigateView() {
		if (mIsInputBlocked) {
			return;
		}
		if (mCenterViewList.size() <= 1) {
			handlerMessageHomeCommand();
			return;
		}
		// deleteObject runs on the removed page before the page below is shown and refreshed.
		mCenterViewList.remove(mCenterViewList.size() - 1).deleteObject();
		showTopView();
		topView().refreshChildValue();
	}

	public void handlerMessageHomeCommand() {
		((Activity) mPaneLayout.getContext()).finish();
	}
}
