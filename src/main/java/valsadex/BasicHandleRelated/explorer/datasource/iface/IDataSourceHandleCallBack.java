package valsadex.BasicHandleRelated.explorer.datasource.iface;

/**
 * Sent once per query by a data source handle: 0 when the rows are ready to sync, another code on
 * failure, 12 to start the cloud status query.
 */
public interface IDataSourceHandleCallBack
{
	void finishAcceptDataHandle(int commandType);
}
