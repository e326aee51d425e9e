package com.SelvoTro.Explorer.FileOperation.Popview;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;

import emtec.wd.activities.R;

/**
 * Delete confirmation for selectCount selected nodes. OK sends the delete command (what 221,
 * arg1 7) to the list page's handler.
 */
public class DeleteFileDialog extends CenterDialog {
	private Handler mHandler;
	private int mSelectCount;
	private boolean isFolder;
	private int mDevType;

	public DeleteFileDialog(Context context, int selectCount, boolean isFolder, int devType) {
		super(context, R.style.wdDialog);
		mSelectCount = selectCount;
		this.isFolder = isFolder;
		mDevType = devType;
	}

	public void setmHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void dialogShow() {
		// TODO phase1: the question for one file, one folder or mSelectCount items.
		super.dialogShow();
	}

	@Override
	public void btnOkHandle() {
		dismiss();
		// TODO phase1: App.sendCommandHandlerMessage(mHandler, 221, 7, -1, App.DEFAULT_Obj).
	}
}
