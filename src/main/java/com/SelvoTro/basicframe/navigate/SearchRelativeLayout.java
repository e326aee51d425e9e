/*
 * Builds a search field and a close button on a search-bar background: the button sits at the
 * right edge and the field fills the space to its left. The keyboard's search action sends the
 * trimmed key, or the leave-search command when the key is blank. The close button empties the
 * field and also sends leave-search. The button is shown only while the field holds text. Commands
 * go to whatever handler was last passed to setmCmdHandler.
 */
package com.SelvoTro.basicframe.navigate;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.App;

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
		setBackgroundResource(R.drawable.ic_explorerview_seachbar);
		mSearchDelBtn = new ImageView(context);
		// The id is needed because the field is laid out LEFT_OF this button.
		mSearchDelBtn.setId(View.generateViewId());
		mSearchDelBtn.setImageResource(R.drawable.ic_btn_close);
		RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		delParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		delParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mSearchDelBtn, delParams);
		mSearchEt = new EditText(context);
		mSearchEt.setSingleLine();
		mSearchEt.setHint(Strings.getString(R.string.Explorer_Label_Search, context));
		mSearchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		RelativeLayout.LayoutParams etParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		etParams.addRule(RelativeLayout.LEFT_OF, mSearchDelBtn.getId());
		addView(mSearchEt, etParams);
		// Hidden at the start because the field starts empty, and the watcher reacts only to
		// changes.
		hideSearchDelBtn();

		mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Trimmed, so text made only of spaces counts as empty and leaves the search. For
				// example, "  doc " becomes "doc" and is sent as the key.
				String key = mSearchEt.getText().toString().trim();
				if (key.length() == 0) {
					App.sendCommandHandlerEmptyMessage(mCmdHandler, 16);
				} else {
					App.sendCommandHandlerMessage(mCmdHandler, 14, -1, -1, key);
				}
				// Returns true for any actionId, so the action is consumed and the default
				// handling does not run as well.
				return true;
			}
		});
		mSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// s is the text after the edit, so the button appears as soon as a first character
				// is typed and hides again once the last one is deleted.
				mSearchDelBtn.setVisibility(s.length() == 0 ? GONE : VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mSearchDelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the field and hides the button first, then tells the page to leave the
				// search.
				setSearchEtEmpty(false);
				App.sendCommandHandlerEmptyMessage(mCmdHandler, 16);
			}
		});
	}

	public void setmCmdHandler(Handler cmdHandler) {
		mCmdHandler = cmdHandler;
	}

	public void hideSearchDelBtn() {
		mSearchDelBtn.setVisibility(GONE);
	}

	/**
	 * Empties the search text, e.g. when another folder is shown.
	 */
	public void setSearchEtEmpty(boolean isOpenRootFolder) {
		// Only clears the field. It sends no command, so callers such as the close button send 16
		// themselves.
		mSearchEt.setText("");
		hideSearchDelBtn();
	}
}
