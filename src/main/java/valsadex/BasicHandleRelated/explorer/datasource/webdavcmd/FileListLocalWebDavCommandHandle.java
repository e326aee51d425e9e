/*
 * Runs each file command synchronously on the calling thread and sends the result code before
 * returning. Node paths are held URL-encoded, so each command decodes them for java.io.File and
 * re-encodes new paths for the favourite and top lists. Paths that isPathInSecondCadd flags go
 * through DocumentFile from ApplySdcardPermission instead of java.io.File. Copy, cut and paste
 * only fill or drain the shared batch transfer object under the local source tag.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import android.content.Context;
import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DeleteFile;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.BatchTransferTaskObject;

import java.io.File;

/**
 * File commands on the phone's own storage, with java.io.File on the decoded paths; on the second
 * SD card through the document tree granted in ApplySdcardPermission. Results as the Dropbox
 * sibling: 4/3 create, 6/5 rename, 8/7 delete.
 */
public class FileListLocalWebDavCommandHandle extends FileListWebDavCommandHandle
{
	public FileListLocalWebDavCommandHandle(ICommandCallback _callback, Context _context)
	{
		super(_callback, _context);
	}

	@Override
	protected void createNewFolder(String folderName)
	{
		LogWD.writeMsg(this, 65536, "createNewFolder() folderName = " + folderName);
		// The parent path is decoded, while folderName goes in as given, because File takes plain
		// names.
		File folder = new File(UtilTools.getUTF8CodeInfoFromURL(mFileNodeArrayManage.getCurFolderPath()), folderName);
		boolean isSuccess;
		// An existing entry of that name, folder or file, gives failure 3 without any attempt.
		if (folder.exists())
			isSuccess = false;
		else if (AppPathInfo.isPathInSecondCadd(folder.getParent()))
		{
			DocumentFile parent = ApplySdcardPermission.getInstance().findDocument(folder.getParent());
			// If no document is found for the parent, the result is failure.
			isSuccess = parent != null && parent.createDirectory(folderName) != null;
		}
		else
			isSuccess = folder.mkdir();
		iCommcallBack.callback(isSuccess ? 4 : 3);
	}

	@Override
	protected void copyFileNodeList()
	{
		LogWD.writeMsg(this, 65536, "copyFileNodeList()");
		addFileNodeListToBatchObject(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL, false);
	}

	@Override
	protected void cutFileNodeList()
	{
		LogWD.writeMsg(this, 65536, "cutFileNodeList()");
		addFileNodeListToBatchObject(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL, true);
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
		addTransferFileInfoFromBatchObject(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL, isSelectDestFolder);
	}

	@Override
	protected void alterFileNodeName(String orgName, String destiName, boolean _isCloud)
	{
		LogWD.writeMsg(this, 65536, "alterFileNodeName() " + orgName + " -> " + destiName);
		FileNode fileNode = mFileNodeArrayManage.getSelectFileNode();
		File file = new File(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()));
		// The new file stays in the same parent folder, under the plain new name.
		File newFile = new File(file.getParentFile(), destiName);
		boolean isSuccess;
		// An existing target is never overwritten; it gives failure 5.
		if (newFile.exists())
			isSuccess = false;
		else if (AppPathInfo.isPathInSecondCadd(file.getPath()))
		{
			DocumentFile document = ApplySdcardPermission.getInstance().findDocument(file.getPath());
			// A DocumentFile rename takes only the new name, not a path.
			isSuccess = document != null && document.renameTo(destiName);
		}
		else
			isSuccess = file.renameTo(newFile);
		if (isSuccess)
		{
			// The new path is re-encoded so it matches the encoded form stored for the old path.
			updateRenameFavAndTop25(fileNode.getFileDevPath(), UtilTools.getURLCodeInfoFromUTF8(newFile.getPath()), destiName);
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
		// Unlike the Wi-Fi disk sibling, an empty list is passed to deleteFilesFinishHandle
		// instead of sending 8 here.
		if (deleteFileArray.size() == 0)
		{
			deleteFilesFinishHandle();
			return;
		}
		FileNode fileNode = deleteFileArray.get(0);
		String path = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath());
		boolean isSuccess;
		if (AppPathInfo.isPathInSecondCadd(path))
		{
			DocumentFile document = ApplySdcardPermission.getInstance().findDocument(path);
			isSuccess = document != null && document.delete();
		}
		else
		{
			// fileAllDel's outcome is judged afterwards by whether the path still exists.
			new DeleteFile().fileAllDel(path, mContext);
			isSuccess = !new File(path).exists();
		}
		if (isSuccess)
		{
			updateDeleteFavAndTop(fileNode.getFileDevPath());
			deleteFilesFinishHandle();
		}
		else
			iCommcallBack.callback(7);
	}
}
