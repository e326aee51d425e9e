package com.SelvoTro.basicframe.navigate;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Search box of the navigate bar: a text field and a clear button. It sends its commands to
 * mCmdHandler: 14 with the key in obj to search, 16 to leave the search.
 */
public class SearchRelativeLayout extends RelativeLayout {
	protected Handler mCmdHandler;
	protected EditText mSearchEt;
	protected ImageView mSearchDelBtn;

	public SearchRelativeLayout(Context context) {
		super(context);
		mSearchEt = new EditText(context);
		mSearchEt.setSingleLine();
		addView(mSearchEt, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mSearchDelBtn = new ImageView(context);
		RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		delParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		delParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mSearchDelBtn, delParams);
		// TODO phase1: IME search action -> 14 (obj = key) to mCmdHandler; clear button -> empty
		// text, hide itself and 16.
	}

	public void setmCmdHandler(Handler cmdHandler) {
		mCmdHandler = cmdHandler;
	}

	public void hideSearchDelBtn() {
		mSearchDelBtn.setVisibility(GONE);
	}

	/**
	 * Empties the search text, e.g. when the root folder is opened again.
	 */
	public void setSearchEtEmpty(boolean isOpenRootFolder) {
		mSearchEt.setText("");
		hideSearchDelBtn();
	}
}
