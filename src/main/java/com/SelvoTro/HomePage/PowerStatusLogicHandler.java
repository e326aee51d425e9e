package com.SelvoTro.HomePage;

import android.os.Handler;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Power state of the logged-in device for the home screen: posts 12 (ask again later), 13 (low
 * power), 14 (temperature high) and 15 (temperature low) to the home handler.
 */
public class PowerStatusLogicHandler {
	private Handler mHandler;

	public PowerStatusLogicHandler(Handler handler) {
		mHandler = handler;
	}

	public void sendGetPowerStatus() {
		LogWD.writeMsg(this, 2, "sendGetPowerStatus()");
		// TODO phase1: device power/temperature command through the Wi-Fi disk command library;
		// on the reply post 13/14/15 as needed and 12 delayed for the next poll.
	}

	public void setPowerDisconnect() {
		LogWD.writeMsg(this, 2, "setPowerDisconnect()");
		// TODO phase1: forget the last power state and stop polling.
	}
}
