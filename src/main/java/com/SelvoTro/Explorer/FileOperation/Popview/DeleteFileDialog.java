/*
 * Asks before a delete. The question is a fixed folder question when isFolder is set; otherwise it
 * is a message formatted with the selected count. OK closes the dialog and sends the delete
 * command to the handler given through setmHandler.
 */
package com.SelvoTro.Explorer.FileOperation.Popview;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.App;

/**
 * Delete confirmation for selectCount selected nodes. OK sends the delete command (what 221,
 * arg1 7) to the list page's handler.
 */
public class DeleteFileDialog extends CenterDialog {
	private Handler mHandler;
	private int mSelectCount;
	private boolean isFolder;

	public DeleteFileDialog(Context context, int selectCount, boolean isFolder, int devType) {
		super(context, R.style.wdDialog);
		mSelectCount = selectCount;
		this.isFolder = isFolder;
	}

	public void setmHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void dialogShow() {
		if (isFolder) {
			setShowInfo(R.string.Explorer_MSG_Delete_Folder_Ask);
		} else {
			// The count fills the ask message's format argument, for example 3 when three nodes
			// are selected.
			mMsgTextView.setText(String.format(Strings.getString(R.string.Explorer_MSG_Delete_Ask, mContext), mSelectCount));
		}
		super.dialogShow();
	}

	@Override
	public void btnOkHandle() {
		dismiss();
		App.sendCommandHandlerMessage(mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
				ExplorerFileListShowView.ACTION_COMMAND_DELETE_FILE, -1, App.DEFAULT_Obj);
	}
}
