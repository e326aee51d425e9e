/*
 * Supplies the rows of a list view from a FileNode list. getView reuses a recycled row or inflates
 * explore_filelist_item_listview, keeps a FileListViewItem holder in the row's tag, and has that
 * holder show the node at the position. updateItemView reaches the same holder later through a
 * visible row's tag, so it can refresh a row's texts or only its image without redrawing the whole
 * list.
 */
package com.SelvoTro.basicframe.filelist.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

/**
 * List adapter over a shared FileNode list. The list is held by reference, so changes made by the
 * data source show after notifyDataSetChanged.
 */
public class FileListShowListAdapter extends BaseAdapter {
	protected List<FileNode> mFileNodeListObject;
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected boolean isLoadImage = true;
	protected boolean isSelectModel = false;
	protected View.OnClickListener onclicklistener;
	/**
	 * Content view handler; a checkbox tap sends what 32 (arg1 index, obj node) to it.
	 */
	protected Handler mCmdHandler;

	public FileListShowListAdapter(Context context, List<FileNode> objects, Handler handleCmd) {
		mContext = context;
		mFileNodeListObject = objects;
		mCmdHandler = handleCmd;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return (mFileNodeListObject != null) ? mFileNodeListObject.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mFileNodeListObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id follows the slot, not the file, when the list
		// changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileListViewItem item;
		// With no recycled row, the layout is inflated against parent but not attached, because
		// the list view adds it itself. The holder looks up the child views once and is kept in
		// the tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.explore_filelist_item_listview, parent, false);
			item = new FileListViewItem();
			item.initChildViewContentInfo(convertView);
			convertView.setTag(item);
		} else {
			// A recycled row brings its holder along, and the bind below overwrites everything it
			// showed before.
			item = (FileListViewItem) convertView.getTag();
		}
		// Set on every bind because a recycled holder still carries whatever value it was given
		// earlier.
		item.setIsLoadImage(isLoadImage);
		// Runs before each bind so a subclass can prepare onclicklistener. This class never
		// assigns it, so here the checkbox is given a null listener.
		initOnClickListener();
		item.showItemViewInfo(mFileNodeListObject.get(position), onclicklistener, position);
		return convertView;
	}

	protected void initOnClickListener() {
	}

	public void setIsLoadImage(boolean isLoadImage) {
		this.isLoadImage = isLoadImage;
	}

	/**
	 * updateType 1 redraws the texts and values of the row in showView, 2 only its image.
	 */
	public void updateItemView(int nPos, View showView, int updateType) {
		// Ignores a position at or past the list end, a null view, and a view whose tag is not a
		// FileListViewItem.
		if (mFileNodeListObject == null || nPos >= mFileNodeListObject.size() || showView == null
				|| !(showView.getTag() instanceof FileListViewItem)) {
			return;
		}
		FileListViewItem item = (FileListViewItem) showView.getTag();
		if (updateType == 1) {
			item.updateItemValue(nPos, mFileNodeListObject.get(nPos));
		} else if (updateType == 2) {
			// Turns the holder's loading flag on before the image update, whatever the adapter's
			// own setting is.
			item.setIsLoadImage(true);
			item.updateItemImage(mFileNodeListObject.get(nPos));
		}
	}
}
