package valsadex.BasicHandleRelated.sharetowifidisk.Adapter;

/**
 * A device folder offered as the target of files shared to the Wi-Fi disk.
 */
public class ShareToWifiDiskSelectFolderBean {
	private String mStrName = "";
	private String mStrPath = "";

	public String getStrName() {
		return mStrName;
	}

	public void setStrName(String name) {
		mStrName = name;
	}

	public String getStrPath() {
		return mStrPath;
	}

	public void setStrPath(String path) {
		mStrPath = path;
	}
}
