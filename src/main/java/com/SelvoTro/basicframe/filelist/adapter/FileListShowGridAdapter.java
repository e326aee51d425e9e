/*
 * Shows a shared FileNode list as a grid. It inflates the grid cell layout, caches a
 * GridListViewItem holder in the cell's tag, and fills each cell by position. It reuses the
 * inherited inflater, image flag and click listener.
 */
package com.SelvoTro.basicframe.filelist.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

/**
 * Grid adapter over a shared FileNode list: the list adapter with grid cells.
 */
public class FileListShowGridAdapter extends FileListShowListAdapter {

	public FileListShowGridAdapter(Context context, List<FileNode> objects, Handler handleCmd) {
		super(context, objects, handleCmd);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridListViewItem item;
		// A new cell and holder are made only when no view is offered for reuse; a recycled cell
		// returns its holder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.explore_filelist_item_gridview, parent, false);
			item = new GridListViewItem();
			item.initChildViewContentInfo(convertView);
			convertView.setTag(item);
		} else {
			item = (GridListViewItem) convertView.getTag();
		}
		// Set on every bind, because a recycled cell keeps the state of its last item.
		item.setIsLoadImage(isLoadImage);
		initOnClickListener();
		item.showItemViewInfo(mFileNodeListObject.get(position), onclicklistener, position);
		return convertView;
	}
}
