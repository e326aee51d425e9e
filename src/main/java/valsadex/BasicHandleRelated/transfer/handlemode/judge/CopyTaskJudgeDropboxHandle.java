/*
 * Dropbox version of the copy-task judge. Each of its three checks stores the given judge type and
 * at once calls finishJudgeHandle on the owning transfer with code 10. None of them looks at the
 * path, name or size, so no Dropbox request is made for these checks.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.judge;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * @类描述:Dropbox拷贝任务判断操作类
 * @功能描述:Dropbox拷贝任务判断操作类
 */
public class CopyTaskJudgeDropboxHandle extends CopyTaskJudgeHandle {

    public CopyTaskJudgeDropboxHandle(CopyTaskTransferHandle copyTaskTransferHandle) {
        super(copyTaskTransferHandle);
    }

    public void judgeCopyFileOperateIsPermit(JudgeType judgeType, String desPath) {
        LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() judgeType = " + judgeType + " desPath = " + desPath);
        // The type is stored before the callback, so the judge's state matches the type it
        // reports.
        mJudgeType = judgeType;
        mCopyTaskTransfer.finishJudgeHandle(mJudgeType, 10);
    }

    public void judgeCopyFileIsExistHandle(JudgeType judgeType, String desPath, String name) {
        LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() " +
                "judgeType = " + judgeType +
                " " + "desPath = " + desPath +
                " " + "name = " + name);
        mJudgeType = judgeType;
        mCopyTaskTransfer.finishJudgeHandle(mJudgeType, 10);
    }

    /**
     * desFileSize is only logged; no free-space figure is read.
     */
    public void judgeCapacityIsEnough(JudgeType judgeType, long desFileSize, String desPath, String name) {
        LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() " +
                "judgeType = " + judgeType +
                " " + "desFileSize = " + desFileSize +
                " " + "desPath = " + desPath +
                " " + "name = " + name);
        mJudgeType = judgeType;
        mCopyTaskTransfer.finishJudgeHandle(mJudgeType, 10);
    }

}
