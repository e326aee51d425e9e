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
import java.util.Comparator;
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
	private static final int SEARCH_DEPTH = 32;

	private transient WifiDiskWebDavJNIDaoImpl mWebDavDao = new WifiDiskWebDavJNIDaoImpl();
	/** The reply handle of the last listing sent, for cancelCurrAllSendTask. */
	private transient IRecallHandle mListRecall = null;
	private List<FileNode> fileNodeList = new ArrayList<FileNode>();
	private boolean isClear = true;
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
		listFolder("/", true, 0, Integer.MAX_VALUE, 3);
	}

	@Override
	public void acceptFileListForFolderPath(String folderPath)
	{
		int offset = 0;
		if (curPathStatus == CURRENT_FOLDER_STATUS_NEXT_PAGE)
			offset = mFileNodeArrayManage.getFileNodeArray().size();
		listFolder(folderPath, isOnlyGetDir(), offset, isNeedPage ? getPageCount() : Integer.MAX_VALUE, 4);
	}

	/** Lists a page of the folder into the buffer, then sends data result 0, or 1 on error. */
	private void listFolder(String folderPath, final boolean onlyDir, final int offset, final int limit, final int originType)
	{
		LogWD.writeMsg(this, 4096, "listFolder() folderPath = " + folderPath + " offset = " + offset + " limit = " + limit);
		mListRecall = new ListRecallHandle() {
			@Override
			protected void onList(List<ProfindFileInfo> infos) {
				List<ProfindFileInfo> rows = new ArrayList<ProfindFileInfo>();
				for (ProfindFileInfo info : infos)
				{
					if (!info.getFileName().startsWith(".") && (info.isFolder() || !onlyDir))
						rows.add(info);
				}
				Collections.sort(rows, getComparator());
				int end = (int) Math.min((long) offset + limit, rows.size());
				addRows(rows.subList(Math.min(offset, end), end), originType);
				isClear = offset == 0;
				isComplete = end >= rows.size();
				idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
			}
		};
		mWebDavDao.getFileListWithDepth(folderPath, mListRecall, 1, 0);
	}

	@Override
	protected void acceptBeginSearchFile(String path, String key)
	{
		final String keyWord = UtilTools.getUTF8CodeInfoFromURL(key).toLowerCase(Locale.getDefault());
		String folderPath = UtilTools.getURLCodeInfoFromUTF8(UtilTools.getUTF8CodeInfoFromURL(path));
		LogWD.writeMsg(this, 4096, "acceptBeginSearchFile() folderPath = " + folderPath + " key = " + keyWord);
		mListRecall = new ListRecallHandle() {
			@Override
			protected void onList(List<ProfindFileInfo> infos) {
				List<ProfindFileInfo> rows = new ArrayList<ProfindFileInfo>();
				for (ProfindFileInfo info : infos)
				{
					if (!info.getFileName().startsWith(".") && info.getFileName().toLowerCase(Locale.getDefault()).contains(keyWord))
						rows.add(info);
				}
				Collections.sort(rows, getComparator());
				addRows(rows, 4);
				isClear = true;
				isComplete = true;
				idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
			}

			@Override
			protected void onError() {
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

	private void addRows(List<ProfindFileInfo> rows, int originType)
	{
		ReceiveWebdavProfindFileList page = new ReceiveWebdavProfindFileList();
		for (ProfindFileInfo info : rows)
			page.addFileInfo(info);
		FileNodeArrayManage pageManage = new FileNodeArrayManage();
		pageManage.setFileNodeArrayValueFromPropFind(page, originType);
		fileNodeList.addAll(pageManage.getFileNodeArray());
	}

	/** Folders first, then by sortType: 201/202 time new/old first, 203/204 name Z-A/A-Z, 205/206 type A-Z/Z-A. */
	private Comparator<ProfindFileInfo> getComparator()
	{
		final int sort = sortType;
		return new Comparator<ProfindFileInfo>() {
			@Override
			public int compare(ProfindFileInfo a, ProfindFileInfo b) {
				if (a.isFolder() != b.isFolder())
					return a.isFolder() ? -1 : 1;
				int result;
				switch (sort) {
				case 201:
				case 202:
					result = Long.compare(a.getFileTime(), b.getFileTime());
					break;
				case 205:
				case 206:
					result = UtilTools.getFileTypeFromName(a.getFileName()).compareToIgnoreCase(UtilTools.getFileTypeFromName(b.getFileName()));
					break;
				default:
					result = 0;
					break;
				}
				if (result == 0)
					result = a.getFileName().compareToIgnoreCase(b.getFileName());
				return (sort == 201 || sort == 203 || sort == 206) ? -result : result;
			}
		};
	}

	/** A listing reply: the entries to onList, an error to onError. */
	private abstract class ListRecallHandle implements IRecallHandle
	{
		protected abstract void onList(List<ProfindFileInfo> infos);

		protected void onError() {
			idatafinishCallBack.finishAcceptDataHandle(RESULT_FAIL);
		}

		@Override
		public void recallHandleSuccess(TaskSend mTaskSend, TaskReceive mTaskReceive) {
			onList(((ReceiveWebdavProfindFileList) mTaskReceive.getReceiveData()).getmListFileInfo());
		}

		@Override
		public void recallHandleError(TaskSend mTaskSend, TaskReceive mTaskReceive) {
			LogWD.writeMsg(this, 4096, "list error = " + mTaskReceive.getErrorinfo().getErrCode());
			onError();
		}

		@Override
		public void recallHandleException(TaskSend mTaskSend, TaskReceive mTaskReceive) {
			recallHandleError(mTaskSend, mTaskReceive);
		}

		@Override
		public void recallHandleProcess(TaskSend mTaskSend, TaskReceive mTaskReceive) {
		}
	}
}
