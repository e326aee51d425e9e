package valsadex.BasicHandleRelated.explorer.datasource;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * Common parent of the explorer data sources (local, Wi-Fi disk, storage device, Dropbox).
 */
public class ExplorerDataSourceHandle extends FileListDataSourceHandle
{
	private static final long serialVersionUID = 1L;

	public ExplorerDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage)
	{
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
	}
}
