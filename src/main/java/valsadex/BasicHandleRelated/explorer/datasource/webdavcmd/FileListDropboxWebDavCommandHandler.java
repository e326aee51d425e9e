/*
 * Creates, renames and deletes entries on Dropbox through the client from DropboxClientFactory,
 * and reports each outcome through iCommcallBack with one code for success and another for
 * failure. Copy and cut only record the selected nodes in a batch object, with a flag marking a
 * cut, and paste hands that batch to the transfer step for the destination, so no file moves in
 * those calls. Paths are built from the current folder held by mFileNodeArrayManage,
 * File.separator and the name.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import android.content.Context;

import com.SelvoTro.basicframe.TabBarActivity;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.DeleteArg;

import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过Dropbox客户端实现文件的新建文件夹、复制、剪切、粘贴、改名、删除处理
 */
public class FileListDropboxWebDavCommandHandler extends FileListWebDavCommandHandle
{
	
	public FileListDropboxWebDavCommandHandler(ICommandCallback iCommcallBack,Context context)
	{
		super(iCommcallBack,context);
		LogWD.writeMsg(this, 4096, "FileListDropboxWebDavCommandHandler()");
	}

	@Override
	public void syncAddFolderToFileNodeArray()
	{
		LogWD.writeMsg(this, 4096, "syncAddFolderToFileNodeArray()");
		
		// Holds the shared lock so the new folder node is added while no listing is rewriting the
		// node array.
		mNodeArrayReadLock.lock();
		
		mFileNodeArrayManage.addNewFolderInfoToArray(addFolderName, curFolderPath, false,8);
		
		mNodeArrayReadLock.unlock();
	}
	
	@Override
	protected void createNewFolder(String folderName) {
		LogWD.writeMsg(this, 4096, "createNewFolder() folderName = "+ folderName);
		try {
			String curFolderPathStr = mFileNodeArrayManage.getCurFolderPath();
			// On Android File.separator is "/", so current folder "/Docs" and name "New" give
			// "/Docs/New".
			String createFolderPath = curFolderPathStr + File.separator +folderName;
			LogWD.writeMsg(this, 4096, "createNewFolder() createFolderPath = "+ createFolderPath);
			DropboxClientFactory.getClient().files().createFolderV2(createFolderPath);
			
			iCommcallBack.callback(4);
		} catch (CreateFolderErrorException e) {

			// 目录已存在时按创建成功处理 (it then shows in the list), unless the list shows it already
			if (e.errorValue.isPath() && e.errorValue.getPathValue().isConflict()) {
				// A name conflict means the folder already exists, so it counts as created (4, the
				// code sent after a plain create) when no listed node has that name; if the list
				// already shows it, 3 is sent.
				iCommcallBack.callback(isListed(folderName) ? 3 : 4);
			}else{
				iCommcallBack.callback(3);
				LogWD.writeMsg(e);
			}
		} catch (DbxException e) {
			// Any other Dropbox error, including a failed request, sends 3 and is logged.
			iCommcallBack.callback(3);
			LogWD.writeMsg(e);
		}
	}
	
	private boolean isListed(String name) {
		for (FileNode fileNode : mFileNodeArrayManage.getFileNodeArray()) {
			// The match ignores case, so "Photos" counts as listed when the list shows "photos".
			if (fileNode.getFileName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void copyFileNodeList()
	{
		LogWD.writeMsg(this, 4096, "copyFileNodeList()");
		
		// Copy and cut differ only in this flag, true marking a cut; no Dropbox request is made
		// until paste.
		addFileNodeListToBatchObject(TabBarActivity.SOURCE_PATHTYPE,false);
		
	}
	
	@Override
	protected void cutFileNodeList()
	{
		LogWD.writeMsg(this, 4096, "cutFileNodeList()");
		
		addFileNodeListToBatchObject(TabBarActivity.SOURCE_PATHTYPE,true);
	}
	
	@Override
	protected void pastFileNodeList(boolean isReplace,boolean isSelectDestFolderNode)
	{
		LogWD.writeMsg(this, 4096, "pastFileNodeList() isReplace = " + isReplace + " isSelectDestFolder = " + isSelectDestFolderNode);
		// The batched sources are handed to the transfer step with the destination path type and
		// whether a destination folder node was selected.
		addDbxTransferFileInfoFromBatchObject(TabBarActivity.DEST_PATHTYPE,isSelectDestFolderNode);
		
	}
	
	@Override
	protected void alterFileNodeName(String orgName,String destiName,boolean isFileVirtual)
	{
		LogWD.writeMsg(this, 4096, "alterFileNodeName() oldName = " + orgName + " newName = " + destiName);
		{
			try {
				String curFolderPathStr = mFileNodeArrayManage.getCurFolderPath();
				// orgName is the source and destiName the target, both in the current folder,
				// e.g. "/Docs/a.txt" to "/Docs/b.txt".
				String fromPathStr = curFolderPathStr + File.separator +orgName;
				String toPathStr = curFolderPathStr + File.separator +destiName;
				LogWD.writeMsg(this, 4096, "alterFileNodeName() fromPathStr = "+fromPathStr + " toPathStr = " + toPathStr);
				// moveV2 both renames and moves; since both paths share the current folder, only
				// the name changes, sending 6 on success and 5 on any DbxException.
				DropboxClientFactory.getClient().files().moveV2(fromPathStr, toPathStr);
				iCommcallBack.callback(6);
			} catch (DbxException e) {
				iCommcallBack.callback(5);
				LogWD.writeMsg(e);
			}
		}
		
	}
	
	@Override
	protected void deleteFilesHandle() {
		LogWD.writeMsg(this, 4096, "deleteFilesHandle()");

		int nCount = deleteFileArray.size();
		List<DeleteArg> args = new ArrayList<>();
		// An empty deleteFileArray makes no request and sends no callback at all.
		if (nCount > 0) {

			for (int i =0; i < deleteFileArray.size(); i++) {
				String filePath = deleteFileArray.get(i).getFilePath();
				args.add(new DeleteArg(filePath));
			}
			try {
				// Every path goes in one deleteBatch request, so a single code reports the whole
				// batch rather than each file.
				DropboxClientFactory.getClient().files().deleteBatch(args);
				iCommcallBack.callback(8);
			} catch (DbxException e) {
				iCommcallBack.callback(7);
				LogWD.writeMsg(e);
			}
		}
	}
	
}
