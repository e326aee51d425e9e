/*
 * Passes the content layout, the navigation bar and the root list page to NavigateView and adds no
 * behaviour of its own.
 */
package com.SelvoTro.Explorer.Navigate;

import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.navigate.NavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateView;

/**
 * Page stack of the explorer screens.
 */
public class ExplorerNavigateView extends NavigateView {

	public ExplorerNavigateView(RelativeLayout contentLayout, NavigateBarXMLView navigateBarView, FileListShowView rootView) {
		super(contentLayout, navigateBarView, rootView);
	}
}
