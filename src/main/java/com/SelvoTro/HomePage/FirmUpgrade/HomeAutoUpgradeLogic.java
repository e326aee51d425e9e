package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Handler;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Firmware upgrade of the logged-in device: posts 16 with the newer version (a String in obj) to
 * the home handler.
 */
public class HomeAutoUpgradeLogic {
	private Handler mHandler;

	public HomeAutoUpgradeLogic(Handler handler) {
		mHandler = handler;
	}

	public void sendGetUpgrade() {
		LogWD.writeMsg(this, 2, "sendGetUpgrade()");
		// TODO phase1: ask the device's firmware version and whether a newer one is offered; post
		// 16 with that version.
	}

	public void sendFrameUpgradeCmd() {
		LogWD.writeMsg(this, 2, "sendFrameUpgradeCmd()");
		// TODO phase1: device firmware upgrade command (after OK in UpdataDialog, what 17).
	}
}
