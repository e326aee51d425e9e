/*
 * Each check answers through finishJudge, either at once on the USB disk or later from the reply
 * to a Wi-Fi disk command. For the Wi-Fi disk, the check type is kept in mJudgeType before the
 * command is sent, because the reply handler reads the reply by it: free bytes compared with
 * mFileSize, or a Boolean. The kept type and size are shared, so a second check sent before the
 * first reply replaces them. Every error or exception answers 12.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.judge;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.FileInfo;
import com.filemanagersdk.bean.UsbDiskInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DeviceCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.List;

/**
 * Checks made on the disk before a transfer to it (task types 1, 2, 5, 6 and retyped 13/14):
 * the USB disk through the storage SDK, or the Wi-Fi disk through its commands (exists 2121, free
 * space 2122), whose replies then answer.
 */
public class CopyTaskJudgeDeviceHandle extends CopyTaskJudgeHandle implements IRecallHandle
{
	private WifiDiskWebDavJNIDaoImpl mWifiDiskDao = new WifiDiskWebDavJNIDaoImpl();
	/** The size asked about by the pending free space command. */
	private long mFileSize = 0;

	public CopyTaskJudgeDeviceHandle(CopyTaskTransferHandle copyTaskTransferHandle)
	{
		super(copyTaskTransferHandle);
	}

	/** The folder must be there to be written. */
	public void judgeCopyFileOperateIsPermit(JudgeType judgeType, String desPath)
	{
		LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() desPath = " + desPath);
		if (DeviceCopyTaskTransferHandle.isStorageDevice())
		{
			// The listing only tests the path: a null list means the folder cannot be read there
			// (11).
			List<FileInfo> list = UStorageDeviceCommandAPI.getInstance().getFileListForPath(UtilTools.getUTF8CodeInfoFromURL(desPath), 0, 0, 0, true);
			finishJudge(judgeType, list != null ? 10 : 11);
		}
		else
		{
			mJudgeType = judgeType;
			mWifiDiskDao.sendFileExistCommand(desPath, this);
		}
	}

	public void judgeCopyFileIsExistHandle(JudgeType judgeType, String desPath, String name)
	{
		LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() desPath = " + desPath + " name = " + name);
		if (DeviceCopyTaskTransferHandle.isStorageDevice())
		{
			List<FileInfo> list = UStorageDeviceCommandAPI.getInstance().getFileListForPath(UtilTools.getUTF8CodeInfoFromURL(desPath), 0, -1, 0, true);
			// A failed listing answers 12. Otherwise the answer is 11 when any entry has the
			// decoded name, else 10; for example, a listing of "x" and "y" checked for "y" gives
			// 11.
			int status = list == null ? 12 : 10;
			String fileName = UtilTools.getUTF8CodeInfoFromURL(name);
			for (int i = 0; list != null && i < list.size(); i++)
			{
				// Names must match exactly, case included.
				if (list.get(i).getFileName().equals(fileName))
					status = 11;
			}
			finishJudge(judgeType, status);
		}
		else
		{
			mJudgeType = judgeType;
			// The full path is asked about, so a true reply means the name is already taken.
			mWifiDiskDao.sendFileExistCommand(desPath + "/" + name, this);
		}
	}

	public void judgeCapacityIsEnough(JudgeType judgeType, long desFileSize, String desPath, String name)
	{
		LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() desFileSize = " + desFileSize + " desPath = " + desPath);
		if (DeviceCopyTaskTransferHandle.isStorageDevice())
		{
			UsbDiskInfo diskInfo = new UsbDiskInfo();
			// A non-zero SDK return is a failed check (12), not a no. Free space equal to the size
			// still passes.
			if (UStorageDeviceCommandAPI.getInstance().getDiskInfo(diskInfo, 0) != 0)
				finishJudge(judgeType, 12);
			else
				finishJudge(judgeType, diskInfo.getDiskAvailSize() >= desFileSize ? 10 : 11);
		}
		else
		{
			mJudgeType = judgeType;
			mFileSize = desFileSize;
			mWifiDiskDao.sendFreeSpaceCommand(desPath, this);
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive)
	{
		Object data = taskreceive.getReceiveData();
		// The reply data depends on the check: a Long of free bytes for capacity, otherwise a
		// Boolean for existence. Existence is a no (11) for the destination name, but a yes (10)
		// for the folder permit check.
		if (mJudgeType == JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough)
			finishJudge(mJudgeType, (Long) data >= mFileSize ? 10 : 11);
		else if (mJudgeType == JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST)
			finishJudge(mJudgeType, (Boolean) data ? 11 : 10);
		else
			finishJudge(mJudgeType, (Boolean) data ? 10 : 11);
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive)
	{
		LogWD.writeMsg(this, 4, "recallHandleError() taskTypeID = " + tasksend.getTaskSendInfo().getTaskTypeID());
		// Whatever command failed, the answer goes out with the kept check type.
		finishJudge(mJudgeType, 12);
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
