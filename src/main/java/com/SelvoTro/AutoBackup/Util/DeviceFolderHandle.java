package com.SelvoTro.AutoBackup.Util;

import android.content.Context;

import com.SelvoTro.transfer.TransferFileHandleInStance;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the logged-in device where the camera, the backups and the auto backup put their
 * files: <the device's first root entry>/<name>. start() makes it (the device's create folder
 * command; an upload needs its folder) and lists it through the device's data source (every page);
 * onFolder gets its path (URL-encoded) and the names in it, or a null path when the device lists no
 * root.
 */
public abstract class DeviceFolderHandle extends FileListDataSourceOptHandleObserver
{
	private FileListDataSourceOptHandle mOptHandle;
	private String mFolderName;
	private String mFolderPath = null;

	public DeviceFolderHandle(Context context, String folderName)
	{
		mFolderName = folderName;
		mOptHandle = new FileListDataSourceOptHandle(context, this, false);
	}

	public void start()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				mOptHandle.getFileListDataSourceAcceptHandle().queryRootFolderList();
			}
		}).start();
	}

	protected abstract void onFolder(String folderPath, List<String> names);

	/** Queues the phone's files for upload into the device folder and starts the queue. */
	public static void uploadFiles(List<String> paths, String folderPath)
	{
		TransferFileParserHandle parserHandle = TransferFileHandleInStance.getInstance().getTransferFileParserHandle();
		parserHandle.addCopyTaskFileArrayFromListPath(paths, folderPath);
		parserHandle.beginCopyTaskFileHandleProcess();
	}

	@Override
	public void finishAcceptDataHandle(int result)
	{
		LogWD.writeMsg(this, 4096, "DeviceFolderHandle finishAcceptDataHandle() result = " + result + " folder = " + mFolderPath);
		FileListDataSourceHandle dataSourceHandle = mOptHandle.getFileListDataSourceAcceptHandle();
		List<FileNode> rows = dataSourceHandle.getFileNodeArrayManage().getFileNodeArray();
		if (mFolderPath == null)
		{
			if (result != 0 || rows.isEmpty())
			{
				onFolder(null, new ArrayList<String>());
				return;
			}
			String rootPath = rows.get(0).getFileDevPath();
			mFolderPath = (rootPath.endsWith("/") ? rootPath : rootPath + "/") + UtilTools.getURLCodeInfoFromUTF8(mFolderName);
			FileNodeArrayManage rootFolder = new FileNodeArrayManage();
			rootFolder.setCurFolderPath(rootPath);
			mOptHandle.getWebDavCommandHandle().setFileNodeArrayManage(rootFolder);
			mOptHandle.getWebDavCommandHandle().createFolder(mFolderName);
			return;
		}
		if (result == 0 && !dataSourceHandle.isDataComplete())
		{
			dataSourceHandle.queryFileListForNextPage();
			return;
		}
		List<String> names = new ArrayList<String>();
		for (FileNode fileNode : rows)
			names.add(fileNode.getFileName());
		onFolder(mFolderPath, result == 0 ? names : new ArrayList<String>());
	}

	/** The folder is made (4) or was there (3): it is listed. */
	@Override
	public void callback(int type)
	{
		mOptHandle.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(mFolderPath);
	}
}
