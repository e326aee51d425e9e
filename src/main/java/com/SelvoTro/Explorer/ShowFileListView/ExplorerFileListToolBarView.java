package com.SelvoTro.Explorer.ShowFileListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.basicframe.filelist.FileListToolBarView;

/**
 * Explorer tool bar: the shown folder path and the command button that anchors the action popup.
 */
public class ExplorerFileListToolBarView extends FileListToolBarView {
	private TextView mPathTextView;
	private ImageView mCommandBtn;

	public ExplorerFileListToolBarView(Context context) {
		super(context);
		mCommandBtn = new ImageView(context);
		mCommandBtn.setId(View.generateViewId());
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mCommandBtn, btnParams);

		mPathTextView = new TextView(context);
		mPathTextView.setSingleLine();
		RelativeLayout.LayoutParams pathParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pathParams.addRule(RelativeLayout.LEFT_OF, mCommandBtn.getId());
		pathParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mPathTextView, pathParams);
		// TODO phase1: command button tap -> what 22 (action popup) to the page's mHandler, its
		// icon and the bar's look.
	}

	public void setViewEnable(boolean isEnable) {
		mCommandBtn.setEnabled(isEnable);
	}

	public TextView getPathTextView() {
		return mPathTextView;
	}

	public View getCommandBtn() {
		return mCommandBtn;
	}
}
