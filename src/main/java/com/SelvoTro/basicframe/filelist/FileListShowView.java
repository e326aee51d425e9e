package com.SelvoTro.basicframe.filelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.navigate.NavigateView;

import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * One folder level of a file list: a tool bar on top and a FileListShowContentView below, fed by
 * its own FileListDataSourceOptHandle. Data and command results arrive through the observer and
 * are turned into messages on mHandler, which handlerMessageCommandHandler handles on the UI
 * thread.
 */
public class FileListShowView extends FileShowView {
	protected FileListDataSourceOptHandle fileListDataSourceOptHandle;
	protected FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver;
	protected Context mContext;
	/**
	 * Command handler of this page. It is also the content view's mCmdHandler (what 11 opens an
	 * item) and the target of the edit, share, action and delete commands.
	 */
	public Handler mHandler;
	/**
	 * Handler of the edit mode (what 400 leaves it), shared by every level of one navigation.
	 */
	protected Handler mEditHandler;
	protected int mDevType = -1;
	protected boolean isLocal;
	protected FileListToolBarView mToolBarLayout;
	protected FileListShowContentView mShowContentViewLayout;
	protected NavigateView mNavigateView;
	public boolean isRootView = false;

	public FileListShowView(Context context, int devType) {
		super(context);
		mContext = context;
		mDevType = devType;
		initCommandHandler();
		initRecallDataInterfaces();
		initDataSourceValue(devType);
	}

	public FileListShowView(Context context, boolean isLocal, int id) {
		super(context);
		mContext = context;
		this.isLocal = isLocal;
		setId(id);
		initCommandHandler();
		initRecallDataInterfaces();
		initDataSourceValue(isLocal);
	}

	public FileListShowView(Context context, boolean isLocal) {
		super(context);
		mContext = context;
		this.isLocal = isLocal;
		initCommandHandler();
		initRecallDataInterfaces();
		initDataSourceValue(isLocal);
	}

	@SuppressLint("HandlerLeak")
	protected void initCommandHandler() {
		// As in FileListShowContentView, every message goes to handlerMessageCommandHandler.
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				handlerMessageCommandHandler(msg);
			}
		};
	}

	protected void initDataSourceValue(boolean isLocal) {
		LogWD.writeMsg(this, 4096, "FileListShowView initDataSourceValue() isLocal = " + isLocal);
		fileListDataSourceOptHandle = new FileListDataSourceOptHandle(mContext,
				fileListDataSourceOptHandleObserver, isLocal);
	}

	protected void initDataSourceValue(int devType) {
		LogWD.writeMsg(this, 4096, "FileListShowView initDataSourceValue() mDevType = " + devType);
		fileListDataSourceOptHandle = new FileListDataSourceOptHandle(mContext,
				fileListDataSourceOptHandleObserver, devType);
	}

	protected void initRecallDataInterfaces() {
		class DataSourceOptHandleObserver extends FileListDataSourceOptHandleObserver {
			@Override
			public void callback(int actionResult) {
				handlerCommandCallback(actionResult);
			}

			@Override
			public void finishAcceptDataHandle(int acceptDataResult) {
				handlerDataCallback(acceptDataResult);
			}

			@Override
			public void didFinishedAddTop25File(FileNode fileNode, Boolean isSuccess) {
			}

			@Override
			public void didFinishedDelTop25File(FileNode fileNode, Boolean isSuccess) {
			}

			@Override
			public void didFinishedAddFavoriteFile(FileNode fileNode, Boolean isSuccess) {
			}

			@Override
			public void didFinishedDelFavoriteFile(FileNode fileNode, Boolean isSuccess) {
			}
		}
		fileListDataSourceOptHandleObserver = new DataSourceOptHandleObserver();
	}

	/**
	 * Data results of the accept handle, on its worker thread.
	 */
	protected void handlerDataCallback(int result) {
		LogWD.writeMsg(this, 4096, "FileListShowView handlerDataCallback() result = " + result);
		// TODO phase1: post the result to mHandler and there refresh mShowContentViewLayout
		// (updateAllDataInfo(isFinish) for a loaded page or folder, an empty-folder pane, a failure
		// toast DLNA_MSG_Get_File_Fail) as FolderListView.handlerDataCallback does for its list.
	}

	/**
	 * Command results of the WebDav command handle, on its worker thread.
	 */
	protected void handlerCommandCallback(int result) {
		LogWD.writeMsg(this, 4096, "FileListShowView handlerCommandCallback() result = " + result);
		// TODO phase1: default mapping of command results to mHandler messages (the explorer
		// subclass maps them to 246/247/248/249 itself).
	}

	protected void handlerMessageCommandHandler(Message msg) {
		LogWD.writeMsg(this, 4096, "FileListShowView handlerMessageCommandHandler() msgWhat = " + msg.what);
		switch (msg.what) {
		case 11:
			// TODO phase1: open msg.obj (FileNode): a folder through openChildFolderCommandHandle,
			// a file through its viewer/player; arg1 1 tap, 2 long press (edit mode), 111 play
			// (DropboxFileManagerActivity "play").
			break;
		case 246:
		case 247:
			// TODO phase1: toast of the string id in arg1, then refresh the content view (247).
			break;
		case 248:
		case 249:
			// TODO phase1: 248 (command result 9) and 249 (result 10): refresh the list.
			break;
		default:
			break;
		}
	}

	protected void openChildFolderCommandHandle(FileNode fileNode) {
		LogWD.writeMsg(this, 4096, "FileListShowView openChildFolderCommandHandle()");
	}

	public void unResgister() {
	}

	public FileListDataSourceOptHandle getFilelistDataSourceOptHandle() {
		return fileListDataSourceOptHandle;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setEditHandler(Handler editHandler) {
		mEditHandler = editHandler;
	}

	public Handler getmEditHandler() {
		return mEditHandler;
	}

	/**
	 * Puts the tool bar on top and the content panes below it. The content view sends what 11
	 * (open item) to this page's mHandler.
	 */
	public void setShowViewLayout(FileListToolBarView toolBarView, FileListShowContentView showContentView) {
		LogWD.writeMsg(this, 4096, "FileListShowView setShowViewLayout()");
		mToolBarLayout = toolBarView;
		mShowContentViewLayout = showContentView;
		if (toolBarView.getId() == View.NO_ID) {
			toolBarView.setId(View.generateViewId());
		}
		RelativeLayout.LayoutParams toolBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		toolBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(toolBarView, toolBarParams);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.BELOW, toolBarView.getId());
		showContentView.setViewLayoutParams(contentParams);
		showContentView.setmCmdHandler(mHandler);
	}

	public FileListShowContentView getShowViewLayout() {
		return mShowContentViewLayout;
	}

	public FileListToolBarView getToolbarLayout() {
		return mToolBarLayout;
	}

	public void setNavigateView(NavigateView navigateView) {
		mNavigateView = navigateView;
	}

	/**
	 * Shows fileListShowView as the next level of the navigation this page belongs to.
	 */
	public void pushViewToNavigateView(FileListShowView fileListShowView) {
		if (mNavigateView != null) {
			mNavigateView.pushViewToNavigateView(fileListShowView);
		}
	}
}
