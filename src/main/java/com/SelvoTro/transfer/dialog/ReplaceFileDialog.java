package com.SelvoTro.transfer.dialog;

import android.app.Dialog;
import android.content.Context;

import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;

/**
 * Name clash of a transfer: overwrite or skip, for this file or for all. The choice goes to the
 * delegate set last with setCallBack, as finishChooiceReplaceResult(1..4).
 */
public class ReplaceFileDialog extends Dialog {
	private static ICopyTaskTransferDelegate mCallBack = null;
	private CopyTaskInfoBean mCopyTaskInfo;
	private boolean isFolderChild;

	public ReplaceFileDialog(Context context, int theme, CopyTaskInfoBean copyTaskInfo, boolean isFolderChild) {
		super(context, theme);
		mCopyTaskInfo = copyTaskInfo;
		this.isFolderChild = isFolderChild;
		// TODO phase1: the clashing name, overwrite / skip buttons and a "for all" check; each
		// answer dismisses and calls mCallBack.finishChooiceReplaceResult(1..4) as
		// CopyTaskTransferHandle:54-66 numbers them.
	}

	public static void setCallBack(ICopyTaskTransferDelegate callBack) {
		mCallBack = callBack;
	}
}
