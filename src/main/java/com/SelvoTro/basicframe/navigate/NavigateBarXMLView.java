package com.SelvoTro.basicframe.navigate;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;

/**
 * Top bar of a file screen: back, title, search and the edit-mode (select) controls. Edit-mode
 * actions go to the IFileEditModelHandle of the screen.
 */
public class NavigateBarXMLView extends RelativeLayout {
	protected Context mContext;
	protected IFileEditModelHandle mFileEditModelHandle;
	protected Handler mCmdHandler;

	public NavigateBarXMLView(Context context) {
		super(context);
		mContext = context;
	}

	public void setFileEditHandleHandle(IFileEditModelHandle fileEditModelHandle) {
		mFileEditModelHandle = fileEditModelHandle;
	}

	public void setCommandHandle(Handler handler) {
		mCmdHandler = handler;
	}

	/**
	 * Shows the select button that enters edit mode.
	 */
	public void showSelectLayout() {
		// TODO phase1: select button -> edit mode (onEditModel(true)), select all/none
		// (selectAllData), cancel -> exitEditMode.
	}
}
