/*
 * Fetches a Wi-Fi disk folder's entries in one listing, drops dot-names (and files when only
 * folders are wanted), turns them into sorted FileNodes and holds them, so that later page
 * requests are served from memory instead of from the disk. Each reply fills fileNodeList and sets
 * isClear and isComplete, then signals the callback. The caller must then call
 * syncFileListToFileNodeArray, which moves that buffer into the shared node array under the read
 * lock. mListRecall is shared by listing and search, so cancelCurrAllSendTask reaches whichever of
 * them was sent last.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList.ProfindFileInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the Wi-Fi disk's folders (chosen when FunctionSwitch.support_storage_sdk is false) through
 * its folder listing (2101). The root list is the disk's top-level folders (its partitions); a
 * folder comes a page (getPageCount rows) at a time, the next page from the rows already held.
 * Each query sends one data result: 0 with the rows, 1 when the listing failed, 8 when the search
 * failed.
 */
public class ExplorerDeviceDataSourceHandle extends ExplorerDataSourceHandle
{
	private static final long serialVersionUID = 1L;
	/**
	 * Listing depth for a search, so a match can come from up to 32 levels below the starting
	 * folder; a plain listing uses depth 1.
	 */
	private static final int SEARCH_DEPTH = 32;

	/**
	 * Kept out of the serialized form of the handle.
	 */
	private transient WifiDiskWebDavJNIDaoImpl mWebDavDao = new WifiDiskWebDavJNIDaoImpl();
	/** The reply handle of the last listing sent, for cancelCurrAllSendTask. */
	private transient IRecallHandle mListRecall = null;
	/**
	 * Rows waiting for the next sync: finishPage or the search reply fills it, and
	 * syncFileListToFileNodeArray empties it.
	 */
	private List<FileNode> fileNodeList = new ArrayList<FileNode>();
	/**
	 * Whether the next sync replaces the node array (first page or search) or adds to it (a later
	 * page).
	 */
	private boolean isClear = true;
	/**
	 * Whether the buffered rows end the folder; it goes to setComplete at sync.
	 */
	private boolean isComplete = true;

