/*
 * Builds the media list of the phone by walking the folder tree from AppPathInfo.app_sdcard on the
 * calling thread. It collects each file whose extension belongs to the list's media type, turns
 * the files into FileNode rows and passes them to finishTypeFileList.
 */
package valsadex.BasicHandleRelated.dlna.datasource;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Media list of the phone: the files of the type anywhere on its storage (app_sdcard), apps' own
 * folders ("Android") and hidden ones left out.
 */
public class DlnaLocalDataSourceHandle extends DlnaDataSourceHandle
{
	private static final long serialVersionUID = 1L;

	public DlnaLocalDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage)
	{
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
	}

	@Override
	protected void acceptTypeFileList()
	{
		List<File> typeFiles = new ArrayList<File>();
		searchTypeFiles(new File(AppPathInfo.app_sdcard), typeFiles);
		FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();
		fileNodeArrayManage.addLocalFileInfoToArray(typeFiles.toArray(new File[typeFiles.size()]), 1);
		finishTypeFileList(fileNodeArrayManage.getFileNodeArray());
	}

	private void searchTypeFiles(File folder, List<File> typeFiles)
	{
		// listFiles returns null for a path that cannot be read or is not a folder, and that
		// branch of the walk is then skipped.
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files)
		{
			// Entries whose names start with a dot, and any entry named exactly Android, are
			// skipped together with everything below them. The name match is case-sensitive.
			if (file.getName().startsWith(".") || file.getName().equals("Android"))
				continue;
			if (file.isDirectory())
				searchTypeFiles(file, typeFiles);
			else if (isDlnaTypeFile(AdapterType.getFileTypeMarked(UtilTools.getFileTypeFromName(file.getName()))))
				typeFiles.add(file);
		}
	}
}
