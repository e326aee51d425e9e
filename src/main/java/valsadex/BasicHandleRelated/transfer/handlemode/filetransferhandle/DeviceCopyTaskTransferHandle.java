package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.FileInfo;
import com.filemanagersdk.bean.ProccessPointInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.List;

/**
 * Copies (task type 5) or moves (6) a file or a folder from one place on the disk to another;
 * the disk does the work while a timer thread polls its progress: the USB disk through the
 * storage SDK, the Wi-Fi disk through its copy (2117), move (2116) and progress (2123) commands.
 */
public class DeviceCopyTaskTransferHandle extends FileCopyTaskTransferHandle implements IRecallHandle
{
	private volatile ProccessPointInfo mPointInfo = null;
	private volatile boolean mIsStarted = false;
	private volatile boolean mIsCopying = false;
	/** True while watching a Wi-Fi disk copy that an earlier run of the app started. */
	private volatile boolean mIsWatching = false;
	private volatile boolean mIsWatchSeenRunning = false;
	private int mFileCount = 1;
	private int mFileDoneCount = 0;

	/** True when the transfers go to the USB disk through the storage SDK. */
	public static boolean isStorageDevice()
	{
		return FunctionSwitch.support_storage_sdk && FunctionSwitch.TRANSFER_CURRENT_WAY != FunctionSwitch.TRANSFER_HTTP;
	}

	private String getSrcPath()
	{
		return mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName();
	}

	private String getSavePath()
	{
		return mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName();
	}

