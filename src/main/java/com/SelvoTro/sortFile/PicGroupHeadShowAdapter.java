/*
 * Binds one grid cell per SortFile, each drawn by an ExploreGridListViewItem that is created once
 * per recycled view and kept in its tag. The day label of a cell is the first ten characters of
 * its node's create time. It shows only when that differs from the previous cell's, so the list
 * order decides where labels appear.
 */
package com.SelvoTro.sortFile;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreGridListViewItem;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.stickygridheaders.StickyGridHeadersGridView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.App;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter of the photo timeline: the pictures of sortFileList (newest first), the first picture of
 * each day headed by the day. A checkbox tap is sent to mHandler as what 32 (arg1 index, obj node),
 * as the list rows do.
 */
public class PicGroupHeadShowAdapter extends BaseAdapter {
	private Context mContext;
	private List<SortFile> mSortFileList;
	private Handler mHandler;
	/**
	 * Given to the item on every bind, so a change appears only as cells are rebound.
	 */
	private boolean isLoadImage = true;

	public PicGroupHeadShowAdapter(Context context, List<SortFile> sortFileList, StickyGridHeadersGridView gridView,
			Handler handler, Handler cmdHandler, LinkedHashMap<String, LinkedList<SortFile>> dayGroups) {
		mContext = context;
		mSortFileList = sortFileList;
		mHandler = handler;
	}

	public List<SortFile> getSortFileList() {
		return mSortFileList;
	}

	public void setIsLoadImage(boolean isLoadImage) {
		this.isLoadImage = isLoadImage;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of an exception.
		return (mSortFileList != null) ? mSortFileList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mSortFileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExploreGridListViewItem item;
		// A recycled view already holds its item in the tag, so inflating happens only for new
		// cells.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.explore_filelist_item_gridview, parent, false);
			item = new ExploreGridListViewItem();
			item.setContext(mContext);
			item.initChildViewContentInfo(convertView);
			convertView.setTag(item);
		} else {
			item = (ExploreGridListViewItem) convertView.getTag();
		}
		item.setIsLoadImage(isLoadImage);
		item.showItemViewInfo(mSortFileList.get(position).getFileNode(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is read from the clicked view's tag, not from position, and is sent
				// with -1 as the second argument and the node as the message object.
				int index = (Integer) v.getTag();
				App.sendCommandHandlerMessage(mHandler, FileListShowContentView.HANDLER_MESSAGE_FILE_LIST_SELECT_FILE, index, -1, mSortFileList.get(index).getFileNode());
			}
		}, position);
		String day = getDay(position);
		TextView dayText = (TextView) convertView.findViewById(R.id.item_time);
		dayText.setText(day);
		// The first cell always shows its label; a later cell hides it when its ten-character day
		// equals the day of the cell before it.
		dayText.setVisibility(position == 0 || !day.equals(getDay(position - 1)) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private String getDay(int position) {
		String time = mSortFileList.get(position).getFileNode().getFileCreateTime();
		// A time shorter than ten characters is used whole, so such times are grouped only when
		// they are exactly equal.
		return time.length() >= 10 ? time.substring(0, 10) : time;
	}
}
