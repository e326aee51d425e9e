package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Observer of FileListDataSourceOptHandle: views extend it to receive the command results, the
 * data results and the database results that the handle forwards. The database results are
 * ignored unless a view overrides them.
 */
public abstract class FileListDataSourceOptHandleObserver implements ICommandCallback, IDataSourceHandleCallBack, IFileListDBHandleCallBack
{
	@Override
	public void didFinishedAddTop25File(FileNode fileNode, Boolean isSuccess)
	{
	}

	@Override
	public void didFinishedDelTop25File(FileNode fileNode, Boolean isSuccess)
	{
	}

	@Override
	public void didFinishedAddFavoriteFile(FileNode fileNode, Boolean isSuccess)
	{
	}

	@Override
	public void didFinishedDelFavoriteFile(FileNode fileNode, Boolean isSuccess)
	{
	}
}
