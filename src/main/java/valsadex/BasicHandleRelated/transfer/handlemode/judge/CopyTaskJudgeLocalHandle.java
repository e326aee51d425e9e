package valsadex.BasicHandleRelated.transfer.handlemode.judge;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * Checks made on the phone before a transfer to it (task types 3, 4, 7, 8).
 */
public class CopyTaskJudgeLocalHandle extends CopyTaskJudgeHandle
{
	public CopyTaskJudgeLocalHandle(CopyTaskTransferHandle copyTaskTransferHandle)
	{
		super(copyTaskTransferHandle);
	}

	// TODO phase1: may the URL-encoded local folder desPath be written (File.canWrite, or on
	// Android 5+ outside AppPathInfo.app_sdcard a granted ApplySdcardPermission document tree)?
	// Answer finishJudgeHandle(type, 10 yes / 11 no / 12 check failed) as the Dropbox judge does.
	public void judgeCopyFileOperateIsPermit(JudgeType judgeType, String desPath)
	{
		LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() desPath = " + desPath);
		finishJudge(judgeType);
	}

	// TODO phase1: does desPath/name exist locally? 10 = no clash; any other answer opens the
	// replace choice in CTTH.
	public void judgeCopyFileIsExistHandle(JudgeType judgeType, String desPath, String name)
	{
		LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() desPath = " + desPath + " name = " + name);
		finishJudge(judgeType);
	}

	// TODO phase1: is there room for desFileSize bytes at desPath (UtilTools.getAvailableStore)?
	// 10 starts the copy, 11 reports failure 1.
	public void judgeCapacityIsEnough(JudgeType judgeType, long desFileSize, String desPath)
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
