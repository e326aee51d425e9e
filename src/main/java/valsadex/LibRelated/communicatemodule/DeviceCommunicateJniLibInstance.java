package valsadex.LibRelated.communicatemodule;

import com.wd.jnibean.registerinfo.RegisterInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The link to the Wi-Fi disk's command library: sends a command (task type, command id and its
 * struct) and hands the replies to the caller's IRecallHandle.
 */
public class DeviceCommunicateJniLibInstance {
	private static DeviceCommunicateJniLibInstance mInstance = null;

	public static synchronized DeviceCommunicateJniLibInstance getInstance() {
		if (mInstance == null) {
			mInstance = new DeviceCommunicateJniLibInstance();
		}
		return mInstance;
	}

	/** Sends a command; recall (an IRecallHandle) gets the replies. */
	public void sendTaskSendcommand(Object recall, int taskTypeID, int commandID, Object sendStruct) {
		LogWD.writeMsg(this, 2, "sendTaskSendcommand() taskTypeID = " + taskTypeID + " commandID = " + commandID);
		// TODO phase1: build a TaskSend for taskTypeID/commandID/sendStruct, hand it to the Wi-Fi disk
		// command library (com.wd.jni stand-in) and route its replies to (IRecallHandle) recall;
		// called by DownloadFileProgressPop (2111) and WifiDiskWebDavJNIDaoImpl.
	}

	public void sendUnRegisterDeviceCommand(RegisterInfo registerInfo) {
		// TODO phase1: unregister the user from the device through the command library; called by
		// WifiSettingActivity.unregisterDevice() at logout.
	}
}
