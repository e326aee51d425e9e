package com.SelvoTro.Explorer.ShowFileListView.Adapter.Item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Holder of one explorer grid cell (explore_filelist_item_gridview: item_thumb, item_ischeckbox,
 * item_name).
 */
public class ExploreGridListViewItem extends GridListViewItem {
	private Context context;

	public ExploreGridListViewItem() {
		super();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	protected void iniChildValue(View mParentView) {
		mThumbImage = (ImageView) mParentView.findViewById(R.id.item_thumb);
		mIsCheckBox = (ImageView) mParentView.findViewById(R.id.item_ischeckbox);
		mNameText = (TextView) mParentView.findViewById(R.id.item_name);
	}

	@Override
	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position) {
		// The Integer position tag on the checkbox is what the grid adapter's listener reads.
		bindClick(onclick, position);
		updateItemValue(position, fileNode);
		// TODO phase1: checkbox shown only in edit mode (ExplorerNavigateBarXMLView.getSelected()),
		// as ExploreFileListViewItem.initExploreExpandImageShow does for rows.
	}

	@Override
	public void setTextValue(FileNode fileNode) {
		mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
	}

	@Override
	public void updateItemImage(FileNode fileNode) {
		// TODO phase1: thumbnails as ExploreFileListViewItem.loadMediaThumb (uses context).
		if (fileNode.isFileFolder()) {
			mThumbImage.setImageResource(R.drawable.ic_explorerview_folderthumb);
		}
	}

	@Override
	protected void setExpandImage(FileNode fileNode) {
		mIsCheckBox.setImageResource(fileNode.isFileIsSelected() ? R.drawable.ic_explorerview_selectbtn_selected
				: R.drawable.ic_explorerview_selectbtn_normal);
	}
}
