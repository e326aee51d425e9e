package valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Uploads a phone folder to the disk (task types 1 and 2).
 */
public class UploadFolderTaskTransferHandle extends FolderCopyTaskTransferHandle
{
	// TODO phase1: as UploadFolderDbxTaskTransferHandle, but on the disk: startCopyTaskCommand
	// records mTaskType and calls createFolder(), which makes
	// saveFolder/saveName there (MKCOL 2115 via wifiDJniDaoImpl.sendMkcolFolderCommand with
	// recallHandle 2115 -> createFolderSuccessHandle()+beginCopyTaskHandle(), error ->
	// createFolderFauilHandle(); or UStorageDeviceCommandAPI in storage mode);
	// acceptFileNodeListForFolderPath lists the local folder with
	// FileNodeArrayManage.addLocalFileInfoToArray(listFiles(), 4) and saveChildTransferTaskInfo;
	// sendDeleteOriginFileCommand deletes the local source for type 2 and reports through
	// sendDeleteOriginFileFinishHandle(0|2); sendCancelTaskCommand reports 2 and calls
	// cancelFolderTransfer(), as the siblings do.
	@Override
	public void startCopyTaskCommand()
	{
		LogWD.writeMsg(this, 4, "UploadFolderTaskTransferHandle startCopyTaskCommand()");
		delegate.finishCopyTaskCommandHandle(1);
	}
}
