package valsadex.BasicHandleRelated.explorer.datasource;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Lists the Wi-Fi disk's folders (chosen when FunctionSwitch.support_storage_sdk is false).
 *
 * TODO phase1: list through the disk's WebDAV commands (WifiDiskWebDavJNIDaoImpl.getFileListWithDepth
 * -> reply 2101 ReceiveWebdavProfindFileList -> FileNodeArrayManage.setFileNodeArrayValueFromPropFind
 * into a buffer), with the contract of its siblings (Storage, Dropbox):
 * - each query sends exactly one idatafinishCallBack.finishAcceptDataHandle: 0 when the rows are
 *   buffered, non-zero on error (else isGettingData stays true and navigation stops);
 * - curPathStatus 1 root list (the disk's partitions), 2/4 a folder, 3 the next page of
 *   curFolderPath (offset = rows held, limit getPageCount()), 5 search, 7-10 inside a cloud root
 *   (send 12 so that startGetCloudStatus() runs);
 * - honour isOnlyGetDir() and sortType, skip names starting with ".";
 * - nodes: setFileIsLocal(false), FilePath "http://"+ip+":"+port+devPath, FileDevPath the
 *   URL-encoded path, type "DIR" or the extension, AdapterType mark (1 for folders), size, time.
 */
public class ExplorerDeviceDataSourceHandle extends ExplorerDataSourceHandle
{
	private static final long serialVersionUID = 1L;

	public ExplorerDeviceDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage)
	{
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
	}

	// TODO phase1: under mNodeArrayReadLock, unless curPathStatus is 6, hand the buffer over with
	// mFileNodeArrayManage.setStorageFileNodeArray(buffer, isClear), clear it, setComplete(...).
	@Override
	public void syncFileListToFileNodeArray()
	{
		LogWD.writeMsg(this, 4096, "ExplorerDeviceDataSourceHandle syncFileListToFileNodeArray()");
	}

	// TODO phase1: list the disk's partitions as root folders, then send 0.
	@Override
	public void acceptRootFolderList()
	{
		idatafinishCallBack.finishAcceptDataHandle(RESULT_FAIL);
	}

	// TODO phase1: list folderPath (a page of it for status 3), then send 0 (or 12 in a cloud root).
	@Override
	public void acceptFileListForFolderPath(String folderPath)
	{
		idatafinishCallBack.finishAcceptDataHandle(RESULT_FAIL);
	}

	// TODO phase1: search path for the key (URL-encoded) on the disk, then send 0 or 8 on error.
	@Override
	protected void acceptBeginSearchFile(String path, String key)
	{
		idatafinishCallBack.finishAcceptDataHandle(RESULT_FAIL);
	}

	// TODO phase1: cancel the list/search commands sent and not answered yet.
	@Override
	public void cancelCurrAllSendTask()
	{
	}

	// TODO phase1: ask the disk for the sync status of the rows in a cloud root and set each
	// node's cloud status (read by ExploreFileListViewItem.updateCloudStatus).
	@Override
	public void startGetCloudStatus()
	{
	}
}
