/*
 * Keeps a stack of FileShowView pages in one content layout, under a navigate bar fixed at the top
 * of that layout. A push hides the current page and adds the new one below the bar. A pop removes
 * the top page, unregisters it and shows the page beneath, but it never removes the first page.
 * After each push or pop, updateNavigateBar gives the bar the top page's handler and root flag and
 * applies the search setting again. Style changes reach every stacked page. A sort change also
 * relists the top page's folder on a new thread.
 */
package com.SelvoTro.basicframe.navigate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;

import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of file pages shown in one content layout under a navigate bar. The last pushed page is
 * the visible one; the bar's search box and commands go to it.
 */
public class NavigateView {
	protected RelativeLayout mContentLayout;
	protected NavigateBarXMLView mNavigateBarView;
	protected List<FileShowView> mShowViewList = new ArrayList<FileShowView>();
	/**
	 * Kept so that every push and pop applies the same search visibility again.
	 */
	protected boolean isNeedSearch = true;

	public NavigateView(RelativeLayout contentLayout, NavigateBarXMLView navigateBarView, FileListShowView rootView) {
		mContentLayout = contentLayout;
		mNavigateBarView = navigateBarView;
		// The bar needs an id because every pushed page is laid out BELOW it.
		navigateBarView.setId(View.generateViewId());
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentLayout.addView(navigateBarView, barParams);
		// Only the root page is given the bar's edit handler in this class.
		rootView.setEditHandler(navigateBarView.getEditHandler());
		pushViewToNavigateView(rootView);
	}

	public void pushViewToNavigateView(FileShowView showView) {
		LogWD.writeMsg(this, 4096, "NavigateView pushViewToNavigateView() size = " + mShowViewList.size());
		if (showView instanceof FileListShowView) {
			((FileListShowView) showView).setNavigateView(this);
		}
		FileShowView lastView = getLastView();
		// Lower pages stay in the layout as GONE views. Popping back to one only makes it visible
		// again.
		if (lastView != null) {
			lastView.setVisibility(View.GONE);
		}
		mShowViewList.add(showView);
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Anchored below the bar, so a page never covers it.
		viewParams.addRule(RelativeLayout.BELOW, mNavigateBarView.getId());
		mContentLayout.addView(showView, viewParams);
		updateNavigateBar();
	}

	/**
	 * Leaves the last page; the first page stays.
	 */
	public void popFromNavigateView() {
		LogWD.writeMsg(this, 4096, "NavigateView popFromNavigateView() size = " + mShowViewList.size());
		// With one page or none the call does nothing, so the root page is never popped.
		if (mShowViewList.size() <= 1) {
			return;
		}
		FileShowView lastView = mShowViewList.remove(mShowViewList.size() - 1);
		mContentLayout.removeView(lastView);
		// Unregistered only after it has left the layout. Pages further down stay registered while
		// they are stacked.
		lastView.unResgister();
		// The list held at least two pages, so a page is left to show.
		getLastView().setVisibility(View.VISIBLE);
		updateNavigateBar();
	}

	public boolean canPop() {
		return mShowViewList.size() > 1;
	}

	private void updateNavigateBar() {
		FileShowView lastView = getLastView();
		if (lastView instanceof FileListShowView) {
			// The bar sends its commands to the visible page's handler. With
			// FileListNavigateBarXMLView this call also empties the search box.
			mNavigateBarView.setCommandHandle(((FileListShowView) lastView).mHandler);
			mNavigateBarView.updateSelectLayout(((FileListShowView) lastView).isRootView);
		}
		setNeedSearch(isNeedSearch);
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
		if (isNeedSearch) {
			mNavigateBarView.showSearchLayout();
		} else {
			mNavigateBarView.hideSearchLayout();
		}
	}

	/**
	 * Show style 101 list, 102 grid, 112 timeline, for every stacked page.
	 */
	public void changeCurShowViewShowStyle(int showStyle) {
		// Reaches every stacked page, not just the top one, so a page popped back to already uses
		// the new style.
		for (FileShowView showView : mShowViewList) {
			if (showView instanceof FileListShowView) {
				((FileListShowView) showView).getShowViewLayout().changeShowStyleShow(showStyle);
			}
		}
	}

	/**
	 * Sort 201..206 for every stacked page; the page shown lists its folder again in that order.
	 */
	public void changeCurShowViewSortStyle(int sortStyle) {
		for (FileShowView showView : mShowViewList) {
			if (showView instanceof FileListShowView) {
				FileListShowView fileListShowView = (FileListShowView) showView;
				fileListShowView.getShowViewLayout().changeSortStyleShow(sortStyle);
				// Each page's data source also stores the sort type, so later listings on that
				// page come back in the new order.
				fileListShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle().setSortType(sortStyle);
			}
		}
		if (getLastView() instanceof FileListShowView) {
			FileListShowView lastView = (FileListShowView) getLastView();
			FileListDataSourceHandle dataSourceHandle = lastView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
			int status = dataSourceHandle.getCurPathStatus();
			// The root storage list and search results are not listed again. Only a folder page is
			// relisted.
			if (status != FileListDataSourceHandle.CURRENT_FOLDER_STATUS_ROOT_LIST
					&& status != FileListDataSourceHandle.CURRENT_FOLDER_STATUS_SEARCH_PATH) {
				// a new listing from the first page, not the next page of the old one
				dataSourceHandle.beforePath = "";
				// The progress view goes up before the thread starts, so it is showing while the
				// listing runs.
				lastView.getShowViewLayout().showProgressView();
				// FileListDataSourceRunnable runs on a new thread with the current folder path,
				// not on the main thread.
				new Thread(new FileListDataSourceRunnable(dataSourceHandle, 3, dataSourceHandle.getCurFolderPath())).start();
			}
		}
	}
}
