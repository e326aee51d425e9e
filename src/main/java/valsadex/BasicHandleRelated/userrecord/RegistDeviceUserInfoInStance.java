package valsadex.BasicHandleRelated.userrecord;

/**
 * Login state: device status (1 online, 2 offline), what the explorer shows (1 device,
 * 2 phone), the device card chosen for the next root listing (-1 none) and the registered
 * device and user.
 */
public class RegistDeviceUserInfoInStance {
	private static RegistDeviceUserInfoInStance mInstance = null;

	private volatile int mDeviceStatus = 2;
	private volatile int mCurShowStatus = 2;
	private volatile int mCurrentDeviceCard = -1;
	private RegistDeviceUserInfo mRegestDeviceUserInfo = new RegistDeviceUserInfo();

	public static synchronized RegistDeviceUserInfoInStance getInstance() {
		if (mInstance == null) {
			mInstance = new RegistDeviceUserInfoInStance();
		}
		return mInstance;
	}

	public int getDeviceStatus() {
		return mDeviceStatus;
	}

	public void setDeviceStatus(int deviceStatus) {
		mDeviceStatus = deviceStatus;
	}

	public int getCurShowStatus() {
		return mCurShowStatus;
	}

	public void setCurShowStatus(int curShowStatus) {
		mCurShowStatus = curShowStatus;
	}

	public int getmCurrentDeviceCard() {
		return mCurrentDeviceCard;
	}

	public void setmCurrentDeviceCard(int currentDeviceCard) {
		mCurrentDeviceCard = currentDeviceCard;
	}

	public RegistDeviceUserInfo getRegestDeviceUserInfo() {
		return mRegestDeviceUserInfo;
	}

	public void setRegestDeviceUserInfo(RegistDeviceUserInfo regestDeviceUserInfo) {
		mRegestDeviceUserInfo = regestDeviceUserInfo;
	}
}
