package com.SelvoTro.themecolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button of the app's bars, declared in layouts.
 */
public class ColorImageView extends ImageView {

	public ColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
