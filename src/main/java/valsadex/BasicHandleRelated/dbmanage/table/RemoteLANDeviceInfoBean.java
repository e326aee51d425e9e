package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * A device of the login history: its device info, its remote record and its online state
 * (0 online here and on the server, 1 local, 2 online on the server).
 */
public class RemoteLANDeviceInfoBean {
	private RemoteDeviceInfoBean remDevInfoBean = new RemoteDeviceInfoBean();
	private DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
	private int isOnLine = 1;

	public RemoteDeviceInfoBean getRemDevInfoBean() {
		return remDevInfoBean;
	}

	public DeviceInfoBean getDeviceInfoBean() {
		return deviceInfoBean;
	}

	public int getIsOnLine() {
		return isOnLine;
	}

	public void setIsOnLine(int isOnLine) {
		this.isOnLine = isOnLine;
	}
}
