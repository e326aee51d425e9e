package valsadex.BasicHandleRelated.dlna.datasource;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * Media list of the storage device (UStorageDeviceCommandAPI.getFileListForType, as ExplorerStorageDataSourceHandler's search).
 *
 * TODO phase1: the root list holds the two folders StringsDlna.getDlnaAllFiles and
 * getDlnaMyFavorite; "all files" lists every file of getDlnaFileType() (sorted by sortType,
 * paged by getPageCount() when isNeedPage), "my favourite" the records of
 * SqliteObjInStance.getDlnaFileInfoDataOpt() with save type 2. Buffer the rows, send exactly one
 * idatafinishCallBack.finishAcceptDataHandle(0) per query (non-zero on error), and hand the
 * buffer over in syncFileListToFileNodeArray() under mNodeArrayReadLock, skipping status 6.
 */
public class DlnaStorageDataSourceHandler extends DlnaDataSourceHandle
{
	private static final long serialVersionUID = 1L;

	public DlnaStorageDataSourceHandler(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage)
	{
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
	}

	// TODO phase1: see the class comment.
	@Override
	public void acceptRootFolderList()
	{
		idatafinishCallBack.finishAcceptDataHandle(RESULT_FAIL);
	}

	// TODO phase1: see the class comment.
	@Override
	public void acceptFileListForFolderPath(String folderPath)
	{
		idatafinishCallBack.finishAcceptDataHandle(RESULT_FAIL);
	}
}
