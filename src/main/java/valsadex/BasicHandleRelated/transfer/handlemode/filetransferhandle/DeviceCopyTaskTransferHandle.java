package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Copies (task type 5) or moves (6) a file or a folder from one place on the disk to another;
 * the disk does the work.
 */
public class DeviceCopyTaskTransferHandle extends FileCopyTaskTransferHandle
{
	// TODO phase1: send the disk's COPY (5) or MOVE (6) of fileFolder/fileName to
	// saveFolder/saveName (URL-encoded, as CopyTaskInfoBean holds them), files and folders alike,
	// then follow it with acceptCopySpeedForTimer(). Called by CTTH after the checks pass.
	@Override
	public void startCopyTaskCommand()
	{
		LogWD.writeMsg(this, 4, "DeviceCopyTaskTransferHandle startCopyTaskCommand()");
		delegate.finishCopyTaskCommandHandle(1);
	}

	// TODO phase1: cancel the disk's running copy; the flags mIsPauseTask/mIsCancelTask are set
	// before this runs, and the task must then end with 3 (pause) or 4 (cancel).
	@Override
	public void sendCancelTaskCommand()
	{
		LogWD.writeMsg(this, 4, "DeviceCopyTaskTransferHandle sendCancelTaskCommand()");
	}

	// TODO phase1: poll the disk's progress, setTaskProgress(p) each time, and end with
	// delegate.finishCopyTaskCommandHandle(0 done / 1 failed / 3 paused / 4 cancelled).
	// TransferFileParserHandle resumes a status-3 task only through sendGetProgressCommand ->
	// this hook, so it must also find out whether the disk still runs the task and restart it
	// if not.
	@Override
	public void acceptCopySpeedForTimer()
	{
		LogWD.writeMsg(this, 4, "DeviceCopyTaskTransferHandle acceptCopySpeedForTimer()");
		delegate.finishCopyTaskCommandHandle(1);
	}
}
