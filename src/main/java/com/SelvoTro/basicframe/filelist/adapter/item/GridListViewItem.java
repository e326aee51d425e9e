package com.SelvoTro.basicframe.filelist.adapter.item;

/**
 * Holder of one grid cell; as a list row, plus the pressed state.
 */
public class GridListViewItem extends FileListViewItem {

	public void updateSelect(int nPos, boolean ispress) {
		// TODO phase1: pressed look of the cell (ExploreFileListShowGridAdapter.updateSelect).
	}
}
