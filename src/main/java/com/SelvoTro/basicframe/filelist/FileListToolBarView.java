package com.SelvoTro.basicframe.filelist;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Bar shown above a file list page (path and command button in the explorer variant).
 */
public class FileListToolBarView extends RelativeLayout {

	public FileListToolBarView(Context context) {
		super(context);
	}
}