	@Override
	public void startCopyTaskCommand()
	{
		LogWD.writeMsg(this, 4, "DeviceCopyTaskTransferHandle startCopyTaskCommand()");
		mIsStarted = true;
		mIsCopying = true;
		if (!isStorageDevice())
		{
			// The disk copies onto no file: one there (an overwrite) goes first, by its reply.
			if (mCurTransferFile.getReplaceType() == 1)
				wifiDJniDaoImpl.deleteFile(getSavePath(), this);
			else
				sendWifiDiskCopyCommand();
			acceptCopySpeedForTimer();
			return;
		}
		String srcPath = UtilTools.getUTF8CodeInfoFromURL(getSrcPath());
		String savePath = UtilTools.getUTF8CodeInfoFromURL(getSavePath());
		UStorageDeviceCommandAPI storageApi = UStorageDeviceCommandAPI.getInstance();
		storageApi.setmCurrentFileName(UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveName()));
		mPointInfo = new ProccessPointInfo();
		acceptCopySpeedForTimer();
		int result;
		// A task paused or deleted before this copies nothing; finishCopyTask reports which.
		if (mIsCancelTask)
			result = 0;
		else if (mCurTransferFile.getTaskType() == 6)
		{
			result = storageApi.moveFile(srcPath, savePath, mPointInfo);
			// A folder cannot be moved onto one that is there already: it is merged into it.
			if (result != 0 && mCurTransferFile.isFolder() && !mIsCancelTask)
			{
				mFileCount = Math.max(1, countFiles(srcPath));
				result = copyFolder(srcPath, savePath);
				if (result == 0 && !mIsCancelTask)
					result = storageApi.deleteFile(srcPath) == 0 ? 0 : 2;
			}
		}
		else if (mCurTransferFile.isFolder())
		{
			mFileCount = Math.max(1, countFiles(srcPath));
			result = copyFolder(srcPath, savePath);
		}
		else
			result = storageApi.copyFile(srcPath, savePath, mPointInfo);
		mIsCopying = false;
		LogWD.writeMsg(this, 4, "DeviceCopyTaskTransferHandle startCopyTaskCommand() result = " + result);
		if (result == 2)
			delegate.finishCopyTaskCommandHandle(2);
		else
			finishCopyTask(result == 0);
	}

	/** Ends the task: a pause (3) or delete (4) before all else; a success shows 100. */
	private void finishCopyTask(boolean isSuccess)
	{
		mIsCopying = false;
		mIsWatching = false;
		if (mIsCancelTask)
			delegate.finishCopyTaskCommandHandle(mIsPauseTask ? 3 : 4);
		else
		{
			if (isSuccess)
				setTaskProgress(100);
			delegate.finishCopyTaskCommandHandle(isSuccess ? 0 : 1);
		}
	}

	/** A pause or delete that came while the checks or the delete ran starts nothing. */
	private void sendWifiDiskCopyCommand()
	{
		if (mIsCancelTask)
		{
			finishCopyTask(false);
			return;
		}
		if (mCurTransferFile.getTaskType() == 6)
			wifiDJniDaoImpl.sendMoveFileCommand(getSrcPath(), getSavePath(), this);
		else
			wifiDJniDaoImpl.sendCopyFileCommand(getSrcPath(), getSavePath(), this);
	}

	private int countFiles(String devPath)
	{
		int count = 0;
		List<FileInfo> fileList = UStorageDeviceCommandAPI.getInstance().getFileListForPath(devPath, 0, -1, 0, true);
		for (int i = 0; fileList != null && i < fileList.size(); i++)
			count += fileList.get(i).isFolder() ? countFiles(fileList.get(i).getFilePath()) : 1;
		return count;
	}

	private int copyFolder(String devPath, String saveDevPath)
	{
		UStorageDeviceCommandAPI storageApi = UStorageDeviceCommandAPI.getInstance();
		int result = storageApi.createFolder(saveDevPath);
		List<FileInfo> fileList = storageApi.getFileListForPath(devPath, 0, -1, 0, true);
		if (fileList == null)
			return -1;
		for (int i = 0; i < fileList.size() && result == 0 && !mIsCancelTask; i++)
		{
			FileInfo fileInfo = fileList.get(i);
			String savePath = saveDevPath + "/" + fileInfo.getFileName();
			if (fileInfo.isFolder())
				result = copyFolder(fileInfo.getFilePath(), savePath);
			else
			{
				result = storageApi.copyFile(fileInfo.getFilePath(), savePath, mPointInfo);
				mFileDoneCount++;
				mPointInfo = new ProccessPointInfo();
			}
		}
		return result;
	}

	@Override
	public void sendCancelTaskCommand()
	{
		LogWD.writeMsg(this, 4, "DeviceCopyTaskTransferHandle sendCancelTaskCommand()");
		if (mPointInfo != null)
			mPointInfo.setIsCancel(true);
		if (!isStorageDevice())
			wifiDJniDaoImpl.cancelTask(this, mCurTransferFile.getTaskType() == 6 ? 2116 : 2117, 0);
	}

	/**
	 * Polls the progress while the disk copies. Called through sendGetProgressCommand for a task
	 * left running before a restart: the USB disk copies only while the app asks it to, so the
	 * copy starts again; the Wi-Fi disk is asked whether it still runs it (followed to its end),
	 * and it starts again when not.
	 */
	@Override
	public void acceptCopySpeedForTimer()
	{
		LogWD.writeMsg(this, 4, "DeviceCopyTaskTransferHandle acceptCopySpeedForTimer()");
		new Thread()
		{
			@Override
			public void run()
			{
				boolean isStorageDevice = isStorageDevice();
				if (!mIsStarted && isStorageDevice)
				{
					startCopyTaskCommand();
					return;
				}
				mIsWatching = !mIsStarted;
				while (mIsCopying || mIsWatching)
				{
					if (!isStorageDevice)
						wifiDJniDaoImpl.sendCopyProgressCommand(getSrcPath(), DeviceCopyTaskTransferHandle.this);
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
						LogWD.writeMsg(e);
					}
					if (!isStorageDevice)
						continue;
					int progress = (mFileDoneCount * 100 + mPointInfo.getProcess()) / mFileCount;
					if (mIsCopying && !mIsCancelTask && progress != mCopyTaskTransferSpeed)
						setTaskProgress(Math.min(progress, 100));
				}
			}
		}.start();
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive)
	{
		int successTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		if (successTypeId == 2123)
		{
			mIsWatchSeenRunning = true;
			int progress = ((RecallProgressInfo) taskreceive.getReceiveData()).getPorgress();
			if ((mIsCopying || mIsWatching) && progress != mCopyTaskTransferSpeed)
				setTaskProgress(progress);
		}
		else if (successTypeId == 2114)
			sendWifiDiskCopyCommand();
		else if (mIsCopying)
			finishCopyTask(true);
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive)
	{
		int errorTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4, "recallHandleError() errorTypeId = " + errorTypeId);
		if (errorTypeId == 2114)
			sendWifiDiskCopyCommand();
		else if (errorTypeId != 2123 && mIsCopying)
			finishCopyTask(false);
		else if (errorTypeId == 2123 && mIsWatching)
		{
			// The disk runs it no more: it ended (seen running), or it starts again over what
			// part of it is there; the timer thread goes on.
			if (mIsWatchSeenRunning)
				finishCopyTask(true);
			else
			{
				mIsCopying = true;
				mIsWatching = false;
				wifiDJniDaoImpl.deleteFile(getSavePath(), this);
			}
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive)
	{
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive)
	{
	}
}
