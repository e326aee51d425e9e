package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Results of the top-25 and favourite database tasks run by FileListDBHandle.
 */
public interface IFileListDBHandleCallBack
{
	void didFinishedAddTop25File(FileNode fileNode, Boolean isSuccess);

	void didFinishedDelTop25File(FileNode fileNode, Boolean isSuccess);

	void didFinishedAddFavoriteFile(FileNode fileNode, Boolean isSuccess);

	void didFinishedDelFavoriteFile(FileNode fileNode, Boolean isSuccess);
}
