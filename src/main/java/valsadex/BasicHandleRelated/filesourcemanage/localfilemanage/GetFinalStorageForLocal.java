/*
 * Keeps a singleton list of the phone's storage root folders. acceptMountDir() rebuilds it from
 * the primary shared storage (when mounted) and from the app's external files folders cut back to
 * their volume root, dropping duplicates. getStorageDirList() returns it as a new array, empty
 * until acceptMountDir() first runs.
 */
package valsadex.BasicHandleRelated.filesourcemanage.localfilemanage;

import android.os.Environment;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's storage roots: the primary shared storage, then each mounted secondary volume
 * (a removable SD card), found from the app's external files folders.
 */
public class GetFinalStorageForLocal
{
	private static GetFinalStorageForLocal mInstance = null;

	private List<File> mStorageDirList = new ArrayList<File>();

	public static synchronized GetFinalStorageForLocal getInstance()
	{
		if (mInstance == null)
			mInstance = new GetFinalStorageForLocal();
		return mInstance;
	}

	/**
	 * Reads the mounted storage roots again.
	 */
	public synchronized void acceptMountDir()
	{
		List<File> dirList = new ArrayList<File>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			addStorageDir(dirList, Environment.getExternalStorageDirectory());

		File[] appDirs = WDApplication.getInstance().getExternalFilesDirs(null);
		if (appDirs != null)
		{
			for (File appDir : appDirs)
			{
				if (appDir == null)
					continue;
				// "<volume>/Android/data/<package>/files" gives the volume root.
				String path = appDir.getAbsolutePath();
				int index = path.indexOf("/Android/data/");
				// Index 0 would give an empty root, so it is skipped;
				// "/storage/sdcard1/Android/data/p/files" gives "/storage/sdcard1".
				if (index > 0)
					addStorageDir(dirList, new File(path.substring(0, index)));
			}
		}
		// The list is replaced whole, never edited in place.
		mStorageDirList = dirList;
		LogWD.writeMsg(this, 8192, "acceptMountDir() count = " + dirList.size());
	}

	private void addStorageDir(List<File> dirList, File dir)
	{
		// A null or a path that is not an existing folder is skipped.
		if (dir == null || !dir.isDirectory())
			return;
		for (File known : dirList)
		{
			// A root reached twice is kept once, at its first position.
			if (known.getAbsolutePath().equals(dir.getAbsolutePath()))
				return;
		}
		dirList.add(dir);
	}

	public synchronized File[] getStorageDirList()
	{
		return mStorageDirList.toArray(new File[mStorageDirList.size()]);
	}
}
