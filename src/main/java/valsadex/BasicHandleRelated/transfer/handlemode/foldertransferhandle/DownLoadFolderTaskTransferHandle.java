/*
 * Downloads a folder from the Wi-Fi disk or the USB storage device into local storage and queues
 * its contents as child transfers. The local folder is made as in the Dropbox variant. For task
 * types 15 and 16, a folder with the same name is then created on Dropbox. Listing takes one of
 * two routes. Over HTTP, the Wi-Fi DAO is asked for the children and answers through
 * recallHandleSuccess with 2101. Otherwise, the storage SDK returns them at once. Both routes end
 * in saveChildTransferTaskInfo and beginCopyTaskHandle. Move tasks delete the source on the device
 * afterwards, unless isCancel has been set.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.FileInfo;
import com.filemanagersdk.httpserver.HttpserverInstanse;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import static valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch.TRANSFER_CURRENT_WAY;
import static valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch.TRANSFER_HTTP;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载文件夹内容的工作类
 */
public class DownLoadFolderTaskTransferHandle extends FolderCopyTaskTransferHandle implements IRecallHandle {
	/**
	 * Set only in sendCancelTaskCommand and never reset here, so once cancelled this instance
	 * sends no source delete.
	 */
	protected boolean isCancel = false;

	@Override
	public void startCopyTaskCommand() {
		LogWD.writeMsg(this, 4, "startCopyTaskCommand() " + "开始传输_文件夹判断完成开始传输_下载");
		// Must be set first, because getFolderPath and localFolderCreateSuc switch on mTaskType.
		mTaskType = mCurTransferFile.getTaskType();
		createFolder();
	}

	@Override
	public void createFolder() {
		isDeleteFile = true;
		LogWD.writeMsg(this, 4, "createFolder()");
		isCancelFolder = false;
		String strFolderPath = getFolderPath();
		strFolderPath = UtilTools.getUTF8CodeInfoFromURL(strFolderPath);
		File createFileFolder = new File(strFolderPath);
		if (!createFileFolder.exists()) {
			boolean isSuccess = false;
			// Outside the app's sdcard path on Android 5, the folder is built through the granted
			// document tree. With no root document, isSuccess stays false and the folder fails.
			if (!strFolderPath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) {
				DocumentFile documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();
				if (documentFile != null) {
					// The path must start with EXTENDSD_PATH, or substring throws. Missing
					// segments are created one level at a time (empty parts skipped); one that
					// cannot be made fails the folder.
					String endStr = strFolderPath.substring(AppPathInfo.EXTENDSD_PATH.length());
					String[] folderNames = endStr.split("/");
					for (String folderName : folderNames) {
						if (folderName.isEmpty()) continue;
						DocumentFile tempDocumentFile = documentFile.findFile(folderName);
						if (tempDocumentFile != null) {
							documentFile = tempDocumentFile;
						} else {
							documentFile = documentFile.createDirectory(folderName);
							if (documentFile == null) {
								break;
							}
						}
					}
					isSuccess = documentFile != null;
				}
			} else {
				isSuccess = createFileFolder.mkdirs();
			}
			if (isSuccess) {
				localFolderCreateSuc();
			} else {
				createFolderFauilHandle();
			}
		} else {
			// An existing local folder is treated as freshly created.
			localFolderCreateSuc();
		}
	}

	/**
	 * 本地目的文件夹创建成功时的处理
	 */
	private void localFolderCreateSuc() {
		LogWD.writeMsg(this, 4, "localFolderCreateSuc() mTaskType = " + mTaskType);
		switch (mTaskType) {
			case 15:
			case 16:
				/**在Dropbox上创建同名文件夹*/
				try {
					// This blocking Dropbox call runs on whatever thread reached this method.
					String createDbxFolderPath = mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName();
					LogWD.writeMsg(this, 4, "localFolderCreateSuc() createDbxFolderPath = " + createDbxFolderPath);
					DropboxClientFactory.getClient().files().createFolderV2(createDbxFolderPath);
					createFolderSuccessHandle();
				} catch (CreateFolderErrorException e) {
					// A path conflict means the name is already taken on Dropbox, so the step
					// still succeeds and a repeated download into the same folder continues.
					if (e.errorValue.isPath() && e.errorValue.getPathValue().isConflict()) {
						/**可能存在的文件夹*/
						createFolderSuccessHandle();
					} else {
						createFolderFauilHandle();
						LogWD.writeMsg(e);
					}
				} catch (DbxException e) {
					createFolderFauilHandle();
					LogWD.writeMsg(e);
				}
				break;
			default:
				createFolderSuccessHandle();
				break;
		}
	}

	/**
	 * 获取目的创建文件的路径
	 */
	private String getFolderPath() {
		LogWD.writeMsg(this, 4, "getFolderPath() mTaskType = " + mTaskType);
		String strFolderPath;
		switch (mTaskType) {
			case 15:
			case 16:
				// The save name is appended to the cache constant with no separator, unlike the
				// default branch, which joins with "/".
				strFolderPath = BackupConstants.BACK_UP_CACHE_DATA + mCurTransferFile.getSaveName();
				break;
			default:
				strFolderPath = mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName();
				break;
		}
		LogWD.writeMsg(this, 4, "getFolderPath() strFolderPath = " + strFolderPath);
		return strFolderPath;
	}


	@Override
	public void sendCancelTaskCommand() {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle sendCancelTaskCommand()");
		// The flag is set before the pause (3) or delete (4) is reported, so no delete is sent
		// afterwards.
		isCancel = true;
		sendDeleteOriginFileFinishHandle(mIsPauseTask ? 3 : 4);
		// The transfer is stopped only after the pause or delete result has been reported.
		cancelFolderTransfer();
	}

