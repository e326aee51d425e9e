/*
 * Polls the device for its internet LED state through task 611. sendGetLedStatus sends the
 * request, the mRecall callback stores led.internet in mLedStatus and tells the home handler to
 * redraw, and the screen then reads getLedStatus. Each successful reply queues the next request
 * one minute later. setLedDisconnect resets the stored state to not connected and leaves any
 * queued poll in place.
 */
package com.SelvoTro.HomePage;

import android.os.Handler;

import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.MainThreadRecallHandle;

import java.util.Map;

/**
 * Network LED state of the logged-in device: posts 0 (refresh the icon from getLedStatus), 1 (ask
 * again later) and 2 (offline) to the home handler.
 */
public class NetworkStatusLogicHandler {
	/**
	 * One minute between polls.
	 */
	private static final long POLL_DELAY_MS = 60 * 1000;
	private Handler mHandler;
	/**
	 * 0 connected to the internet, 1 not connected.
	 */
	private int mLedStatus = 1;

	private final MainThreadRecallHandle mRecall = new MainThreadRecallHandle() {
		@Override
		protected void onReply(int taskTypeID, Object data, RecErrorInfo error) {
			// An error posts offline and queues no further poll, so polling stops until
			// sendGetLedStatus is called again.
			if (error != null) {
				mHandler.sendEmptyMessage(HomePageEMTCActivity.HANDLER_MESSAGE_REFRESH_LED_OFFLINE);
				return;
			}
			@SuppressWarnings("unchecked")
			Map<String, String> led = (Map<String, String>) data;
			// Integer.parseInt throws on a missing or non-numeric led.internet value, so the reply
			// must carry it.
			mLedStatus = Integer.parseInt(led.get("led.internet"));
			mHandler.sendEmptyMessage(HomePageEMTCActivity.HANDLER_MESSAGE_REFRESH_LED_STATUS);
			// Removing before posting again keeps a single queued poll from this path even when
			// replies overlap.
			mHandler.removeMessages(HomePageEMTCActivity.HANDLER_MESSAGE_GET_LED_STATUS);
			mHandler.sendEmptyMessageDelayed(HomePageEMTCActivity.HANDLER_MESSAGE_GET_LED_STATUS, POLL_DELAY_MS);
		}
	};

	public NetworkStatusLogicHandler(Handler handler) {
		mHandler = handler;
	}

	public void sendGetLedStatus() {
		LogWD.writeMsg(this, 2, "sendGetLedStatus()");
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(mRecall, 611, 0, null);
	}

	public void setLedDisconnect() {
		LogWD.writeMsg(this, 2, "setLedDisconnect()");
		mLedStatus = 1;
	}

	public int getLedStatus() {
		return mLedStatus;
	}
}
