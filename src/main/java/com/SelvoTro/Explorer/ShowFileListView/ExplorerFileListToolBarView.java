/*
 * Builds a gray bar in code: a more button pinned to the right and a single-line path label
 * filling the space to its left. A tap on the button sends HANDLER_MESSAGE_TOOLBAR_ACTION_COMMAND
 * to the handler of the FileListShowView holding the bar. Pages reach the label and the button
 * through the getters.
 */
package com.SelvoTro.Explorer.ShowFileListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.FileListToolBarView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.App;

/**
 * Explorer tool bar: the shown folder path and the command button that anchors the action popup.
 */
public class ExplorerFileListToolBarView extends FileListToolBarView {
	private TextView mPathTextView;
	private ImageView mCommandBtn;

	public ExplorerFileListToolBarView(Context context) {
		super(context);
		setBackgroundResource(R.color.phone_background_gray);
		mCommandBtn = new ImageView(context);
		// The generated id lets the path label be laid out LEFT_OF the button.
		mCommandBtn.setId(View.generateViewId());
		mCommandBtn.setImageResource(R.drawable.ic_edit_more);
		mCommandBtn.setContentDescription(Strings.getString(R.string.EditModel_ToolBtn_Title_More, context));
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mCommandBtn, btnParams);

		mPathTextView = new TextView(context);
		// Kept to a single line, so a long path does not make the bar taller.
		mPathTextView.setSingleLine();
		RelativeLayout.LayoutParams pathParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pathParams.addRule(RelativeLayout.LEFT_OF, mCommandBtn.getId());
		pathParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mPathTextView, pathParams);
		// The bar sits in its page (FileListShowView.setShowViewLayout); a tap opens the page's
		// action popup.
		mCommandBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar's direct parent must be a FileListShowView, and its handler is read at
				// tap time rather than when the bar is built.
				App.sendCommandHandlerEmptyMessage(((FileListShowView) getParent()).mHandler,
						ExplorerFileListShowView.HANDLER_MESSAGE_TOOLBAR_ACTION_COMMAND);
			}
		});
	}

	public void setViewEnable(boolean isEnable) {
		// Only the command button is enabled or disabled; the path label is left as it is.
		mCommandBtn.setEnabled(isEnable);
	}

	public TextView getPathTextView() {
		return mPathTextView;
	}

	public View getCommandBtn() {
		return mCommandBtn;
	}
}
