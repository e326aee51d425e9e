package valsadex.BasicHandleRelated.transfer.handlemode.judge;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * Checks made on the disk before a transfer to it (task types 1, 2, 5, 6 and retyped 13/14).
 */
public class CopyTaskJudgeDeviceHandle extends CopyTaskJudgeHandle
{
	public CopyTaskJudgeDeviceHandle(CopyTaskTransferHandle copyTaskTransferHandle)
	{
		super(copyTaskTransferHandle);
	}

	// TODO phase1: may desPath on the disk be written? Answer finishJudgeHandle(type, 10 yes /
	// 11 no / 12 check failed), as CopyTaskJudgeDropboxHandle does; a "no" makes CTTH report 1
	// and TransferFileParserHandle set error 40. Ask the disk through WifiDiskWebDavJNIDaoImpl
	// (Wi-Fi disk) or UStorageDeviceCommandAPI (storage SDK), possibly with an async reply.
	public void judgeCopyFileOperateIsPermit(JudgeType judgeType, String desPath)
	{
		LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() desPath = " + desPath);
		finishJudge(judgeType);
	}

	// TODO phase1: does desPath/name already exist on the disk? 10 = no clash; any other answer
	// makes CTTH ask the replace dialog (status 12 to the delegate) unless the batch already chose.
	public void judgeCopyFileIsExistHandle(JudgeType judgeType, String desPath, String name)
	{
		LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() desPath = " + desPath + " name = " + name);
		finishJudge(judgeType);
	}

	// TODO phase1: is there room for desFileSize bytes in the partition of desPath (disk and
	// partition info)? 10 starts startCopyTaskCommand(), 11 reports failure 1.
	public void judgeCapacityIsEnough(JudgeType judgeType, long desFileSize, String desPath, String name)
	{
		LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() desFileSize = " + desFileSize + " desPath = " + desPath);
		finishJudge(judgeType);
	}

	// Until the checks exist each one answers "check failed", so the task ends instead of waiting.
	private void finishJudge(JudgeType judgeType)
	{
		mJudgeType = judgeType;
		mCopyTaskTransfer.finishJudgeHandle(mJudgeType, 12);
	}
}
