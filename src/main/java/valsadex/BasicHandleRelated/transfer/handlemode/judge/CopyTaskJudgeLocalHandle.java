package valsadex.BasicHandleRelated.transfer.handlemode.judge;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.io.File;

/**
 * Checks made on the phone before a transfer to it (task types 3, 4, 7, 8). Paths come
 * URL-encoded, as the tasks hold them.
 */
public class CopyTaskJudgeLocalHandle extends CopyTaskJudgeHandle
{
	public CopyTaskJudgeLocalHandle(CopyTaskTransferHandle copyTaskTransferHandle)
	{
		super(copyTaskTransferHandle);
	}

	/**
	 * On the second card (Android 5 and later) a folder is written through the granted document
	 * tree, so the grant is what permits it.
	 */
	public void judgeCopyFileOperateIsPermit(JudgeType judgeType, String desPath)
	{
		LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() desPath = " + desPath);
		String path = UtilTools.getUTF8CodeInfoFromURL(desPath);
		boolean isPermit;
		if (AppPathInfo.isPathInSecondCadd(path) && SystemUtil.isAndroid5())
			isPermit = ApplySdcardPermission.getInstance().getRootDocumentFile() != null;
		else
			isPermit = new File(path).canWrite();
		finishJudge(judgeType, isPermit ? 10 : 11);
	}

	public void judgeCopyFileIsExistHandle(JudgeType judgeType, String desPath, String name)
	{
		LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() desPath = " + desPath + " name = " + name);
		File file = new File(UtilTools.getUTF8CodeInfoFromURL(desPath), UtilTools.getUTF8CodeInfoFromURL(name));
		finishJudge(judgeType, file.exists() ? 11 : 10);
	}

	public void judgeCapacityIsEnough(JudgeType judgeType, long desFileSize, String desPath)
	{
		LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() desFileSize = " + desFileSize + " desPath = " + desPath);
		long available = UtilTools.getAvailableStore(UtilTools.getUTF8CodeInfoFromURL(desPath));
		finishJudge(judgeType, available >= desFileSize ? 10 : 11);
	}
}
