package com.SelvoTro.basicframe.filelist.showview;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A page that a NavigateView stacks and shows.
 */
public class FileShowView extends RelativeLayout {

	public FileShowView(Context context) {
		super(context);
	}

	/**
	 * Called when the page is popped for good; pages that register receivers drop them here.
	 */
	public void unResgister() {
	}
}
