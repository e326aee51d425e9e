/*
 * Sends each file command to the Wi-Fi disk without waiting, and reports through ICommandCallback
 * when the disk replies, not when the method returns. CommandRecallHandle pairs each request with
 * its success and failure codes. Anonymous subclasses extend onSuccess to update state before the
 * code goes out. Copy, cut and paste make no disk call here: they fill or drain the shared batch
 * transfer object under the device source tag. Deletion is a chain in which each delete reply
 * starts the next one through deleteFilesFinishHandle.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import android.content.Context;

import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.transfer.handlemode.BatchTransferTaskObject;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * File commands on the Wi-Fi disk through its WebDAV commands (MKCOL 2115, MOVE 2116 for rename,
 * DELETE 2114), on the URL-encoded paths the nodes hold. Results as its siblings: 4/3 create,
 * 6/5 rename, 8/7 delete.
 */
public class FileListDeviceWebDavCommandHandle extends FileListWebDavCommandHandle
{
	private WifiDiskWebDavJNIDaoImpl mWebDavDao = new WifiDiskWebDavJNIDaoImpl();

	public FileListDeviceWebDavCommandHandle(ICommandCallback _callback, Context _context)
	{
		super(_callback, _context);
	}

	@Override
	protected void createNewFolder(String folderName)
	{
		LogWD.writeMsg(this, 65536, "createNewFolder() folderName = " + folderName);
		// Captured before sending, so the reply resets the folder the request was made in, even if
		// the current folder changes before the reply arrives.
		final String folderPath = mFileNodeArrayManage.getCurFolderPath();
		// The name is URL-encoded to match the encoded folder path the node array holds.
		mWebDavDao.sendMkcolFolderCommand(folderPath + "/" + UtilTools.getURLCodeInfoFromUTF8(folderName), new CommandRecallHandle(4, 3) {
			@Override
			protected void onSuccess() {
				// The current folder is set back to that folder before code 4 is sent.
				setCurFolderPath(folderPath);
				super.onSuccess();
			}
		});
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

	@Override
	protected void pastFileNodeList(boolean _isCopyFile, boolean isSelectDestFolder)
	{
		LogWD.writeMsg(this, 65536, "pastFileNodeList() isSelectDestFolder = " + isSelectDestFolder);
		// The destination is the current folder path as held, already encoded.
		setCopyDestPath(mFileNodeArrayManage.getCurFolderPath());
		addTransferFileInfoFromBatchObject(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_DEVICE, isSelectDestFolder);
	}

	@Override
	protected void alterFileNodeName(String orgName, final String destiName, boolean _isCloud)
	{
		LogWD.writeMsg(this, 65536, "alterFileNodeName() " + orgName + " -> " + destiName);
		// Needs a selected node.
		final String oldPath = mFileNodeArrayManage.getSelectFileNode().getFileDevPath();
		// Keeps the parent part up to and including the last slash and adds the encoded new name,
		// e.g. "/a/old.txt" renamed to "new.txt" becomes "/a/new.txt".
		final String newPath = oldPath.substring(0, oldPath.lastIndexOf("/") + 1) + UtilTools.getURLCodeInfoFromUTF8(destiName);
		mWebDavDao.sendMoveFileCommand(oldPath, newPath, new CommandRecallHandle(6, 5) {
			@Override
			protected void onSuccess() {
				// Favourites and the top list get the old and new encoded paths before the success
				// code is sent.
				updateRenameFavAndTop25(oldPath, newPath, destiName);
				super.onSuccess();
			}
		});
	}

	/** Deletes the first node left; its success goes on with the next through deleteFilesFinishHandle. */
	@Override
	protected void deleteFilesHandle()
	{
		LogWD.writeMsg(this, 65536, "deleteFilesHandle() left = " + deleteFileArray.size());
		// An empty list sends success 8 at once.
		if (deleteFileArray.size() == 0) {
			iCommcallBack.callback(8);
			return;
		}
		final FileNode fileNode = deleteFileArray.get(0);
		mWebDavDao.deleteFile(fileNode.getFileDevPath(), new CommandRecallHandle(8, 7) {
			@Override
			protected void onSuccess() {
				updateDeleteFavAndTop(fileNode.getFileDevPath());
				// On success the chain goes on through deleteFilesFinishHandle instead of sending
				// 8; an error sends 7 and nothing continues the chain.
				deleteFilesFinishHandle();
			}
		});
	}

	/** One command's reply: callback successCode, or errorCode on an error or exception. */
	private class CommandRecallHandle implements IRecallHandle
	{
		private final int mSuccessCode;
		private final int mErrorCode;

		CommandRecallHandle(int successCode, int errorCode) {
			mSuccessCode = successCode;
			mErrorCode = errorCode;
		}

		protected void onSuccess() {
			iCommcallBack.callback(mSuccessCode);
		}

		@Override
		public void recallHandleSuccess(TaskSend mTaskSend, TaskReceive mTaskReceive) {
			onSuccess();
		}

		@Override
		public void recallHandleError(TaskSend mTaskSend, TaskReceive mTaskReceive) {
			// The log names the failed task's type id with the disk's error code.
			LogWD.writeMsg(this, 65536, "command " + mTaskSend.getTaskSendInfo().getTaskTypeID() + " error = " + mTaskReceive.getErrorinfo().getErrCode());
			iCommcallBack.callback(mErrorCode);
		}

		@Override
		public void recallHandleException(TaskSend mTaskSend, TaskReceive mTaskReceive) {
			// An exception is reported with the same failure code as an error.
			recallHandleError(mTaskSend, mTaskReceive);
		}

		@Override
		public void recallHandleProcess(TaskSend mTaskSend, TaskReceive mTaskReceive) {
		}
	}
}
