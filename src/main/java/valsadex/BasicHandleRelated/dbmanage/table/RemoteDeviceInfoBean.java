/*
 * Plain holder for one remote_device_info row: the serial number that keys it, the server device
 * id, the licence and the remote IP, all starting as empty strings. RemoteLANDeviceInfoDataOpt
 * saves it only when the server id is not empty.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * A device reached through the remote server.
 */
public class RemoteDeviceInfoBean {
	private String serverDevId = "";
	private String serverLicense = "";
	private String deviceSN = "";
	private String remoteIp = "";

	public String getServerDevId() {
		return serverDevId;
	}

	public void setServerDevId(String serverDevId) {
		this.serverDevId = serverDevId;
	}

	public String getServerLicense() {
		return serverLicense;
	}

	public void setServerLicense(String serverLicense) {
		this.serverLicense = serverLicense;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}
}
