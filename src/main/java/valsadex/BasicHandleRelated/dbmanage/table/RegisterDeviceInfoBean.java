/*
 * Plain holder for one saved registration, mapped field for field to register_device_info by
 * RegisterDeviceInfoDataOpt. That table stores the remember flag as 1 or 0.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * A registration on a device: the user, the device and how it was logged in (reg status
 * 1 local, 2 remote).
 */
public class RegisterDeviceInfoBean {
	/**
	 * A value of 0 marks a registration that is not saved yet; RegisterDeviceInfoDataOpt then lets
	 * SQLite pick the id and writes it back here. A value above 0 replaces the row with that id.
	 */
	private int regID;
	private String userName = "";
	private String userPwd = "";
	private String devID = "";
	private String devIP = "";
	private String mDevName = "";
	private String devSSID = "";
	private boolean remb;
	private int regStatus;

	public int getRegID() {
		return regID;
	}

	public void setRegID(int regID) {
		this.regID = regID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getDevIP() {
		return devIP;
	}

	public void setDevIP(String devIP) {
		this.devIP = devIP;
	}

	public String getmDevName() {
		return mDevName;
	}

	public void setmDevName(String mDevName) {
		this.mDevName = mDevName;
	}

	public String getDevSSID() {
		return devSSID;
	}

	public void setDevSSID(String devSSID) {
		this.devSSID = devSSID;
	}

	public boolean isRemb() {
		return remb;
	}

	public void setRemb(boolean remb) {
		this.remb = remb;
	}

	public int getRegStatus() {
		return regStatus;
	}

	public void setRegStatus(int regStatus) {
		this.regStatus = regStatus;
	}
}
