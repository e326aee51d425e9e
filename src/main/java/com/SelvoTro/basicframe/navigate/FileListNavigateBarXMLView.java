package com.SelvoTro.basicframe.navigate;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Navigate bar of the file lists. It builds its views, then runs the hooks in this order:
 * initAllViewDeafultValueInfo, initSearchContentInfo, initSpaceContentInfo (makes the search box),
 * initSearchRightLayoutInfo, initSpaceLayoutInfo. The edit-mode flag is one static for all file
 * lists.
 */
public class FileListNavigateBarXMLView extends NavigateBarXMLView {
	private static boolean isSelected = false;

	protected TextView dlnaTitleTv;
	protected RelativeLayout mRightLayout;
	protected SearchRelativeLayout mSearchLayout;

	public FileListNavigateBarXMLView(Context context) {
		super(context);
		// TODO phase1: back button (R.id.top_tool_back_bt), select/cancel/select-all controls.
		dlnaTitleTv = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(dlnaTitleTv, titleParams);
		mRightLayout = new RelativeLayout(context);
		addView(mRightLayout, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		initAllViewDeafultValueInfo();
		initSearchContentInfo();
		initSpaceContentInfo();
		initSearchRightLayoutInfo();
		initSpaceLayoutInfo();
	}

	/**
	 * True while the file lists are in edit (selection) mode.
	 */
	public static boolean getSelected() {
		return isSelected;
	}

	protected static void setSelectedMode(boolean selected) {
		isSelected = selected;
	}

	protected void initAllViewDeafultValueInfo() {
	}

	protected void initSearchContentInfo() {
	}

	protected void initSpaceContentInfo() {
		mSearchLayout = new SearchRelativeLayout(mContext);
		mRightLayout.addView(mSearchLayout);
	}

	public void initSearchRightLayoutInfo() {
	}

	protected void initSpaceLayoutInfo() {
	}

	public void showSearchLayout() {
	}

	public void hideSearchLayout() {
	}

	public void clearSearchEt(boolean isOpenRootFolder) {
	}

	/**
	 * Leaves edit mode: clears the flag and tells the screen (onEditModel(false)).
	 */
	public void exitEditMode() {
		setSelectedMode(false);
		// TODO phase1: restore the bar's normal controls and clear the selection.
		if (mFileEditModelHandle != null) {
			mFileEditModelHandle.onEditModel(false);
		}
	}
}
