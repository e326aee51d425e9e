/*
 * Builds and switches the file-browsing panels inside one parent RelativeLayout: a background, a
 * loading panel, an empty-folder message, a pull-to-refresh list, a pull-to-refresh grid, a
 * time-grouped photo grid that is built only for one dlna type, and a scroll-to-top button. The
 * constructors add these children to the parent and bind a list adapter and a grid adapter to the
 * data-source node array. alterShowListViewStatus then shows one content panel and hides the
 * others, according to the current show style or to the loading or empty state. A tap either
 * toggles a node's selection, when the navigation bar reports selection mode, and then sends the
 * selection count to a tab-bar handler, or it forwards the node to mCmdHandler to be opened. Pull
 * and footer refresh start a background task that calls queryFileListAsPage, gated by isCanLoad,
 * and the updateAllDataInfo variants redraw the adapters when data arrives.
 */
package com.SelvoTro.basicframe.filelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.BImageLoad.MemoryCacheUtils;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.HomePage.DropboxFileManagerActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowGridAdapter;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;
import com.SelvoTro.basicframe.filelist.adapter.item.SetFileListGridView;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshBase;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshGridView;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshListView;
import com.SelvoTro.sortFile.PicGroupHeadShowAdapter;
import com.SelvoTro.stickygridheaders.PullToRefreshView;
import com.SelvoTro.stickygridheaders.StickyGridHeadersGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.thumbnails.ThumbImageParserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a View itself: it owns references to the child views it adds to the given parent. Because
 * the constructors create a Handler with the no-argument constructor, they must run on a thread
 * that has a Looper, normally the UI thread.
 */
public class FileListShowContentView {
	
	/**滚动到顶部*/
	protected ImageView mScrollTop;
	/**显示数据的list布局*/
	protected PullToRefreshListView mPullRefreshListView;
	/**
	 * Inner ListView of mPullRefreshListView, taken from getRefreshableView(); the adapter, the
	 * click listeners and the scroll listener are attached here, not on the pull wrapper.
	 */
	protected ListView mFileListListShowView;
	/**显示数据图标的布局*/
	protected PullToRefreshGridView mPullRefreshGridView;
	/**
	 * Inner GridView of mPullRefreshGridView; it gets the same click, long-click and refresh
	 * listeners as the list, so both views behave alike.
	 */
	protected GridView mFileListGridShowView;
	/**显示数据时间线布局*/
	protected PullToRefreshView mSwipeRefreshLayout;
	/**按时间显示照片 */
	protected LinearLayout mPicGridView;
	/**
	 * Created only when mDlnaType is 3 and null otherwise, which is why most uses check it for
	 * null first.
	 */
	protected StickyGridHeadersGridView mTimeGridview;
	/**
	 * The time-grid click handlers and openTimeItemHandle read getSortFileList() from this adapter
	 * without a null check, so it must be set before the time grid receives any tap.
	 */
	public PicGroupHeadShowAdapter picGroupHeadShowAdapter;
	/**加载显示布局*/
	protected RelativeLayout loadRelativeLayout;
	/**背景布局*/
	protected LinearLayout mBackGroundView;
	/**加载显示文件列表为空数据显示*/
	protected LinearLayout mEmptyFolderView;
	/**加载显示文件列表为空提示语*/
	protected TextView mEmptyShowTextView;
	/**显示数据的list布局*/
	protected LinearLayout mShowListView;
	/**显示数据的gridView布局*/
	protected LinearLayout mShowGridView;
	/**所有显示视图的父容器*/
	protected RelativeLayout mParentView;
	/**文件资源适配器*/
	protected FileListShowListAdapter mFileListAdapter;
	/**网格文件显示适配器*/
	protected SetFileListGridView mSetFileListGridView;
	/**
	 * Receives the node array from getFileNodeArrayManage().getFileNodeArray(), as the list
	 * adapter does, and is created and cleared together with mFileListAdapter.
	 */
	protected FileListShowGridAdapter mFileGridAdapter;

	/**当前显示的方式：list显示，还是块显示*/
	protected int mCurShowStyle = WDApplication.getInstance().getShowStyle();
	/**当前选择的排序方式*/
	protected int mCurSortStyle = WDApplication.getInstance().getSortStyle();
	/**
	 * Stays -1 except in the constructor that takes devType; a value of 3 makes sendTabBarModel
	 * send to DropboxFileManagerActivity.mHandler instead of TabBarView.mHandler.
	 */
	protected	int mDevType = -1;
	/**处理中心，处理回调的请求*/
	protected Handler mHandler;
	/**文件列表展示需要实现数据交互接口类*/
	protected FileListDataSourceOptHandle fileListDataSourceOptHandle;
	protected LayoutInflater mInflater;
	
	/**初始为列表显示*/
	private int mShowListViewStatus = 101;
	
	/**
	 * Receives every open request from openItemHandle and openTimeItemHandle; it is assigned only
	 * through setmCmdHandler.
	 */
	protected Handler mCmdHandler;
	
	/**
	 * Set only by the constructor that takes a DlnaRoot, and set there before
	 * initChildViewContentInfo runs, because initFileListGridShowViewContentInfo reads it to
	 * decide whether to build the time grid.
	 */
	protected int mDlnaType;
	protected DlnaFileType mDlnaFileType;
	public boolean isLoadData = false;
	
	
	/**点击打开item*/
	public static final int OPEN_ITEM_CLICK = 1;
	/**长按打开item*/
	public static final int OPEN_ITEM_LONG_CLICK = 2;
	/**点击时选择文件*/
	public static final int PIC_ITEM_CLICK = 100;
	/**背景视图*/
	public static final int SHOW_VIEW_STATUS_BACK_GROUND = 4;
	/**文件列表显示为空文件夹*/
	public static final int SHOW_VIEW_STATUS_EMPTY_FOLDER = 3;
	/**文件列表显示加载中*/
	public static final int SHOW_VIEW_STATUS_LOADING = 5;
	/**
	 * Id values for the empty-folder container and its text; the background and loading panels use
	 * the status constants 4 and 5 as their ids instead.
	 */
	private final int ID_FILE_LIST_EMPTY_FOLDER_VIEW = 1;
	private final int ID_EMPTY_FOLDER_TEXT_VIEW = 11;
	
	/**更新所有视图数据*/
	public static final int HANDLER_MESSAGE_UPDATE_ALL_DATA = 22;
	/**改变文件显示状态*/
	public static final int HANDLER_MESSAGE_ALTER_WAIT_SHOW = 21;
	/**选择文件*/
	public static final int HANDLER_MESSAGE_FILE_LIST_SELECT_FILE = 32;
	public static final int HANDLER_MESSAGE_ACTION_SELECT_ALL = 41;
	public static final int HANDLER_MESSAGE_ACTION_CREATE_FOLDER = 42;
	public static final int HANDLER_MESSAGE_ACTION_RENAME_FILE = 43;
	public static final int HANDLER_MESSAGE_ACTION_DELETE_FILE = 44;
	
	
	/**
	 * Both are refreshed on every onScroll; mCurShowposition also restores the scroll position
	 * when alterShowListViewStatus switches panels, and mLastVisibleItem is the upper, inclusive
	 * bound when visibleItemList is rebuilt.
	 */
	protected int mCurShowposition=0,mLastVisibleItem = 0;

