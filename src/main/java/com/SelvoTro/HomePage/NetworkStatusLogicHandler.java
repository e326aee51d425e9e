package com.SelvoTro.HomePage;

import android.os.Handler;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Network LED state of the logged-in device: posts 0 (refresh the icon from getLedStatus), 1 (ask
 * again later) and 2 (offline) to the home handler.
 */
public class NetworkStatusLogicHandler {
	private Handler mHandler;
	/**
	 * 0 connected to the internet, 1 not connected.
	 */
	private int mLedStatus = 1;

	public NetworkStatusLogicHandler(Handler handler) {
		mHandler = handler;
	}

	public void sendGetLedStatus() {
		LogWD.writeMsg(this, 2, "sendGetLedStatus()");
		// TODO phase1: device LED/internet status command; store mLedStatus, post 0, and 1 delayed
		// for the next poll (2 on failure).
	}

	public void setLedDisconnect() {
		LogWD.writeMsg(this, 2, "setLedDisconnect()");
		mLedStatus = 1;
	}

	public int getLedStatus() {
		return mLedStatus;
	}
}
