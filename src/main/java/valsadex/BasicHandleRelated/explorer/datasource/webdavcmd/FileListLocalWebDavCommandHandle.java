package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import android.content.Context;

import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * File commands on the phone's own storage.
 *
 * TODO phase1: java.io.File on the decoded paths; inside the second SD card (AppPathInfo.isPathInSecondCadd) writes go through the ApplySdcardPermission document tree (pasteData already answers 11 there).
 * The hooks below follow FileListDropboxWebDavCommandHandler and FileListWebDavCommandHandle;
 * paths are URL-encoded as the nodes hold them (decode before use).
 */
public class FileListLocalWebDavCommandHandle extends FileListWebDavCommandHandle
{
	public FileListLocalWebDavCommandHandle(ICommandCallback _callback, Context _context)
	{
		super(_callback, _context);
	}

	// TODO phase1: make <current folder>/folderName; callback 4 on success, 3 on failure
	// (FolderListView and ExplorerFileListShowView toast on these).
	@Override
	protected void createNewFolder(String folderName)
	{
		LogWD.writeMsg(this, 65536, "createNewFolder() folderName = " + folderName);
		iCommcallBack.callback(3);
	}

	// TODO phase1: addFileNodeListToBatchObject(1, false).
	@Override
	protected void copyFileNodeList()
	{
		LogWD.writeMsg(this, 65536, "copyFileNodeList()");
	}

	// TODO phase1: addFileNodeListToBatchObject(1, true).
	@Override
	protected void cutFileNodeList()
	{
		LogWD.writeMsg(this, 65536, "cutFileNodeList()");
	}

	// TODO phase1: setCopyDestPath(<current folder>) first (its only setter besides the Dropbox
	// screen; without it judgeIsSamePath sends 2), then
	// addTransferFileInfoFromBatchObject(1, isSelectDestFolder), which queues the copy tasks,
	// opens the transfer manager and sends 1 (or 0/2 from judgeIsSamePath).
	@Override
	protected void pastFileNodeList(boolean _isCopyFile, boolean isSelectDestFolder)
	{
		LogWD.writeMsg(this, 65536, "pastFileNodeList()");
		iCommcallBack.callback(2);
	}

	// TODO phase1: rename the selected node orgName -> destiName in its folder; callback 6 on
	// success (FileListDataSourceOptHandle then renames the row), 5 on failure; update the
	// top-25/favourite records with updateRenameFavAndTop25(oldPath, newPath, newName).
	@Override
	protected void alterFileNodeName(String orgName, String destiName, boolean _isCloud)
	{
		LogWD.writeMsg(this, 65536, "alterFileNodeName() " + orgName + " -> " + destiName);
		iCommcallBack.callback(5);
	}

	// TODO phase1: delete deleteFileArray.get(0) (a folder with all in it); on success call
	// updateDeleteFavAndTop(path) and deleteFilesFinishHandle(), which goes on with the next node
	// and sends 8 when none is left; on failure send 7.
	@Override
	protected void deleteFilesHandle()
	{
		LogWD.writeMsg(this, 65536, "deleteFilesHandle()");
		iCommcallBack.callback(7);
	}
}
