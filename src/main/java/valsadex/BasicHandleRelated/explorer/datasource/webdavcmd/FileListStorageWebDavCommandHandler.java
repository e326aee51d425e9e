package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import android.content.Context;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.FileInfo;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.BatchTransferTaskObject;

import java.util.List;

/**
 * File commands on the storage device (USB/OTG disk) through UStorageDeviceCommandAPI on the
 * decoded paths. Results as the Dropbox sibling: 4/3 create, 6/5 rename, 8/7 delete.
 */
public class FileListStorageWebDavCommandHandler extends FileListWebDavCommandHandle
{
	public FileListStorageWebDavCommandHandler(ICommandCallback _callback, Context _context)
	{
		super(_callback, _context);
	}

	/**
	 * The SDK also answers 0 for a folder that is there already, so an existing name is refused
	 * here first.
	 */
	@Override
	protected void createNewFolder(String folderName)
	{
		LogWD.writeMsg(this, 65536, "createNewFolder() folderName = " + folderName);
		String folderPath = UtilTools.getUTF8CodeInfoFromURL(mFileNodeArrayManage.getCurFolderPath());
		List<FileInfo> folderList = UStorageDeviceCommandAPI.getInstance().getFileDirListForPath(folderPath);
		int result = folderList == null ? -1 : 0;
		for (int i = 0; folderList != null && i < folderList.size(); i++)
		{
			if (folderList.get(i).getFileName().equals(folderName))
				result = -2;
		}
		if (result == 0)
			result = UStorageDeviceCommandAPI.getInstance().createFolder(
					(folderPath.endsWith("/") ? folderPath : folderPath + "/") + folderName);
		iCommcallBack.callback(result == 0 ? 4 : 3);
	}

	@Override
	protected void copyFileNodeList()
	{
		LogWD.writeMsg(this, 65536, "copyFileNodeList()");
		addFileNodeListToBatchObject(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_DEVICE, false);
	}

	@Override
	protected void cutFileNodeList()
	{
		LogWD.writeMsg(this, 65536, "cutFileNodeList()");
		addFileNodeListToBatchObject(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_DEVICE, true);
	}

	/**
	 * Pastes into the current folder: the only place besides the Dropbox screen that sets the
	 * copy destination.
	 */
	@Override
	protected void pastFileNodeList(boolean _isCopyFile, boolean isSelectDestFolder)
	{
		LogWD.writeMsg(this, 65536, "pastFileNodeList()");
		setCopyDestPath(mFileNodeArrayManage.getCurFolderPath());
		addTransferFileInfoFromBatchObject(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_DEVICE, isSelectDestFolder);
	}

	@Override
	protected void alterFileNodeName(String orgName, String destiName, boolean _isCloud)
	{
		LogWD.writeMsg(this, 65536, "alterFileNodeName() " + orgName + " -> " + destiName);
		FileNode fileNode = mFileNodeArrayManage.getSelectFileNode();
		String devPath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath());
		String newDevPath = devPath.substring(0, devPath.lastIndexOf("/") + 1) + destiName;
		if (UStorageDeviceCommandAPI.getInstance().renameFile(devPath, newDevPath) == 0)
		{
			updateRenameFavAndTop25(fileNode.getFileDevPath(), UtilTools.getURLCodeInfoFromUTF8(newDevPath), destiName);
			iCommcallBack.callback(6);
		}
		else
			iCommcallBack.callback(5);
	}

	/**
	 * Deletes the first node left (a folder with all in it); deleteFilesFinishHandle goes on with
	 * the next one and sends 8 when none is left.
	 */
	@Override
	protected void deleteFilesHandle()
	{
		LogWD.writeMsg(this, 65536, "deleteFilesHandle()");
		if (deleteFileArray.size() == 0)
		{
			deleteFilesFinishHandle();
			return;
		}
		FileNode fileNode = deleteFileArray.get(0);
		if (UStorageDeviceCommandAPI.getInstance().deleteFile(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath())) == 0)
		{
			updateDeleteFavAndTop(fileNode.getFileDevPath());
			deleteFilesFinishHandle();
		}
		else
			iCommcallBack.callback(7);
	}
}
