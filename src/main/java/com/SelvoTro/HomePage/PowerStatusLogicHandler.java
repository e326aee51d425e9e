/*
 * Polls the device's battery and temperature through task 610 and turns each reply into warnings
 * for the home handler. sendGetPowerStatus marks the link as connected and sends the request. The
 * mRecall callback checks the limits and queues the next poll a minute later. setPowerDisconnect
 * clears the flag and the queued poll, so replies that arrive after it are dropped.
 */
package com.SelvoTro.HomePage;

import android.os.Handler;

import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.MainThreadRecallHandle;

import java.util.Map;

/**
 * Power state of the logged-in device for the home screen: posts 12 (ask again later), 13 (low
 * power), 14 (temperature high) and 15 (temperature low) to the home handler.
 */
public class PowerStatusLogicHandler {
	/**
	 * A battery at or below this percent warns of low power.
	 */
	private static final int LOW_POWER_PERCENT = 10;
	/**
	 * Temperatures at or above 60 warn high and those at or below 0 warn low; nothing is posted
	 * between them.
	 */
	private static final int TEMPERATURE_HIGH = 60;
	private static final int TEMPERATURE_LOW = 0;
	private static final long POLL_DELAY_MS = 60 * 1000;
	private Handler mHandler;
	private boolean mIsConnect = false;

	private final MainThreadRecallHandle mRecall = new MainThreadRecallHandle() {
		@Override
		protected void onReply(int taskTypeID, Object data, RecErrorInfo error) {
			// Dropping replies after setPowerDisconnect keeps them from queuing the poll again. An
			// error also returns before the poll is queued, so polling stops until
			// sendGetPowerStatus runs again.
			if (!mIsConnect || error != null) {
				return;
			}
			@SuppressWarnings("unchecked")
			Map<String, String> power = (Map<String, String>) data;
			int battery = Integer.parseInt(power.get("power.battery"));
			int temperature = Integer.parseInt(power.get("power.temperature"));
			LogWD.writeMsg(this, 2, "power battery = " + battery + " temperature = " + temperature);
			// The battery and temperature checks are independent, so one reply can post two
			// warnings: battery 5 with temperature 65 posts low power and temperature high.
			if (battery <= LOW_POWER_PERCENT) {
				mHandler.sendEmptyMessage(HomePageEMTCActivity.HANDLER_MESSAGE_NOTIFY_DEVICE_LOW_POWER);
			}
			if (temperature >= TEMPERATURE_HIGH) {
				mHandler.sendEmptyMessage(HomePageEMTCActivity.HANDLER_MESSAGE_TEMP_HIGH);
			} else if (temperature <= TEMPERATURE_LOW) {
				mHandler.sendEmptyMessage(HomePageEMTCActivity.HANDLER_MESSAGE_TEMP_LOW);
			}
			mHandler.removeMessages(HomePageEMTCActivity.HANDLER_MESSAGE_GET_POWER_STATUS);
			mHandler.sendEmptyMessageDelayed(HomePageEMTCActivity.HANDLER_MESSAGE_GET_POWER_STATUS, POLL_DELAY_MS);
		}
	};

	public PowerStatusLogicHandler(Handler handler) {
		mHandler = handler;
	}

	public void sendGetPowerStatus() {
		LogWD.writeMsg(this, 2, "sendGetPowerStatus()");
		mIsConnect = true;
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(mRecall, 610, 0, null);
	}

	public void setPowerDisconnect() {
		LogWD.writeMsg(this, 2, "setPowerDisconnect()");
		mIsConnect = false;
		mHandler.removeMessages(HomePageEMTCActivity.HANDLER_MESSAGE_GET_POWER_STATUS);
	}
}
