package valsadex.BasicHandleRelated.transfer.handlemode.judge;

import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * Parent of the transfer checks: each answers mCopyTaskTransfer.finishJudgeHandle(type, status)
 * with 10 yes, 11 no or 12 check failed.
 */
public class CopyTaskJudgeHandle
{
	protected CopyTaskTransferHandle mCopyTaskTransfer;
	protected JudgeType mJudgeType;

	public CopyTaskJudgeHandle(CopyTaskTransferHandle copyTaskTransferHandle)
	{
		mCopyTaskTransfer = copyTaskTransferHandle;
	}

	protected void finishJudge(JudgeType judgeType, int status)
	{
		mJudgeType = judgeType;
		mCopyTaskTransfer.finishJudgeHandle(mJudgeType, status);
	}
}
