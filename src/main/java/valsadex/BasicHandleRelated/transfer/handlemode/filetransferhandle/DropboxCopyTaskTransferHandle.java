/*
 * Copies or moves one file within Dropbox through the Dropbox client on the calling thread. It
 * reports 0 to the delegate when the call returns and 1 when it throws any exception. No progress
 * is tracked, and the cancel and speed hooks only log.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import android.net.Uri;

import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 内容摘要  Dropbox文件拷贝的handle
*/
public class DropboxCopyTaskTransferHandle extends FileCopyTaskTransferHandle {

	@Override
	public void startCopyTaskCommand() {
		LogWD.writeMsg(this, 4, "startCopyTaskCommand() 开始传输_文件判断完成开始传输_Dropbox拷贝");
		// Task type 17 copies and 18 moves within Dropbox. Any other type returns without
		// notifying the delegate. The server does either at once, so a task paused or deleted
		// before it starts reports 3 or 4 instead.
		if (mIsCancelTask) {
			delegate.finishCopyTaskCommandHandle(mIsPauseTask ? 3 : 4);
		} else if (mCurTransferFile.getTaskType() == 17) {
			sendDropboxCopyFileCommand();
		} else if (mCurTransferFile.getTaskType() == 18) {
			sendDropboxMoveFileCommand();
		}
	}

	;

	/**
	 * Source and target are each built as folder + "/" + name, e.g. "/Docs" and "a.pdf" give
	 * "/Docs/a.pdf". The call blocks until Dropbox answers, so startCopyTaskCommand returns only
	 * after the result has been sent.
	 */
	public void sendDropboxCopyFileCommand() {
		LogWD.writeMsg(this, 4, "sendDropboxCopyFileCommand()");
		String strFilePath = Uri.parse(
				mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
		String strSavePath = Uri.parse(
				mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
		LogWD.writeMsg(this, 4, "sendDropboxCopyFileCommand() strFilePath = "
				+ strFilePath + " strSavePath = " + strSavePath);
		try {
			DropboxClientFactory.getClient().files().copyV2(strFilePath, strSavePath);
			delegate.finishCopyTaskCommandHandle(0);
		} catch (Exception e) {
			delegate.finishCopyTaskCommandHandle(1);
			LogWD.writeMsg(e);
		}
	}

	/**
	 * Uses the same paths and result codes as the copy; after a success the file no longer exists
	 * at its source path.
	 */
	public void sendDropboxMoveFileCommand() {
		LogWD.writeMsg(this, 4, "sendDropboxMoveFileCommand()");
		String strFilePath = Uri.parse(
				mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
		String strSavePath = Uri.parse(
				mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
		LogWD.writeMsg(this, 4, "sendDropboxMoveFileCommand() strFilePath = "
				+ strFilePath + " strSavePath = " + strSavePath);
		try {
			DropboxClientFactory.getClient().files().moveV2(strFilePath, strSavePath);
			delegate.finishCopyTaskCommandHandle(0);
		} catch (Exception e) {
			delegate.finishCopyTaskCommandHandle(1);
			LogWD.writeMsg(e);
		}
	}

	/**
	 * Only logs; a copy or move call already made is not interrupted and still reports its own
	 * result.
	 */
	@Override
	public void sendCancelTaskCommand() {
		LogWD.writeMsg(this, 4, "sendCancelTaskCommand()");

	}

	;

	@Override
	public void acceptCopySpeedForTimer() {
		LogWD.writeMsg(this, 4, "acceptCopySpeedForTimer()");
	}

	;

}
