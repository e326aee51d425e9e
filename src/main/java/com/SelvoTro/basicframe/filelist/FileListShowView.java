package com.SelvoTro.basicframe.filelist;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.navigate.NavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One folder level of a file list: a tool bar on top and a FileListShowContentView below, fed by
 * its own FileListDataSourceOptHandle. Data and command results arrive through the observer and
 * are turned into messages on mHandler, which handlerMessageCommandHandler handles on the UI
 * thread.
 */
public class FileListShowView extends FileShowView {
	/** what of a data result (arg1) of the accept handle. */
	public static final int HANDLER_MESSAGE_DATA_RESULT = 20;
	/** what of the favourite switch of a media list row (obj the node). */
	public static final int HANDLER_MESSAGE_FAVORITE = 30;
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
	/** Media type of a media list page (1 music, 2 video, 3 photo, 4 documents); -1 elsewhere. */
	protected int mDlnaType = -1;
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

	/** A page of a media list, on the DLNA data source of the type. */
	public FileListShowView(Context context, int dlnaType, boolean isLocal) {
		super(context);
		mContext = context;
		mDlnaType = dlnaType;
		this.isLocal = isLocal;
		initCommandHandler();
		initRecallDataInterfaces();
		fileListDataSourceOptHandle = new FileListDataSourceOptHandle(mContext,
				fileListDataSourceOptHandleObserver, dlnaType, isLocal);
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
			public void didFinishedAddFavoriteFile(FileNode fileNode, Boolean isSuccess) {
				App.sendCommandHandlerEmptyMessage(mHandler, 248);
			}

			@Override
			public void didFinishedDelFavoriteFile(FileNode fileNode, Boolean isSuccess) {
				App.sendCommandHandlerEmptyMessage(mHandler, 248);
			}
		}
		fileListDataSourceOptHandleObserver = new DataSourceOptHandleObserver();
	}

	/**
	 * Data results of the accept handle, on its worker thread: posted to mHandler as what 20.
	 */
	protected void handlerDataCallback(int result) {
		LogWD.writeMsg(this, 4096, "FileListShowView handlerDataCallback() result = " + result);
		App.sendCommandHandlerMessage(mHandler, HANDLER_MESSAGE_DATA_RESULT, result, -1, App.DEFAULT_Obj);
	}

	/**
	 * Command results of the WebDav command handle, on its worker thread (the explorer subclass
	 * maps them to 246/247/248/249).
	 */
	protected void handlerCommandCallback(int result) {
		LogWD.writeMsg(this, 4096, "FileListShowView handlerCommandCallback() result = " + result);
	}

	protected void handlerMessageCommandHandler(Message msg) {
		LogWD.writeMsg(this, 4096, "FileListShowView handlerMessageCommandHandler() msgWhat = " + msg.what);
		// The Dropbox page's paste builds a view with no content view, only for its command handle.
		switch (msg.what) {
		case 11:
			openFileNodeHandle(msg.arg1, (FileNode) msg.obj);
			break;
		case 14:
			// 14 without a key: the search failed (data result 8)
			if (msg.obj == null) {
				Toast.makeText(mContext, Strings.getString(R.string.DLNA_MSG_Get_File_Fail, mContext), Toast.LENGTH_SHORT).show();
				mShowContentViewLayout.updateAllDataInfo();
			}
			break;
		case HANDLER_MESSAGE_DATA_RESULT:
			if (msg.arg1 != 0) {
				Toast.makeText(mContext, Strings.getString(R.string.DLNA_MSG_Get_File_Fail, mContext), Toast.LENGTH_SHORT).show();
			}
			if (mShowContentViewLayout != null)
				mShowContentViewLayout.updateAllDataInfo();
			break;
		case 246:
		case 247:
			Toast.makeText(mContext, Strings.getString(msg.arg1, mContext), Toast.LENGTH_SHORT).show();
			if (mShowContentViewLayout != null)
				mShowContentViewLayout.updateAllDataInfo();
			break;
		case 248:
		case 249:
			if (mShowContentViewLayout != null)
				mShowContentViewLayout.updateAllDataInfo();
			break;
		case HANDLER_MESSAGE_FAVORITE:
			if (((FileNode) msg.obj).isFileIsFavorite()) {
				fileListDataSourceOptHandle.getDbHandle().delFavoriteFile((FileNode) msg.obj);
			} else {
				fileListDataSourceOptHandle.getDbHandle().addFavoriteFile((FileNode) msg.obj);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * arg1 1 tap: a folder opens as the next level, a file in its viewer; 2 long press: edit mode
	 * with the node selected (not on a root page); 111 play: the file as a tap does.
	 */
	private void openFileNodeHandle(int openType, FileNode fileNode) {
		if (openType == FileListShowContentView.OPEN_ITEM_LONG_CLICK) {
			if (mEditHandler != null && !isRootView && !NavigateBarXMLView.getSelected()) {
				mEditHandler.sendEmptyMessage(NavigateBarXMLView.EDIT_HANDLER_ENTER_EDIT);
				mShowContentViewLayout.setFileSelect();
			}
		} else if (fileNode.isFileFolder()) {
			if (openType != 111) {
				openChildFolderCommandHandle(fileNode);
			}
		} else {
			openFileNode(fileNode);
		}
	}

	/**
	 * Audio plays in the app's music player with the folder's tracks; any other file opens in the
	 * system's viewer: a phone file through the FileProvider, a device file at its http URL.
	 */
	protected void openFileNode(FileNode fileNode) {
		if (mDevType == 3 && !fileNode.isFileIsLocal()) {
			openDropboxFileNode(fileNode);
			return;
		}
		int typeMarked = fileNode.getFileTypeMarked();
		if (typeMarked == 4 || typeMarked == 5) {
			List<String> playList = new ArrayList<String>();
			int index = 0;
			for (FileNode node : fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray()) {
				if (node.getFileTypeMarked() == 4 || node.getFileTypeMarked() == 5) {
					if (node == fileNode) {
						index = playList.size();
					}
					playList.add(getOpenPath(node));
				}
			}
			MainFrameHandleInstance.getInstance().showMusicPlayerActivity(mContext, playList, index);
			return;
		}
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				fileNode.getFileType().toLowerCase(Locale.US));
		Uri uri;
		if (fileNode.isFileIsLocal()) {
			uri = FileProvider.getUriForFile(mContext, FunctionSwitch.authorities, new File(getOpenPath(fileNode)));
		} else {
			uri = Uri.parse(fileNode.getFilePath());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, Strings.getString(R.string.Explorer_MSG_Open_Fail, mContext), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A Dropbox file is downloaded first (with the download popup), then opened as a phone file;
	 * audio plays alone.
	 */
	private void openDropboxFileNode(final FileNode fileNode) {
		final DownloadFileProgressPop[] pop = new DownloadFileProgressPop[1];
		pop[0] = new DownloadFileProgressPop(this, new IDownloadFileProgress() {
			@Override
			public void downloadFileSuccess(String path) {
				pop[0].Close_Menu_PopWin();
				if (fileNode.getFileTypeMarked() == 4 || fileNode.getFileTypeMarked() == 5) {
					List<String> playList = new ArrayList<String>();
					playList.add(path);
					MainFrameHandleInstance.getInstance().showMusicPlayerActivity(mContext, playList, 0);
				} else {
					FileNode localNode = new FileNode();
					localNode.setFileIsLocal(true);
					localNode.setFileDevPath(path);
					localNode.setFileType(fileNode.getFileType());
					openFileNode(localNode);
				}
			}

			@Override
			public void downloadFileFailed() {
				pop[0].Close_Menu_PopWin();
			}
		}, fileNode, 3);
		pop[0].Open_Menu_PopWin();
	}

	private String getOpenPath(FileNode fileNode) {
		return fileNode.isFileIsLocal() ? UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()) : fileNode.getFilePath();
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
