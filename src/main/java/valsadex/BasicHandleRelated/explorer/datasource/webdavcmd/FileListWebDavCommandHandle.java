/*
 * Carries out file-list commands (select all, new folder, copy, cut, paste, rename, delete,
 * transfer) against a FileNodeArrayManage and reports outcomes through ICommandCallback as integer
 * codes. Each public command takes mNodeArrayReadLock and then calls a protected hook that is
 * empty in this class; the sync methods write results back into the node list. Copy and paste
 * share the BatchTransferTaskObject from TransferFileHandleInStance: the copy side fills its
 * origin, and the paste side refuses a same-folder or into-itself target before filling the
 * destination and starting the transfer. Deletes and renames also remove local thumbnails and
 * update the top and fav records in the SQLite store. setFileNodeArrayManage must run before most
 * commands, since they dereference the node manager.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import android.content.Context;
import android.os.Build;

import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.transfer.TransferFileHandleInStance;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.BatchTransferTaskObject;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FileListWebDavCommandHandle {
	protected Context mContext;
	protected String curFolderPath;
	String addFolderName;
	/**
	 * Nodes still waiting to be deleted; deleteFilesFinishHandle consumes this list from the
	 * front.
	 */
	List<FileNode> deleteFileArray;
	/**
	 * Nodes already deleted, collected for syncDeleteFileToFileNodeArray; each deleteData call
	 * creates it anew, so that sync needs a prior deleteData.
	 */
	private List<FileNode> deleteFinishFileArray;
	/**
	 * Set by renameData and read by syncAlterFileNameToFileNodeArray to swap the name in the node
	 * list.
	 */
	private String oldFileName;
	private String newFileName;
	/**
	 * Read as the batch origin path by addFileNodeListToBatchObject and as the destination by
	 * judgeIsSamePath, so it must hold the right folder before each of those steps.
	 */
	private String copyDestPath;
	public static final int LOGICLAYER_FINISH_STATUS_IS_EXISTS = 0x0002;
	/**
	 * The sync methods always return LOGICLAYER_FINISH_STATUS_SUCCESS.
	 */
	static final int LOGICLAYER_FINISH_STATUS_SUCCESS = 0x0000;
	static final int LOGICLAYER_FINISH_STATUS_FAIL = 0x0001;
	protected FileNodeArrayManage mFileNodeArrayManage;
	ICommandCallback iCommcallBack;
	/**
	 * A ReentrantLock, so a thread already holding it inside a command can call the sync methods,
	 * which lock it again, without deadlocking.
	 */
	protected Lock mNodeArrayReadLock;
	protected FileListDataSourceOptHandle.DlnaExplorer status;
	public FileListWebDavCommandHandle(ICommandCallback _callback
			, Context _context) {
		iCommcallBack = _callback;
		mContext = _context;
		// mFileNodeArrayManage stays null until setFileNodeArrayManage is called.
		mNodeArrayReadLock = new ReentrantLock();
	}

	public void selectAllData(boolean isSelect) {
		// 全选
		LogWD.writeMsg(this, 65536,
				"FileListWebDavCommandHandle slelectALLData() isSelect = "
						+ isSelect);
		// Selects or clears every node, then reports code 9 while still holding the lock.
		mNodeArrayReadLock.lock();
		if (isSelect) {
			this.mFileNodeArrayManage.selectAll();
		}else {
			this.mFileNodeArrayManage.unSelect();
		}
		iCommcallBack
				.callback(9);
		mNodeArrayReadLock.unlock();
	}

	public void createFolder(String folderName) {
		// 新建文件夹
		mNodeArrayReadLock.lock();
		addFolderName = folderName;
		createNewFolder(addFolderName);
		mNodeArrayReadLock.unlock();
	}

	public void copyData() {
		// 复制
		mNodeArrayReadLock.lock();
		copyFileNodeList();
		mNodeArrayReadLock.unlock();
	}

	public void cutData() {
		// 剪切
		mNodeArrayReadLock.lock();
		cutFileNodeList();
		mNodeArrayReadLock.unlock();
	}

	public void pasteData(boolean _isCopyFile) {
		// 粘贴
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& mFileNodeArrayManage != null
				&&AppPathInfo.isPathInSecondCadd(mFileNodeArrayManage
						.getCurFolderPath())) {
			iCommcallBack.callback(11);
		} else { 
			// 不是SD卡目录在执行, 是的话就返回
			mNodeArrayReadLock.lock();
			pastFileNodeList(_isCopyFile, false);
			mNodeArrayReadLock.unlock();
		}
	}

	public void renameData(String name) {
		// 重命名
		mNodeArrayReadLock.lock();
		FileNode fileNode = this.mFileNodeArrayManage.getSelectFileNode();
		if (fileNode != null) {
			oldFileName = fileNode.getFileName();
			newFileName = name;

			// The old device path and thumbnail path are read before the rename hook runs, so
			// deleteThumbFiles removes thumbnails keyed on the pre-rename location.
			String oldPath = fileNode.getFileDevPath();
			String oldThumbPath = fileNode.acceptFileThumbLocalSavePath();
			alterFileNodeName(oldFileName, name, fileNode.isFileVirtualCloud());
			deleteThumbFiles(oldPath, oldThumbPath);
		} else {
			// No selected node: report code 5 and change nothing.
			iCommcallBack
					.callback(5);
		}

		mNodeArrayReadLock.unlock();
	}

	public void deleteData() {
		// 删除按钮
		mNodeArrayReadLock.lock();
		// Starts the delete chain over all selected nodes; deleteFilesHandle and
		// deleteFilesFinishHandle then work through deleteFileArray one node at a time.
		deleteFileArray = mFileNodeArrayManage.getAllSelectedFileNode();
		deleteFinishFileArray = new ArrayList<FileNode>();
		deleteFilesHandle();
		mNodeArrayReadLock.unlock();
	}

	public void transferData() {
		// Copy then paste within one lock hold, passing isSelectDestFolder as true to the paste
		// hook.
		mNodeArrayReadLock.lock();
		copyFileNodeList();
		pastFileNodeList(false, true);
		mNodeArrayReadLock.unlock();
	}

	public void deleteData(FileNode fNode) {
		// 删除按钮
		mNodeArrayReadLock.lock();
		// Same chain as deleteData(), but for the one given node regardless of the selection.
		deleteFileArray = new ArrayList<FileNode>();
		deleteFileArray.add(fNode);
		deleteFinishFileArray = new ArrayList<FileNode>();
		deleteFilesHandle();
		mNodeArrayReadLock.unlock();
	}

	public void syncAddFolderToFileNodeArray() {
		// 各个平台自己去实现
	}

	public int syncAlterFileNameToFileNodeArray() {
		mNodeArrayReadLock.lock();

		mFileNodeArrayManage.alterFileNameInfoToArray(oldFileName, newFileName);

		mNodeArrayReadLock.unlock();

		return LOGICLAYER_FINISH_STATUS_SUCCESS;
	}

	public int syncDeleteFileToFileNodeArray() {
		mNodeArrayReadLock.lock();

		// Removes from the node list each node the delete chain finished; if none finished,
		// nothing changes.
		for (FileNode fNode : deleteFinishFileArray) {
			mFileNodeArrayManage.deleteFileNode(fNode);
		}

		mNodeArrayReadLock.unlock();

		return LOGICLAYER_FINISH_STATUS_SUCCESS;
	}

	// 设置批量传输对象的信息,供传输使用
	void addFileNodeListToBatchObject(int originSource, boolean isDelete) {
		// Fills the shared batch object for a later paste: the selected nodes become the
		// clipboard, isDelete marks a cut so the originals are removed, and copyDestPath is
		// recorded as the origin.
		List<FileNode> fileNodeArray = mFileNodeArrayManage
				.getAllSelectedFileNode();

		// 给操作者设置批量信息
		BatchTransferTaskObject batchObject = TransferFileHandleInStance
				.getInstance().getTransferFileParserHandle().getBatchObject();
		batchObject.setClipBoardArray(fileNodeArray);
		batchObject.setDelOrigin(isDelete);
		batchObject.setCopyFile(true);
		batchObject.setOriginSource(originSource);
		batchObject.setOriginPath(copyDestPath);
	}

	void deleteFilesFinishHandle() {
		// Retires the first pending node and calls deleteFilesHandle for the next; if each pass
		// calls back here, three nodes take three passes and the fourth call, finding the list
		// empty, reports code 8.
		int nCount = deleteFileArray.size();
		if (nCount != 0) {
			FileNode fileNode = deleteFileArray.get(0);
			deleteFinishFileArray.add(fileNode);
			// The node counts as finished before its local files are removed, so a failure there
			// does not keep it out of the node-list sync.
			deleteLocalOrgFileAndLocalThumbFile(fileNode);

			deleteFileArray.remove(0);

			deleteFilesHandle();
		} else {
			iCommcallBack
					.callback(8);
		}
	}

	/**
	 * 
	 * 函数功能 : 删除节点在本地保存的原文件和缩略图
	 */
	private void deleteLocalOrgFileAndLocalThumbFile(FileNode fileNode) {

		// Deletes the downloaded copy only when its path is non-empty and the file exists; any
		// exception is logged and the thumbnail step still runs.
		String localPath = fileNode.acceptFileLocalSavePath();

		if (localPath != null && !localPath.equals("")) {
			try {
				File localFile = new File(localPath);
				if (localFile.exists()) {
					localFile.delete();
				}
			} catch (Exception e) {
				LogWD.writeMsg(e);
			}
		}

		deleteThumbFiles(fileNode.getFileDevPath(),
				fileNode.acceptFileThumbLocalSavePath());
	}

	void addTransferFileInfoFromBatchObject(int destiSource,
			boolean isSelectDestFolder) {
		LogWD
				.writeMsg(
						this,
						65536,
						"addTransferFileInfoFromBatchObject() destiSource = "
								+ destiSource + " isSelectDestFolder = "
								+ isSelectDestFolder);
		// Only when judgeIsSamePath allows the paste are copy tasks built from the batch and
		// started, the transfer screen shown and code 1 reported; isSelectDestFolder is only
		// logged.
		if (!judgeIsSamePath(destiSource)) {
			// 设置批量拷贝文件信息
			TransferFileHandleInStance.getInstance()
					.getTransferFileParserHandle()
					.addCopyTaskFileArrayFromBatch();
			TransferFileHandleInStance.getInstance()
					.getTransferFileParserHandle()
					.beginCopyTaskFileHandleProcess();
			MainFrameHandleInstance.getInstance().showTransferManageActivity();
			iCommcallBack
					.callback(1);
		}
	}

	void addDbxTransferFileInfoFromBatchObject(int destiSource,
			boolean isSelectDestFolder) {
		LogWD.writeMsg(this, 65536,
				"addDbxTransferFileInfoFromBatchObject() destiSource = "
						+ destiSource + " isSelectDestFolder = "
						+ isSelectDestFolder);
		// Same steps as addTransferFileInfoFromBatchObject.
		if (!judgeIsSamePath(destiSource)) {
			// 设置批量拷贝文件信息
			TransferFileHandleInStance.getInstance()
					.getTransferFileParserHandle()
					.addCopyTaskFileArrayFromBatch();
			TransferFileHandleInStance.getInstance()
					.getTransferFileParserHandle()
					.beginCopyTaskFileHandleProcess();
			MainFrameHandleInstance.getInstance().showTransferManageActivity();
			iCommcallBack
					.callback(1);
		}
	}
	
	private boolean judgeIsSamePath(int destiSource) {

		LogWD.writeMsg(this, 65536,
				"judgeIsSamePath() destiSource = " + destiSource);

		// True means the paste must not run; the reason has already gone to the callback.
		boolean isReturn = false;
		// 如果当前的目录和复制的来源目录是一样就不执行复制操作(前面发送一个提示消息)
		BatchTransferTaskObject batchObject = TransferFileHandleInStance
				.getInstance().getTransferFileParserHandle().getBatchObject();
		// An empty clipboard or no destination reports code 2 and stops.
		if (batchObject.getClipBoardArray().size() == 0 || copyDestPath == null) {
			iCommcallBack
					.callback(2);
			isReturn = true;
			return isReturn;
		}
		// The destination may not be the parent folder of any selected item, file or folder, nor a
		// selected folder itself or any folder below it: for source "/a", "/" and "/a/x" are refused.
		String desChangePath = UtilTools.getInfoUTF8toStr(copyDestPath);
		for (FileNode fileNode : batchObject.getClipBoardArray()) {
			String orgPath = fileNode.getFileDevPath();
			int lastIndex = orgPath.lastIndexOf("/");
			// Parent folder of the node, e.g. "/a" for "/a/b.txt"; both sides pass through
			// UtilTools.getInfoUTF8toStr before being compared.
			String orgSubPath = orgPath.substring(0, lastIndex);
			String orgChangePath = UtilTools.getInfoUTF8toStr(orgPath);
			if (desChangePath.equals(UtilTools.getInfoUTF8toStr(orgSubPath)) || (fileNode.getFileTypeMarked() == 1
					&& (desChangePath.equals(orgChangePath) || desChangePath.startsWith(orgChangePath + "/")))) {
				iCommcallBack
						.callback(0);
				return true;
			}
		}

		// Allowed: the batch switches from the copy side to the paste side, takes copyDestPath as
		// its destination, and takes its source type from judgePathType, or from destiSource when
		// that gives -1.
		batchObject.setCopyFile(false);
		batchObject.setDestiPath(copyDestPath);
		int desPathType = judgePathType();
		if (desPathType != -1)
			batchObject.setDestiSource(desPathType);
		else
			batchObject.setDestiSource(destiSource);
		return isReturn;
	}

	/**
	 * Maps DEST_PATHTYPE 0, 1 and 2 to 1, 2 and 3. Any other value gives -1, and the caller then
	 * keeps its own destiSource. The picker's choice serves one paste, so it is cleared here.
	 */
	private int judgePathType() {
		int desPathType;
		switch (TabBarActivity.DEST_PATHTYPE) {
		case 0: {
			desPathType = BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL;
		}
			break;
		case 1: {
			desPathType = BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_DEVICE;
		}
			break;
		case 2: {
			desPathType = BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_DROPBOX;
		}
			break;
		default:
			desPathType = -1;
		}
		TabBarActivity.DEST_PATHTYPE = -1;
		return desPathType;
	}

	/**
	 * The protected methods from here to deleteFilesHandle are empty in this class; the public
	 * commands call them while holding mNodeArrayReadLock.
	 */
	protected void createNewFolder(String folderName) {

	}

	protected void copyFileNodeList() {

	}

	protected void cutFileNodeList() {

	}

	protected void pastFileNodeList(boolean _isCopyFile,
			boolean isSelectDestFolder) {

	}

	protected void alterFileNodeName(String orgName, String destiName,
			boolean _isCloud) {

	}

	protected void deleteFilesHandle() {

	}

	// 更新top和fav数据库中的删除信息
	void updateDeleteFavAndTop(String deletepath) {
		// Deletes the current user's record for deletepath under save type 1, then under save type
		// 2, each only if it exists.
		int userID = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getUserInfoBean().getUID();
		int saveType = 1;
		if (SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt()
				.isExistRecord(userID, deletepath, saveType)) {
			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt()
					.deleteDlnaFileInfoWithFileInfo(userID, deletepath,
							saveType);
		}
		saveType = 2;
		if (SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt()
				.isExistRecord(userID, deletepath, saveType)) {
			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt()
					.deleteDlnaFileInfoWithFileInfo(userID, deletepath,
							saveType);
		}
	}

	// 更新top和fav数据库中的文件名等信息
	void updateRenameFavAndTop25(String oldPath, String newPath, String newName) {
		int userID = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getUserInfoBean().getUID();
		int saveType = 1;
		// Both records are looked up by the old path before either is rewritten; each one found
		// gets the new name and path and a file type derived from the new name.
		DlnaFileInfoBean top25Bean = SqliteObjInStance
				.getInstance()
				.getDlnaFileInfoDataOpt()
				.acceptDlnaFileInfoFromUserIDAndFilePath(userID, oldPath,
						saveType);
		saveType = 2;
		DlnaFileInfoBean favBean = SqliteObjInStance
				.getInstance()
				.getDlnaFileInfoDataOpt()
				.acceptDlnaFileInfoFromUserIDAndFilePath(userID, oldPath,
						saveType);

		if (top25Bean != null) {
			top25Bean.setFileName(newName);
			top25Bean.setFilePath(newPath);
			top25Bean.setFileType(getFileType(AdapterType
					.getFileTypeMarked(UtilTools.getFileTypeFromName(newName))));
			top25Bean.setSaveType(1);
			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt()
					.updateDlnaFileInfoRecord(top25Bean);
		}
		if (favBean != null) {
			favBean.setFileName(newName);
			favBean.setFilePath(newPath);
			favBean.setFileType(getFileType(AdapterType
					.getFileTypeMarked(UtilTools.getFileTypeFromName(newName))));
			favBean.setSaveType(2);

			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt()
					.updateDlnaFileInfoRecord(favBean);
		}
	}

	// 将文件类型标记转换为数据库中保存的文件类型
	private int getFileType(int typeMarked) {
		// Maps a type marker to the stored type: 2 or 3 give 3, 4 or 5 give 1, 6 or 7 give 2, and
		// any other value, e.g. 0 or 8, gives 4.
		int fileType = typeMarked;
		if (fileType == 2 || fileType == 3) {
			fileType = 3;
		} else if (fileType == 4 || fileType == 5) {
			fileType = 1;
		} else if (fileType == 6 || fileType == 7) {
			fileType = 2;
		} else fileType = 4;
		return fileType;
	}

	void deleteThumbFiles(String filePath, String devThumbPath) {
		if (devThumbPath != null && devThumbPath.length() != 0) { // 处理自身目录下的缩略图
			deleteThumbFileCommand(devThumbPath);
		}
		String imagerThumbPath = "file://" + filePath;
		if (imagerThumbPath.length() != 0) { // 处理以file://所hash命名的缩略图
			String thumbFolderPath = AppPathInfo.getThumbPath();
			int hashCode = imagerThumbPath.hashCode();
			String thumbFilePath = thumbFolderPath + hashCode;
			deleteThumbFileWithHashName(thumbFilePath);
		}
	}

	/**
	 * 
	 * 函数功能 : 删除自带的缩略图
	 */
	private boolean deleteThumbFileCommand(String filePath) {
		// Returns true only when the file existed and File.delete succeeded; a missing file gives
		// false.
		boolean isSuccess = false;
		File thumbFile = new File(filePath);
		if (thumbFile.exists()) {
			isSuccess = thumbFile.delete();
		}
		return isSuccess;
	}

	/**
	 * 
	 * 函数功能 : 删除以hash命名的缩略图
	 */
	private boolean deleteThumbFileWithHashName(String hashName) {
		// Same rule as deleteThumbFileCommand, applied to the hash-named thumbnail.
		boolean isSuccess = false;
		File thumbFile = new File(hashName);
		if (thumbFile.exists()) {
			isSuccess = thumbFile.delete();
		}
		return isSuccess;
	}

	public FileNodeArrayManage getFileNodeArrayManage() {
		return mFileNodeArrayManage;
	}

	public void setFileNodeArrayManage(
			FileNodeArrayManage mFileNodeArrayManage) {
		// Also copies the manager's current folder into curFolderPath, so a null argument throws
		// here.
		this.mFileNodeArrayManage = mFileNodeArrayManage;
		this.curFolderPath = mFileNodeArrayManage.getCurFolderPath();
	}

	public String getOldFileName() {
		return oldFileName;
	}

	public void setOldFileName(String oldFileName) {
		this.oldFileName = oldFileName;
	}

	public String getNewFileName() {
		return newFileName;
	}

	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}

	public String getAddFolderName() {
		return addFolderName;
	}

	public void setAddFolderName(String addFolderName) {
		this.addFolderName = addFolderName;
	}

	public String getCurFolderPath() {
		return curFolderPath;
	}

	public void setCurFolderPath(String curFolderPath) {
		this.curFolderPath = curFolderPath;
		LogWD.writeMsg(this, 4, "curFolderPath = " + curFolderPath);
	}

	public valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle.DlnaExplorer getStatus() {
		return status;
	}

	public void setStatus(
			valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle.DlnaExplorer status) {
		this.status = status;
	}
	
	public void setCopyDestPath(String destPath) {
		// A null value makes judgeIsSamePath refuse the paste with code 2.
		this.copyDestPath = destPath;
	}
}
