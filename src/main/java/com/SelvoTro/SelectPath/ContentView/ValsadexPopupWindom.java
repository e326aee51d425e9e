package com.SelvoTro.SelectPath.ContentView;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup of the copy/move picker (the destination list).
 */
public class ValsadexPopupWindom extends PopupWindow {

	public ValsadexPopupWindom(View contentView, int width, int height) {
		super(contentView, width, height);
	}
}
