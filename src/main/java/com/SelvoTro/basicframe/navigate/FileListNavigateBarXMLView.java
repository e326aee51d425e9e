package com.SelvoTro.basicframe.navigate;

import android.content.Context;
import android.os.Handler;

/**
 * Navigate bar of the file lists. After its views are made it runs the hooks in this order:
 * initAllViewDeafultValueInfo, initSearchContentInfo, initSpaceContentInfo (makes the search box),
 * initSearchRightLayoutInfo, initSpaceLayoutInfo.
 */
public class FileListNavigateBarXMLView extends NavigateBarXMLView {
	protected SearchRelativeLayout mSearchLayout;

	public FileListNavigateBarXMLView(Context context) {
		super(context);
		initAllViewDeafultValueInfo();
		initSearchContentInfo();
		initSpaceContentInfo();
		initSearchRightLayoutInfo();
		initSpaceLayoutInfo();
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

	/**
	 * The handler of the page shown; a new page starts with an empty search box.
	 */
	@Override
	public void setCommandHandle(Handler handler) {
		super.setCommandHandle(handler);
		mSearchLayout.setSearchEtEmpty(false);
	}

	public void clearSearchEt(boolean isOpenRootFolder) {
	}
}
