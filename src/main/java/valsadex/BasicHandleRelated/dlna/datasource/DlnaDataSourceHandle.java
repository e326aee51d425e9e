package valsadex.BasicHandleRelated.dlna.datasource;

import android.content.Context;

import com.SelvoTro.Language.StringsDlna;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parent of the media (DLNA) lists: the files of one media type (setDlnaFileType: 1 music, 2 video,
 * 3 photo, 4 documents). The root list holds the "all files" and "my favourite" folders
 * (StringsDlna); "all files" lists every file of the type, "my favourite" those with a favourite
 * record (save type 2). Rows of "all files" have origin type 1, favourites 2. A subclass finds the
 * files of the type (acceptTypeFileList) and hands them to finishTypeFileList, or sends data
 * result 1.
 */
public class DlnaDataSourceHandle extends FileListDataSourceHandle
{
	private static final long serialVersionUID = 1L;

	private FileNode mDataBaseDelFileNode;
	private List<FileNode> mSaveFileNodeArray = new ArrayList<FileNode>();
	private boolean isClear = true;
	private boolean isComplete = true;
	/** True while rows wait for syncFileListToFileNodeArray (a database result syncs nothing). */
	private boolean isHaveData = false;

	public DlnaDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage)
	{
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
	}

	/** The row whose top-25 or favourite record was just deleted. */
	public void setDataBaseDelFileNode(FileNode fileNode)
	{
		mDataBaseDelFileNode = fileNode;
	}

	/** A row of the favourites (origin type 2) leaves the list; elsewhere it is only unmarked. */
	public void syncFavoriteDelToFileNodeArray()
	{
		if (mDataBaseDelFileNode == null || mNodeArrayReadLock == null)
			return;
		mNodeArrayReadLock.lock();
		try
		{
			mDataBaseDelFileNode.setFileIsFavorite(false);
			if (mDataBaseDelFileNode.getfileOriginType() == 2)
				mFileNodeArrayManage.deleteFileNode(mDataBaseDelFileNode);
			mDataBaseDelFileNode = null;
		}
		finally
		{
			mNodeArrayReadLock.unlock();
		}
	}

	@Override
	public void syncFileListToFileNodeArray()
	{
		mNodeArrayReadLock.lock();
		if (isHaveData)
		{
			mFileNodeArrayManage.setStorageFileNodeArray(mSaveFileNodeArray, isClear);
			mSaveFileNodeArray.clear();
			isHaveData = false;
			setComplete(isComplete);
		}
		mNodeArrayReadLock.unlock();
	}

	@Override
	public void acceptRootFolderList()
	{
		Context context = WDApplication.getInstance();
		mSaveFileNodeArray.clear();
		mSaveFileNodeArray.add(createFolderNode(StringsDlna.getDlnaAllFiles(context)));
		mSaveFileNodeArray.add(createFolderNode(StringsDlna.getDlnaMyFavorite(context)));
		finishAccept(true, true);
	}

	@Override
	public void acceptFileListForFolderPath(String folderPath)
	{
		LogWD.writeMsg(this, 4096, "DlnaDataSourceHandle acceptFileListForFolderPath() folderPath = " + folderPath + " type = " + mDlnaFileType);
		if (curPathStatus == CURRENT_FOLDER_STATUS_NEXT_PAGE)
			finishPage();
		else
			acceptTypeFileList();
	}

	/** Finds every file of getDlnaFileType() on the source, then calls finishTypeFileList. */
	protected void acceptTypeFileList()
	{
		idatafinishCallBack.finishAcceptDataHandle(RESULT_FAIL);
	}

	/** Keeps the rows the current folder shows, sorted, and hands on their first page. */
	protected void finishTypeFileList(List<FileNode> typeFiles)
	{
		boolean isFavoriteFolder = StringsDlna.getDlnaMyFavorite(WDApplication.getInstance())
				.equals(UtilTools.getUTF8CodeInfoFromURL(curFolderPath));
		int userID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
		List<FileNode> rows = new ArrayList<FileNode>();
		for (FileNode fileNode : typeFiles)
		{
			fileNode.setFileIsFavorite(SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt()
					.isExistRecord(userID, fileNode.getFileDevPath(), 2));
			fileNode.setfileOriginType(isFavoriteFolder ? 2 : 1);
			if (fileNode.isFileIsFavorite() || !isFavoriteFolder)
				rows.add(fileNode);
		}
		Collections.sort(rows, FileNodeArrayManage.getComparator(sortType));
		holdFolderRows(rows);
		finishPage();
	}

	/** The page of the held rows after those handed out (the first page for a new listing); sends data result 0. */
	private void finishPage()
	{
		int limit = isNeedPage && getPageCount() > 0 ? getPageCount() : Integer.MAX_VALUE;
		boolean clear = isFirstHeldPage();
		mSaveFileNodeArray.clear();
		takeHeldPage(mSaveFileNodeArray, limit);
		finishAccept(clear, isHeldRowsAllTaken());
	}

	private void finishAccept(boolean clear, boolean complete)
	{
		isClear = clear;
		isComplete = complete;
		isHaveData = true;
		idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
	}

	private FileNode createFolderNode(String name)
	{
		FileNode fileNode = new FileNode();
		fileNode.setFileName(name);
		fileNode.setFilePath(UtilTools.getURLCodeInfoFromUTF8(name));
		fileNode.setFileDevPath(UtilTools.getURLCodeInfoFromUTF8(name));
		fileNode.setFileType("DIR");
		fileNode.setFileTypeMarked(1);
		return fileNode;
	}

	/** True when the type mark (AdapterType) belongs to the list's media type. */
	protected boolean isDlnaTypeFile(int typeMarked)
	{
		switch (mDlnaFileType)
		{
		case 1:
			return typeMarked == 4 || typeMarked == 5;
		case 2:
			return typeMarked == 6 || typeMarked == 7;
		case 3:
			return typeMarked == 2 || typeMarked == 3;
		default:
			return typeMarked == 8 || (typeMarked >= 10 && typeMarked <= 14) || typeMarked == 16;
		}
	}
}
