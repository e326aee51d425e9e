/*
 * Each send method goes through send, which sends with command id 0 and the single callback
 * mRecall. On reply, mRecall stores the data in the field for that task type, or the error code
 * and text, and then calls the recall handle with the task type. Because all commands share these
 * fields and the callback, the listener should read the matching getter inside its success call.
 * Fields keep their last value until the same command answers again.
 */
package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.MainThreadRecallHandle;

/**
 * Device commands of the settings and home screens: disk and partition info (606, 605), the
 * guest user lock (640 get, 641 set) and the serial number (620). Results come to the
 * WiFiCmdRecallHandle on the main thread, by command id.
 */
public class WifiDeviceHandle {
	private WiFiCmdRecallHandle mRecallHandle;
	private DiskInfoList mDiskInfoList = null;
	private DiskPartInfoList mDiskPartInfoList = null;
	private UserLock mUserLock = null;
	/**
	 * Empty until a 620 reply succeeds.
	 */
	private String mSN = "";
	private String mErrorInfo = "";
	/**
	 * 0 until the first error; a later success does not reset it.
	 */
	private long mErrorCode = 0;

	private final MainThreadRecallHandle mRecall = new MainThreadRecallHandle() {
		@Override
		protected void onReply(int taskTypeID, Object data, RecErrorInfo error) {
			// On error no data field is touched, so getters still return the last successful
			// results.
			if (error != null) {
				mErrorCode = error.getErrCode();
				mErrorInfo = GetRecErrorInfo.getErrorString(WDApplication.getInstance(), mErrorCode);
				mRecallHandle.errorRecall(taskTypeID);
				return;
			}
			switch (taskTypeID) {
			case 606:
				mDiskInfoList = (DiskInfoList) data;
				break;
			case 605:
				mDiskPartInfoList = (DiskPartInfoList) data;
				break;
			case 620:
				mSN = (String) data;
				break;
			// Any other task type, which from the senders here is 640 or 641, is stored as the
			// UserLock.
			default:
				mUserLock = (UserLock) data;
				break;
			}
			// Called after storing the data, so the listener can read it through the getters.
			mRecallHandle.successRecall(taskTypeID);
		}
	};

	public WifiDeviceHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	private void send(int taskTypeID, Object sendStruct) {
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(mRecall, taskTypeID, 0, sendStruct);
	}

	public void sendGetDiskInfo() {
		send(606, null);
	}

	public void sendAcceptPartInfo(String diskName) {
		send(605, diskName);
	}

	public void sendGetUserLock(String userName) {
		send(640, userName);
	}

	/** isAllowed true lets the user (the guest) in, false locks it. */
	public void sendSetUserLock(String userName, boolean isAllowed) {
		// The flag is autoboxed to a Boolean and inverted: isAllowed true sends false, isAllowed
		// false sends true.
		send(641, !isAllowed);
	}

	public void sendGetSNCommand() {
		send(620, null);
	}

	public DiskInfoList getDiskInfoList() {
		return mDiskInfoList;
	}

	public DiskPartInfoList getDiskPartInfoList() {
		return mDiskPartInfoList;
	}

	public UserLock getUserLock() {
		return mUserLock;
	}

	public String getSN() {
		return mSN;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}

	public long getErrorCode() {
		return mErrorCode;
	}
}
