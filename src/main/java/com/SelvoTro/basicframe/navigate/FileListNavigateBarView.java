/*
 * Builds the file-list bar in code out of four children in a RelativeLayout, then hands the
 * content over to hook methods that are empty here. The hooks are called from this constructor, so
 * a subclass override runs before that subclass's own field initializers and constructor body.
 * Such an override can rely only on mContext and the four views made here. setCommandHandle only
 * stores the page's handler, and the search methods do nothing in this class.
 */
package com.SelvoTro.basicframe.navigate;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Navigate bar of the file lists built in code: a left layout (back), a back-home layout on the
 * right, a multi-select text and a right layout that holds the search area. After building them it
 * runs the hooks in this order: initAllViewDeafultValueInfo, initSearchContentInfo,
 * initSpaceContentInfo, initSearchRightLayoutInfo, initSpaceLayoutInfo.
 */
public class FileListNavigateBarView extends RelativeLayout {
	protected Context mContext;
	protected TextView dlnaTitleTv;
	protected LinearLayout mLeftLayout;
	protected LinearLayout mBackHomeLayout;
	protected TextView mMultiTv;
	protected RelativeLayout mRightLayout;
	protected Handler mCmdHandler;

	public FileListNavigateBarView(Context context) {
		super(context);
		// Set before the views and hooks are made, since both use it.
		mContext = context;

		mLeftLayout = new LinearLayout(context);
		// Each child gets a generated id because RelativeLayout rules refer to siblings by id.
		mLeftLayout.setId(View.generateViewId());
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(mLeftLayout, leftParams);

		mBackHomeLayout = new LinearLayout(context);
		mBackHomeLayout.setId(View.generateViewId());
		RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		homeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(mBackHomeLayout, homeParams);

		mMultiTv = new TextView(context);
		mMultiTv.setId(View.generateViewId());
		RelativeLayout.LayoutParams multiParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// This rule needs mBackHomeLayout's id, generated above, to place the multi-select text
		// just left of the back-home layout.
		multiParams.addRule(RelativeLayout.LEFT_OF, mBackHomeLayout.getId());
		addView(mMultiTv, multiParams);

		mRightLayout = new RelativeLayout(context);
		mRightLayout.setId(View.generateViewId());
		// Added last with full size and no rules, so it spans the whole bar and is drawn over the
		// children added before it.
		addView(mRightLayout, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The hooks run only after all four views exist, so any hook may use them.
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
	}

	public void initSearchRightLayoutInfo() {
	}

	protected void initSpaceLayoutInfo() {
	}

	public void setCommandHandle(Handler handler) {
		// Only stored here. Subclasses decide where the bar's commands go.
		mCmdHandler = handler;
	}

	public void showSearchLayout() {
	}

	public void hideSearchLayout() {
	}

	public void clearSearchEt(boolean isOpenRootFolder) {
	}
}
