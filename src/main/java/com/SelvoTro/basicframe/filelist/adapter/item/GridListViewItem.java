package com.SelvoTro.basicframe.filelist.adapter.item;

/**
 * Holder of one grid cell; as a list row, plus the pressed state.
 */
public class GridListViewItem extends FileListViewItem {

	public void updateSelect(int nPos, boolean ispress) {
		mThumbImage.setSelected(ispress);
	}
}
