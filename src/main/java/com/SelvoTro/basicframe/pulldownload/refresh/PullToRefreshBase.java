package com.SelvoTro.basicframe.pulldownload.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A list or grid that asks for more data when it is pulled up past its last row. onRefresh runs
 * once per pull until onRefreshComplete is called.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	protected T mRefreshableView;
	private OnRefreshListener mOnRefreshListener;
	private boolean mIsRefreshing = false;
	private float mDownY;
	private final int mTouchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Ends the current refresh; isDataComplete tells that no further page remains.
	 */
	public void onRefreshComplete(boolean isDataComplete) {
		mIsRefreshing = false;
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
			// Seen here even while the list handles the scroll. A drag upwards while the last
			// row is already fully shown counts as a pull.
			if (mDownY - ev.getY() > mTouchSlop && !mRefreshableView.canScrollVertically(1)) {
				startRefresh();
			}
			break;
		default:
			break;
		}
		return isHandled;
	}

	private void startRefresh() {
		if (!mIsRefreshing && isEnabled() && mOnRefreshListener != null) {
			mIsRefreshing = true;
			mOnRefreshListener.onRefresh();
		}
	}
}
