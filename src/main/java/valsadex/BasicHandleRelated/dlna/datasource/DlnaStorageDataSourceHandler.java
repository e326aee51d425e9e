/*
 * Builds the media list of the storage device. It asks UStorageDeviceCommandAPI for the partitions
 * of cards 0 and 1 and walks each partition's folders from its mount directory. Matching files
 * become FileNode rows that are played through the local HTTP server, and the collected rows go to
 * finishTypeFileList.
 */
package valsadex.BasicHandleRelated.dlna.datasource;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.FileInfo;
import com.filemanagersdk.httpserver.HttpserverInstanse;
import com.jni.AOADeviceHandle.AOADevicePartInfo;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

import java.util.ArrayList;
import java.util.List;

/**
 * Media list of the storage device: the files of the type in every partition of its cards
 * (UStorageDeviceCommandAPI), as rows like ExplorerStorageDataSourceHandler's.
 */
public class DlnaStorageDataSourceHandler extends DlnaDataSourceHandle
{
	private static final long serialVersionUID = 1L;

	public DlnaStorageDataSourceHandler(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage)
	{
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
	}

	@Override
	protected void acceptTypeFileList()
	{
		List<FileNode> typeFiles = new ArrayList<FileNode>();
		for (int card = 0; card < 2; card++)
		{
			ArrayList<AOADevicePartInfo> partList = new ArrayList<AOADevicePartInfo>();
			// A card whose partition query returns a nonzero result is skipped, so a card that
			// fails still lets the other card be searched.
			if (UStorageDeviceCommandAPI.getInstance().getPartInfoList(card, partList, 0) != 0)
				continue;
			for (AOADevicePartInfo partInfo : partList)
				searchTypeFiles(partInfo.mountDir, typeFiles);
		}
		finishTypeFileList(typeFiles);
	}

	private void searchTypeFiles(String folderPath, List<FileNode> typeFiles)
	{
		List<FileInfo> fileList = UStorageDeviceCommandAPI.getInstance().getFileListForPath(folderPath, 0, 10000, 0, false);
		// A null listing ends only this branch of the walk, not the whole search.
		if (fileList == null)
			return;
		for (FileInfo fileInfo : fileList)
		{
			if (fileInfo.getFileName().startsWith("."))
				continue;
			if (fileInfo.isFolder())
			{
				searchTypeFiles(fileInfo.getFilePath(), typeFiles);
				continue;
			}
			String fileType = UtilTools.getFileTypeFromName(fileInfo.getFileName());
			int markType = AdapterType.getFileTypeMarked(fileType);
			if (!isDlnaTypeFile(markType))
				continue;
			FileNode fileNode = new FileNode();
			// The URL-encoded device path is both the key for the favourite lookup in
			// finishTypeFileList and the path part of the play address.
			String devPath = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
			fileNode.setFileIsLocal(false);
			// The play path points at the loopback address with the port HttpserverInstanse
			// reports, followed by the encoded path, so a player reads the file through that
			// server.
			fileNode.setFilePath("http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + devPath);
			fileNode.setFileDevPath(devPath);
			fileNode.setFileSize(fileInfo.getFileSize() + "");
			fileNode.setFileType(fileType);
			fileNode.setFileTypeMarked(markType);
			fileNode.setFileName(fileInfo.getFileName());
			fileNode.setFileCreateTime(UtilTools.getTimeFromLong(fileInfo.getFileMotifyTime()));
			typeFiles.add(fileNode);
		}
	}
}
