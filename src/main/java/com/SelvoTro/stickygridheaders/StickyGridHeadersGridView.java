package com.SelvoTro.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the photo timeline. Day header rows are not drawn in this grid, so every position is a
 * picture and no position belongs to a header.
 */
public class StickyGridHeadersGridView extends GridView {
	/**
	 * Position of the header row under the last touch; -1 while there is none.
	 */
	public int mMotionHeaderPosition = -1;

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Id of the header at a header position; -1, since no position holds a header row here (the
	 * day is shown in the first picture of the day).
	 */
	public long headerViewPositionToId(int position) {
		return -1;
	}
}
