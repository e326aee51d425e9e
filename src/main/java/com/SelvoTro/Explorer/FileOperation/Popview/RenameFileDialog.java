package com.SelvoTro.Explorer.FileOperation.Popview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Name input for a new folder (item position 1) or a rename (5). On confirm it posts msgwhat to
 * the handler; the caller reads the name from getFnameStr().
 */
public class RenameFileDialog extends Dialog {
	private Context mContext;
	private Handler mHandler;
	private String mTitle;
	private String mSubTitle;
	private int mDevType = -1;
	private int mMsgwhat;
	private int mItemposition;
	private String mFilePath;
	private boolean isLocal;
	private boolean isFolder = true;
	private String mFileName = "";
	private FileNode mFileNode;
	private String mFnameStr = "";

	public RenameFileDialog(Context context, int theme, Handler handler, String title, String subTitle) {
		super(context, theme);
		mContext = context;
		mHandler = handler;
		mTitle = title;
		mSubTitle = subTitle;
		// TODO phase1: title, sub title, name field (pre-filled with mFileName for a rename,
		// keeping a file's extension), OK / Cancel; OK checks the name (not empty, no '/', not an
		// existing name in mFilePath), stores it in mFnameStr, dismisses and posts mMsgwhat.
	}

	public void setDevType(int devType) {
		mDevType = devType;
	}

	public void setMsgwhat(int msgwhat) {
		mMsgwhat = msgwhat;
	}

	public void setItemposition(int itemposition) {
		mItemposition = itemposition;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setIsFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public void setFileNode(FileNode fileNode) {
		mFileNode = fileNode;
	}

	/**
	 * The name entered, once confirmed.
	 */
	public String getFnameStr() {
		return mFnameStr;
	}
}
