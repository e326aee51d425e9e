package com.SelvoTro.Explorer.FileOperation.Popview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Action popup of an explorer page (select all, create folder, copy, cut, paste, rename, delete,
 * transfer). Each choice goes back to the page's handler as what 221 with the command in arg1, or
 * as 12 / 13 for the create and rename dialogs.
 */
public class ActionPopWindowView extends PopupWindow {
	private Context mContext;
	private String mFolderPath;
	private String mSelectName;
	private boolean isLocal;
	private boolean isEmpty;
	private FileNode mSelectFileNode;
	private boolean isSearch;
	private int mSelectCount;
	private boolean isFoler = true;

	public ActionPopWindowView(Context context, String folderPath, String selectName, boolean isLocal,
			boolean isEmpty, FileNode selectFileNode, boolean isSearch) {
		super(context);
		mContext = context;
		mFolderPath = folderPath;
		mSelectName = selectName;
		this.isLocal = isLocal;
		this.isEmpty = isEmpty;
		mSelectFileNode = selectFileNode;
		this.isSearch = isSearch;
	}

	public void setSelectCount(int selectCount) {
		mSelectCount = selectCount;
	}

	public void setIsFoler(boolean isFoler) {
		this.isFoler = isFoler;
	}

	/**
	 * selectStatus: FileNodeArrayManage.getStatus() (none, part or all of the folder selected).
	 */
	public void showPopupWindow(View anchor, Handler handler, int selectStatus, boolean isRootList) {
		// TODO phase1: the action entries enabled by selection count, folder/file, empty folder,
		// search and root list; each posts to handler (221 with arg1 1..8, 12 create, 13 rename).
	}
}