	public enum DlnaRoot {
		IsDlnaRoot, // DLNA 根
		isDlnaNotRoot// DLNA 不是根
	

	}
	public DlnaRoot isDlnaRoot;
	public enum DlnaFileType {
		Local, Device
	}
	/**
	 * The order of steps matters: the handler comes first because the adapters are given mHandler,
	 * the child views must exist before the loading state is shown, and the adapters need the list
	 * and grid views. Pre-filling visibleItemList with 0 through 24, which is 25 indices, lets
	 * updateSpecItemImageInfo treat those items as on screen before the first scroll has stopped.
	 */
	public FileListShowContentView(RelativeLayout parentView,FileListDataSourceOptHandle fileListDataSourceOptHandle){
		LogWD.writeMsg(this, 4096, "FileListShowContentView()");
		mParentView = parentView;
		this.fileListDataSourceOptHandle = fileListDataSourceOptHandle;
		mInflater = (LayoutInflater) mParentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		initCommandHandler();
		initChildViewContentInfo();
		alterShowListViewStatus(SHOW_VIEW_STATUS_LOADING);
		initFileListShowViewDataSource();
		visibleItemList.clear();
		for (int i = 0; i <= 24; i++) {
			visibleItemList.add(i);
		}
	}
	
	/**
	 * Same steps as the first constructor, but it records devType; mDlnaType keeps its default 0
	 * here, so no time grid is built.
	 */
	public FileListShowContentView(RelativeLayout parentView,FileListDataSourceOptHandle fileListDataSourceOptHandle,int devType ){
		LogWD.writeMsg(this, 4096, "FileListShowContentView() mDlnaType = " + mDlnaType);
		mDevType = devType;
		mParentView = parentView;
		this.fileListDataSourceOptHandle = fileListDataSourceOptHandle;
		mInflater = (LayoutInflater) mParentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		initCommandHandler();
		initChildViewContentInfo();
		alterShowListViewStatus(SHOW_VIEW_STATUS_LOADING);
		initFileListShowViewDataSource();
		visibleItemList.clear();
		for (int i = 0; i <= 24; i++) {
			visibleItemList.add(i);
		}
	}
	/**
	 * Storing dlnaType before the child views are built is what lets a value of 3 add the
	 * time-grouped photo grid.
	 */
	public FileListShowContentView(RelativeLayout parentView,FileListDataSourceOptHandle fileListDataSourceOptHandle,int dlnaType, DlnaRoot isDlnaRoot ){
		LogWD.writeMsg(this, 4096, "FileListShowContentView() mDlnaType = " + dlnaType);
		this.mDlnaType = dlnaType;
		mParentView = parentView;
		this.fileListDataSourceOptHandle = fileListDataSourceOptHandle;
		mInflater = (LayoutInflater) mParentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		initCommandHandler();
		initChildViewContentInfo();
		alterShowListViewStatus(SHOW_VIEW_STATUS_LOADING);
		initFileListShowViewDataSource();
		visibleItemList.clear();
		for (int i = 0; i <= 24; i++) {
			visibleItemList.add(i);
		}
	}
	/**
	 * 创建消息处理中心，处理其他模块发送而来的消息
	 * */
	@SuppressLint("HandlerLeak")
	protected void initCommandHandler()
	{
		LogWD.writeMsg(this, 4096, "initCommandHandler()");
		// Bound to the Looper of the constructing thread, so messages that adapters post to it are
		// handled on that thread.
		mHandler = new Handler()
		{

			@Override
			public void dispatchMessage(Message msg) {
				// Overriding dispatchMessage rather than handleMessage sends every message,
				// including any posted Runnable, straight to handlerMessageCommandHandler, and
				// Runnable callbacks are not run.
				handlerMessageCommandHandler(msg);
			}
		};
	}
	
