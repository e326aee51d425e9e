package com.SelvoTro.SelectPath.Adapter;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreFileListViewItem;

/**
 * Folder row of the copy/move picker; the explorer row with the same layout.
 */
public class FolderFileListViewItem extends ExploreFileListViewItem {

	public FolderFileListViewItem() {
		super();
	}
}