	@Override
	public void acceptFileNodeListForFolderPath(String folderPath) {
		LogWD.writeMsg(this, 4, "acceptFileNodeListForFolderPath() folderPath = " + folderPath);
		if(TRANSFER_CURRENT_WAY == TRANSFER_HTTP){
			// Depth 1 asks for direct children only. The answer arrives later as success or error
			// with task type 2101.
			getWiFiDiskFileListForPath(folderPath, 1);
		}else{
			getStorageFileListFoePath(folderPath);
		}
	}

	@Override
	public void sendDeleteOriginFileCommand() {
		/**移动任务需要删除，源文件*/
		LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand()");
		String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
		// When cancelled, nothing is sent and no result is reported here. Cancel has already
		// reported.
		if (!isCancel && TRANSFER_CURRENT_WAY != TRANSFER_HTTP) {
			// The USB disk deletes at once, through the storage SDK.
			int result = UStorageDeviceCommandAPI.getInstance().deleteFile(UtilTools.getUTF8CodeInfoFromURL(strFilePath));
			sendDeleteOriginFileFinishHandle(result == 0 ? 0 : 2);
		} else if (!isCancel) {
			// The Wi-Fi result comes back through the recall methods with task type 2114.
			wifiDJniDaoImpl.deleteFile(strFilePath, DownLoadFolderTaskTransferHandle.this);
		}
	}
	
	private void getWiFiDiskFileListForPath(String path,int depth) {
		LogWD.writeMsg(this, 4, "getWiFiDiskFileListForPath() path = " + path + " depth = " + depth);
		wifiDJniDaoImpl.getFileListWithDepth(path, this, depth, 0);
	}

	/**直接从存储设备获取文件列表*/
	private void getStorageFileListFoePath(String folderPath) {
		LogWD.writeMsg(this, 4, "getStorageFileListFoePath() folderPath = " + folderPath);
		String utf8CodeInfoFromURL = UtilTools.getUTF8CodeInfoFromURL(folderPath);
		// A null list fails the folder. An empty list still saves zero children and begins the
		// copy.
		List<FileInfo> fileListForPath = UStorageDeviceCommandAPI.getInstance().getFileListForPath(utf8CodeInfoFromURL, 0, -1, 0, true);
		if (fileListForPath == null) {
			createFolderFauilHandle();
		} else {
			List<FileNode> fileNodes = new ArrayList<>();
			for (FileInfo fileInfo : fileListForPath) {
				FileNode fileNode = new FileNode();
				fileNode.setFileIsLocal(false);
				String path = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
				fileNode.setFilePath("http://127.0.0.1:"+ HttpserverInstanse.getInstance().getPort() + path);
				fileNode.setFileDevPath(path);
				fileNode.setFileSize("" + fileInfo.getFileSize());
				String fileType = UtilTools.getFileTypeFromName(fileInfo.getFileName());
				fileNode.setFileType(fileType);
				int fileTypeMarked = AdapterType.getFileTypeMarked(fileType);
				// Folders get mark 1 but keep the file type derived from their name, unlike the
				// Dropbox variant, which sets "DIR".
				if (fileInfo.isFolder()) {
					fileTypeMarked = 1;
				}
				fileNode.setFileTypeMarked(fileTypeMarked);
				fileNode.setFileName(fileInfo.getFileName());
				// The device's modified time is stored as the node's create time.
				String timeFromLong = UtilTools.getTimeFromLong(fileInfo.getFileMotifyTime());
				fileNode.setFileCreateTime(timeFromLong);
				fileNodes.add(fileNode);
			}
			saveChildTransferTaskInfo(fileNodes);
			beginCopyTaskHandle();
		}
	}

	/**将设备返回的文件列表保存为子任务信息，保存后清除FileNodeArray*/
	private void alterDataFromDevice(Object object) {
		LogWD.writeMsg(this, 4, "alterDataFromDevice()");
		// The cast assumes the 2101 reply carries a WebDAV PROPFIND list.
		ReceiveWebdavProfindFileList pFileList = (ReceiveWebdavProfindFileList)object;
		FileNodeArrayManage fileNodeArrManage = new FileNodeArrayManage();
		fileNodeArrManage.setFileNodeArrayValueFromPropFind(pFileList, 2);
		saveChildTransferTaskInfo(fileNodeArrManage.getFileNodeArray());
		fileNodeArrManage.getFileNodeArray().clear();
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4, "recallHandleSuccess() " + "successTypeId = " + successTypeId);
		if (successTypeId == 2101) {
			/**获取设备数据成功*/
			alterDataFromDevice(taskreceive.getReceiveData());
			// The copy starts only after the children have been saved.
			beginCopyTaskHandle();
		} else if (successTypeId == 2114) {
			// A 2114 success reports the source delete as done with 0.
			sendDeleteOriginFileFinishHandle(0);
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int errorTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		long errorCode = taskreceive.getErrorinfo().getErrCode();
		LogWD.writeMsg(this, 4, "recallHandleError() " + "errorTypeId = " + errorTypeId + " errorCode = " + errorCode);
		if (errorTypeId == 2101) {
			// A failed listing fails the whole folder, so no children are saved.
			createFolderFauilHandle();
		}else if(errorTypeId == 2114){
			// A failed delete reports 2.
			sendDeleteOriginFileFinishHandle(2);
		}
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

	}
}
