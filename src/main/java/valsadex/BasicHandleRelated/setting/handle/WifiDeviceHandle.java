package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;

import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * Device commands of the settings and home screens: disk and partition info (606, 605), the
 * guest user lock and the serial number. Results come to the WiFiCmdRecallHandle on the main
 * thread, by command id.
 */
public class WifiDeviceHandle {
	private WiFiCmdRecallHandle mRecallHandle;
	private DiskInfoList mDiskInfoList = null;
	private DiskPartInfoList mDiskPartInfoList = null;
	private UserLock mUserLock = null;
	private String mSN = "";
	private String mErrorInfo = "";
	private long mErrorCode = 0;

	public WifiDeviceHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	public void sendGetDiskInfo() {
		// TODO phase1: ask the device for its disks; success 606 fills getDiskInfoList()
		// (HomePageEMTCActivity.showStorageInfo).
	}

	public void sendAcceptPartInfo(String diskName) {
		// TODO phase1: ask for the partitions of the disk; success 605 fills getDiskPartInfoList()
		// (HomePageEMTCActivity).
	}

	public void sendGetUserLock(String userName) {
		// TODO phase1: ask whether the user (guest) is locked; success fills getUserLock() (WSMainCV).
	}

	public void sendSetUserLock(String userName, boolean isAllowed) {
		// TODO phase1: allow (true) or lock (false) the user, then answer with the new lock in
		// getUserLock() (WSMainCV guest switch).
	}

	public void sendGetSNCommand() {
		// TODO phase1: ask for the device's serial number; success fills getSN() (WSCreateSNCV).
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
