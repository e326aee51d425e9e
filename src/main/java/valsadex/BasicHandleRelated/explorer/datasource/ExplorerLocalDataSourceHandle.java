/*
 * Builds local file lists synchronously on the calling thread. acceptRootFolderList lists the
 * mounted storage roots, and acceptFileListForFolderPath lists one directory. Both fill
 * mSaveFileNodeArray through a fresh FileNodeArrayManage and then tell the callback. Afterwards
 * syncFileListToFileNodeArray moves the nodes into the shared manager under the read lock. Search
 * works on the shared manager directly, and in search status sync calls addSearchFileNodeArray
 * instead of using the held list.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import android.os.Handler;
import android.text.TextUtils;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.GetFinalStorageForLocal;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExplorerLocalDataSourceHandle extends ExplorerDataSourceHandle {
	private static final long	serialVersionUID	= 5791713779470681064L;

	/**
	 * Nodes from the latest root or folder listing; each listing replaces it, and sync empties it
	 * after the hand-off.
	 */
	private List<FileNode>		mSaveFileNodeArray	= new ArrayList<FileNode>();


	public ExplorerLocalDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
		super(idatafinishCallBack,fileNodeArrayManage,isNeedPage);
	}

	@Override
	public void syncFileListToFileNodeArray() {
		mNodeArrayReadLock.lock();
		// In search status the results were produced in the shared manager by
		// acceptBeginSearchFile, so mSaveFileNodeArray is not used.
		if (curPathStatus == CURRENT_FOLDER_STATUS_SEARCH_PATH) {
			mFileNodeArrayManage.addSearchFileNodeArray();
		} else if (curPathStatus != CURRENT_FOLDER_STATUS_SELECT) {
			mFileNodeArrayManage.setFileNodeArray(mSaveFileNodeArray);
			/** 把数据转移给 erposer对象后 -- 清空此次抓取到的数据 */
			mSaveFileNodeArray.clear();
		}
		// Completion is set in every status, select included; a local listing always reads the
		// whole folder in one pass.
		setComplete(true);
		mNodeArrayReadLock.unlock();
	}

	@Override
	public void acceptRootFolderList() {
		LogWD.writeMsg(this,4096,"acceptRootFolderList");
		getFileListForRootPath(3);
		//通知上层 已经接收完数据了 -- 上层可以同步数据了
		idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
	}

	@Override
	public void acceptFileListForFolderPath(String filePath) {
		// Adds a leading slash when it is missing, so "DCIM" becomes "/DCIM" before the path is
		// encoded and listed.
		if (!filePath.startsWith("/")) {
			filePath = "/" + filePath;
		}
		String utf8FilePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
		getFileListForFolderPath(utf8FilePath, 4);
		//通知上层 已经接收完数据了 -- 上层可以同步数据了
		idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
		
		// After the listing, a non-root path outside app_sdcard on Android 5 with no saved URI
		// preference sends message 100 to the permission handler, if one is set.
		if (!TextUtils.isEmpty(filePath) && !filePath.equals("/") && !filePath.contains(AppPathInfo.app_sdcard) && ApplySdcardPermission.getInstance().getSaveUriPreference() == null) {
			if (SystemUtil.isAndroid5()) {
				Handler permissionHandler = ApplySdcardPermission.getInstance().getmPermissionHandler();
				if (permissionHandler != null) {
					permissionHandler.sendEmptyMessage(100);
				}
			}
		}
	}

	@Override
	protected void acceptBeginSearchFile(String optPath, String fileName) {
		//清空数据
		mFileNodeArrayManage.clearPropertyInfo();
		// Property info is cleared first, so the search starts from an empty state in the shared
		// manager.
		mFileNodeArrayManage.searchFileNodeArray(optPath, fileName);
		//通知上层 已经接收完数据了 -- 上层可以同步数据了
		idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
	}

	protected void acceptSearchList() {
		//通知上层 已经接收完数据了 -- 上层可以同步数据了
		idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
	}

	/**
	 * Rereads the mount points, builds one node per storage directory in a separate manager, and
	 * takes that manager's list as mSaveFileNodeArray.
	 */
	private void getFileListForRootPath(int fileOriginType) {
		LogWD.writeMsg(this,8192,"getFileListForRootPath");
		mSaveFileNodeArray.clear();
		GetFinalStorageForLocal.getInstance().acceptMountDir();
		// This local manager is not the field, so building the root list leaves the shared
		// manager untouched.
		FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();
		fileNodeArrayManage.addLocalFileInfoToArray(GetFinalStorageForLocal.getInstance().getStorageDirList(), fileOriginType);
		mSaveFileNodeArray = fileNodeArrayManage.getFileNodeArray();

		// With exactly two mounts, the one not equal to app_sdcard is stored as the second card
		// path; with any other count nothing is stored, and if neither matches, the later one
		// wins.
		if (mSaveFileNodeArray.size() == 2) {
			// 有两个挂载点时 记录第二张卡的路径
			for (int i = 0; i < mSaveFileNodeArray.size(); i++) {
				String filePath = mSaveFileNodeArray.get(i).getFilePath();
				if (!filePath.equals(AppPathInfo.app_sdcard)) {
					AppPathInfo.setSecondCardPath(filePath);
				}
			}
		}

	}

	private void getFileListForFolderPath(String folderPath, int fileOriginType) {
		mSaveFileNodeArray.clear();
		File folder = new File(folderPath);
		// File.listFiles returns null when the path is not a readable directory, and that null is
		// passed on unchanged.
		File[] files = folder.listFiles();
		FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();
		fileNodeArrayManage.addLocalFileInfoToArray(files, fileOriginType,sortType);
		mSaveFileNodeArray = fileNodeArrayManage.getFileNodeArray();
	}
}
