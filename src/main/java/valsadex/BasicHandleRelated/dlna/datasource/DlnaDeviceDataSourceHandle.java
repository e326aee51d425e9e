/*
 * Builds the media list of the Wi-Fi disk from one WebDAV listing of its root, requested through
 * WifiDiskWebDavJNIDaoImpl with this object as the callback. The answer arrives in
 * recallHandleSuccess, which keeps the visible files of the list's media type, turns them into
 * FileNode rows and passes them to finishTypeFileList. Errors and exceptions both report
 * RESULT_FAIL to the data callback.
 */
package valsadex.BasicHandleRelated.dlna.datasource;

import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList.ProfindFileInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * Media list of the Wi-Fi disk: the files of the type below its root, from one deep folder
 * listing (2101), as ExplorerDeviceDataSourceHandle's search.
 */
public class DlnaDeviceDataSourceHandle extends DlnaDataSourceHandle implements IRecallHandle
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is left out when the handler is serialized.
	 */
	private transient WifiDiskWebDavJNIDaoImpl mWebDavDao = new WifiDiskWebDavJNIDaoImpl();

	public DlnaDeviceDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage)
	{
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
	}

	@Override
	protected void acceptTypeFileList()
	{
		// The result comes back through this object's recall methods, not as a return value.
		mWebDavDao.getFileListWithDepth("/", this, 32, 0);
	}

	@Override
	public void cancelCurrAllSendTask()
	{
		// Cancels the listing task 2101 that acceptTypeFileList starts with this object as its
		// callback.
		mWebDavDao.cancelTask(this, 2101, 0);
	}

	@Override
	public void recallHandleSuccess(TaskSend mTaskSend, TaskReceive mTaskReceive)
	{
		ReceiveWebdavProfindFileList typeFiles = new ReceiveWebdavProfindFileList();
		for (ProfindFileInfo info : ((ReceiveWebdavProfindFileList) mTaskReceive.getReceiveData()).getmListFileInfo())
		{
			// Folders, names that start with a dot and files whose extension maps to another media
			// type are dropped.
			if (!info.isFolder() && !info.getFileName().startsWith(".")
					&& isDlnaTypeFile(AdapterType.getFileTypeMarked(UtilTools.getFileTypeFromName(info.getFileName()))))
				typeFiles.addFileInfo(info);
		}
		// This new FileNodeArrayManage only converts the filtered entries into FileNode rows; the
		// displayed list is not touched here.
		FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();
		fileNodeArrayManage.setFileNodeArrayValueFromPropFind(typeFiles, 1);
		finishTypeFileList(fileNodeArrayManage.getFileNodeArray());
	}

	@Override
	public void recallHandleError(TaskSend mTaskSend, TaskReceive mTaskReceive)
	{
		idatafinishCallBack.finishAcceptDataHandle(RESULT_FAIL);
	}

	@Override
	public void recallHandleException(TaskSend mTaskSend, TaskReceive mTaskReceive)
	{
		// An exception is reported the same way as an error.
		recallHandleError(mTaskSend, mTaskReceive);
	}

	/**
	 * Progress is ignored; only the final result fills the list.
	 */
	@Override
	public void recallHandleProcess(TaskSend mTaskSend, TaskReceive mTaskReceive)
	{
	}
}
