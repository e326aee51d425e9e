/*
 * A CenterDialog with an EditText inserted under its message, serving both the create-folder and
 * the rename prompts. The caller supplies the handler, the message what and, for a rename, the
 * starting name. The caller reads the accepted name through getFnameStr once its handler gets that
 * message.
 */
package com.SelvoTro.Explorer.FileOperation.Popview;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Name input for a new folder (item position 1) or a rename (5, pre-filled with the name). OK
 * refuses an empty name or one holding "/"; else it keeps the name for getFnameStr(), closes and
 * posts msgwhat to the handler.
 */
public class RenameFileDialog extends CenterDialog {
	private Handler mHandler;
	private EditText mNameEt;
	private int mDevType = -1;
	private int mMsgwhat;
	private int mItemposition;
	private String mFilePath;
	private boolean isLocal;
	private boolean isFolder = true;
	private FileNode mFileNode;
	private String mFnameStr = "";

	public RenameFileDialog(Context context, int theme, Handler handler, String title, String subTitle) {
		super(context, theme);
		mHandler = handler;
		// Title and subtitle share the one message view, on two lines.
		mMsgTextView.setText(title + "\n" + subTitle);
		mNameEt = new EditText(context);
		// Kept to one line, then inserted at index 1 of the message view's parent, filling its
		// width.
		mNameEt.setSingleLine();
		((ViewGroup) mMsgTextView.getParent()).addView(mNameEt, 1, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
		// The name arrives URL-encoded and is shown decoded, so the user edits readable text.
		mNameEt.setText(UtilTools.getUTF8CodeInfoFromURL(fileName));
	}

	public void setFileNode(FileNode fileNode) {
		mFileNode = fileNode;
	}

	@Override
	public void btnOkHandle() {
		// Trimmed first, so "  " counts as empty and " a " is kept as "a".
		String name = mNameEt.getText().toString().trim();
		// A rejected name shows a toast and leaves the dialog open for another try; mFnameStr
		// keeps its previous value.
		if (name.length() == 0 || name.contains("/")) {
			Toast.makeText(mContext, Strings.getString(R.string.Explorer_MSG_Name_Invalid, mContext), Toast.LENGTH_SHORT).show();
			return;
		}
		// Stored before the message is sent, so the handler already sees the new name when it
		// calls getFnameStr.
		mFnameStr = name;
		dismiss();
		mHandler.sendEmptyMessage(mMsgwhat);
	}

	/**
	 * The name entered, once confirmed.
	 */
	public String getFnameStr() {
		// An empty string until OK accepts a name.
		return mFnameStr;
	}
}
