package valsadex.BasicHandleRelated.transfer.iface;

import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * Told by a transfer handle how its task went.
 * finishCopyTaskCommandHandle: 0 done, 1 failed, 2 source not deleted, 3 paused, 4 cancelled,
 * 5 Dropbox to disk cached, 6 disk to Dropbox cached.
 */
public interface ICopyTaskTransferDelegate
{
	void checkCopyTaskCommandHandle(JudgeType judgeType, int status);

	void finishCopyTaskCommandHandle(int result);

	/** The replace choice: 1 overwrite, 2 overwrite all, 3 skip, 4 skip all. */
	void finishChooiceReplaceResult(int result);
}
