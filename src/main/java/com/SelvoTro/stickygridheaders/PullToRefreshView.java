package com.SelvoTro.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holder of the timeline grid that asks for the next page when the grid is pulled up past its
 * last row. The footer listener runs once per pull until onRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnFooterRefreshListener mOnFooterRefreshListener;
	private boolean mIsRefreshing = false;
	private float mDownY;
	private final int mTouchSlop;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void onRefreshComplete() {
		mIsRefreshing = false;
	}

	/**
	 * Tells whether more pages remain (false) or not (true). This holder shows no footer, so
	 * nothing changes on screen.
	 */
	public void setComplete(boolean isComplete) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The list handles the event first, so the refresh starts after its own touch handling.
		boolean isHandled = super.dispatchTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Pulling on the footer is what matters here, so this works while pull-down is
			// disabled with setEnabled(false).
			if (mDownY - ev.getY() > mTouchSlop && isContentAtBottom()) {
				startFooterRefresh();
			}
			break;
		default:
			break;
		}
		return isHandled;
	}

	private boolean isContentAtBottom() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE && child.canScrollVertically(1)) {
				return false;
			}
		}
		return true;
	}

	private void startFooterRefresh() {
		if (!mIsRefreshing && mOnFooterRefreshListener != null) {
			mIsRefreshing = true;
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}
}
