package valsadex.LibRelated.communicatemodule;

import com.wd.jni.WifiDiskCommandLibrary;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The link to the Wi-Fi disk's command library: sends a command (task type, command id and its
 * struct) and hands the replies to the caller's IRecallHandle, on the library's threads.
 */
public class DeviceCommunicateJniLibInstance {
	private static DeviceCommunicateJniLibInstance mInstance = null;

	public static synchronized DeviceCommunicateJniLibInstance getInstance() {
		if (mInstance == null) {
			mInstance = new DeviceCommunicateJniLibInstance();
		}
		return mInstance;
	}

	/** Sends a command; recall (an IRecallHandle, or null) gets the replies. */
	public void sendTaskSendcommand(Object recall, int taskTypeID, int commandID, Object sendStruct) {
		LogWD.writeMsg(this, 2, "sendTaskSendcommand() taskTypeID = " + taskTypeID + " commandID = " + commandID);
		final IRecallHandle recallHandle = (IRecallHandle) recall;
		TaskSend taskSend = new TaskSend(new TaskSendInfo(taskTypeID, commandID), sendStruct);
		WifiDiskCommandLibrary.getInstance().sendTask(recall, taskSend, recallHandle == null ? null
				: new WifiDiskCommandLibrary.TaskRecall() {
			@Override
			public void recallSuccess(TaskSend taskSend, TaskReceive taskReceive) {
				recallHandle.recallHandleSuccess(taskSend, taskReceive);
			}

			@Override
			public void recallError(TaskSend taskSend, TaskReceive taskReceive) {
				recallHandle.recallHandleError(taskSend, taskReceive);
			}

			@Override
			public void recallException(TaskSend taskSend, TaskReceive taskReceive) {
				recallHandle.recallHandleException(taskSend, taskReceive);
			}

			@Override
			public void recallProcess(TaskSend taskSend, TaskReceive taskReceive) {
				recallHandle.recallHandleProcess(taskSend, taskReceive);
			}
		});
	}

	/** Stops the recall's running command of that type and id; it then ends with an error reply. */
	public void cancelTaskSendcommand(Object recall, int taskTypeID, int commandID) {
		LogWD.writeMsg(this, 2, "cancelTaskSendcommand() taskTypeID = " + taskTypeID + " commandID = " + commandID);
		WifiDiskCommandLibrary.getInstance().cancelTask(recall, taskTypeID, commandID);
	}

	/** Logs the user in (601); the success reply carries the port of the disk's HTTP server. */
	public void sendRegisterDeviceCommand(IRecallHandle recall, RegisterInfo registerInfo) {
		sendTaskSendcommand(recall, 601, 0, registerInfo);
	}

	public void sendUnRegisterDeviceCommand(RegisterInfo registerInfo) {
		sendTaskSendcommand(null, 602, 0, registerInfo);
	}
}
