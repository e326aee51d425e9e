/*
 * Asks the device library for firmware details with sendGetUpgrade and, when the reply reaches the
 * shared callback mRecall, compares the offered version with the installed one before telling the
 * home handler. sendFrameUpgradeCmd sends task 631 through the same callback, whose reply is
 * dropped because only task 630 is handled. The handler given to the constructor is the only
 * channel back to the screen.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Handler;
import android.os.Message;

import com.SelvoTro.HomePage.HomePageEMTCActivity;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.MainThreadRecallHandle;

import java.util.Map;

/**
 * Firmware upgrade of the logged-in device: posts 16 with the newer version (a String in obj) to
 * the home handler.
 */
public class HomeAutoUpgradeLogic {
	private Handler mHandler;

	private final MainThreadRecallHandle mRecall = new MainThreadRecallHandle() {
		@Override
		protected void onReply(int taskTypeID, Object data, RecErrorInfo error) {
			// Replies to any other task, including 631, and failed replies end here without a
			// message.
			if (taskTypeID != 630 || error != null) {
				return;
			}
			@SuppressWarnings("unchecked")
			Map<String, String> firmware = (Map<String, String>) data;
			String newVersion = firmware.get("firmware.new");
			LogWD.writeMsg(this, 2, "firmware version = " + firmware.get("firmware.version") + " offered = " + newVersion);
			// For example, installed "1.0" with offered "1.1" posts; offered "", null or "1.0"
			// does not.
			if (newVersion != null && !newVersion.isEmpty() && !newVersion.equals(firmware.get("firmware.version"))) {
				Message msg = mHandler.obtainMessage(HomePageEMTCActivity.MSG_UPDATA_CAN, newVersion);
				mHandler.sendMessage(msg);
			}
		}
	};

	public HomeAutoUpgradeLogic(Handler handler) {
		mHandler = handler;
	}

	public void sendGetUpgrade() {
		LogWD.writeMsg(this, 2, "sendGetUpgrade()");
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(mRecall, 630, 0, null);
	}

	public void sendFrameUpgradeCmd() {
		LogWD.writeMsg(this, 2, "sendFrameUpgradeCmd()");
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(mRecall, 631, 0, null);
	}
}
