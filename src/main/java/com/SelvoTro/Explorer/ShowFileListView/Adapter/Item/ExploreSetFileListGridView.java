package com.SelvoTro.Explorer.ShowFileListView.Adapter.Item;

import com.SelvoTro.basicframe.filelist.adapter.item.SetFileListGridView;

/**
 * Grid settings of the explorer; the explorer content view sets its own column count.
 */
public class ExploreSetFileListGridView extends SetFileListGridView {

	public ExploreSetFileListGridView() {
		super();
	}
}
