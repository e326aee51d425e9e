/*
 * Carries one command code and at most one argument to a FileListWebDavCommandHandle, and calls
 * the matching method when run, so the command executes on whatever thread runs it. The string
 * argument is used by create (2) and rename (6), the boolean by select all (1) and paste (5); the
 * other codes use neither.
 */
package valsadex.BasicHandleRelated.explorer.datasource.thread;

import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Runs one file command of a WebDAV command handle on the thread that runs it.
 * Codes: 1 select all/none, 2 create folder, 3 copy, 4 cut, 5 paste, 6 rename, 7 delete,
 * 8 transfer.
 */
public class FileListWebDavCommandRunnable implements Runnable
{
	private FileListWebDavCommandHandle mCommandHandle;
	private int     mCommand;
	/**
	 * Set only by the string constructor; otherwise null.
	 */
	private String  mStrValue;
	/**
	 * Set only by the boolean constructor; otherwise false.
	 */
	private boolean mBoolValue;

	public FileListWebDavCommandRunnable(FileListWebDavCommandHandle commandHandle, int command)
	{
		mCommandHandle = commandHandle;
		mCommand = command;
	}

	public FileListWebDavCommandRunnable(FileListWebDavCommandHandle commandHandle, int command, String strValue)
	{
		this(commandHandle, command);
		mStrValue = strValue;
	}

	public FileListWebDavCommandRunnable(FileListWebDavCommandHandle commandHandle, int command, boolean boolValue)
	{
		this(commandHandle, command);
		mBoolValue = boolValue;
	}

	@Override
	public void run()
	{
		LogWD.writeMsg(this, 65536, "FileListWebDavCommandRunnable run() command = " + mCommand);
		// A null handle makes the run do nothing.
		if (mCommandHandle == null)
			return;

		switch (mCommand)
		{
		case 1:
			mCommandHandle.selectAllData(mBoolValue);
			break;
		case 2:
			mCommandHandle.createFolder(mStrValue);
			break;
		case 3:
			mCommandHandle.copyData();
			break;
		case 4:
			mCommandHandle.cutData();
			break;
		case 5:
			mCommandHandle.pasteData(mBoolValue);
			break;
		case 6:
			mCommandHandle.renameData(mStrValue);
			break;
		case 7:
			mCommandHandle.deleteData();
			break;
		case 8:
			mCommandHandle.transferData();
			break;
		// Unknown codes do nothing.
		default:
			break;
		}
	}
}