	public ExplorerDeviceDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage)
	{
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
	}

	@Override
	public void syncFileListToFileNodeArray()
	{
		LogWD.writeMsg(this, 4096, "ExplorerDeviceDataSourceHandle syncFileListToFileNodeArray()");
		mNodeArrayReadLock.lock();
		// In select status the buffer is neither applied nor cleared, so its rows wait for the
		// next sync outside that status.
		if (curPathStatus != CURRENT_FOLDER_STATUS_SELECT)
		{
			mFileNodeArrayManage.setStorageFileNodeArray(fileNodeList, isClear);
			fileNodeList.clear();
			setComplete(isComplete);
		}
		mNodeArrayReadLock.unlock();
	}

	@Override
	public void acceptRootFolderList()
	{
		// Root: folders only, no page limit, and origin type 3 instead of the 4 that folder
		// contents get.
		listFolder("/", true, Integer.MAX_VALUE, 3);
	}

	@Override
	public void acceptFileListForFolderPath(String folderPath)
	{
		// Without paging the whole folder is one page; with a page count of 50 and 120 rows, the
		// first query buffers 50 rows and two next-page requests buffer the rest.
		int limit = isNeedPage ? getPageCount() : Integer.MAX_VALUE;
		// A next-page request is served from the held rows and sends no new listing.
		if (curPathStatus == CURRENT_FOLDER_STATUS_NEXT_PAGE)
			finishPage(limit);
		else
			listFolder(folderPath, isOnlyGetDir(), limit, 4);
	}

	/** Lists the folder and keeps its rows, sorted, then hands on the first page; data result 1 on error. */
	private void listFolder(String folderPath, final boolean onlyDir, final int limit, final int originType)
	{
		LogWD.writeMsg(this, 4096, "listFolder() folderPath = " + folderPath + " limit = " + limit);
		mListRecall = new ListRecallHandle() {
			@Override
			protected void onList(List<ProfindFileInfo> infos) {
				List<ProfindFileInfo> rows = new ArrayList<ProfindFileInfo>();
				for (ProfindFileInfo info : infos)
				{
					// Dot-named entries are skipped, and with onlyDir only folders pass.
					if (!info.getFileName().startsWith(".") && (info.isFolder() || !onlyDir))
						rows.add(info);
				}
				// The sorted rows become the held set that the later pages are taken from.
				holdFolderRows(toSortedNodes(rows, originType));
				finishPage(limit);
			}
		};
		// Depth 1: only the folder's direct children.
		mWebDavDao.getFileListWithDepth(folderPath, mListRecall, 1, 0);
	}

	/** Buffers limit held rows after those handed out (from the first for a new listing); data result 0. */
	private void finishPage(int limit)
	{
		// True only for the first held page, so a first page replaces the shown list and a later
		// page is added after it.
		isClear = isFirstHeldPage();
		takeHeldPage(fileNodeList, limit);
		// Complete once no held row is left to hand out.
		isComplete = isHeldRowsAllTaken();
		// Success is sent even for an empty folder; the rows reach the node array only when the
		// caller syncs.
		idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
	}

	@Override
	protected void acceptBeginSearchFile(String path, String key)
	{
		// The key is decoded and lower-cased, and is compared with lower-cased names in the
		// default locale, so the match ignores case.
		final String keyWord = UtilTools.getUTF8CodeInfoFromURL(key).toLowerCase(Locale.getDefault());
		String folderPath = UtilTools.getURLCodeInfoFromUTF8(UtilTools.getUTF8CodeInfoFromURL(path));
		LogWD.writeMsg(this, 4096, "acceptBeginSearchFile() folderPath = " + folderPath + " key = " + keyWord);
		mListRecall = new ListRecallHandle() {
			@Override
			protected void onList(List<ProfindFileInfo> infos) {
				List<ProfindFileInfo> rows = new ArrayList<ProfindFileInfo>();
				for (ProfindFileInfo info : infos)
				{
					// A name containing the key matches, folder or file; dot-names never match.
					if (!info.getFileName().startsWith(".") && info.getFileName().toLowerCase(Locale.getDefault()).contains(keyWord))
						rows.add(info);
				}
				// Results go straight into the buffer, not into the held rows, so next-page
				// requests do not page through them; they come as one complete batch that replaces
				// the list.
				fileNodeList.addAll(toSortedNodes(rows, 4));
				isClear = true;
				isComplete = true;
				idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
			}

			@Override
			protected void onError() {
				// A failed search reports 8 instead of the listing's failure code.
				idatafinishCallBack.finishAcceptDataHandle(8);
			}
		};
		mWebDavDao.getFileListWithDepth(folderPath, mListRecall, SEARCH_DEPTH, 0);
	}

	@Override
	public void cancelCurrAllSendTask()
	{
		LogWD.writeMsg(this, 4096, "cancelCurrAllSendTask()");
		mWebDavDao.cancelTask(mListRecall, 2101, 0);
	}

	private List<FileNode> toSortedNodes(List<ProfindFileInfo> rows, int originType)
	{
		// The rows are wrapped in a reply object so that FileNodeArrayManage's PROPFIND conversion
		// can build the nodes; a separate manage keeps the shown node array untouched.
		ReceiveWebdavProfindFileList page = new ReceiveWebdavProfindFileList();
		for (ProfindFileInfo info : rows)
			page.addFileInfo(info);
		FileNodeArrayManage pageManage = new FileNodeArrayManage();
		pageManage.setFileNodeArrayValueFromPropFind(page, originType);
		// Sorted by the handle's current sortType before paging, so the pages follow the chosen
		// order.
		Collections.sort(pageManage.getFileNodeArray(), FileNodeArrayManage.getComparator(sortType));
		return pageManage.getFileNodeArray();
	}

	/** A listing reply: the entries to onList, an error to onError. */
	private abstract class ListRecallHandle implements IRecallHandle
	{
		/**
		 * Receives the whole reply list, dot-entries included.
		 */
		protected abstract void onList(List<ProfindFileInfo> infos);

		protected void onError() {
			idatafinishCallBack.finishAcceptDataHandle(RESULT_FAIL);
		}

		@Override
		public void recallHandleSuccess(TaskSend mTaskSend, TaskReceive mTaskReceive) {
			// The reply of a listing is taken to carry a ReceiveWebdavProfindFileList.
			onList(((ReceiveWebdavProfindFileList) mTaskReceive.getReceiveData()).getmListFileInfo());
		}

		@Override
		public void recallHandleError(TaskSend mTaskSend, TaskReceive mTaskReceive) {
			LogWD.writeMsg(this, 4096, "list error = " + mTaskReceive.getErrorinfo().getErrCode());
			onError();
		}

		@Override
		public void recallHandleException(TaskSend mTaskSend, TaskReceive mTaskReceive) {
			// An exception is handled as an error, so the callback gets the same failure code in
			// both cases.
			recallHandleError(mTaskSend, mTaskReceive);
		}

		@Override
		public void recallHandleProcess(TaskSend mTaskSend, TaskReceive mTaskReceive) {
		}
	}
}
