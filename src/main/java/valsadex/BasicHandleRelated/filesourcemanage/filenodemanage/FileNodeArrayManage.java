package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import com.SelvoTro.sortFile.SortFile;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of one file list. getFileNodeArray() and getFolderNodeArray() return the same list
 * objects for the manager's whole life (adapters keep them); the setters copy the given rows in.
 */
public class FileNodeArrayManage
{
	/** Selection states from getStatus(). */
	public static final int SELECT_STATUS_NONE = 0;
	public static final int SELECT_STATUS_PART = 1;
	public static final int SELECT_STATUS_ALL  = 2;

	private final List<FileNode> mFileNodeArray       = new ArrayList<FileNode>();
	private final List<FileNode> mFolderNodeArray     = new ArrayList<FileNode>();
	private final List<FileNode> mSearchFileNodeArray = new ArrayList<FileNode>();
	private final List<SortFile> mSortFileArray       = new ArrayList<SortFile>();
	private String mCurFolderPath = "";
	/** Set by the first getSortFileArray (the photo timeline); only then do rows set or deleted refresh it. */
	private boolean mIsSortFileArrayUsed = false;

	public List<FileNode> getFileNodeArray()
	{
		return mFileNodeArray;
	}

	/** The folders of the list, refreshed on each call. */
	public List<FileNode> getFolderNodeArray()
	{
		mFolderNodeArray.clear();
		for (FileNode node : mFileNodeArray)
		{
			if (node.isFileFolder())
				mFolderNodeArray.add(node);
		}
		return mFolderNodeArray;
	}

	public void setFileNodeArray(List<FileNode> fileNodeArray)
	{
		setStorageFileNodeArray(fileNodeArray, true);
	}

	/** Replaces the rows (isClear) or appends to them. */
	public void setStorageFileNodeArray(List<FileNode> fileNodeArray, boolean isClear)
	{
		if (isClear)
			mFileNodeArray.clear();
		if (fileNodeArray != null)
			mFileNodeArray.addAll(fileNodeArray);
		if (mIsSortFileArrayUsed)
			getSortFileArray();
	}

	public String getCurFolderPath()
	{
		return mCurFolderPath;
	}

	public void setCurFolderPath(String curFolderPath)
	{
		mCurFolderPath = curFolderPath;
	}

	/** Empties every list in place; the manager stays usable. */
	public void clearPropertyInfo()
	{
		mFileNodeArray.clear();
		mFolderNodeArray.clear();
		mSearchFileNodeArray.clear();
		mSortFileArray.clear();
	}

	/** A new list of the selected rows on each call. */
	public List<FileNode> getAllSelectedFileNode()
	{
		List<FileNode> selected = new ArrayList<FileNode>();
		for (FileNode node : mFileNodeArray)
		{
			if (node.isFileIsSelected())
				selected.add(node);
		}
		return selected;
	}

	/** The selected row when exactly one is selected, else null. */
	public FileNode getSelectFileNode()
	{
		List<FileNode> selected = getAllSelectedFileNode();
		return selected.isEmpty() ? null : selected.get(0);
	}

	public int selectedItemCount()
	{
		return getAllSelectedFileNode().size();
	}

	/** SELECT_STATUS_NONE, _PART or _ALL. */
	public int getStatus()
	{
		int count = selectedItemCount();
		if (count == 0)
			return SELECT_STATUS_NONE;
		return count == mFileNodeArray.size() ? SELECT_STATUS_ALL : SELECT_STATUS_PART;
	}

	public void selectAll()
	{
		for (FileNode node : mFileNodeArray)
			node.setFileIsSelected(true);
	}

	public void unSelect()
	{
		for (FileNode node : mFileNodeArray)
			node.setFileIsSelected(false);
	}

	public void addFileOrFolderToArray(FileNode fileNode)
	{
		mFileNodeArray.add(0, fileNode);
	}

