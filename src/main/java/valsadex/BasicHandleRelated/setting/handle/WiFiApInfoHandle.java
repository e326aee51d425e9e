/*
 * sendGet5GWifiInfoCmd sends the request with the single callback mRecall, whose reply stores
 * either the WifiInfo or an error string before calling the recall handle. The listener then reads
 * the result through the getters. Neither result clears the other: an error keeps the last
 * WifiInfo and a success keeps the last error text.
 */
package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.MainThreadRecallHandle;

/**
 * The device's 5G Wi-Fi info (command 2245), reported to the WiFiCmdRecallHandle on the main
 * thread.
 */
public class WiFiApInfoHandle {
	/**
	 * Must be set before a reply arrives, since onReply calls it without a null check.
	 */
	private WiFiCmdRecallHandle mRecallHandle;
	private WifiInfo mWifiInfo = null;
	private String mErrorInfo = "";

	private final MainThreadRecallHandle mRecall = new MainThreadRecallHandle() {
		@Override
		protected void onReply(int taskTypeID, Object data, RecErrorInfo error) {
			if (error != null) {
				// The error code is turned into readable text using the application context.
				mErrorInfo = GetRecErrorInfo.getErrorString(WDApplication.getInstance(), error.getErrCode());
				mRecallHandle.errorRecall(taskTypeID);
			} else {
				// The reply to 2245 is taken to be a WifiInfo.
				mWifiInfo = (WifiInfo) data;
				mRecallHandle.successRecall(taskTypeID);
			}
		}
	};

	public WiFiApInfoHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	public void setRecallHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	public void sendGet5GWifiInfoCmd() {
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(mRecall, 2245, 0, null);
	}

	/**
	 * Null until the first successful reply.
	 */
	public WifiInfo getmWifiInfo() {
		return mWifiInfo;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}
}
