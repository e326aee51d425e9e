/*
 * Keeps the state of one file-list view: the root and current folder paths, a status code for the
 * kind of listing under way, the search path and keyword, and the sort settings. The folder query
 * methods check and set the isGettingData guard, lock mNodeArrayReadLock, set paths and status,
 * tell mFileNodeArrayManage the current folder, then call an accept method; the accept methods are
 * empty here, so a subclass must override them to fetch the listing. Search runs begin, get, end,
 * and begin stores the path and keyword that the other two reuse. A subclass that pages can hold a
 * sorted listing and hand it out in slices sized by getPageCount.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.showstyle.ShowSortStyle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FileListDataSourceHandle implements Serializable
{
	private static final long serialVersionUID = 1L;
	protected IDataSourceHandleCallBack idatafinishCallBack;
	
	/**
	 * Values for curPathStatus; each query method sets one before calling its accept method, so
	 * getCurPathStatus tells which kind of listing the latest result belongs to.
	 */
	public static final int CURRENT_FOLDER_STATUS_ROOT_LIST = 1;
	public static final int CURRENT_FOLDER_STATUS_ROOT_PATH = 2;
	public static final int CURRENT_FOLDER_STATUS_NEXT_PAGE = 3;
	public static final int CURRENT_FOLDER_STATUS_CHILD_PATH = 4;
	public static final int CURRENT_FOLDER_STATUS_SEARCH_PATH = 5;
	public static final int CURRENT_FOLDER_STATUS_SELECT = 6;
	public static final int CURRENT_FOLDER_STATUS_BAIDU_CLOUD_PATH = 7;
	public static final int CURRENT_FOLDER_STATUS_DROPBOX_CLOUD_PATH = 8;
	public static final int CURRENT_FOLDER_STATUS_BAIDU_CLOUD_ROOT_PATH = 9;
	public static final int CURRENT_FOLDER_STATUS_DROPBOX_CLOUD_ROOT_PATH = 10;
	
	/**
	 * Rows per page chosen by getPageCount: 200 when the registration status is 1, 60 when it is
	 * 2.
	 */
	public static final int LOCAL_NETWORK_PAGE_SHOW_COUNT =200;
	public static final int REMOTE_NETWORK_PAGE_SHOW_COUNT =60;
	
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAIL = 1;
	
	protected boolean isNeedPage = false;
	
	private boolean isComplete = false;
	
	/**
	 * Guards the path fields and mFileNodeArrayManage while a listing is prepared; the constructor
	 * makes it a ReentrantLock, so an accept method may lock it again on the same thread, and
	 * clearPropertyInfo sets it to null.
	 */
	protected Lock mNodeArrayReadLock;
	
	protected FileNodeArrayManage mFileNodeArrayManage;
	
	protected String rootFolderPath = "";
	protected String curFolderPath = "";
	public String beforePath = "";
	
	protected int curPathStatus = 1;
	
	protected String curSearchFolderPath;
	protected String curSearchKeyWord;
	
	protected boolean mNeedUpdateTransferTask = true;
	
	/**
	 * Set to true by each folder query before it works and never cleared in this class, so until
	 * setGettingData(false) is called, further root, folder, sort and next-page queries return
	 * without doing anything.
	 */
	protected boolean isGettingData = false;
	protected int sortType;
	
	protected int mDlnaFileType;
	
	/**
	 * After this, queryFileListForFolderPath and queryFileListForFolderPathAndSort return at their
	 * lock check, and getSearchFileListForPath does nothing.
	 */
	public void clearPropertyInfo()
	{
		if(null != mFileNodeArrayManage)
			mFileNodeArrayManage.clearPropertyInfo();
		
		mNodeArrayReadLock = null;
		mFileNodeArrayManage = null;
		
		rootFolderPath = null;
		curFolderPath = null;
	}
	
	/**
	 * 第一次进入网络目录级，获取网络根目录列表
	 */
	public void queryRootFolderList()
	{
		if(!isGettingData)
		{
			isGettingData = true;
			
			LogWD.writeMsg(this,4096,"FileListDataSourceHandle queryRootFolderList()");
			
			mNodeArrayReadLock.lock();
			
			try
			{
				// Both paths are emptied because the root list has no enclosing folder, and
				// mFileNodeArrayManage learns this before acceptRootFolderList fills the list.
				rootFolderPath="";
				curFolderPath="";
				curPathStatus = CURRENT_FOLDER_STATUS_ROOT_LIST;
				
				mFileNodeArrayManage.setCurFolderPath(curFolderPath);
				
				acceptRootFolderList();
			}
			finally
			{
				if(null != mNodeArrayReadLock)
					mNodeArrayReadLock.unlock();
			}
		}
	}
	
	/**
	 * 根据用户点击的目录路径进入网络目录，获取文件列表
	 * @param rootPath  选择的目录路径
	 */
	public void queryFileListForRootFolder(String rootPath)
	{
		if(!isGettingData)
		{
			isGettingData = true;
			
			if(null != mNodeArrayReadLock)
				mNodeArrayReadLock.lock();
			
			// An exact match against a cloud root path picks a cloud root status: a rootPath equal
			// to the Baidu root gives 9, equal to the Dropbox root gives 10, anything else gives
			// 2.
			rootFolderPath=rootPath;
			curFolderPath=rootPath;
			
			//判断rootPath是否为百度云或Dropbox根目录
			if(rootPath.equals(CloudFilesStatusParserHandle.getInstance().getBaiduCloudRootPath()))
				curPathStatus = CURRENT_FOLDER_STATUS_BAIDU_CLOUD_ROOT_PATH;
			else if(rootPath.equals(CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath()))
				curPathStatus = CURRENT_FOLDER_STATUS_DROPBOX_CLOUD_ROOT_PATH;
			else
				curPathStatus = CURRENT_FOLDER_STATUS_ROOT_PATH;
			
			mFileNodeArrayManage.setCurFolderPath(curFolderPath);
			
			acceptFileListForFolderPath(rootPath);
			
			if(null != mNodeArrayReadLock)
				mNodeArrayReadLock.unlock();
		}
	}

	/**
	 * 根据用户点击的目录路径进入网络目录(非根目录列表)，获取文件列表
	 * @param folderPath  选择的目录路径
	 */
	public void queryFileListForFolderPath(String folderPath)
	{
		if(!isGettingData)
		{
			isGettingData = true;
			
			if(null != mNodeArrayReadLock)
				mNodeArrayReadLock.lock();
			else
				return;
			
			try
			{
				// A null folderPath lists curFolderPath again instead of changing folders.
				if(null != folderPath)
					curFolderPath=folderPath;
				else
					folderPath = curFolderPath;
				
				//判断folderPath是否位于百度云或Dropbox目录下
				String baiduRootPath = CloudFilesStatusParserHandle.getInstance().getBaiduCloudRootPath();
				String dropbodRootPath = CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath();
				// A null or empty root is skipped, since contains("") is true for every string and
				// would mark every folder as cloud; with root "/B", path "/B/photos" gets 7, and
				// Baidu is checked first, so a path containing both roots gets 7.
				if(baiduRootPath != null && !baiduRootPath.equals("") && folderPath.contains(baiduRootPath))
				{
					curPathStatus = CURRENT_FOLDER_STATUS_BAIDU_CLOUD_PATH;
				}
				else if(dropbodRootPath != null && !dropbodRootPath.equals("") && folderPath.contains(dropbodRootPath))
				{
					curPathStatus = CURRENT_FOLDER_STATUS_DROPBOX_CLOUD_PATH;
				}
				else
				{
					curPathStatus = CURRENT_FOLDER_STATUS_CHILD_PATH;
				}
				
				mFileNodeArrayManage.setCurFolderPath(curFolderPath);
				
				acceptFileListForFolderPath(folderPath);
			}
			finally
			{
				// As in queryRootFolderList, the lock is released even if the listing throws.
				if(null != mNodeArrayReadLock)
					mNodeArrayReadLock.unlock();
			}
		}
	}
	/**
	 * 对文件列表按照sortMode规则 进行sortType 排序
	 * @param folderPath 文件目录
	 * @param sortMode 排序规则
	 * @param sortType 排序顺序
	 */
	public void queryFileListForFolderPathAndSort(String folderPath,int sortMode,int sortType)
	{
		// Same path and status steps as queryFileListForFolderPath, but the listing goes to
		// acceptFileListForFolderPathCustomSort; the sortType argument is passed on and leaves the
		// sortType field unchanged.
		if(! isGettingData){
			isGettingData = true;
			
			if(null != mNodeArrayReadLock)
				mNodeArrayReadLock.lock();
			else
				return;
			
			try
			{
				if(null != folderPath)
					curFolderPath=folderPath;
				else
					folderPath = curFolderPath;
				
				//判断folderPath是否位于百度云或Dropbox目录下
				String baiduRootPath = CloudFilesStatusParserHandle.getInstance().getBaiduCloudRootPath();
				String dropbodRootPath = CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath();
				if(baiduRootPath != null && !baiduRootPath.equals("") && folderPath.contains(baiduRootPath))
				{
					curPathStatus = CURRENT_FOLDER_STATUS_BAIDU_CLOUD_PATH;
				}
				else if(dropbodRootPath != null && !dropbodRootPath.equals("") && folderPath.contains(dropbodRootPath))
				{
					curPathStatus = CURRENT_FOLDER_STATUS_DROPBOX_CLOUD_PATH;
				}
				else
				{
					curPathStatus = CURRENT_FOLDER_STATUS_CHILD_PATH;
				}
				
				mFileNodeArrayManage.setCurFolderPath(curFolderPath);
				
				acceptFileListForFolderPathCustomSort(folderPath,sortMode,sortType);
			}
			finally
			{
				mNodeArrayReadLock.unlock();
			}
		}
	}
	public void syncFileListToFileNodeArray()
	{}

	/**
	 * 根据用户上/下拉动列表动作，进入列表上/下页，获取相应页数的文件列表
	 */
	public void queryFileListForNextPage()
	{
		if(!isGettingData)
		{
			isGettingData = true;
			mNodeArrayReadLock.lock();
			// Keeps curFolderPath and only changes the status, so the accept method can tell a
			// next page from a fresh folder listing.
			curPathStatus = CURRENT_FOLDER_STATUS_NEXT_PAGE;
			acceptFileListForFolderPath(curFolderPath);
			
			if(null != mNodeArrayReadLock)
				mNodeArrayReadLock.unlock();
		}
	}

	/**
	 * 开始查找文件路径下符合关键字的文件信息
	 * @param pathStr 查询文件所在的目录路径
	 * @param strKeyWord   查找关键字
	 */
	public void beginSearchFileListForPath(String pathStr,String strKeyWord)
	{
		// Unlike the folder queries, the three search methods neither check nor set isGettingData.
		mNodeArrayReadLock.lock();
		
		// A null or empty pathStr searches curFolderPath and leaves curSearchFolderPath as it was,
		// and get and end search use curSearchFolderPath.
		if(null != pathStr && ! pathStr.equals(""))
		{
			curSearchFolderPath = pathStr;
			curFolderPath=pathStr;
		}
		
		curPathStatus  = CURRENT_FOLDER_STATUS_SEARCH_PATH;
		// The keyword is stored in its getUTF8Info2 form, and that stored form is what get and end
		// search pass on.
		curSearchKeyWord=UtilTools.getUTF8Info2(strKeyWord);
		
		acceptBeginSearchFile(curFolderPath,curSearchKeyWord);
		
		mNodeArrayReadLock.unlock();
	}
	
	/**
	 * 获取文件路径下符合关键字的文件信息
	 */
	public void getSearchFileListForPath()
	{
		if(null != mNodeArrayReadLock)
		{
			mNodeArrayReadLock.lock();
			
			curPathStatus  = CURRENT_FOLDER_STATUS_SEARCH_PATH;
			
			acceptSearchFile(curSearchFolderPath,curSearchKeyWord);
			
			mNodeArrayReadLock.unlock();
		}
	}
	
	public void endSearchFileListForPath()
	{
		mNodeArrayReadLock.lock();
		
		// The status stays at search, and the accept step receives the path and keyword stored by
		// the last begin.
		curPathStatus  = CURRENT_FOLDER_STATUS_SEARCH_PATH;
		
		acceptEndSearchFile(curSearchFolderPath,curSearchKeyWord);
		
		mNodeArrayReadLock.unlock();
	}
	
	protected void acceptEndSearchFile(String pathStr, String keyWord) 
	{}
	protected void acceptSearchFile(String pathStr, String keyWord) 
	{}
	
	public void startGetCloudStatus()
	{}

	/**
	 * 取消当前所有已发送的命令任务，由子类实现
	 */
	public void cancelCurrAllSendTask()
	{}
	protected void acceptBeginSearchFile(String path,String skey)
	{
	}
	
	public void acceptRootFolderList()
	{}
	
	public void acceptFileListForFolderPath(String folderPath)
	{}
	
	/*
	 * 参数说明：
	 * 	folderPath ：文件目录
	 * 	sortMode ：排序规则(名称，大小，创建时间)
	 *  sortType ：排序顺序
	 * */
	protected void acceptFileListForFolderPathCustomSort(String folderPath,int sortMode,int sortType)
	{}

	public void sendGetBaiduPath()
	{}
	
	public FileNodeArrayManage getFileNodeArrayManage() {
		return mFileNodeArrayManage;
	}

	public void setFileNodeArrayManage(FileNodeArrayManage mFileNodeArrayManage) {
		this.mFileNodeArrayManage = mFileNodeArrayManage;
	}

	public String getRootFolderPath() {
		return rootFolderPath;
	}

	public void setRootFolderPath(String rootFolderPath) {
		this.rootFolderPath = rootFolderPath;
	}

	public String getCurFolderPath() {
		return curFolderPath;
	}

	public void setCurFolderPath(String curFolderPath) {
		this.curFolderPath = curFolderPath;
	}

	public int getCurPathStatus() {
		return curPathStatus;
	}

	public void setCurPathStatus(int curPathStatus) {
		this.curPathStatus = curPathStatus;
	}
	
	public void setmNeedUpdateTransferTask(boolean mNeedUpdateTransferTask) 
	{
		this.mNeedUpdateTransferTask = mNeedUpdateTransferTask;
	}
	public String getCurSearchFolderPath() {
		return curSearchFolderPath;
	}

	public String getCurSearchKeyWord() {
		return curSearchKeyWord;
	}

	public boolean isDataComplete() {
		return isComplete;
	}

	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	public void setGettingData(boolean isGettingData) {
		this.isGettingData = isGettingData;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	/**
	 * 获取每次查询的记录数
	 */
	protected int getPageCount()
	{
		// Stays 0 for any registration status other than 1 or 2, so for example status 0 gives a
		// page size of 0.
		int nPageCount = 0;
		
		//注册状态为1时记录数为200，为2时记录数为60
		int curRegStatus = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus();
		if(curRegStatus == 1)
			nPageCount = LOCAL_NETWORK_PAGE_SHOW_COUNT;
		else if(curRegStatus == 2)
			nPageCount = REMOTE_NETWORK_PAGE_SHOW_COUNT;
		
		return nPageCount;
	}

	/** All rows of the current folder, sorted, from its listing; a subclass that pages hands them out from here. */
	private List<FileNode> mFolderRows = new ArrayList<FileNode>();
	/** The index in mFolderRows of the first row no page has handed out yet. */
	private int mNextFolderRow = 0;

	/** Holds the rows of a new listing; the next page starts at its first row. */
	protected void holdFolderRows(List<FileNode> rows)
	{
		// The list is kept as given, not copied, so later changes to it by the caller show up in
		// the pages taken.
		mFolderRows = rows;
		// Resetting to 0 makes isFirstHeldPage true again, so the new listing is paged from its
		// first row.
		mNextFolderRow = 0;
	}

	/** True when the next page taken starts at the first held row. */
	protected boolean isFirstHeldPage()
	{
		return mNextFolderRow == 0;
	}

	/** Adds to page up to limit held rows after those already handed out. */
	protected void takeHeldPage(List<FileNode> page, int limit)
	{
		// The sum is done in long so a limit such as Integer.MAX_VALUE cannot overflow; with 250
		// held rows and limit 200, the first call takes rows 0 to 199 and sets the index to 200,
		// the second takes 200 to 249 and sets it to 250.
		int end = (int) Math.min((long) mNextFolderRow + limit, mFolderRows.size());
		page.addAll(mFolderRows.subList(mNextFolderRow, end));
		mNextFolderRow = end;
	}

	/** True when every held row has been handed out. */
	protected boolean isHeldRowsAllTaken()
	{
		// With an empty held list this is true before any page is taken, at the same time as
		// isFirstHeldPage.
		return mNextFolderRow >= mFolderRows.size();
	}

	public int getDlnaFileType() {
		return mDlnaFileType;
	}

	public void setDlnaFileType(int mDlnaFileType) {
		this.mDlnaFileType = mDlnaFileType;
		// Changing the file type also resets sortType to the style ShowSortStyle gives for that
		// type, replacing any earlier setSortType value.
		sortType = ShowSortStyle.getShowStyleSort(this.mDlnaFileType);
	}
	private boolean isGetNewData = false;

	public boolean isGetNewData() {
		return isGetNewData;
	}

	public void setGetNewData(boolean isGetNewData) {
		this.isGetNewData = isGetNewData;
	}
	private boolean isOnlyGetDir = false;

	public boolean isOnlyGetDir() {
		return isOnlyGetDir;
	}

	public void setOnlyGetDir(boolean isOnlyGetDir) {
		this.isOnlyGetDir = isOnlyGetDir;
	}

	public FileListDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack,FileNodeArrayManage fileNodeArrayManage,boolean isNeedPage)
	{
		this.idatafinishCallBack=idatafinishCallBack;
		this.isNeedPage = isNeedPage;
		// The lock exists from construction, so every query method can take it until
		// clearPropertyInfo drops it.
		mNodeArrayReadLock = new ReentrantLock();
		mFileNodeArrayManage = fileNodeArrayManage;
		
		if("EMTEC".equals("ASUS")){
			ShowSortStyle.SHOW_SORT_TYPE = sortType;
		}else{
			// The application's stored sort style becomes both this handle's sortType and the
			// static SHOW_SORT_TYPE, so each new handle overwrites the value every other handle
			// reads.
			ShowSortStyle.SHOW_SORT_TYPE =WDApplication.getInstance().getSortStyle();
			sortType =WDApplication.getInstance().getSortStyle();
		}
		
		// The display style is likewise copied into a static field shared by all handles.
		ShowSortStyle.SHOW_Style = WDApplication.getInstance().getShowStyle();
	}
}
