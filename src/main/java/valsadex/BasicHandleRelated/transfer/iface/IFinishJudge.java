package valsadex.BasicHandleRelated.transfer.iface;

import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * Answer of a transfer check: 10 yes, 11 no, 12 the check failed.
 */
public interface IFinishJudge
{
	void finishJudgeHandle(JudgeType judgeType, int status);
}
