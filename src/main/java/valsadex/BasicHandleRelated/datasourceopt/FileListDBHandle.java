/*
 * Writes or removes the current user's favourite row for one file node through the shared
 * DlnaFileInfoDataOpt, then calls the callback on the same thread before returning. The user id is
 * read from the registered-device user on each call, not cached. The stored file type is the media
 * type given at construction, or -1 when the two-argument constructor was used.
 */
package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.DlnaFileInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Database tasks of a file list: the favourite records (save type 2) of its files, per user, keyed
 * by the file's device path; the result goes to the callback (FileListDataSourceOptHandle, which
 * resyncs the list and broadcasts it).
 */
public class FileListDBHandle
{
	private IFileListDBHandleCallBack mCallBack;
	/**
	 * Stored as the record's file type; stays -1 unless the three-argument constructor sets it.
	 */
	private int     mDlnaType = -1;
	/**
	 * Read only by the log line in addFavoriteFile.
	 */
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

	public void addFavoriteFile(FileNode fileNode)
	{
		LogWD.writeMsg(this, 4096, "addFavoriteFile() path = " + fileNode.getFileDevPath() + " local = " + mIsLocal);
		DlnaFileInfoBean bean = new DlnaFileInfoBean();
		bean.setUserID(getUserID());
		bean.setFileName(fileNode.getFileName());
		bean.setFilePath(fileNode.getFileDevPath());
		bean.setFileType(mDlnaType);
		bean.setSaveType(2);
		// Milliseconds since the epoch, kept in the save_time INTEGER column.
		bean.setSaveTime(System.currentTimeMillis());
		// This bean's id is never set here, so unless its default is positive the record is
		// inserted. The table's UNIQUE (user_id, file_path, save_type) key with CONFLICT_REPLACE
		// means adding a file that is already a favourite replaces its row instead of adding a
		// second one.
		getDataOpt().updateDlnaFileInfoRecord(bean);
		// updateDlnaFileInfoRecord writes the inserted row id back into the bean, and
		// insertWithOnConflict returns -1 on error, so a failed write reports false.
		mCallBack.didFinishedAddFavoriteFile(fileNode, bean.getId() > 0);
	}

	public void delFavoriteFile(FileNode fileNode)
	{
		LogWD.writeMsg(this, 4096, "delFavoriteFile() path = " + fileNode.getFileDevPath());
		// Matches on the same three columns as the unique key, so at most one row goes.
		getDataOpt().deleteDlnaFileInfoWithFileInfo(getUserID(), fileNode.getFileDevPath(), 2);
		// Always reports true, whether or not a row matched the delete.
		mCallBack.didFinishedDelFavoriteFile(fileNode, true);
	}

	private int getUserID()
	{
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
	}

	private DlnaFileInfoDataOpt getDataOpt()
	{
		return SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt();
	}
}
