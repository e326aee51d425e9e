/*
 * Holds three beans for the registered device. Each starts as an empty instance, so the getters
 * return non-null values unless a setter was given null. The nested user bean turns a null name or
 * password into an empty string.
 */
package valsadex.BasicHandleRelated.userrecord;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;

/**
 * The device the app is registered on: its device info, the logged-in user and the
 * registration record.
 */
public class RegistDeviceUserInfo {
	/**
	 * Created up front, so a new instance can be read before any setter runs.
	 */
	private DeviceInfoBean mDeviceInfoBean = new DeviceInfoBean();
	private UserInfoBean mUserInfoBean = new UserInfoBean();
	private RegisterDeviceInfoBean mDevUserInfoBean = new RegisterDeviceInfoBean();

	public DeviceInfoBean getDeviceInfoBean() {
		return mDeviceInfoBean;
	}

	public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
		mDeviceInfoBean = deviceInfoBean;
	}

	public UserInfoBean getUserInfoBean() {
		return mUserInfoBean;
	}

	public void setUserInfoBean(UserInfoBean userInfoBean) {
		mUserInfoBean = userInfoBean;
	}

	public RegisterDeviceInfoBean getDevUserInfoBean() {
		return mDevUserInfoBean;
	}

	public void setDevUserInfoBean(RegisterDeviceInfoBean devUserInfoBean) {
		mDevUserInfoBean = devUserInfoBean;
	}

	/** The logged-in user of the device. */
	public static class UserInfoBean {
		private int mUID = 0;
		private String mUname = "";
		private String mUPassword = "";

		public int getUID() {
			return mUID;
		}

		public void setUID(int uid) {
			mUID = uid;
		}

		public String getUname() {
			return mUname;
		}

		public void setUname(String uname) {
			// Null is stored as "", so callers can compare or concatenate the name without a null
			// check.
			mUname = uname == null ? "" : uname;
		}

		public String getUPassword() {
			return mUPassword;
		}

		public void setUPassword(String uPassword) {
			mUPassword = uPassword == null ? "" : uPassword;
		}
	}
}
