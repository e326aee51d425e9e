/*
 * Downloads a Dropbox folder to local storage and queues its contents as child transfers.
 * startCopyTaskCommand records the task type and calls createFolder, which makes the local
 * destination either through the granted DocumentFile tree or with File.mkdirs. For task types 13
 * and 14, localFolderCreateSuc then makes a folder with the same name on the device, over Wi-Fi or
 * USB. Other types go straight to createFolderSuccessHandle. acceptFileNodeListForFolderPath lists
 * the Dropbox folder on a pool thread, turns each entry into a FileNode and starts the copy. For a
 * move, sendDeleteOriginFileCommand removes the source on Dropbox and reports 0 or 1 to the
 * delegate.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 从DBX下载文件夹时的文件夹传输任务工作类
 */
public class DownLoadFolderDbxTaskTransferHandle extends FolderCopyTaskTransferHandle implements IRecallHandle {

	@Override
	public void startCopyTaskCommand() {
		LogWD.writeMsg(this, 4, "startCopyTaskCommand() " + "开始传输_文件夹判断完成开始传输_DBX下载");
		// The type must be set before createFolder, because getFolderPath and localFolderCreateSuc
		// both switch on mTaskType.
		mTaskType = mCurTransferFile.getTaskType();
		createFolder();
	}

