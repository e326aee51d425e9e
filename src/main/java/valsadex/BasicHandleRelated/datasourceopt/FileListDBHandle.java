package valsadex.BasicHandleRelated.datasourceopt;

/**
 * Database jobs of a file list: the top-25 and favourite records of its files.
 *
 * TODO phase1: add/delete a FileNode's record in SqliteObjInStance.getDlnaFileInfoDataOpt()
 * (user = RegistDeviceUserInfoInStance...getUserInfoBean().getUID(), save type 1 top-25,
 * 2 favourite, media type from the node's type mark as FileListWebDavCommandHandle.getFileType
 * maps it) and answer mCallBack.didFinished{Add,Del}{Top25,Favorite}File(node, success);
 * FileListDataSourceOptHandle then resyncs the list and broadcasts Action* intents. No job is
 * called in the first commit.
 */
public class FileListDBHandle
{
	private IFileListDBHandleCallBack mCallBack;
	private int     mDlnaType = -1;
	private boolean mIsLocal;

	public FileListDBHandle(IFileListDBHandleCallBack callBack, boolean isLocal)
	{
		mCallBack = callBack;
		mIsLocal = isLocal;
	}

	public FileListDBHandle(IFileListDBHandleCallBack callBack, int dlnaType, boolean isLocal)
	{
		this(callBack, isLocal);
		mDlnaType = dlnaType;
	}
}
