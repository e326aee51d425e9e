package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * Page stack of one settings pane. Its handler takes 21 (open the CenterView in obj here), 22
 * (open it in the peer pane), 26 (block the pane's input) and 27 (free it). Leaving the root page
 * or Home closes the settings screen.
 */
public class WifiSettingNavigateView {
	private Handler mPeerHandler;
	private RelativeLayout mPaneLayout;
	private TextView mTitleView;
	private List<CenterView> mCenterViewList = new ArrayList<CenterView>();
	private Handler mHandler;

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
		rootView.setHandler(mHandler);
		mCenterViewList.add(rootView);
		// TODO phase1: show rootView in the pane and its title.
	}

	private void handlerMessageCommand(Message msg) {
		LogWD.writeMsg(this, 2, "WifiSettingNavigateView handlerMessageCommand() msgWhat = " + msg.what);
		// TODO phase1: 21 push (CenterView) msg.obj here; 22 hand it to mPeerHandler as 21 (or
		// push here when there is no peer); 26/27 block/free the pane's input.
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void unregistBrocast() {
		// TODO phase1: drop what the stacked pages registered (deleteObject on each).
	}

	public void refreshTitle() {
		// TODO phase1: title of the top page (getCvTitle) after a language change.
	}

	public void popFromNavigateView() {
		// TODO phase1: pop to the page below (deleteObject, refreshChildValue); at the root close
		// the settings screen.
	}

	public void handlerMessageHomeCommand() {
		// TODO phase1: close the settings screen (back to the home screen).
	}
}
