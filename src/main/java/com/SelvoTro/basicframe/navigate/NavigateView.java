package com.SelvoTro.basicframe.navigate;

import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of file pages shown in one content layout under a navigate bar. The last pushed page is
 * the visible one.
 */
public class NavigateView {
	protected RelativeLayout mContentLayout;
	protected NavigateBarXMLView mNavigateBarView;
	protected List<FileShowView> mShowViewList = new ArrayList<FileShowView>();
	protected boolean isNeedSearch = true;

	public NavigateView(RelativeLayout contentLayout, NavigateBarXMLView navigateBarView, FileListShowView rootView) {
		mContentLayout = contentLayout;
		mNavigateBarView = navigateBarView;
		// TODO phase1: place the navigate bar above the pages in contentLayout, give rootView the
		// bar's edit handler (what 400 leaves edit mode) and the bar its command handler.
		pushViewToNavigateView(rootView);
	}

	public void pushViewToNavigateView(FileShowView showView) {
		LogWD.writeMsg(this, 4096, "NavigateView pushViewToNavigateView() size = " + mShowViewList.size());
		if (showView instanceof FileListShowView) {
			((FileListShowView) showView).setNavigateView(this);
		}
		mShowViewList.add(showView);
		// TODO phase1: add showView to mContentLayout below the bar, hide the previous page,
		// update the bar (back button, title, search box).
	}

	/**
	 * Leaves the last page; the first page stays.
	 */
	public void popFromNavigateView() {
		LogWD.writeMsg(this, 4096, "NavigateView popFromNavigateView() size = " + mShowViewList.size());
		// TODO phase1: remove the last page from mContentLayout (unResgister it and clear its
		// content view), show the one below, update the bar.
	}

	public FileShowView getLastView() {
		if (mShowViewList.isEmpty()) {
			return null;
		}
		return mShowViewList.get(mShowViewList.size() - 1);
	}

	public NavigateBarXMLView getNavigateBarView() {
		return mNavigateBarView;
	}

	public void setNeedSearch(boolean isNeedSearch) {
		this.isNeedSearch = isNeedSearch;
		// TODO phase1: show or hide the bar's search box.
	}

	/**
	 * Show style 101 list, 102 grid, 112 timeline, for every stacked page.
	 */
	public void changeCurShowViewShowStyle(int showStyle) {
		// TODO phase1: getShowViewLayout().changeShowStyleShow(showStyle) on each FileListShowView.
	}

	public void changeCurShowViewSortStyle(int sortStyle) {
		// TODO phase1: changeSortStyleShow and the accept handle's setSortType, then reload.
	}
}
