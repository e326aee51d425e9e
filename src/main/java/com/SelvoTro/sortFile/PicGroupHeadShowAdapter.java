package com.SelvoTro.sortFile;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.SelvoTro.stickygridheaders.StickyGridHeadersGridView;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter of the photo timeline: the pictures of sortFileList, grouped by day in dayGroups. A
 * selection change is reported to mHandler as what 100.
 */
public class PicGroupHeadShowAdapter extends BaseAdapter {
	private Context mContext;
	private List<SortFile> mSortFileList;
	private StickyGridHeadersGridView mGridView;
	private Handler mHandler;
	private Handler mCmdHandler;
	private LinkedHashMap<String, LinkedList<SortFile>> mDayGroups;
	private boolean isLoadImage = true;

	public PicGroupHeadShowAdapter(Context context, List<SortFile> sortFileList, StickyGridHeadersGridView gridView,
			Handler handler, Handler cmdHandler, LinkedHashMap<String, LinkedList<SortFile>> dayGroups) {
		mContext = context;
		mSortFileList = sortFileList;
		mGridView = gridView;
		mHandler = handler;
		mCmdHandler = cmdHandler;
		mDayGroups = dayGroups;
	}

	public List<SortFile> getSortFileList() {
		return mSortFileList;
	}

	public void setIsLoadImage(boolean isLoadImage) {
		this.isLoadImage = isLoadImage;
	}

	@Override
	public int getCount() {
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
		// TODO phase1: picture cell with thumbnail (while isLoadImage) and the selection checkbox,
		// whose tap toggles the node and sends 100 to mHandler; day headers from mDayGroups.
		ImageView cell = (convertView instanceof ImageView) ? (ImageView) convertView : new ImageView(mContext);
		return cell;
	}
}
