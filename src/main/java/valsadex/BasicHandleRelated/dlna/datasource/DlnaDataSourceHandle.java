package valsadex.BasicHandleRelated.dlna.datasource;

import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * Parent of the media (DLNA) lists: the files of one media type (setDlnaFileType), with the
 * "all files" and "my favourite" folders (StringsDlna).
 */
public class DlnaDataSourceHandle extends FileListDataSourceHandle
{
	private static final long serialVersionUID = 1L;

	private FileNode mDataBaseDelFileNode;

	public DlnaDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage)
	{
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
	}

	/** The row whose top-25 or favourite record was just deleted. */
	public void setDataBaseDelFileNode(FileNode fileNode)
	{
		mDataBaseDelFileNode = fileNode;
	}

	/** Takes that row out of the list. */
	public void syncFavoriteDelToFileNodeArray()
	{
		if (mDataBaseDelFileNode == null || mNodeArrayReadLock == null)
			return;
		mNodeArrayReadLock.lock();
		try
		{
			mFileNodeArrayManage.deleteFileNode(mDataBaseDelFileNode);
			mDataBaseDelFileNode = null;
		}
		finally
		{
			mNodeArrayReadLock.unlock();
		}
	}
}