	public void addNewFolderInfoToArray(String folderName, String folderPath, boolean isLocal, int originType)
	{
		FileNode node = new FileNode();
		node.setFileName(folderName);
		node.setFilePath(folderPath + "/" + folderName);
		node.setFileDevPath(folderPath + "/" + folderName);
		node.setFileIsLocal(isLocal);
		node.setFileType("DIR");
		node.setFileTypeMarked(1);
		node.setfileOriginType(originType);
		addFileOrFolderToArray(node);
	}

	/** Renames the row called oldName, with the last part of its paths. */
	public void alterFileNameInfoToArray(String oldName, String newName)
	{
		for (FileNode node : mFileNodeArray)
		{
			if (node.getFileName().equals(oldName))
			{
				node.setFileName(newName);
				node.setFilePath(replaceLastPart(node.getFilePath(), newName));
				node.setFileDevPath(replaceLastPart(node.getFileDevPath(), newName));
				break;
			}
		}
	}

	private String replaceLastPart(String path, String name)
	{
		return path.substring(0, path.lastIndexOf("/") + 1) + name;
	}

	public void deleteFileNode(FileNode fileNode)
	{
		for (int i = 0; i < mFileNodeArray.size(); i++)
		{
			FileNode node = mFileNodeArray.get(i);
			if (node == fileNode || (node.getFilePath().equals(fileNode.getFilePath())
					&& node.getFileName().equals(fileNode.getFileName())))
			{
				mFileNodeArray.remove(i);
				break;
			}
		}
		if (mIsSortFileArrayUsed)
			getSortFileArray();
	}

	/** Appends the files in the given order (null adds nothing). originType 3 root, 4 folder. */
	public void addLocalFileInfoToArray(File[] files, int originType)
	{
		if (files == null)
			return;
		for (File file : files)
			mFileNodeArray.add(createLocalFileNode(file, originType));
	}

	/**
	 * Appends the files for a folder view, hidden (".") ones left out, sorted by getComparator.
	 */
	public void addLocalFileInfoToArray(File[] files, int originType, int sortType)
	{
		if (files == null)
			return;
		List<FileNode> shown = new ArrayList<FileNode>();
		for (File file : files)
		{
			if (!file.getName().startsWith("."))
				shown.add(createLocalFileNode(file, originType));
		}
		Collections.sort(shown, getComparator(sortType));
		mFileNodeArray.addAll(shown);
	}

	/**
	 * Folders first, then by sortType: 201/202 time new/old first, 203/204 name Z-A/A-Z,
	 * 205/206 type A-Z/Z-A; equal times or types by name.
	 */
	public static Comparator<FileNode> getComparator(final int sortType)
	{
		return new Comparator<FileNode>()
		{
			@Override
			public int compare(FileNode a, FileNode b)
			{
				if (a.isFileFolder() != b.isFileFolder())
					return a.isFileFolder() ? -1 : 1;
				int result = 0;
				if (sortType == 201 || sortType == 202)
					result = a.getFileCreateTime().compareTo(b.getFileCreateTime());
				else if (sortType == 205 || sortType == 206)
					result = a.getFileType().compareToIgnoreCase(b.getFileType());
				if (result == 0)
					result = a.getFileName().compareToIgnoreCase(b.getFileName());
				return (sortType == 201 || sortType == 203 || sortType == 206) ? -result : result;
			}
		};
	}

	private FileNode createLocalFileNode(File file, int originType)
	{
		FileNode node = new FileNode();
		String path = file.getAbsolutePath();
		node.setFileIsLocal(true);
		node.setFileName(file.getName());
		node.setFilePath(path);
		node.setFileDevPath(UtilTools.getURLCodeInfoFromUTF8(path));
		node.setfileOriginType(originType);
		node.setFileCreateTime(UtilTools.getTimeFromLong(file.lastModified()));
		if (file.isDirectory())
		{
			node.setFileType("DIR");
			node.setFileTypeMarked(1);
		}
		else
		{
			String fileType = UtilTools.getFileTypeFromName(file.getName());
			node.setFileType(fileType);
			node.setFileTypeMarked(AdapterType.getFileTypeMarked(fileType));
			node.setFileSize(String.valueOf(file.length()));
		}
		return node;
	}

