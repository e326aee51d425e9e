package valsadex.BasicHandleRelated.sendcommandrelated.devicecommand;

import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * The Wi-Fi disk's WebDAV commands used by the transfers. Paths arrive URL-encoded. Replies go
 * to the IRecallHandle with task type 2101 list, 2111 download, 2114 delete, 2115 mkcol,
 * 2118 range download, 2119 range get, 2120 upload.
 */
public class WifiDiskWebDavJNIDaoImpl {

	public void cancelTask(IRecallHandle recallHandle, int taskTypeID, int commandID) {
		// TODO phase1: cancel the running task taskTypeID/commandID; the task then ends with an error
		// reply (Download/UploadTaskTransferHandle).
	}

	public void sendDownloadCommand(IRecallHandle recallHandle, String filePath, String savePath, int commandID) {
		// TODO phase1: 2111 download filePath to savePath (DownloadTaskTransferHandle).
	}

	public void sendDownloadRangeCommand(IRecallHandle recallHandle, String filePath, String savePath, int commandID) {
		// TODO phase1: 2118 download the rest of filePath, appending to savePath
		// (DownloadTaskTransferHandle).
	}

	public void deleteFile(String filePath, IRecallHandle recallHandle) {
		// TODO phase1: 2114 delete filePath on the device (Download(Folder)TaskTransferHandle).
	}

	public void sendUploadRangeFile(IRecallHandle recallHandle, String filePath, String saveFolder, String saveName,
			long range, int updateOpt, int commandID) {
		// TODO phase1: 2120 upload filePath to saveFolder/saveName from byte range (opt 1 new, 2 resume)
		// (UploadTaskTransferHandle).
	}

	public void sendUploadFileRangeGet(IRecallHandle recallHandle, String savePath, int commandID) {
		// TODO phase1: 2119 ask how many bytes of savePath the device holds (UploadTaskTransferHandle).
	}

	public void getFileListWithDepth(String folderPath, IRecallHandle recallHandle, int depth, int commandID) {
		// TODO phase1: 2101 PROPFIND folderPath with depth (DownLoadFolderTaskTransferHandle).
	}

	public void sendMkcolFolderCommand(String folderPath, IRecallHandle recallHandle) {
		// TODO phase1: 2115 create folderPath on the device (DownLoadFolderDbxTaskTransferHandle,
		// UploadFolderTaskTransferHandle).
	}
}
