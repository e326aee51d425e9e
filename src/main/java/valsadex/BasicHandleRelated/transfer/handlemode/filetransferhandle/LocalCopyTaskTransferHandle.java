package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Copies (task type 7) or moves (8) a file or a folder from one place on the phone to another.
 */
public class LocalCopyTaskTransferHandle extends FileCopyTaskTransferHandle
{
	// TODO phase1: copy fileFolder/fileName to saveFolder/saveName (URL-decode first), a folder
	// recursively; outside AppPathInfo.app_sdcard on Android 5+ write through the
	// ApplySdcardPermission document tree as UploadDbxTaskTransferHandle does. Call
	// setTaskProgress(p) as bytes go, scan the new file into the media store
	// (OperateLocalMedia.updateMediaSqlite), delete the source for type 8, and end with
	// delegate.finishCopyTaskCommandHandle(0 done / 1 failed / 2 source not deleted /
	// 3 paused / 4 cancelled, from mIsPauseTask/mIsCancelTask).
	@Override
	public void startCopyTaskCommand()
	{
		LogWD.writeMsg(this, 4, "LocalCopyTaskTransferHandle startCopyTaskCommand()");
		delegate.finishCopyTaskCommandHandle(1);
	}

	// TODO phase1: stop the running copy; it then reports 3 or 4 as above.
	@Override
	public void sendCancelTaskCommand()
	{
		LogWD.writeMsg(this, 4, "LocalCopyTaskTransferHandle sendCancelTaskCommand()");
	}
}
