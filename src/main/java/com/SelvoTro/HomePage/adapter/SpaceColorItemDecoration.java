/*
 * getItemOffsets reserves a gap after each item and onDraw paints that gap with the single paint
 * built in the constructor, so both read the same orientation and size. Any orientation other than
 * 1 is handled as horizontal.
 */
package com.SelvoTro.HomePage.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Coloured divider between the rows of a vertical list (orientation 1) or the columns of a
 * horizontal one (0), space pixels thick.
 */
public class SpaceColorItemDecoration extends RecyclerView.ItemDecoration {
	private int mOrientation;
	private int mSpace;
	private Paint mPaint;

	public SpaceColorItemDecoration(Context context, int orientation, int colorRes, int space) {
		mOrientation = orientation;
		mSpace = space;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(context.getResources().getColor(colorRes));
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == 1) {
			// The space goes below each row, the last one included.
			outRect.set(0, 0, 0, mSpace);
		} else {
			outRect.set(0, 0, mSpace, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (mOrientation == 1) {
				// The bar spans the list's width inside its padding, from the child's bottom edge
				// down mSpace pixels.
				c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
						child.getBottom() + mSpace, mPaint);
			} else {
				// In horizontal lists the bar runs from the child's right edge, across the list's
				// height inside its padding.
				c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSpace,
						parent.getHeight() - parent.getPaddingBottom(), mPaint);
			}
		}
	}
}
