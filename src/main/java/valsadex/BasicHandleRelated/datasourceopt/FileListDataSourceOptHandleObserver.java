package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;

/**
 * Observer of FileListDataSourceOptHandle: views extend it to receive the command results, the
 * data results and the database results that the handle forwards.
 */
public abstract class FileListDataSourceOptHandleObserver implements ICommandCallback, IDataSourceHandleCallBack, IFileListDBHandleCallBack
{
}
