package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

import android.content.Context;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;

/**
 * Deletes a file, or a folder with everything in it.
 */
public class DeleteFile
{
	public void fileAllDel(String path, Context context)
	{
		if (path == null)
			return;
		LogWD.writeMsg(this, 4, "fileAllDel() path = " + path);
		deleteAll(new File(path));
	}

	/** Deletes everything in the folder, keeping the folder itself. */
	public void deleteChildren(File folder)
	{
		File[] children = folder.listFiles();
		if (children != null)
		{
			for (File child : children)
				fileAllDel(child.getPath(), null);
		}
	}

	private void deleteAll(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
				deleteAll(child);
		}
		file.delete();
	}
}
