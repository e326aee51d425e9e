/*
 * Makes the destination folder on the disk; on success it runs createFolderSuccessHandle and then
 * beginCopyTaskHandle, and on failure createFolderFauilHandle. Over HTTP the folder is made by a
 * Wi-Fi disk command (2115) whose reply comes back through the recall methods. On the other way
 * the storage SDK makes it at once, on the calling thread. After the children are done,
 * sendDeleteOriginFileCommand removes the phone folder only when nothing is left in it.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle;

import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

/**
 * Uploads a phone folder to the disk (task types 1 and 2): makes the folder there, then queues
 * and uploads what the phone folder holds, one child at a time.
 */
public class UploadFolderTaskTransferHandle extends FolderCopyTaskTransferHandle implements IRecallHandle
{
	@Override
	public void startCopyTaskCommand()
	{
		LogWD.writeMsg(this, 4, "UploadFolderTaskTransferHandle startCopyTaskCommand()");
		// Stored before createFolder, because on the storage SDK path the whole folder step can
		// finish inside that call.
		mTaskType = mCurTransferFile.getTaskType();
		createFolder();
	}

	@Override
	public void createFolder()
	{
		// Reset at every start of the folder step.
		isCancelFolder = false;
		String strFolderPath = mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName();
		LogWD.writeMsg(this, 4, "createFolder() strFolderPath = " + strFolderPath);
		if (FunctionSwitch.TRANSFER_CURRENT_WAY == FunctionSwitch.TRANSFER_HTTP)
		{
			// The reply (2115) goes on in recallHandleSuccess or recallHandleError.
			wifiDJniDaoImpl.sendMkcolFolderCommand(strFolderPath, this);
		}
		else if (UStorageDeviceCommandAPI.getInstance().createFolder(UtilTools.getUTF8CodeInfoFromURL(strFolderPath)) == 0)
		{
			createFolderSuccessHandle();
			beginCopyTaskHandle();
		}
		else
		{
			createFolderFauilHandle();
		}
	}

	@Override
	public void acceptFileNodeListForFolderPath(String folderPath)
	{
		LogWD.writeMsg(this, 4, "acceptFileNodeListForFolderPath() folderPath = " + folderPath);
		FileNodeArrayManage fileNodeArrManage = new FileNodeArrayManage();
		// Only the direct children of the phone folder are listed, not the whole tree.
		fileNodeArrManage.addLocalFileInfoToArray(new File(UtilTools.getUTF8CodeInfoFromURL(folderPath)).listFiles(), 4);
		saveChildTransferTaskInfo(fileNodeArrManage.getFileNodeArray());
	}

	/**
	 * A cut (type 2) deletes the phone folder once its children are moved; a child skipped on a
	 * name clash stays, and so does its folder (reported as 2).
	 */
	@Override
	public void sendDeleteOriginFileCommand()
	{
		String sourcePath = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName());
		LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand() sourcePath = " + sourcePath);
		boolean isSuccess;
		if (AppPathInfo.isPathInSecondCadd(sourcePath) && SystemUtil.isAndroid5())
		{
			DocumentFile document = ApplySdcardPermission.getInstance().findDocument(sourcePath);
			// The emptiness check stops a folder that still holds a skipped child from being
			// deleted together with that child.
			isSuccess = document != null && document.listFiles().length == 0 && document.delete();
		}
		else
		{
			// File.delete removes only an empty folder, so it fails, and 2 is reported, when a
			// skipped child is still there.
			isSuccess = new File(sourcePath).delete();
		}
		sendDeleteOriginFileFinishHandle(isSuccess ? 0 : 2);
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive)
	{
		int successTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4, "recallHandleSuccess() successTypeId = " + successTypeId);
		// Replies to any other command are ignored.
		if (successTypeId == 2115)
		{
			createFolderSuccessHandle();
			beginCopyTaskHandle();
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive)
	{
		int errorTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4, "recallHandleError() errorTypeId = " + errorTypeId);
		// A folder that is there already (2) is used, as the other folder handles do.
		if (errorTypeId == 2115 && taskreceive.getErrorinfo().getErrCode() == 2)
			recallHandleSuccess(tasksend, taskreceive);
		else if (errorTypeId == 2115)
			createFolderFauilHandle();
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive)
	{
		// An exception is handled the same way as an error.
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive)
	{
	}
}
