package valsadex.BasicHandleRelated.explorer.cloudstatus;

/**
 * Cloud sync folders on the disk. An empty root path means that cloud is not configured, and no
 * row then shows a cloud status.
 */
public class CloudFilesStatusParserHandle
{
	private static CloudFilesStatusParserHandle mInstance = null;

	private String  mBaiduCloudRootPath   = "";
	private String  mDropboxCloudRootPath = "";
	private boolean mIsDisplaySyncInfo    = false;

	public static synchronized CloudFilesStatusParserHandle getInstance()
	{
		if (mInstance == null)
			mInstance = new CloudFilesStatusParserHandle();
		return mInstance;
	}

	public String getBaiduCloudRootPath()
	{
		return mBaiduCloudRootPath;
	}

	public String getDropboxCloudRootPath()
	{
		return mDropboxCloudRootPath;
	}

	public boolean isDisplaySyncInfo()
	{
		return mIsDisplaySyncInfo;
	}
}
