package valsadex.BasicHandleRelated.explorer.datasource.thread;

import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Runs one listing query of a data source handle on the thread that runs it.
 * Modes: 2 open a root entry, 3 open or refresh a folder, 6 search the folder for the key.
 */
public class FileListDataSourceRunnable implements Runnable
{
	private FileListDataSourceHandle mDataSourceHandle;
	private int    mMode;
	private String mPath;
	private String mKeyWord;

	public FileListDataSourceRunnable(FileListDataSourceHandle dataSourceHandle, int mode, String path)
	{
		this(dataSourceHandle, mode, path, null);
	}

	public FileListDataSourceRunnable(FileListDataSourceHandle dataSourceHandle, int mode, String path, String keyWord)
	{
		mDataSourceHandle = dataSourceHandle;
		mMode = mode;
		mPath = path;
		mKeyWord = keyWord;
	}

	@Override
	public void run()
	{
		LogWD.writeMsg(this, 4096, "FileListDataSourceRunnable run() mode = " + mMode + " path = " + mPath);
		if (mDataSourceHandle == null)
			return;

		switch (mMode)
		{
		case 2:
			mDataSourceHandle.queryFileListForRootFolder(mPath);
			break;
		case 3:
			mDataSourceHandle.queryFileListForFolderPath(mPath);
			break;
		case 6:
			mDataSourceHandle.beginSearchFileListForPath(mPath, mKeyWord);
			break;
		default:
			break;
		}
	}
}