	/**
	 * Searches the folder (URL-encoded path) and all below it for names holding the key (any
	 * case). addSearchFileNodeArray() then moves the results into the list.
	 */
	public void searchFileNodeArray(String folderPath, String keyWord)
	{
		mSearchFileNodeArray.clear();
		if (folderPath == null || keyWord == null)
			return;
		String key = keyWord.toLowerCase(Locale.getDefault());
		searchLocalFolder(new File(UtilTools.getUTF8CodeInfoFromURL(folderPath)), key);
	}

	private void searchLocalFolder(File folder, String key)
	{
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files)
		{
			if (file.getName().startsWith("."))
				continue;
			if (file.getName().toLowerCase(Locale.getDefault()).contains(key))
				mSearchFileNodeArray.add(createLocalFileNode(file, 5));
			if (file.isDirectory())
				searchLocalFolder(file, key);
		}
	}

	public void addSearchFileNodeArray()
	{
		setFileNodeArray(mSearchFileNodeArray);
		mSearchFileNodeArray.clear();
	}

	/** Rows of a Wi-Fi disk folder listing (PROPFIND reply); the disk's URL comes from the login. */
	public void setFileNodeArrayValueFromPropFind(ReceiveWebdavProfindFileList fileList, int originType)
	{
		if (fileList == null)
			return;
		String ip = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		int port = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		for (ReceiveWebdavProfindFileList.ProfindFileInfo fileInfo : fileList.getmListFileInfo())
		{
			FileNode node = new FileNode();
			node.setFileIsLocal(false);
			node.setFileName(fileInfo.getFileName());
			node.setFilePath("http://" + ip + ":" + port + fileInfo.getFilePath());
			node.setFileDevPath(fileInfo.getFilePath());
			node.setfileOriginType(originType);
			node.setFileCreateTime(UtilTools.getTimeFromLong(fileInfo.getFileTime()));
			if (fileInfo.isFolder())
			{
				node.setFileType("DIR");
				node.setFileTypeMarked(1);
			}
			else
			{
				String fileType = UtilTools.getFileTypeFromName(fileInfo.getFileName());
				node.setFileType(fileType);
				node.setFileTypeMarked(AdapterType.getFileTypeMarked(fileType));
				node.setFileSize(String.valueOf(fileInfo.getFileSize()));
			}
			mFileNodeArray.add(node);
		}
	}

	/**
	 * The files of the list (no folders), newest first, for the photo timeline; the same list
	 * object always, refreshed on each call and, once called, each time rows are set or deleted.
	 */
	public List<SortFile> getSortFileArray()
	{
		mIsSortFileArrayUsed = true;
		List<FileNode> files = new ArrayList<FileNode>();
		for (FileNode node : mFileNodeArray)
		{
			if (!node.isFileFolder())
				files.add(node);
		}
		Collections.sort(files, new Comparator<FileNode>()
		{
			@Override
			public int compare(FileNode a, FileNode b)
			{
				return b.getFileCreateTime().compareTo(a.getFileCreateTime());
			}
		});
		mSortFileArray.clear();
		for (FileNode node : files)
			mSortFileArray.add(new SortFile(node));
		return mSortFileArray;
	}

	/** Groups the list by day ("yyyy-MM-dd", the start of the create time), in list order. */
	public LinkedHashMap<String, LinkedList<SortFile>> selectDay(List<SortFile> sortFileList)
	{
		LinkedHashMap<String, LinkedList<SortFile>> dayMap = new LinkedHashMap<String, LinkedList<SortFile>>();
		for (SortFile sortFile : sortFileList)
		{
			String time = sortFile.getFileNode().getFileCreateTime();
			String day = time.length() >= 10 ? time.substring(0, 10) : time;
			LinkedList<SortFile> dayList = dayMap.get(day);
			if (dayList == null)
			{
				dayList = new LinkedList<SortFile>();
				dayMap.put(day, dayList);
			}
			dayList.add(sortFile);
		}
		return dayMap;
	}
}
