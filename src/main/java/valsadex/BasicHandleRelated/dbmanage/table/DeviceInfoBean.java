/*
 * Holds one device's identity and network details as strings that start empty, plus a few numeric
 * and flag fields. It can also convert itself into the SDK's DeviceInfo.
 * RemoteLANDeviceInfoDataOpt saves and restores the name, modules, type line, vendor, serial, IP,
 * both MACs, SSID, version and curOpt. The IMEI, pin, port and remote flag have no column in that
 * table.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

import com.wd.jnibean.DeviceInfo;

/**
 * A device as the login lists show it.
 */
public class DeviceInfoBean {
	private String deviceName = "";
	private String deviceModules = "";
	private String deviceTypeLine = "";
	private String deviceVendor = "";
	/**
	 * The serial number is the key of both the history table and the remote table, so changing it
	 * makes a later save write a different row.
	 */
	private String deviceSN = "";
	private String deviceIP = "";
	private String deviceMac0 = "";
	private String deviceMac1 = "";
	private String deviceSSID = "";
	private String deviceVersion = "";
	private String deviceIMEI = "";
	private String devicePin = "";
	private int curOpt;
	private int deviceGLID;
	private int port;
	private boolean remoteDevice;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceModules() {
		return deviceModules;
	}

	public void setDeviceModules(String deviceModules) {
		this.deviceModules = deviceModules;
	}

	public String getDeviceTypeLine() {
		return deviceTypeLine;
	}

	public void setDeviceTypeLine(String deviceTypeLine) {
		this.deviceTypeLine = deviceTypeLine;
	}

	public String getDeviceVendor() {
		return deviceVendor;
	}

	public void setDeviceVendor(String deviceVendor) {
		this.deviceVendor = deviceVendor;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public String getDeviceIP() {
		return deviceIP;
	}

	public void setDeviceIP(String deviceIP) {
		this.deviceIP = deviceIP;
	}

	public String getDeviceMac0() {
		return deviceMac0;
	}

	public void setDeviceMac0(String deviceMac0) {
		this.deviceMac0 = deviceMac0;
	}

	public String getDeviceMac1() {
		return deviceMac1;
	}

	public void setDeviceMac1(String deviceMac1) {
		this.deviceMac1 = deviceMac1;
	}

	public String getDeviceSSID() {
		return deviceSSID;
	}

	public void setDeviceSSID(String deviceSSID) {
		this.deviceSSID = deviceSSID;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getDeviceIMEI() {
		return deviceIMEI;
	}

	public void setDeviceIMEI(String deviceIMEI) {
		this.deviceIMEI = deviceIMEI;
	}

	public String getDevicePin() {
		return devicePin;
	}

	public void setDevicePin(String devicePin) {
		this.devicePin = devicePin;
	}

	public int getCurOpt() {
		return curOpt;
	}

	public void setCurOpt(int curOpt) {
		this.curOpt = curOpt;
	}

	public int getDeviceGLID() {
		return deviceGLID;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isRemoteDevice() {
		return remoteDevice;
	}

	public void setRemoteDevice(boolean remoteDevice) {
		this.remoteDevice = remoteDevice;
	}

	/** The device as the SDK's DeviceInfo. */
	public DeviceInfo saveAsDevicdInfo() {
		// Builds a new DeviceInfo on each call, so later edits to either object do not reach the
		// other. Only the eleven fields that the history table also stores are copied; IMEI, pin,
		// port, deviceGLID and remoteDevice are left out.
		DeviceInfo info = new DeviceInfo();
		info.setmName(deviceName);
		info.setmCurOpt(curOpt);
		// The field names differ between the two types: the modules go to mDType, the vendor to
		// mFactory and the serial to mId.
		info.setmDType(deviceModules);
		info.setDTypeLine(deviceTypeLine);
		info.setmFactory(deviceVendor);
		info.setmId(deviceSN);
		info.setmIp(deviceIP);
		info.setMac0(deviceMac0);
		info.setMac1(deviceMac1);
		info.setSSID(deviceSSID);
		info.setVersion(deviceVersion);
		return info;
	}
}
