/*
 * Asks how to handle a name clash for one transfer task. onCreate fills the message with the
 * task's decoded save name and sends both buttons to onClick. onClick turns the button and the
 * for-all box into one of four CopyTaskTransferHandle codes. The callback is read only at click
 * time, so setCallBack must run before the user answers; with no callback set, the choice is
 * dropped.
 */
package com.SelvoTro.transfer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;

/**
 * Name clash of a transfer: overwrite or skip, for this file or for all. The choice goes to the
 * delegate set last with setCallBack, as finishChooiceReplaceResult(1..4). The task waits for
 * the answer, so the dialog cannot be cancelled.
 */
public class ReplaceFileDialog extends Dialog implements View.OnClickListener {
	/**
	 * Static, so a later setCallBack also redirects the answer of dialogs that are already open.
	 */
	private static ICopyTaskTransferDelegate mCallBack = null;
	private CopyTaskInfoBean mCopyTaskInfo;
	private CheckBox mForAllBox;

	public ReplaceFileDialog(Context context, CopyTaskInfoBean copyTaskInfo) {
		super(context, R.style.wdDialog);
		mCopyTaskInfo = copyTaskInfo;
		setCancelable(false);
	}

	public static void setCallBack(ICopyTaskTransferDelegate callBack) {
		mCallBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replace_file_dialog);
		String name = UtilTools.getUTF8CodeInfoFromURL(mCopyTaskInfo.getSaveName());
		((TextView) findViewById(R.id.replace_message)).setText(
				String.format(Strings.getString(R.string.Transfer_Replace_Message, getContext()), name));
		// Read only in onClick, so the box's state at the tap decides whether the answer is for
		// all.
		mForAllBox = (CheckBox) findViewById(R.id.replace_all);
		findViewById(R.id.replace_overwrite).setOnClickListener(this);
		findViewById(R.id.replace_skip).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int result;
		// Any view other than the overwrite button counts as skip; only the two buttons get this
		// listener.
		if (v.getId() == R.id.replace_overwrite) {
			result = mForAllBox.isChecked() ? CopyTaskTransferHandle.HANDLER_REPLACE_OVERRIDE_ALL : CopyTaskTransferHandle.HANDLER_REPLACE_OVERRIDE;
		} else {
			result = mForAllBox.isChecked() ? CopyTaskTransferHandle.HANDLER_REPLACE_SKIP_ALL : CopyTaskTransferHandle.HANDLER_REPLACE_SKIP;
		}
		// Dismissed before the callback runs, so the dialog is gone even if the callback opens
		// another one or throws.
		dismiss();
		if (mCallBack != null) {
			mCallBack.finishChooiceReplaceResult(result);
		}
	}
}
