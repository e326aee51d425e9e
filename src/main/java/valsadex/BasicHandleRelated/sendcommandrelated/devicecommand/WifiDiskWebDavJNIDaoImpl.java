package valsadex.BasicHandleRelated.sendcommandrelated.devicecommand;

import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropfindFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * The Wi-Fi disk's WebDAV commands used by the transfers. Paths arrive URL-encoded: device paths
 * go to the disk as they are, local paths are decoded. Replies go to the IRecallHandle with task
 * type 2101 list, 2111 download, 2114 delete, 2115 mkcol, 2118 range download, 2119 range get,
 * 2116 move, 2117 copy, 2120 upload, 2121 exists, 2122 free space, 2123 copy progress.
 */
public class WifiDiskWebDavJNIDaoImpl {

	private DeviceCommunicateJniLibInstance getCommunicate() {
		return DeviceCommunicateJniLibInstance.getInstance();
	}

	public void cancelTask(IRecallHandle recallHandle, int taskTypeID, int commandID) {
		getCommunicate().cancelTaskSendcommand(recallHandle, taskTypeID, commandID);
	}

	public void sendDownloadCommand(IRecallHandle recallHandle, String filePath, String savePath, int commandID) {
		getCommunicate().sendTaskSendcommand(recallHandle, 2111, commandID, getDownloadFile(filePath, savePath));
	}

	/** Appends the rest of the file to what savePath already holds. */
	public void sendDownloadRangeCommand(IRecallHandle recallHandle, String filePath, String savePath, int commandID) {
		getCommunicate().sendTaskSendcommand(recallHandle, 2118, commandID, getDownloadFile(filePath, savePath));
	}

	private DownloadFile getDownloadFile(String filePath, String savePath) {
		DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		DownloadFile downloadFile = new DownloadFile(filePath, device.getDeviceIP(), device.getPort());
		downloadFile.setSavePath(UtilTools.getUTF8CodeInfoFromURL(savePath));
		return downloadFile;
	}

	public void deleteFile(String filePath, IRecallHandle recallHandle) {
		getCommunicate().sendTaskSendcommand(recallHandle, 2114, 0, filePath);
	}

	/** updateOpt 1 writes a new file, 2 resumes from range. */
	public void sendUploadRangeFile(IRecallHandle recallHandle, String filePath, String saveFolder, String saveName,
			long range, int updateOpt, int commandID) {
		UploadFile uploadFile = new UploadFile(UtilTools.getUTF8CodeInfoFromURL(filePath), saveFolder, saveName, range, updateOpt);
		getCommunicate().sendTaskSendcommand(recallHandle, 2120, commandID, uploadFile);
	}

	/** Asks how many bytes of savePath the disk already holds. */
	public void sendUploadFileRangeGet(IRecallHandle recallHandle, String savePath, int commandID) {
		getCommunicate().sendTaskSendcommand(recallHandle, 2119, commandID, savePath);
	}

	public void getFileListWithDepth(String folderPath, IRecallHandle recallHandle, int depth, int commandID) {
		getCommunicate().sendTaskSendcommand(recallHandle, 2101, commandID, new PropfindFile(folderPath, depth));
	}

	public void sendMkcolFolderCommand(String folderPath, IRecallHandle recallHandle) {
		getCommunicate().sendTaskSendcommand(recallHandle, 2115, 0, folderPath);
	}

	/** 2116 moves or renames fromPath to toPath; it fails when toPath exists. */
	public void sendMoveFileCommand(String fromPath, String toPath, IRecallHandle recallHandle) {
		getCommunicate().sendTaskSendcommand(recallHandle, 2116, 0, new String[]{fromPath, toPath});
	}

	/** 2117 copies fromPath (a file or a folder) to toPath on the disk; it fails when toPath exists. */
	public void sendCopyFileCommand(String fromPath, String toPath, IRecallHandle recallHandle) {
		getCommunicate().sendTaskSendcommand(recallHandle, 2117, 0, new String[]{fromPath, toPath});
	}

	/** 2123 asks the progress of the running 2116/2117 of fromPath; an error when none runs. */
	public void sendCopyProgressCommand(String fromPath, IRecallHandle recallHandle) {
		getCommunicate().sendTaskSendcommand(recallHandle, 2123, 0, fromPath);
	}

	/** 2121 asks whether the path exists on the disk (Boolean). */
	public void sendFileExistCommand(String path, IRecallHandle recallHandle) {
		getCommunicate().sendTaskSendcommand(recallHandle, 2121, 0, path);
	}

	/** 2122 asks the free bytes where the path lies (Long). */
	public void sendFreeSpaceCommand(String path, IRecallHandle recallHandle) {
		getCommunicate().sendTaskSendcommand(recallHandle, 2122, 0, path);
	}
}
