/*
 * Routes three pre-transfer checks to one of three storage-specific judges: permission on the
 * destination path, whether the target file already exists, and whether there is enough capacity.
 * Every method compares handleType against CopyTaskTransferHandle's local, device and Dropbox
 * constants and forwards to the matching judge with the same JudgeType. All methods are void, so
 * any outcome comes from the judges rather than from here. No call order is enforced between the
 * three checks.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.judge.CopyTaskJudgeDeviceHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.judge.CopyTaskJudgeDropboxHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.judge.CopyTaskJudgeLocalHandle;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

public class CopyTaskTransferCheck 
{	
	//检查设备数据传输的权限和数据是否已经存在
	private CopyTaskJudgeDeviceHandle    mCopyTaskJudgeDeviceHandle;
	//检查本地数据传输的权限和数据是否已经存在
	private CopyTaskJudgeLocalHandle     mCopyTaskJudgeLocalHandle;
	//检查Dropbox数据传输的权限和数据是否已经存在
	private CopyTaskJudgeDropboxHandle     mCopyTaskJudgeDropboxHandle;
	
	/**
	 * The three judges are built once, and each receives the same transfer handle passed in here.
	 */
	public CopyTaskTransferCheck(CopyTaskTransferHandle copyTaskTransferHandler)
	{
	    mCopyTaskJudgeDeviceHandle = new CopyTaskJudgeDeviceHandle(copyTaskTransferHandler);
	    mCopyTaskJudgeLocalHandle = new CopyTaskJudgeLocalHandle(copyTaskTransferHandler);
	    mCopyTaskJudgeDropboxHandle = new CopyTaskJudgeDropboxHandle(copyTaskTransferHandler);
	}
	
	//handleType: 1为设备，2为本地，3为Dropbox
	public void judgeCopyFileOperateIsPermit(JudgeType judgeType, int handleType, String desPath)
	{
		LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() Judge is local or device dest path permit");
		
		// A handleType other than 1, 2 or 3 matches no branch, so no judge is called and
		// judgeType receives no answer from here.
		if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL)
		{
			LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() This permit judge is local");
			mCopyTaskJudgeLocalHandle.judgeCopyFileOperateIsPermit(judgeType, desPath);
		}
		else if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE)
		{
			LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() This permit judge is device");
			mCopyTaskJudgeDeviceHandle.judgeCopyFileOperateIsPermit(judgeType, desPath);
		}
		else if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_Dropbox)
		{
			LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() This permit judge is dropbox");
			mCopyTaskJudgeDropboxHandle.judgeCopyFileOperateIsPermit(judgeType, desPath);
		}
	}
	
	/**
	 * Dispatches on handleType the same way as the permission check, and likewise calls no judge
	 * for an unmatched value.
	 */
	public void judgeCopyFileIsExistHandle(JudgeType judgeType, int handleType, String desPath, String fileName)
	{
		LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() Judge is local or device dest path file isExist");
		
		if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL)
		{
			LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() This file isExist judge is local");
			mCopyTaskJudgeLocalHandle.judgeCopyFileIsExistHandle(judgeType, desPath, fileName);
		}
		else if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE)
		{
			LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() This file isExist judge is device");
			mCopyTaskJudgeDeviceHandle.judgeCopyFileIsExistHandle(judgeType, desPath, fileName);
		}
		else if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_Dropbox)
		{
			LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() This file isExist judge is dropbox");
			mCopyTaskJudgeDropboxHandle.judgeCopyFileIsExistHandle(judgeType, desPath, fileName);
		}
	}
	
	/**
	 * The file name is forwarded only to the device and Dropbox judges. The local judge gets just
	 * the size and the destination path.
	 */
	public void judgeCapacityIsEnough(JudgeType judgeType, int handleType, long desFileSize, String desPath,String name)
	{
		LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() Judge is local or device dest path volume");
		if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL)
		{
			LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() This volume judge is local");
			mCopyTaskJudgeLocalHandle.judgeCapacityIsEnough(judgeType, desFileSize, desPath);
		}
		else if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE)
		{
			LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() This volume judge is device");
			mCopyTaskJudgeDeviceHandle.judgeCapacityIsEnough(judgeType, desFileSize, desPath,name);
		}
		else if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_Dropbox)
		{
			LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() This volume judge is dropbox");
			mCopyTaskJudgeDropboxHandle.judgeCapacityIsEnough(judgeType, desFileSize, desPath, name);
		}
	}

}
