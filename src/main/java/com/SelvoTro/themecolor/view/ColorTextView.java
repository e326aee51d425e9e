package com.SelvoTro.themecolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button of the app's dialogs and lists, declared in layouts.
 */
public class ColorTextView extends TextView {

	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
