/*
 * Gives PullToRefreshBase a plain GridView, set up by callers through getRefreshableView.
 */
package com.SelvoTro.basicframe.pulldownload.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context);
	}
}