	/**
	 * 处理接收消息，并进行对应操作
	 * */
	protected void handlerMessageCommandHandler(Message msg){
		
		// Only two message types act here: file selection takes the item position from arg1, and
		// PIC_ITEM_CLICK just recounts the selection for the tab bar; every other what value is
		// ignored.
		int msgWhat = msg.what;
		LogWD.writeMsg(this, 4096, "FileListShowContentView handlerMessageCommandHandler() msgWhat = "+msgWhat);
		switch(msgWhat)
		{
		case HANDLER_MESSAGE_FILE_LIST_SELECT_FILE:
			handlerMessageSelectFile(msg.arg1);
			break;
		case PIC_ITEM_CLICK:
			sendTabBarModel();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置当前view显示的布局属性
	 * 
	 * **/
	public void setViewLayoutParams(RelativeLayout.LayoutParams showViewLayoutParams){
		// The one params object is applied to every content panel so they overlap in the same area
		// of the parent; mScrollTop keeps its own bottom-right params. The view then returns to
		// the loading state until data is pushed in.
		LogWD.writeMsg(this, 4096, "setViewLayoutParams()");
		mBackGroundView.setLayoutParams(showViewLayoutParams);
		loadRelativeLayout.setLayoutParams(showViewLayoutParams);
		mEmptyFolderView.setLayoutParams(showViewLayoutParams);
		mShowListView.setLayoutParams(showViewLayoutParams);
		mShowGridView.setLayoutParams(showViewLayoutParams);
		if (mPicGridView != null) {
			mPicGridView.setLayoutParams(showViewLayoutParams);
		}
		alterShowListViewStatus(SHOW_VIEW_STATUS_LOADING);
	}
	
	public void showProgressView(){
		LogWD.writeMsg(this, 4096, "showProgressView()");
		alterShowListViewStatus(SHOW_VIEW_STATUS_LOADING);
	}
	
	/**
	 * 初始化当前view显示的子view的view的信息
	 * */
	private void initChildViewContentInfo(){
		// Children are added to the parent in this order, and later children draw above earlier
		// ones, so the scroll-top button goes last to sit above every panel. The list must be
		// built before the grid, because grid setup also sets scroll listeners on the list view.
		LogWD.writeMsg(this, 4096, "initChildViewContentInfo()");
		initBackGroundViewContentInfo();
		initLoadingViewContentInfo();
		initEmptyFolderViewContentInfo();
		initFileListListShowViewContentInfo();
		initFileListGridShowViewContentInfo();
		initScrollTopImageView();
	}
	
	/**
	 * 初始化背景布局信息
	 * */
	private void initBackGroundViewContentInfo(){
		LogWD.writeMsg(this, 4096, "initBackGroundViewContentInfo()");
		mBackGroundView = new LinearLayout(mParentView.getContext());
		// The background is never hidden by alterShowListViewStatus, so it shows through whenever
		// no content panel is visible.
		mBackGroundView.setId(SHOW_VIEW_STATUS_BACK_GROUND);
		mBackGroundView.setBackgroundColor(mParentView.getContext().getResources().getColor(R.color.app_homepage_bg));
		mParentView.addView(mBackGroundView);
	}
	
	private void initLoadingViewContentInfo(){
		LogWD.writeMsg(this, 4096, "initLoadingViewContentInfo()");
		// Inflated with no parent, so it has no layout params of its own until setViewLayoutParams
		// supplies them.
		loadRelativeLayout = (RelativeLayout)View.inflate(mParentView.getContext(), R.layout.dlnaslide_progresspop, null);
		loadRelativeLayout.setId(SHOW_VIEW_STATUS_LOADING);
		loadRelativeLayout.setBackgroundColor(mParentView.getContext().getResources().getColor(R.color.app_homepage_bg));
		mParentView.addView(loadRelativeLayout);
		TextView progress_tv = (TextView)loadRelativeLayout.findViewById(R.id.dlnaslide_progress_tv);
		// The label uses the localised text from Strings rather than the layout's own text.
		progress_tv.setText(Strings.getString(R.string.Explorer_Label_to_refresh_footer_refreshing,mParentView.getContext()));
	}
	/**
	 * 初始化空文件夹显示信息
	 * */
	private void initEmptyFolderViewContentInfo(){
		LogWD.writeMsg(this, 4096, "initEmptyFolderViewContentInfo()");
		mEmptyFolderView = new LinearLayout(mParentView.getContext());
		// The empty-folder panel centres its single text child and uses the phone background
		// colour instead of the home-page colour used by the background and loading panels.
		mEmptyFolderView.setId(ID_FILE_LIST_EMPTY_FOLDER_VIEW);
		mEmptyFolderView.setGravity(Gravity.CENTER);
		mEmptyFolderView.setBackgroundColor(mParentView.getResources().getColor(R.color.appPhonebg));
		mParentView.addView(mEmptyFolderView);
		/** 增加对空文件夹的填充*/
		mEmptyShowTextView = new TextView(mParentView.getContext());
		mEmptyShowTextView.setId(ID_EMPTY_FOLDER_TEXT_VIEW);
		mEmptyShowTextView.setText(Strings.getString(R.string.Explorer_MSG_Folder_Empty, mEmptyShowTextView.getContext()));
		mEmptyShowTextView.setTextColor(Color.BLACK);
		mEmptyFolderView.addView(mEmptyShowTextView);
	}	
	

	
	/**
	 * 初始化滚动置顶图标
	 * */
	private void initScrollTopImageView(){
		LogWD.writeMsg(this, 4096, "initScrollTopImageView()");
		// The button starts hidden; onScrollStateChanged shows it only once the last visible
		// position reaches 100.
		mScrollTop = new ImageView(mParentView.getContext());
		mScrollTop.setImageResource(R.drawable.ic_scroll_top);
		mScrollTop.setVisibility(View.GONE);
		RelativeLayout.LayoutParams showTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 20dp margins are converted to pixels for the current screen, so the gap from the
		// bottom-right corner looks the same on any density.
		showTopParams.rightMargin = AppSrceenInfo.getInstance().dip2px(mParentView.getContext(), 20.0F);
		showTopParams.bottomMargin =AppSrceenInfo.getInstance().dip2px(mParentView.getContext(), 20.0F);
		showTopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		showTopParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mScrollTop.setLayoutParams(showTopParams);
		mParentView.addView(mScrollTop);
		// Clicking scrolls every view that exists back to the top, whichever panel is showing.
		mScrollTop.setOnClickListener(onScrollTopClickListener);
	}
	
	@SuppressLint("InflateParams")
	private void initFileListListShowViewContentInfo()
	{	
		LogWD.writeMsg(this, 4096, "initFileListListShowViewContentInfo()");
		// Inflated with no root, so the panel is sized by setViewLayoutParams.
		mShowListView = (LinearLayout)mInflater.inflate(R.layout.pull_to_refresh_list, null);
		mParentView.addView(mShowListView);
		
		mPullRefreshListView = (PullToRefreshListView)mShowListView.findViewById(R.id.pull_refresh_list);
		// The list and the grid share one refresh listener, so pulling either one drives the same
		// paged load.
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);
		
		mFileListListShowView = 	mPullRefreshListView.getRefreshableView();
		mFileListListShowView.setBackgroundColor(mParentView.getResources().getColor(R.color.appPhonebg));
		mFileListListShowView.setItemsCanFocus(true);
		// Scrolling cache is turned off for the list view only; the grid keeps its default.
		mFileListListShowView.setScrollingCacheEnabled(false);
		mFileListListShowView.setOnItemClickListener(onItemClickListener);
		mFileListListShowView.setOnItemLongClickListener(onItemLongClickListener);
	}
	
	@SuppressLint("InflateParams")
	private void initFileListGridShowViewContentInfo()
	{
		LogWD.writeMsg(this, 4096, "initFileListGridShowViewContentInfo()");
		
		// 按时间显示图片
		if (mDlnaType == 3) {
			// Built only for dlna type 3; the swipe layout is disabled, and its footer-refresh
			// listener calls the same paged load as the pull views.
			mPicGridView = (LinearLayout) mInflater.inflate(R.layout.pic_list_header, null);
			mParentView.addView(mPicGridView);

			mSwipeRefreshLayout = (PullToRefreshView) mPicGridView.findViewById(R.id.swip_reflash);
			mTimeGridview = (StickyGridHeadersGridView) mPicGridView.findViewById(R.id.list_header);
			mTimeGridview.setOnItemClickListener(onTimeItemClickListener);
			mTimeGridview.setOnItemLongClickListener(onTimeItemLongClickListener);
			mSwipeRefreshLayout.setEnabled(false);
			mSwipeRefreshLayout.setOnFooterRefreshListener(onLoadListener);
			// The time grid gets the raw scroll listener, without the PauseOnScrollListener
			// wrapper that the list and grid use.
			mTimeGridview.setOnScrollListener(onScrollListener);
		}
		
		// 按块显示图片.
		mShowGridView = (LinearLayout) mInflater.inflate(R.layout.pull_to_refresh_grid, null);
		mParentView.addView(mShowGridView);

		
		mPullRefreshGridView = (PullToRefreshGridView) mShowGridView.findViewById(R.id.pull_refresh_grid);
		mPullRefreshGridView.setOnRefreshListener(onRefreshListener);
		
		mFileListGridShowView = 	mPullRefreshGridView.getRefreshableView();
		mFileListGridShowView.setBackgroundColor(mParentView.getResources().getColor(R.color.appPhonebg));
		mFileListListShowView.setItemsCanFocus(true);
		mFileListGridShowView.setOnItemClickListener(onItemClickListener);
		mFileListGridShowView.setOnItemLongClickListener(onItemLongClickListener);
		setViewOnScrollListener(onScrollListener);
		// Column count and spacing come from SetFileListGridView once, at build time.
		setGridViewProperty();
	}
	
	protected void setGridViewProperty()
	{
		LogWD.writeMsg(this, 4096, "setGridViewProperty()");
		mSetFileListGridView = new SetFileListGridView();
		mFileListGridShowView.setNumColumns(mSetFileListGridView.getNumColumns());
		mFileListGridShowView.setHorizontalSpacing(mSetFileListGridView.getSpacing());
		mFileListGridShowView.setVerticalSpacing(mSetFileListGridView.getSpacing());
		
	}
	
	public void setViewOnScrollListener(AbsListView.OnScrollListener onScrollListener)
	{
		LogWD.writeMsg(this, 4096, "setViewOnScrollListener()");
		// The Universal Image Loader wrapper keeps loading images during a normal scroll but
		// pauses them during a fling, and then forwards every scroll event to the given listener,
		// so position tracking still happens.
		mFileListListShowView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true,onScrollListener));
		mFileListGridShowView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true,onScrollListener));
	}
	
	/**
	 * 初始化文件列表显示数据资源适配器
	 * */
	private void initFileListShowViewDataSource(){
		LogWD.writeMsg(this, 4096, "initFileListShowViewDataSource()");
		initFileListAdapterValue();
	}
	
	protected void initFileListAdapterValue(){
		LogWD.writeMsg(this, 4096, "initFileListAdapterValue()");
		// Keeps the node list in fileNodeList as well as giving it to the list adapter. This comes
		// from getFileNodeArrayManage() on the operation handle, while the update methods read
		// from getFileListDataSourceAcceptHandle().getFileNodeArrayManage().
		fileNodeList = fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray();
		// Both adapters get mHandler, so any message they send to it ends up in
		// handlerMessageCommandHandler.
		mFileListAdapter = new FileListShowListAdapter(mParentView.getContext(), fileNodeList,mHandler);
		mFileListListShowView.setAdapter(mFileListAdapter);
		
		mFileGridAdapter = new FileListShowGridAdapter(mParentView.getContext(),fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray(),mHandler);
		mFileListGridShowView.setAdapter(mFileGridAdapter);
	}
	
	/**
	 * 获取滑动状态
	 * */
	protected int getScrollStateChangedPosition(){
		// Returns the first visible position of the grid for style 102 or of the list for style
		// 101; style 112, any other style, or a null view gives 0.
		LogWD.writeMsg(this, 4096, "getScrollStateChangedPosition()");
		int visiblePosition = 0;
		// 102：块显示，101：列表显示
		if (mCurShowStyle == 102) {
			if (mFileListGridShowView == null) {
				return 0;
			}
			visiblePosition = mFileListGridShowView.getFirstVisiblePosition();
		} else if (mCurShowStyle == 101) {
			if (mFileListListShowView == null) {
				return 0;
			}
			visiblePosition = mFileListListShowView.getFirstVisiblePosition();
		} 
		
		LogWD.writeMsg(this, 4096, "getScrollStateChangedPosition() visiblePosition = "+visiblePosition );
		return visiblePosition;
	}
	
	/**
	 * 当滑动时视图改变发生变化
	 * */
	protected void viewScrollStateChangedHandler(){
		LogWD.writeMsg(this, 4096, "viewScrollStateChangedHandler()");
		// The thumbnail parser is then handed mCurShowposition and one less, both taken from the
		// latest onScroll; at the top of a list that is 0 and -1.
		getScrollStateChangedPosition();
		// 加载本地缩略图
		ThumbImageParserHandle.getInstance().alterThumbImageHandleValue(mCurShowposition,mCurShowposition-1);
	}
	
	/**
	 * The result type is unused and doInBackground returns null. Only onPostExecute, which runs on
	 * the UI thread, sets isCanLoad back to true, so no new page load can start until the previous
	 * task has finished.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			LogWD.writeMsg(this, 4096, "GetDataTask doInBackground()");
			// 到此处请求数据
			queryFileListAsPage();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			LogWD.writeMsg(this, 4096, "GetDataTask onPostExecute()");
			isCanLoad = true;
		}
	}
	
	
	/**
	 * Empty hook that subclasses fill in; it runs on the AsyncTask worker thread, so an override
	 * must not touch views directly.
	 */
	protected void queryFileListAsPage() {
		LogWD.writeMsg(this, 4096, "queryFileListAsPage()");
	}
	
	/**
	 * Keeps the visible range current for image redraws and, on idle, decides whether the
	 * scroll-to-top button shows. The same instance serves the list, the grid and the time grid.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// 112：时间线显示，需减去分组头所占的位置
			if (mCurShowStyle == 112 && mTimeGridview != null) {
				// In the time line, six grid positions are taken off for each group header up to
				// the touched one. For example, a header id of 2 gives an offset of 18, so
				// firstVisibleItem 20 maps to position 2, and firstVisibleItem 10 is clamped to 0.
				long head = mTimeGridview.headerViewPositionToId(mTimeGridview.mMotionHeaderPosition);
				int offset = (int) ((head + 1) * 6);
				mLastVisibleItem = mTimeGridview.getLastVisiblePosition();
				mCurShowposition = firstVisibleItem - offset < 0 ? 0 : firstVisibleItem - offset;
			} else {
				mCurShowposition = firstVisibleItem;
				// Here mLastVisibleItem is one past the last visible cell. For example, first 10
				// and count 8 gives 18, and the idle rebuild then stores indices 10 through 18,
				// which is nine entries.
				mLastVisibleItem = firstVisibleItem + visibleItemCount;
			}
			
			
			// Only the list adapter is checked because the two adapters are created and cleared
			// together; every scroll turns image loading back on, which undoes the false set by
			// updateAllDataInfoToEditModel.
			if (mFileListAdapter !=  null) {
				mFileListAdapter.setIsLoadImage(true);
				mFileGridAdapter.setIsLoadImage(true);
				if (picGroupHeadShowAdapter != null) {
					picGroupHeadShowAdapter.setIsLoadImage(true);
				}
			} 
			
			
				
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The visible range is rebuilt only once scrolling
			// stops, which updateSpecItemImageInfo uses to decide whether to redraw an item.
			if (scrollState == SCROLL_STATE_IDLE) {
				// The range is inclusive at both ends and replaces the previous list entirely, so
				// items that left the screen no longer count as visible.
				viewScrollStateChangedHandler();
				visibleItemList.clear();
				for (int i=mCurShowposition;i<=mLastVisibleItem;i++) {
					visibleItemList.add(i);
				}
				
			}
				
			if (scrollState == SCROLL_STATE_IDLE) {
				// The threshold uses the scrolled view's own last visible position, so a list,
				// grid or time grid that has scrolled past item 100 shows the button.
				if (view.getLastVisiblePosition() >= 100) {
					if (mScrollTop != null) {
						mScrollTop.setVisibility(View.VISIBLE);
					}
				} else {
					if (mScrollTop != null) {
						mScrollTop.setVisibility(View.GONE);
					}
				}
			
			}
		}
	
	};
	
	protected List<FileNode> fileNodeList = null;
	protected boolean isCanLoad = true;
	/**
	 * Indices treated as currently drawn on screen; updateSpecItemImageInfo skips redrawing these
	 * items when their bitmap is already in the memory cache.
	 */
	protected List<Integer> visibleItemList = new ArrayList<Integer>();
	
	/**
	 * 处理用户点击到的资源文件,并进行打开操作
	 * */
	protected void openTimeItemHandle(boolean isLongClick,AdapterView<?> adapterView,int position) 
	{
		LogWD.writeMsg(this, 4096, "openTimeItemHandle() isLongClick = "+isLongClick 
				+" position = "+position);
		// Remembered so that setFileSelect can later toggle the same item.
		currPosition = position;
		// The position indexes the time adapter's sorted list, not the data-source node array,
		// because the group headers change the order.
		FileNode fileNode =  picGroupHeadShowAdapter.getSortFileList().get(position).getFileNode();

		// 正在上传或下载的文件不点击
		if (!fileNode.isFileVirtualCloud() || fileNode.getCloudSyncStatus() == 5
				|| fileNode.getCloudSyncStatus() == 6) {
			
			// A node is forwarded only when it is not a virtual cloud file, or when its sync
			// status is 5 or 6. The what value is 11, arg1 tells a tap from a long press, and arg2
			// is -1.
			App.sendCommandHandlerMessage(mCmdHandler, 11, isLongClick ? OPEN_ITEM_LONG_CLICK : OPEN_ITEM_CLICK, -1, fileNode);
		}
	}
	
	private int currPosition;
	/**
	 * 处理用户点击到的资源文件,并进行打开操作
	 * */
	protected void openItemHandle(boolean isLongClick,AdapterView<?> adapterView,int position) {
		LogWD.writeMsg(this, 4096, "openItemHandle() isLongClick = "+isLongClick 
				+" position = "+position);
		currPosition = position;
		// The node comes from the tapped adapter view itself, so the same method works for both
		// the list and the grid.
		FileNode fileNode = (FileNode) adapterView.getItemAtPosition(position);
		
		// 正在上传或下载的文件不点击
		if (!fileNode.isFileVirtualCloud() || fileNode.getCloudSyncStatus() == 5
				|| fileNode.getCloudSyncStatus() == 6) {
			
			App.sendCommandHandlerMessage(mCmdHandler, 11, isLongClick ? OPEN_ITEM_LONG_CLICK : OPEN_ITEM_CLICK, -1, fileNode);
		}

	}
	
	/**
	 * 触发改变排序规则响应
	 * */
	public void changeSortStyleShow(int sortStyle){
		LogWD.writeMsg(this, 4096, "changeSortStyleShow() sortStyle = "+sortStyle);
		// Only the stored value changes; nothing is re-sorted or redrawn here.
		mCurSortStyle = sortStyle;
	}
	
	/**
	 * 触发改变显示的样式响应
	 * */
	public void changeShowStyleShow(int showStyle){
		LogWD.writeMsg(this, 4096, "changeShowStyleShow() showStyle = "+showStyle);
		// Styles map to panel statuses, and 112 falls back to the list when no time grid was
		// built. An unknown style leaves 0, which alterShowListViewStatus records but which
		// matches none of its branches. While the empty-folder panel is showing, only the style is
		// stored, and a later update that has data applies it through showCurShowStyle.
		mCurShowStyle = showStyle;
		int shouldShowStatus = 0;
		if (mCurShowStyle == 101){
			shouldShowStatus = 101; 
		} else if ( showStyle == 102){
			shouldShowStatus =  102;
		} else if (mCurShowStyle == 112) {
			if (mPicGridView == null) {
				shouldShowStatus = 101;
			} else {
				shouldShowStatus = 112;
			}
		}
		if (mShowListViewStatus != SHOW_VIEW_STATUS_EMPTY_FOLDER){
			alterShowListViewStatus(shouldShowStatus);
		}
		
	}
	
	/**
	 * 改变列表显示状态
	 * */
	protected void alterShowListViewStatus(int showStatus){
		LogWD.writeMsg(this, 4096, "alterShowListViewStatus() showListViewStatus = "+showStatus);
		// The status is recorded even when no branch matches. The list, grid and time branches
		// call setSelection(mCurShowposition), so switching from a list scrolled to item 40 opens
		// the grid at item 40 too.
		mShowListViewStatus = showStatus;
		if (showStatus == SHOW_VIEW_STATUS_EMPTY_FOLDER){
			mEmptyFolderView.setVisibility(View.VISIBLE);
			mShowListView.setVisibility(View.GONE);
			mShowGridView.setVisibility(View.GONE);
			if (mPicGridView != null) {
				mPicGridView.setVisibility(View.GONE);
			}
			loadRelativeLayout.setVisibility(View.GONE);
		} else if ( showStatus == 101){
			mShowListView.setVisibility(View.VISIBLE);
			mEmptyFolderView.setVisibility(View.GONE);
			mShowGridView.setVisibility(View.GONE);
			if (mPicGridView != null) {
				mPicGridView.setVisibility(View.GONE);
			}
			loadRelativeLayout.setVisibility(View.GONE);
			mFileListListShowView.setSelection(mCurShowposition);
		} else if (showStatus == 102){
			mShowGridView.setVisibility(View.VISIBLE);
			mEmptyFolderView.setVisibility(View.GONE);
			mShowListView.setVisibility(View.GONE);
			if (mPicGridView != null) {
				mPicGridView.setVisibility(View.GONE);
			}
			loadRelativeLayout.setVisibility(View.GONE);
			mFileListGridShowView.setSelection(mCurShowposition);
		} else if (showStatus == 112) {
			if (mPicGridView != null) {
				mPicGridView.setVisibility(View.VISIBLE);
			}
			
			mShowGridView.setVisibility(View.GONE);
			mEmptyFolderView.setVisibility(View.GONE);
			mShowListView.setVisibility(View.GONE);
			loadRelativeLayout.setVisibility(View.GONE);
			mTimeGridview.setSelection(mCurShowposition);
		} else if (showStatus == SHOW_VIEW_STATUS_LOADING) {
			// The loading branch does not change the scroll position and keeps the background
			// visible underneath.
			loadRelativeLayout.setVisibility(View.VISIBLE);
			mShowGridView.setVisibility(View.GONE);
			if (mPicGridView != null) {
				mPicGridView.setVisibility(View.GONE);
			}
			mEmptyFolderView.setVisibility(View.GONE);
			mShowListView.setVisibility(View.GONE);
		} 
	}
	

	
	/**
	 * 更新当前所有的view上展示的资源数据源
	 * 并并根据数据源进行视图刷新
	 * */
	public void updateAllDataInfo(){
		LogWD.writeMsg(this, 4096, "updateAllDataInfo()");
		// When the array is null nothing changes: the loading panel stays and the progress flag is
		// not cleared.
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray() != null){
			int nFileSize =  fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().size();
			if (nFileSize == 0){
				// When there are no files, the adapters are not notified, so they keep their
				// previous item views behind the hidden panels.
				alterShowListViewStatus(SHOW_VIEW_STATUS_EMPTY_FOLDER);
			} else {
				// The panel is chosen first, then the pull spinners are stopped, and only then are
				// the adapters redrawn with image loading enabled.
				showCurShowStyle();
				pullRefreshComplete();
				mFileListAdapter.setIsLoadImage(true);
				mFileGridAdapter.setIsLoadImage(true);
				mFileListAdapter.notifyDataSetChanged();
				mFileGridAdapter.notifyDataSetChanged();
				if (picGroupHeadShowAdapter != null) {
					picGroupHeadShowAdapter.setIsLoadImage(true);
					picGroupHeadShowAdapter.notifyDataSetChanged();
				}
			}
			// Cleared on both the empty path and the data path, but only when the node array
			// exists.
			MainFrameHandleInstance.getInstance().setCurrGetDeviceInfoInProgressWin(false);
		}
	}
	
	
	/**
	 * Same flow as updateAllDataInfo, except that image loading is switched off on every adapter
	 * before the redraw; the next scroll switches it back on.
	 */
	public void updateAllDataInfoToEditModel() {
		LogWD.writeMsg(this, 4096, "updateAllDataInfoToEditModel()");
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray() != null){
			int nFileSize =  fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().size();
			LogWD.writeMsg(this, 4096, "updateAllDataInfoToEditModel() nFileSize = "+nFileSize);
			if (nFileSize == 0){
				alterShowListViewStatus(SHOW_VIEW_STATUS_EMPTY_FOLDER);
			} else {
				showCurShowStyle();
				pullRefreshComplete();
				mFileListAdapter.setIsLoadImage(false);
				mFileGridAdapter.setIsLoadImage(false);
				mFileListAdapter.notifyDataSetChanged();
				mFileGridAdapter.notifyDataSetChanged();
				if (picGroupHeadShowAdapter != null) {
					picGroupHeadShowAdapter.setIsLoadImage(false);
					picGroupHeadShowAdapter.notifyDataSetChanged();
				}
			}
			
			MainFrameHandleInstance.getInstance().setCurrGetDeviceInfoInProgressWin(false);
		}
	}
	
	
	/**
	 * 根据isFinish更新当前所有的view上展示的资源数据源
	 * 并并根据数据源进行视图刷新
	 * */
	public void updateAllDataInfo(boolean isFinish){
		// If isFinish is false and no nodes have arrived yet, the current panel, usually loading,
		// is left in place so that a partial load does not show the empty-folder message too
		// early.
		LogWD.writeMsg(this, 4096, "updateAllDataInfo() isFinish = "+isFinish);
		
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray() != null){
			int nFileSize =  fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().size();
			if (nFileSize == 0){
				if (isFinish) {
					alterShowListViewStatus(SHOW_VIEW_STATUS_EMPTY_FOLDER);	
				}
				
			} else {
				showCurShowStyle();
				pullRefreshComplete();
				mFileListAdapter.setIsLoadImage(true);
				mFileGridAdapter.setIsLoadImage(true);
				mFileListAdapter.notifyDataSetChanged();
				mFileGridAdapter.notifyDataSetChanged();
				if (picGroupHeadShowAdapter != null) {
					picGroupHeadShowAdapter.setIsLoadImage(true);
					picGroupHeadShowAdapter.notifyDataSetChanged();
				}
			}
			
			MainFrameHandleInstance.getInstance().setCurrGetDeviceInfoInProgressWin(false);
		}
	}
	
	/**
	 * 根据isFinish更新当前所有的view上展示的资源数据源
	 * 并并根据数据源进行视图刷新
	 * */
	public void updateAllDataInfo(boolean isFinish , boolean isEmpty){
		// The empty-folder panel appears only when isFinish and isEmpty are both true; with files
		// present it behaves like the other variants.
		LogWD.writeMsg(this, 4096, "updateAllDataInfo() isFinish = "+isFinish + " isEmpty = " + isEmpty);
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray() != null){
			int nFileSize =  fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().size();
			if (nFileSize == 0){
				if (isFinish) {
					if (isEmpty) {
						alterShowListViewStatus(SHOW_VIEW_STATUS_EMPTY_FOLDER);
					}
					
				}
				
			} else {
				showCurShowStyle();
				pullRefreshComplete();
				mFileListAdapter.setIsLoadImage(true);
				mFileGridAdapter.setIsLoadImage(true);
				mFileListAdapter.notifyDataSetChanged();
				mFileGridAdapter.notifyDataSetChanged();
				if (picGroupHeadShowAdapter != null ){
					picGroupHeadShowAdapter.notifyDataSetChanged();
					picGroupHeadShowAdapter.setIsLoadImage(true);
				}
			}
			
			MainFrameHandleInstance.getInstance().setCurrGetDeviceInfoInProgressWin(false);
		}
	}
	
	private void pullRefreshComplete() {
		LogWD.writeMsg(this, 4096, "pullRefreshComplete()");
		// Each pull view is told whether the data source holds the complete list; the time grid's
		// swipe layout is only told that the refresh has ended.
		mPullRefreshListView.onRefreshComplete(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().isDataComplete());
		mPullRefreshGridView.onRefreshComplete(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().isDataComplete());
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.onRefreshComplete();
		}
	}
	
	/**
	 * 显示当前设置的显示方式
	 * */
	protected void showCurShowStyle(){
		// alterShowListViewStatus is called only if the status actually changes, so a routine data
		// update does not reset the scroll position. After the empty-folder state, status 3 always
		// differs, so the content panel comes back.
		LogWD.writeMsg(this, 4096, "showCurShowStyle()");
		int shouldShowStatus = 0;
		if (mCurShowStyle == 101){
			shouldShowStatus = 101; 
		} else if ( mCurShowStyle == 102){
			shouldShowStatus =  102;
		} else if (mCurShowStyle == 112) {
			if (mPicGridView == null) {
				shouldShowStatus = 101;
			} else {
				shouldShowStatus = 112;
			}
		}
		if (mShowListViewStatus != shouldShowStatus){
			alterShowListViewStatus(shouldShowStatus);
		}
		
	}
	
	/**
	 * 更新指定位置的item的所有信息
	 * */
	public void updateSpecItemAllInfo(int itemIndex){
		// Mode 1 redraws the whole row. The grid update sits inside the list check, so it runs
		// only when the list view and list adapter exist. When getShowViewFromPosition gives null,
		// that view is left untouched, and the time grid always gets a full notify instead.
		LogWD.writeMsg(this, 4096, "updateSpecItemAllInfo() itemIndex = "+itemIndex);
		if (mFileListListShowView != null && mFileListAdapter != null){
			View showView = ListHeightUtils.getShowViewFromPosition(mFileListListShowView,itemIndex);
			if (showView != null){
				// 1：更新item全部信息
				mFileListAdapter.updateItemView(itemIndex, showView, 1);
			}
			if (mFileListGridShowView != null && mFileGridAdapter != null){
				View showGridView = ListHeightUtils.getShowViewFromPosition(mFileListGridShowView,itemIndex);
				if (showGridView != null){
					mFileGridAdapter.updateItemView(itemIndex, showGridView, 1);
				}
				if (mTimeGridview != null && picGroupHeadShowAdapter != null) {
					picGroupHeadShowAdapter.notifyDataSetChanged();
				}
			}
			
		}
	}
	
	
		
	/**
	 * 更新指定位置item的图片，
	 * 若该item不在可见范围内或内存中没有缓存图片，则刷新视图
	 * */
	public void updateSpecItemImageInfo(int itemIndex){
		LogWD.writeMsg(this, 4096, "updateSpecItemImageInfo() itemIndex = "+itemIndex);
		// Image loading is enabled before the bounds check, so an index past the end still
		// re-enables it but redraws nothing.
		mFileListAdapter.setIsLoadImage(true);
		mFileGridAdapter.setIsLoadImage(true);
		int dataSize = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().size();
		if (itemIndex < dataSize) {
			if (picGroupHeadShowAdapter != null) {
				picGroupHeadShowAdapter.setIsLoadImage(true);
			}
			if (itemIndex < fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().size())
			{
				FileNode fileNode = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().get(itemIndex);
				// The memory cache is keyed by the node's file path.
				Bitmap bitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath());
				
				/*  如果该图片没有设置好缓存，则更新视图，如果是在屏幕显示范围内的
				 *设置好了，则不更新，因为更新视图非常耗时，会卡
				 */
				if ((!visibleItemList.contains(itemIndex) || bitmap == null) && mFileListListShowView != null
						&& mFileListAdapter != null) {
					View showView = ListHeightUtils.getShowViewFromPosition(mFileListListShowView,itemIndex);
					if (showView != null){
						// 2：只更新item图片
						mFileListAdapter.updateItemView(itemIndex, showView, 2);
					}
					if (mFileListGridShowView != null && mFileGridAdapter != null){
						View showGridView = ListHeightUtils.getShowViewFromPosition(mFileListGridShowView,itemIndex);
						if (showGridView != null){
							mFileGridAdapter.updateItemView(itemIndex, showGridView, 2);
						}
						if (mTimeGridview != null && picGroupHeadShowAdapter != null) {
							picGroupHeadShowAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 选择文件
	 * */
	private void handlerMessageSelectFile(int postion){
		// In time-line style with a time adapter present, the position indexes the sorted time
		// list; otherwise it indexes the data-source array. An index outside that list throws.
		LogWD.writeMsg(this, 4096, "handlerMessageSelectFile() postion = "+postion);
		FileNode filenode = null;
		if (mCurShowStyle == 112 && picGroupHeadShowAdapter != null) {
			filenode = picGroupHeadShowAdapter.getSortFileList().get(postion).getFileNode();
		} else {
			filenode = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().get(postion);
		}
		
		// The selected and clicked flags are always flipped together, so the two never disagree
		// for a node changed here.
		if (filenode.isFileIsSelected()){
			filenode.setFileIsSelected(false);
			filenode.setClicked(false);
		} else {
			filenode.setFileIsSelected(true);
			filenode.setClicked(true);
		}

		// Only the list adapter gets a full notify; updateSpecItemAllInfo then redraws the grid
		// cell and the time grid for the same position.
		mFileListAdapter.notifyDataSetChanged();
		sendTabBarModel();
		updateSpecItemAllInfo(postion);

	}
	
	/**
	 * 根据选中文件数量通知标签栏更新
	 */
	private void sendTabBarModel() {
		LogWD.writeMsg(this, 4096, "sendTabBarModel()");

		// The count comes from the operation handle's node manager, while the list used for the
		// folder test comes from the accept handle's manager.
		int selecyCount = fileListDataSourceOptHandle.getFileNodeArrayManage().getAllSelectedFileNode().size();
		// isFoler stays true unless exactly one node is selected and its type mark is not 1. For
		// example, two selected files still give true.
		boolean isFoler = true;
		List<FileNode> files = fileListDataSourceOptHandle
				.getFileListDataSourceAcceptHandle().getFileNodeArrayManage()
				.getAllSelectedFileNode();
		/*** 不是单个文件，才是true */
		if (files.size() == 1) {
			// 1：文件夹
			if (files.get(0).getFileTypeMarked() == 1) {
				isFoler = true;
			} else {
				isFoler = false;
				if (files.get(0).getFileTypeMarked() == 6
						&& 1024 * 1024 < Long.parseLong(files.get(0)
								.getFileSize())) {

				}
			}

		}

		LogWD.writeMsg(this, 4096, "sendTabBarModel() mDevType = "+mDevType);

		// Device type 3 sends to the activity handler; every other value, including the default
		// -1, sends to the tab bar.
		if (mDevType != -1 && mDevType == 3) {
			dbxCmdHandlerSend(selecyCount, isFoler);
		} else {
			cmdHandlerSend(selecyCount, isFoler);
		}

	}
	/**
	 * Two messages always go out: what 11 and then 13 when one non-folder is selected, what 11 and
	 * then 14 for any other selection of one or more, and what 12 and then 14 when nothing is
	 * selected. The static handler must already exist when this runs.
	 */
	private void cmdHandlerSend(int selecyCount, boolean isFoler) {
		LogWD.writeMsg(this, 4096, "cmdHandlerSend() selecyCount = " + selecyCount
				+ " isFolder = " + isFoler);
		Message msg = Message.obtain();
		if (selecyCount >= 1) {
			msg.what = 11;
			TabBarView.mHandler.sendMessage(msg);

			Message shareMsg = Message.obtain();
			if (selecyCount == 1 && !isFoler) {
				shareMsg.what = 13;
				TabBarView.mHandler.sendMessage(shareMsg);
			} else {
				shareMsg.what = 14;
				TabBarView.mHandler.sendMessage(shareMsg);
			}

		} else {
			msg.what = 12;
			TabBarView.mHandler.sendMessage(msg);

			Message shareMsg = Message.obtain();
			shareMsg.what = 14;
			TabBarView.mHandler.sendMessage(shareMsg);
		}
	}

	/**
	 * Same message sequence as cmdHandlerSend, sent to the activity's static handler instead of
	 * the tab bar.
	 */
	private void dbxCmdHandlerSend(int selecyCount, boolean isFoler) {
		LogWD.writeMsg(this, 4096, "dbxCmdHandlerSend() selecyCount = " + selecyCount
				+ " isFolder = " + isFoler);
		Message msg = Message.obtain();
		if (selecyCount >= 1) {
			msg.what = 11;
			DropboxFileManagerActivity.mHandler.sendMessage(msg);

			Message shareMsg = Message.obtain();
			if (selecyCount == 1 && !isFoler) {
				shareMsg.what = 13;
				DropboxFileManagerActivity.mHandler.sendMessage(shareMsg);
			} else {
				shareMsg.what = 14;
				DropboxFileManagerActivity.mHandler.sendMessage(shareMsg);
			}

		} else {
			msg.what = 12;
			DropboxFileManagerActivity.mHandler.sendMessage(msg);

			Message shareMsg = Message.obtain();
			shareMsg.what = 14;
			DropboxFileManagerActivity.mHandler.sendMessage(shareMsg);
		}
	}
	
	/**点击所有事件处理*/
	AdapterView.OnItemClickListener onItemClickListener =  new AdapterView.OnItemClickListener() 
	   {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View currentView,
					int position, long id) 
			{
				// 设置选中样式
				currentView.setSelected(true);
				// 隐藏软件键盘
				UtilTools.hideSoftKeyboard(mParentView.getContext(),mParentView.getWindowToken());
				// The soft keyboard is hidden before either path. In selection mode a tap toggles
				// the item; outside it, the tap opens the item.
				if (ExplorerNavigateBarXMLView.getSelected()) {
					handlerMessageSelectFile(position);
				} else {
					openItemHandle(false,adapterView,position);
				}
			}
		
	   };
	   
	   /**长按所有事件处理*/
	   AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View currentView,
					int position, long id) 
			{
				// 设置选中样式
				currentView.setSelected(true);
				// In selection mode a long press does nothing, but it still returns true, which
				// consumes the event so no click follows the long press.
				if (!ExplorerNavigateBarXMLView.getSelected()){
					openItemHandle(true,adapterView,position);
				}
				return true;

			}
			
			
	   };
	   
		/**
		 * Toggles the node from the sorted time list inline and notifies only the time adapter
		 * before updating the tab bar, instead of going through handlerMessageSelectFile.
		 */
		AdapterView.OnItemClickListener onTimeItemClickListener =  new AdapterView.OnItemClickListener() 
		   {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View currentView,
						int position, long id) 
				{
					// 设置选中样式
					currentView.setSelected(true);
					// 隐藏软件键盘
					UtilTools.hideSoftKeyboard(mParentView.getContext(),mParentView.getWindowToken());
					if (ExplorerNavigateBarXMLView.getSelected()) {
						FileNode fileNode = picGroupHeadShowAdapter.getSortFileList().get(position)
								.getFileNode();
						if (fileNode.isFileIsSelected()) {
							fileNode.setFileIsSelected(false);
							fileNode.setClicked(false);
						} else {
							fileNode.setFileIsSelected(true);
							fileNode.setClicked(true);
						}
						picGroupHeadShowAdapter.notifyDataSetChanged();
						sendTabBarModel();
					} else {
						openTimeItemHandle(false, adapterView, position);
					}
				}
			
		   };
		   
		   /**长按所有事件处理*/
		   AdapterView.OnItemLongClickListener onTimeItemLongClickListener = new AdapterView.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> adapterView, View currentView,
						int position, long id) 
				{
					// 设置选中样式
					currentView.setSelected(true);
					if (!ExplorerNavigateBarXMLView.getSelected()){
						openTimeItemHandle(true,adapterView,position);
					}
					return true;

				}
				
				
		   };
		   /**点击滚动置顶*/
			View.OnClickListener onScrollTopClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every view that exists is reset to the top, not just the visible one, so
					// switching panels afterwards also starts at the top.
					if (mFileListListShowView != null) {
						mFileListListShowView.setSelection(0);  
						mScrollTop.setVisibility(View.GONE);
					} 
					
					if (mFileListGridShowView != null) {
						mFileListGridShowView.setSelection(0);
						mScrollTop.setVisibility(View.GONE);
					}
					
					if (mTimeGridview != null) {
						mTimeGridview.setSelection(0);
						mScrollTop.setVisibility(View.GONE);
					}
				}
			};
		   
		   PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

				@Override
				public void onRefresh() {
					LogWD.writeMsg(this, 4096, "onRefreshListener onRefresh()");
					// When App.searchFileListView is set, a pull only ends the spinner, and no
					// page is requested.
					if (App.searchFileListView == null) {
						
						FileListDataSourceHandle fileListDataSourceHandle = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle();
						if (!fileListDataSourceHandle.isDataComplete()) {
							// While a task is running, a second pull starts nothing, and this
							// listener does not stop the spinner on that path; it stops when an
							// update method calls pullRefreshComplete.
							if (isCanLoad) {
								isCanLoad = false;
								new GetDataTask().execute();
							}
						} else {
							pullRefreshComplete();
						}
					} else {
						pullRefreshComplete();
					}

				}
	        };
	        
	        PullToRefreshView.OnFooterRefreshListener onLoadListener = new PullToRefreshView.OnFooterRefreshListener() {

				@Override
				public void onFooterRefresh(PullToRefreshView view) {
					LogWD.writeMsg(this, 4096, "onLoadListener onFooterRefresh()");
					if (App.searchFileListView == null) {
						
						FileListDataSourceHandle fileListDataSourceHandle = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle();
						if (!fileListDataSourceHandle.isDataComplete()) {
							if (mSwipeRefreshLayout != null) {
								// The footer is told whether more data can come before a load is
								// started, and it is set complete whenever no load will run.
								mSwipeRefreshLayout.setComplete(false);
							}
							if (isCanLoad) {
								isCanLoad = false;
								new GetDataTask().execute();
							}
						} else {
							if (mSwipeRefreshLayout != null) {
								mSwipeRefreshLayout.setComplete(true);
							}
							pullRefreshComplete();
						}
					} else {
						if (mSwipeRefreshLayout != null) {
							mSwipeRefreshLayout.setComplete(true);
						}
						pullRefreshComplete();
					}
				}
	        };
	        
	public void clearPropertyInfo()
	{
		// The accept handle clears itself and is then detached from the operation handle. The
		// views stay attached to mParentView; only this object's references are released, so the
		// methods that use these fields must not run afterwards.
		LogWD.writeMsg(this, 4096, "clearPropertyInfo()");
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null){
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().clearPropertyInfo();
			fileListDataSourceOptHandle.setFileListDataSourceAcceptHandle(null);
		}
		
		mHandler = null;
		mBackGroundView = null;
		mEmptyFolderView = null;
		mEmptyShowTextView = null;
		mShowListView = null;
		mPullRefreshListView = null;
		mFileListListShowView = null;
		mShowGridView = null;
		mPullRefreshGridView = null;
		mFileListGridShowView = null;
		mInflater = null;
		mFileListAdapter = null;
		mSetFileListGridView = null;
		mFileGridAdapter = null;
		mScrollTop = null;
	}
	
	/**
	 * 通知视图重绘资源数据源
	 * */
	public void notifyDataReflush(){
		// Redraws every adapter without changing the panel or the image-loading flags.
		LogWD.writeMsg(this, 4096, "notifyDataReflush()");
		mFileListAdapter.notifyDataSetChanged();
		mFileGridAdapter.notifyDataSetChanged();
		if (picGroupHeadShowAdapter != null) {
			picGroupHeadShowAdapter.notifyDataSetChanged();
		}
	}
	/**当前文件排列排位方式*/
	public int getCurSortStyle(){
		return mCurSortStyle;
	}
	
	
	/**文件显示展示的状态*/
	public int getmShowListViewStatus() {
		return mShowListViewStatus;
	}
	
	/**文件列表展示数据处理源*/
	public FileListDataSourceHandle geFileListDataSourceHandle(){
		// Returns whatever accept handle the operation handle holds now, which clearPropertyInfo
		// sets to null.
		return fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle();
	}

	public Handler getmCmdHandler() {
		return mCmdHandler;
	}

	/**
	 * Must be set before any item is opened, since openItemHandle and openTimeItemHandle send
	 * straight to this handler.
	 */
	public void setmCmdHandler(Handler mCmdHandler) {
		this.mCmdHandler = mCmdHandler;
	}

	public void setFileSelect(){
		// Toggles the item last passed to openItemHandle or openTimeItemHandle. This is read
		// through handlerMessageSelectFile, so the index is taken from the time list in time-line
		// style and from the data array otherwise.
		handlerMessageSelectFile(currPosition);
	}

}