	@Override
	public void createFolder() {
		isDeleteFile = true;
		LogWD.writeMsg(this, 4, "createFolder()");
		isCancelFolder = false;
		String strFolderPath = getFolderPath();
		// The path is converted here before any existence check, so File and DocumentFile both see
		// the converted form rather than the raw save path.
		strFolderPath = UtilTools.getUTF8CodeInfoFromURL(strFolderPath);
		File createFileFolder = new File(strFolderPath);
		if (!createFileFolder.exists()) {
			boolean isSuccess = false;
			// Outside the app's sdcard path on Android 5, the folder is built through the
			// permission-granted document tree instead of mkdirs. If no root document is
			// available, isSuccess stays false and the folder fails.
			if (!strFolderPath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) {
				DocumentFile documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();
				if (documentFile != null) {
					// The path must start with EXTENDSD_PATH, or substring throws. The rest is
					// walked one segment at a time, so a remainder of "/a/b" gives "a", then "b"
					// under it (empty parts skipped).
					String endStr = strFolderPath.substring(AppPathInfo.EXTENDSD_PATH.length());
					String[] folderNames = endStr.split("/");
					for (String folderName : folderNames) {
						if (folderName.isEmpty()) continue;
						// Existing segments are reused. Only missing ones are created under the
						// current node; one that cannot be made fails the folder.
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
					// After the walk, documentFile is null only if a createDirectory call returned
					// null.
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
			// A folder that already exists counts as created and takes the same path as a new one.
			localFolderCreateSuc();
		}
	}

	/**
	 * 本地目的文件夹创建成功时的处理
	 */
	private void localFolderCreateSuc() {
		LogWD.writeMsg(this, 4, "localFolderCreateSuc() mTaskType = " + mTaskType);
		switch (mTaskType) {
			// For these types the local folder sits under the backup cache (see getFolderPath),
			// and the device also needs the folder before the children can be copied.
			case 13:
			case 14:
				/**在设备上创建同名文件夹*/
				String downloadFolderPath = mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName();
				// The Wi-Fi disk answers the MKCOL later; the USB disk makes the folder at once.
				if (FunctionSwitch.TRANSFER_CURRENT_WAY == FunctionSwitch.TRANSFER_HTTP)
					wifiDJniDaoImpl.sendMkcolFolderCommand(downloadFolderPath, DownLoadFolderDbxTaskTransferHandle.this);
				else if (UStorageDeviceCommandAPI.getInstance().createFolder(UtilTools.getUTF8CodeInfoFromURL(downloadFolderPath)) == 0)
					createFolderSuccessHandle();
				else
					createFolderFauilHandle();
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
			case 13:
			case 14:
				// No separator is added here, unlike the default branch. For the default, save
				// folder "/Music" and name "Album" give "/Music/Album".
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
	public void acceptFileNodeListForFolderPath(final String folderPath) {
		LogWD.writeMsg(this, 4, "acceptFileNodeListForFolderPath() folderPath = " + folderPath);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// A null folderPath makes the runnable return without reporting success or
				// failure, so the folder step is left waiting.
				if (folderPath != null) {
					try {
						ListFolderResult result = DropboxClientFactory.getClient().files().listFolder(folderPath);
						List<FileNode> childFiles = changeDbxListToFileNode(result);
						// The listing comes in pages: each next one is asked with the cursor.
						while (result.getHasMore()) {
							result = DropboxClientFactory.getClient().files().listFolderContinue(result.getCursor());
							childFiles.addAll(changeDbxListToFileNode(result));
						}
						// Children are saved only after the last page. A DbxException on any page
						// fails the whole folder and saves nothing.
						saveChildTransferTaskInfo(childFiles);
						beginCopyTaskHandle();
					} catch (DbxException e) {
						createFolderFauilHandle();
						LogWD.writeMsg(e);
					}
				}
			}
		};
		// The Dropbox calls are blocking network requests, so they run on a pool thread and not on
		// the caller's.
		UtilTools.createThreadPool("getDropboxData-pool-2", runnable);
	}

	/**
	 * 将dbx查询到的list数据化为本地的FileNode
	 */
	private List<FileNode> changeDbxListToFileNode(ListFolderResult result) {
		LogWD.writeMsg(this, 4096, "changeDbxListToFileNode() " + "getFileSize = " + result.getEntries().size());
		List<FileNode> fileNodeList = new ArrayList<>();
		List<Metadata> dbxList = result.getEntries();
		for (int i = 0; i < dbxList.size(); i++) {
			Metadata metadata = dbxList.get(i);
			FileNode fileNode = new FileNode();
			fileNode.setFileName(metadata.getName());
			// Dropbox's lower-cased path serves as both the transfer path and the device path.
			fileNode.setFilePath(metadata.getPathLower());
			fileNode.setFileDevPath(metadata.getPathLower());
			fileNode.setFileIsLocal(false);
			// The type is derived from the name for every entry but is applied only to files.
			// Folders are set to "DIR" with mark 1.
			String fileType = UtilTools.getFileTypeFromName(metadata.getName());
			int fileTypeMarked = AdapterType.getFileTypeMarked(fileType);
			// Metadata that is neither a folder nor a file keeps only its name, paths and the
			// non-local flag.
			if (metadata instanceof FolderMetadata) {
				fileNode.setFileType("DIR");
				fileNode.setFileTypeMarked(1);
			} else if (metadata instanceof FileMetadata) {
				fileNode.setFileType(fileType);
				fileNode.setFileTypeMarked(fileTypeMarked);
				fileNode.setFileSize(String.valueOf(((FileMetadata) metadata).getSize()));
				fileNode.setFileID(String.valueOf(((FileMetadata) metadata).getId()));
				Date date = ((FileMetadata) metadata).getServerModified();
				// A formatter is built per entry in the default locale. The server's modified time
				// is stored as the node's create time.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				fileNode.setFileCreateTime(dateFormat.format(date));
			}
			fileNodeList.add(fileNode);
		}
		return fileNodeList;
	}

	@Override
	public void sendDeleteOriginFileCommand() {
		/**移动任务需要删除，源文件*/
		LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand()");
		// The Dropbox delete runs on the calling thread. The delegate gets 0 on success and 1 on
		// any DbxException.
		String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
		try {
			DropboxClientFactory.getClient().files().deleteV2(strFilePath);
			delegate.finishCopyTaskCommandHandle(0);
		} catch (DbxException  e) {
			delegate.finishCopyTaskCommandHandle(1);
			LogWD.writeMsg(e);
		}
	}

	@Override
	public void sendCancelTaskCommand() {
		// The folder stops after its running child and reports 3 or 4.
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle sendCancelTaskCommand()");
		super.sendCancelTaskCommand();
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4, "recallHandleSuccess() successTypeID = " + successTypeID);
		// Only task type 2115 is acted on. Any other success is logged and ignored.
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 2115) {
			createFolderSuccessHandle();
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exceptions take exactly the same path as errors.
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		long errorCode = taskreceive.getErrorinfo().getErrCode();
		LogWD.writeMsg(this, 4, "recallHandleError() " + "errorTypeID = " + errorTypeID + " errorCode = " + errorCode);
		// Only a 2115 error fails the folder. Other ids are logged only.
		if (errorTypeID == 2115) {
			createFolderFauilHandle();
		}
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

	}
}
