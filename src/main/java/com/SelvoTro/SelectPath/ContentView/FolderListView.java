/*
 * Builds a folder-only browser for choosing a destination folder, which pasteHandle reports to the
 * parent. It lists folders from a FileListDataSourceOptHandle and lets the user descend into them
 * or create new ones. Data and command results reach an observer, which turns them into messages
 * on mHandler; handlerMessageCommandHandler then refreshes the adapter or shows a toast on the
 * thread that built the view. The paths list records the folders visited since the root and drives
 * back navigation, root detection and reloading after a folder is created. Callers must supply a
 * parent handler through setHandle and a loading view through setLoadingView before any results or
 * clicks arrive, and the view must not be used after clearPropertyInfo.
 */
package com.SelvoTro.SelectPath.ContentView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelvoTro.Explorer.FileOperation.Popview.RenameFileDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.SelectPath.Adapter.FolderFileListAdapter;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshListView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderListView extends RelativeLayout {
	/**
	 * Sent empty to the parent handler after each list refresh and after the automatic step into a
	 * single volume.
	 */
	public static final int HANDLER_MESSAGE_UPDATE_VIEW = 1;

	public final static int HANDLER_MESSAGE_ALTER_WAIT_SHOW = 21;
	public final static int HANDLER_MESSAGE_UPDATE_ALL_DATA = 22;

	public static final int SHOW_VIEW_STATUS_EMPTY_FOLDER = 3;
	public static final int SHOW_VIEW_STATUS_BACK_GROUND = 4;
	public final static int SHOW_VIEW_STATUS_LOADING = 5;
	/**
	 * These values travel in arg1 of a HANDLER_MESSAGE_ACTION_COMMAND_HANDLE message. The
	 * CREATE_FOLDER_SUCCFUL and CREATE_FOLDER_ERROR pair are used as message what values instead,
	 * and ACTION_COMMAND_PASTE_FILE is also the what sent to the parent handler.
	 */
	public final static int ACTION_COMMAND_CREATE_FOLDER = 2; 
	public final static int ACTION_COMMAND_PASTE_FILE = 10; 
	public final static int ACTION_COMMAND_CREATE_FOLDER_SUCCFUL= 11; 
	public final static int ACTION_COMMAND_CREATE_FOLDER_ERROR= 12; 
	
	/**
	 * arg1 picks the command and obj carries its payload, such as the new folder name.
	 */
	public final static int HANDLER_MESSAGE_ACTION_COMMAND_HANDLE = 221;
	
	/**
	 * what values posted by handlerDataCallback: 255 for a successful query and 240 for a failed
	 * one.
	 */
	public final static int HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS = 255;
	public final static int HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED = 240;

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected Handler mHandler, mParentHandler;

	protected int mDevType = -1;
	
	protected FileListDataSourceOptHandle fileListDataSourceOptHandle;

	RenameFileDialog dialog;
	//新建文件夹  消息handle 100
	private static final int GET_FILE_NAME = 100;
	public static final int CREAT_FILE_DIALOG = 101;
	public static final int PASTE_FILE= 102;
	/**
	 * Folders shown since the root, oldest first and without duplicates. handlerMessageUpdata
	 * appends each newly loaded folder, requestFolderList(String) cuts everything after a
	 * revisited one, and requestRootList empties it.
	 */
	private List<String> paths = null;
	/**
	 * Set by isOnlyOneVolume(List) when the root holds a single real folder, and read through
	 * getIsOnlyOneVolume.
	 */
	protected boolean isOnlyOneVolume;
	//文件浏览list页面 
	protected LinearLayout mShowListView;
	protected PullToRefreshListView mPullRefreshListView;

	protected ListView mFileListListShowView;	

	protected FileListShowListAdapter mFileListAdapter;

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{   
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{ 
			// setLoadingView must be called before any click. updateAllDataInfo, or a failed
			// query, hides the view again.
			loadingView.setVisibility(View.VISIBLE);
			openItemHandle(parent,position);
		}
	};
	
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			view.setSelected(true);
			loadingView.setVisibility(View.VISIBLE);
			openItemHandle(parent, position);
			return true;
		}
		
	};
	
	protected List<FileNode> tempDataList = null;
	
	protected boolean				isLocal;
	protected FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver;
	
	
	public FolderListView(Context context, int devType) {
		super(context);
		mContext = context;
		mDevType = devType;
		paths = new ArrayList<String>();
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The order matters. The observer must exist before initDataSourceValue hands it to the
		// data source, and the list view must be inflated before initFileListShowViewDataSource
		// attaches the adapter, which also receives mHandler.
		initCommandHandler();
		initRecallDataInterfaces();
		initDataSourceValue(devType);
		initChildViewContentInfo();
		initFileListShowViewDataSource();
	}
	
	/**
	 * mDevType stays -1 here, so showCreateFolderDialog falls back to isLocal.
	 */
	public FolderListView(Context context, boolean isLocal) {
		super(context);
		mContext			= context;
		this.isLocal = isLocal;
		paths = new ArrayList<String>();
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initCommandHandler();

		initRecallDataInterfaces();
		initDataSourceValue(isLocal);
		initChildViewContentInfo();

		initFileListShowViewDataSource();
	}
	
	@SuppressLint("HandlerLeak") 
	protected void initCommandHandler() {
		
		// Overriding dispatchMessage rather than handleMessage sends every message straight to
		// handlerMessageCommandHandler, whatever callback it carries.
		mHandler = new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				handlerMessageCommandHandler(msg);
			}

		};
	}
	
	protected void handlerMessageCommandHandler(Message msg) 
	{
		switch (msg.what) 
		{
		case HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS:
			// 更新列表可以显示的列
			handlerMessageUpdata(HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS);
			break;
		case HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED:
			// 更新列表可以显示的列
			handlerMessageUpdata(HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED);
			break;
		case HANDLER_MESSAGE_ACTION_COMMAND_HANDLE:
			handlerMessageForActionCommandHandle(msg.arg1,msg.arg2,msg.obj);
			break;
		case PASTE_FILE:
			// Follows the same route as pasteHandle, so the current path reaches the parent
			// through handlerMessageForActionCommandHandle.
			App.sendCommandHandlerMessage(mHandler, HANDLER_MESSAGE_ACTION_COMMAND_HANDLE, ACTION_COMMAND_PASTE_FILE, -1, App.DEFAULT_Obj);
			break;
		// The name is read from dialog, so showCreateFolderDialog must have created it first.
		case GET_FILE_NAME:
			//后面判断是否是盘符 需要输入盘符
			// Every command handle, Dropbox's too, puts the name under the current folder itself.
			App.sendCommandHandlerMessage(mHandler, HANDLER_MESSAGE_ACTION_COMMAND_HANDLE, ACTION_COMMAND_CREATE_FOLDER, -1, dialog.getFnameStr());
			break;
		case ACTION_COMMAND_CREATE_FOLDER_SUCCFUL:
			Toast.makeText(mContext, Strings.getString(R.string.Explorer_MSG_Create_Folder_Successfully, mContext), Toast.LENGTH_SHORT).show();
			break;
		case ACTION_COMMAND_CREATE_FOLDER_ERROR:
			Toast.makeText(mContext, Strings.getString(R.string.Explorer_MSG_Create_Folder_fail, mContext), Toast.LENGTH_SHORT).show();
			break;		default:
			break;
		}
	}

	protected void initDataSourceValue(boolean isLocal) {
		LogWD.writeMsg(this,4096,"FolderListView initDataSourceValue() isLocal = "+isLocal );
		fileListDataSourceOptHandle = new FileListDataSourceOptHandle(mContext, fileListDataSourceOptHandleObserver, isLocal);
		// The accept handle is asked for directories only, and the adapter also filters out
		// anything that is not a real folder.
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().setOnlyGetDir(true);
	}
	
	protected void initDataSourceValue(int type) {
		LogWD.writeMsg(this,4096,"FolderListView initDataSourceValue() mDevType = "+type );
		fileListDataSourceOptHandle = new FileListDataSourceOptHandle(mContext, fileListDataSourceOptHandleObserver, type);
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().setOnlyGetDir(true);
	}

	
	protected void initRecallDataInterfaces() {
		
		class DataSourceOptHandleObserver extends FileListDataSourceOptHandleObserver {

			@Override
			public void callback(int actionResult) {
				LogWD.writeMsg(this,4096,"initRecallDataInterfaces() result = "+actionResult );

				// A result arriving after clearPropertyInfo is dropped, as data callbacks are.
				if (mHandler == null) {
					return;
				}
				// Result 3 posts the creation-failed toast. Result 4 posts the success toast and
				// then reloads the folder at the end of paths so the new folder appears. Other
				// codes are ignored.
				switch (actionResult) {
				case 3: 
					// 创建文件夹失败
					mHandler.sendEmptyMessage(ACTION_COMMAND_CREATE_FOLDER_ERROR);
					break;	
				case 4: 
					// 创建文件夹成功
					mHandler.sendEmptyMessage(ACTION_COMMAND_CREATE_FOLDER_SUCCFUL);
					//刷新列表
					requestFolderList();
					break;	
				default:
					break;
				}
			}

			@Override
			public void finishAcceptDataHandle(int acceptDataResult) {
				// Query results from queryRootFolderList or queryFileListForFolderPath are turned
				// into handler messages, so the view is updated on the handler's thread.
				handlerDataCallback( acceptDataResult );
			}

			@Override
			public void didFinishedAddTop25File(FileNode fileNode,
					Boolean isSuccess) {
			}

			@Override
			public void didFinishedDelTop25File(FileNode fileNode,
					Boolean isSuccess) {
			}

			@Override
			public void didFinishedAddFavoriteFile(FileNode fileNode,
					Boolean isSuccess) {
			}

			@Override
			public void didFinishedDelFavoriteFile(FileNode fileNode,
					Boolean isSuccess) {
			}
		}

		fileListDataSourceOptHandleObserver = new DataSourceOptHandleObserver();
	}
	

	
	public void requestRootList() {
		// The whole trail is dropped; the root path is added back when its listing succeeds.
		paths.clear();
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryRootFolderList();
	}
	
	public void requestFolderList(String path) {
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(path);
		// The trail is trimmed before the result arrives. E.g. with paths [/r, /r/a, /r/a/b],
		// requestFolderList("/r/a") leaves [/r, /r/a], and on success /r/a is already present, so
		// it is not added again.
		removePaths(path);
	}
	/**是否回到根目录
	 * @return
	 */
	public boolean isRootList() {
		// One entry or none counts as root. This covers both the empty trail right after
		// requestRootList and a trail holding only the root path.
		if(paths.size()<=1) {
			return true;
		} else
			return false;
	}
	
	public boolean getIsOnlyOneVolume() {
		return isOnlyOneVolume;
	}
	
	/**新建文件夹对话框
	 */
	public void showCreateFolderDialog() {

		dialog = new RenameFileDialog(mContext, R.style.wdDialog,mHandler, 
				Strings.getString(R.string.Explorer_Button_File_Operate_Create_Folder, mContext),
				Strings.getString(R.string.Explorer_Label_File_Operate_Create_Folder_SubHead, mContext));
		dialog.setDevType(mDevType);
		dialog.setMsgwhat(GET_FILE_NAME);
		dialog.setItemposition(1);
		// The new folder goes under the folder the data source currently lists.
		String path = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
		dialog.setFilePath( path );
		//后面判断是否是盘符 需要输入盘符
		if(mDevType!=-1&&mDevType==3) {
			dialog.setIsLocal(false);
		} else
			dialog.setIsLocal(isLocal);
		dialog.show();
		// The loading view must already be set through setLoadingView, or this call fails.
		loadingView.setVisibility(View.GONE);
	}
	
	/**拷贝到
	 * 
	 */
	public void pasteHandle() {
		// The parent receives ACTION_COMMAND_PASTE_FILE with the current folder path as obj;
		// setHandle must have been called first.
		App.sendCommandHandlerMessage(mHandler, HANDLER_MESSAGE_ACTION_COMMAND_HANDLE, ACTION_COMMAND_PASTE_FILE, -1, App.DEFAULT_Obj);
	}
	
	public void clearPropertyInfo() {

		// The accept handle is cleared and detached only if one is still attached, so a second
		// call skips this step.
		if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()!=null) {
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().clearPropertyInfo();
			fileListDataSourceOptHandle.setFileListDataSourceAcceptHandle(null);
		}
		// Once these are null, late callbacks and queued messages return early:
		// handlerDataCallback and the observer check mHandler, while handlerMessageUpdata and
		// handlerMessageForActionCommandHandle check mShowListView.
		mHandler			= null;
		mParentHandler	= null;
		mShowListView = null;
		mPullRefreshListView = null;
		mFileListListShowView= null;
		mInflater	= null;
		mFileListAdapter = null;
		// paths becomes null, so isRootList, requestRootList and requestFolderList(String) must
		// not be called afterwards.
		paths.clear();
		paths = null;
	}
	private void handlerMessageForActionCommandHandle( int id, int param,Object obj ) {

		if (mShowListView == null) {
			return;
		}
		// The command handle is pointed at the node array the list shows before any command runs.
		fileListDataSourceOptHandle.getWebDavCommandHandle().setFileNodeArrayManage(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage());
		Thread thread = null;
		switch ( id )
		{
		case ACTION_COMMAND_CREATE_FOLDER:
			//创建文件夹
			thread = new Thread(new FileListWebDavCommandRunnable( fileListDataSourceOptHandle.getWebDavCommandHandle(),2,(String)obj));
			thread.start();
			break;
		case ACTION_COMMAND_PASTE_FILE:
			String path = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
			//向parent发送消息然后，做其他饿的操作
			Message msg = new Message();
			msg.what = ACTION_COMMAND_PASTE_FILE;
			msg.obj=path;
			// mParentHandler must have been set through setHandle before a paste.
			mParentHandler.sendMessage(msg);
			break;
		}
	}

	protected void handlerDataCallback( int acceptDataResult ) {

		if (mHandler == null) {
			return;
		}
		// Result 1 becomes the failed message, and 0 or 11 the success message. Any other code
		// leaves what at -1, which handlerMessageCommandHandler ignores. arg2 always carries the
		// raw result.
		Message msg = mHandler.obtainMessage();
		int messageID = -1;
		msg.arg2 = acceptDataResult;

		switch (acceptDataResult) {
		case 1:
		case 0:  
		case 11:
			messageID = acceptDataResult==1?HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED:HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS;
			break;
		}

		msg.what = messageID;
		mHandler.sendMessage(msg);		
	}

	protected void handlerMessageUpdata(int isSuccessflag) {

		if (mShowListView == null) {
			return;
		}
		
		String currentPath;
		//去除盘符 只显示盘符下面的单独文件夹
		if(isSuccessflag==HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS&&fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()!=null) {
			currentPath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
			
			LogWD.writeMsg(this,4096,"拷贝路径选择界面 currentPath = "+currentPath );
			// Only new paths are appended, which keeps paths free of duplicates; revisiting a
			// folder already in the trail leaves the trail unchanged.
			if(isExistPath(currentPath)) {
				LogWD.writeMsg(this,4096,"拷贝路径选已存在 currentPath = "+currentPath );
			} else {
				LogWD.writeMsg(this,4096,"拷贝路径更新 currentPath = "+currentPath );
				paths.add(currentPath);
			}
			
			//判断当前目录是否是根目录
			if(isRootList()) {
				List<FileNode> array = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray();
				if(isOnlyOneVolume(array)) {
					FileNode fNode = array.get(0);
					String path = fNode.getFileDevPath();
					LogWD.writeMsg(this,4096,"当前根目录只有一个文件 path = " + path);
					//因为当前根目录只有一个文件 所以直接进去选择
					fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().clearPropertyInfo();
					fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(path);
					sendParentHandleMessage();
					//更新当前路径为根目录外的下一个路径
					return;
				} 
			} 
			// The isFinish argument is only logged.
			updateAllDataInfo(true);
		} else {
			// On failure the loading view is hidden while the list keeps its previous contents.
			WDApplication.getInstance().showToast(R.string.DLNA_MSG_Get_File_Fail, Toast.LENGTH_SHORT);
			loadingView.setVisibility(View.GONE);
		}	
	}
	
	private void requestFolderList() {
		// Reloads the last folder in the trail, which is the one currently shown; does nothing
		// when the trail is empty or null.
		if(paths!=null&&paths.size()>0) {
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(paths.get(paths.size()-1));
		}
	}
	
	/**
	 * Supplied by the owner through setLoadingView and null until then; every show or hide of it
	 * in this class assumes it has been set.
	 */
	private RelativeLayout loadingView;
	//创建文件夹
	private void startCreateFolderHandler() 
	{
		FileListWebDavCommandHandle webDev = fileListDataSourceOptHandle.getWebDavCommandHandle();
		webDev.setCurFolderPath(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath());
		Thread thread = new Thread(new FileListWebDavCommandRunnable( fileListDataSourceOptHandle.getWebDavCommandHandle(),2,dialog.getFnameStr()));
		thread.start();
	}
	
	private boolean isOnlyOneVolume(List<FileNode> array) 
	{
		// True only for a single entry that is a real folder and not a virtual cloud entry. The
		// field is set to true here and nothing in this class resets it, so it stays true once a
		// single volume has been seen.
		if(array.size() == 1) {
			FileNode fNode = array.get(0);
			if( fNode.isFileFolder()&&!fNode.isFileVirtualCloud()) {
				isOnlyOneVolume= true;
				return true;
			}
		} 
		return false;
	}
	
	/**判断当前路径是否已经存在
	 * @param path
	 * @return
	 */
	private boolean isExistPath(String path) {
		boolean isExist = false;
		for(String p : paths) {
			if(p.equals(path)) {
				isExist = true;
				break;
			} 
		}
		return isExist;
	}
	
	private void removePaths(String path) {
		boolean isRemove = false;
		// Every entry after the first match is removed, and a path not in the trail removes
		// nothing. remove(Object) drops the first equal string, which is the one at i because
		// paths holds no duplicates.
		for(int i=0;i<=paths.size()-1;i++) {
			String p = paths.get(i);
			if(isRemove) {
				paths.remove(p);
				// 删除后下一个元素移到当前位置
				i--;
				continue;
			}
			if(p.equals(path)) {
				isRemove = true;
			}
		}
	}
	
	/**
	 *  向UI界面当前Path
	 */
	private void sendParentHandleMessage() {
		// Requires mParentHandler, set through setHandle.
		mParentHandler.sendEmptyMessage(HANDLER_MESSAGE_UPDATE_VIEW);
	}

	private void updateAllDataInfo( boolean isFinish) {

		// A null folder array returns here without hiding the loading view.
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray() == null) {
			return;
		}
		
		int nFileSize = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray().size();
		LogWD.writeMsg(this,4096,"updateAllDataInfo() isFinish = " + isFinish+" nFileSize = "+ nFileSize );
		pullRefreshComplete();
		
		//当前目录变换后刷新界面
		mFileListAdapter.notifyDataSetChanged();
		
		sendParentHandleMessage();
		loadingView.setVisibility(View.GONE);
		
	}
	
	private void pullRefreshComplete() {


		// Tells the pull-to-refresh list whether the data source reports that all data is loaded.
		mPullRefreshListView.onRefreshComplete( fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().isDataComplete() );
	}

	private void initChildViewContentInfo() {

		initBackGroundViewContentInfo();
		initLoadingViewContentInfo();
		initFileListListShowViewContentInfo();
	}

	private void initBackGroundViewContentInfo() {
	}

	private void initLoadingViewContentInfo() {
		
	}
	
	@SuppressLint("InflateParams")
	private void initFileListListShowViewContentInfo() {

		mShowListView = (LinearLayout)mInflater.inflate( R.layout.pull_to_refresh_list, null); 	//关联主框架布局
		addView(mShowListView);       			
		/************************* 所有文件管理列表视图定义 *************************/	
		mPullRefreshListView = (PullToRefreshListView) (mShowListView.findViewById(R.id.pull_refresh_list ));	

		mFileListListShowView = mPullRefreshListView.getRefreshableView(); //获取列表控件
		mFileListListShowView.setBackgroundColor(getResources().getColor(R.color.appPhonebg));//设置控件颜色
		mFileListListShowView.setItemsCanFocus(true);

		// Only the short-click listener is attached to the list; it opens the tapped folder
		// through openItemHandle.
		mFileListListShowView.setOnItemClickListener(onItemClickListener); 		 			 //控件点击监听器
	}
	
	protected void openItemHandle( AdapterView<?> parent,int position) {

		// Marking the node clicked makes the adapter draw it with the highlighted background. The
		// node array is cleared before the folder is queried, and the result comes back through
		// finishAcceptDataHandle.
		FileNode fileNode = (FileNode) parent.getItemAtPosition(position);

		fileNode.setClicked(true);
		String path = fileNode.getFileDevPath();
		
		LogWD.writeMsg(this, 4096,"openItemHandle() path = " + path);
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().clearPropertyInfo();
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(path);
	}
	
	private void initFileListShowViewDataSource() {

		initFileListAdapterValue();
	}
	
	protected void initFileListAdapterValue() {
		
		//拷贝 当前的数据
		tempDataList = fileListDataSourceOptHandle.getFileNodeArrayManage().getFolderNodeArray();
		
		// Later refreshes only call notifyDataSetChanged, so the adapter recounts whatever this
		// list object holds at that time.
		List<FileNode> showData = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray();
		
		
		mFileListAdapter = new FolderFileListAdapter(getContext(),showData,mHandler);
		mFileListListShowView.setAdapter(mFileListAdapter);
	}
	
	public List<String> getPaths() {
		// Returns the live trail rather than a copy; it is null after clearPropertyInfo.
		return paths;
	}
	
	public void setHandle(Handler handle) {
		this.mParentHandler = handle;
	} 
	
	public void setLoadingView(RelativeLayout loadingView) {
		this.loadingView = loadingView;
	}

}
