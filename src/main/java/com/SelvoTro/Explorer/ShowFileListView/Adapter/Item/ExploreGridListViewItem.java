package com.SelvoTro.Explorer.ShowFileListView.Adapter.Item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Holder of one explorer grid cell (explore_filelist_item_gridview holds the ids of the list row),
 * shown as a list row is: name, size, checkbox in edit mode, thumbnail.
 */
public class ExploreGridListViewItem extends GridListViewItem {
	private ExploreFileListViewItem mCellItem = new ExploreFileListViewItem();

	public ExploreGridListViewItem() {
		super();
	}

	public void setContext(Context context) {
		mCellItem.setContext(context);
	}

	@Override
	protected void iniChildValue(View mParentView) {
		mCellItem.initChildViewContentInfo(mParentView);
		mThumbImage = (ImageView) mParentView.findViewById(R.id.item_thumb);
	}

	@Override
	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position) {
		mCellItem.showItemViewInfo(fileNode, onclick, position);
	}

	@Override
	public void updateItemValue(int itemIndex, FileNode fileNode) {
		mCellItem.updateItemValue(itemIndex, fileNode);
	}

	@Override
	public void updateItemImage(FileNode fileNode) {
		mCellItem.updateItemImage(fileNode);
	}

	@Override
	public void setIsLoadImage(boolean isLoadImage) {
		mCellItem.setIsLoadImage(isLoadImage);
	}
}
