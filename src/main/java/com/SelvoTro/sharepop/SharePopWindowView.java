package com.SelvoTro.sharepop;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import com.SelvoTro.basicframe.filelist.FileListShowView;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

/**
 * Share popup for the selected nodes: mode 3 shares files, mode 5 a selection that holds virtual
 * cloud nodes. A device file is downloaded first (with the page's progress view).
 */
public class SharePopWindowView extends PopupWindow {
	private Context mContext;
	private Handler mHandler;
	private int mMode;
	private List<FileNode> mFileNodes;
	private FileListShowView mShowProgressView;

	public SharePopWindowView(Context context, Handler handler, int mode, List<FileNode> fileNodes) {
		super(context);
		mContext = context;
		mHandler = handler;
		mMode = mode;
		mFileNodes = fileNodes;
	}

	public void setShowProgressView(FileListShowView showProgressView) {
		mShowProgressView = showProgressView;
	}

	public void showSharePopupWindow(View anchor, int backgroundResId) {
		// TODO phase1: share entries; a local file through FileProvider (FunctionSwitch.authorities)
		// and ACTION_SEND, a device file after DownloadFileProgressPop, as
		// DropboxFileManagerActivity.shareData does.
	}
}
