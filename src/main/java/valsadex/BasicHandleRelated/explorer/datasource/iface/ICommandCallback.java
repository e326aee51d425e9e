package valsadex.BasicHandleRelated.explorer.datasource.iface;

/**
 * Result of a file command (create, copy, paste, rename, delete, select all) sent by the WebDAV
 * command handles, e.g. 4/3 folder created/failed, 6/5 renamed/failed, 8/7 deleted/failed.
 */
public interface ICommandCallback
{
	void callback(int type);
}
