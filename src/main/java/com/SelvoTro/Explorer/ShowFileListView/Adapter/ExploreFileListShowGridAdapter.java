/*
 * Binds FileNode entries into grid cells and keeps each cell's ExploreGridListViewItem holder as
 * the cell's view tag, so recycled cells skip inflation and view lookup. A tap on a cell's
 * listener becomes a message on the command handler that carries the position and the node.
 * updateItemView and updateSelect refresh one cell that is already on screen without rebinding it.
 * Every entry point checks the position against the current list size and returns early when it is
 * out of range.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreGridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowGridAdapter;
import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

@SuppressLint("ViewConstructor")
public class ExploreFileListShowGridAdapter extends FileListShowGridAdapter
{
	public ExploreFileListShowGridAdapter(Context context, List<FileNode> objects, Handler handleCmd) 
	{
		super(context, objects, handleCmd);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A null list or a position past the end returns the incoming convertView untouched, which
		// may be null. This covers a stale position after the list shrank.
		if(mFileNodeListObject == null)
			return convertView;
		
		int size = mFileNodeListObject.size();
		if(size == 0 || size <= position)
			return convertView;
		FileNode node = mFileNodeListObject.get(position);

		ExploreGridListViewItem gridItem = null;
		// Only a fresh cell is inflated and given a holder. A recycled cell reuses its tag, so
		// every cell this adapter creates must carry an ExploreGridListViewItem tag, or the cast
		// below fails.
		if (convertView == null) 
		{
 			convertView = mInflater.inflate(R.layout.explore_filelist_item_gridview, parent, false);
			gridItem = new ExploreGridListViewItem();
			gridItem.setContext(this.mContext);
			gridItem.initChildViewContentInfo(convertView);
			convertView.setTag(gridItem);
		} else 
		{
			gridItem = (ExploreGridListViewItem) convertView.getTag();
		}
		
		// The flag is copied on every bind because a recycled holder still has the value from its
		// last bind.
		gridItem.setIsLoadImage(this.isLoadImage);
		
		// The listener is rebuilt on each bind, but it reads the list when the click happens
		// rather than when the cell is bound.
		initOnClickListener();
		
		gridItem.showItemViewInfo(node, this.onclicklistener, position);
		
		return convertView;
	}
	
	@Override
	protected void initOnClickListener()
	{
		onclicklistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// The clicked view's tag must be an Integer index into mFileNodeListObject. The
				// message carries what 32, arg1 = index and obj = node. As in the list adapter, a
				// tag left past the end by a list that shrank after binding is ignored.
				if((Integer) v.getTag() < mFileNodeListObject.size())
				{
					Message commandMsg = mCmdHandler.obtainMessage();
					commandMsg.arg1 = (Integer) v.getTag();
					commandMsg.obj = mFileNodeListObject.get((Integer) v.getTag());
					commandMsg.what = 32;
					mCmdHandler.sendMessage(commandMsg);
				}
			}
		};
	}

	@Override
	public void updateItemView(int nPos, View showView, int updateType) 
	{
		if(mFileNodeListObject == null)
			return;
		
		int size = mFileNodeListObject.size();
		if(size == 0 || size <= nPos || showView == null)
			return;
		FileNode fileNode = mFileNodeListObject.get(nPos);
		
		// A view that was never bound by this adapter has no holder, so the call does nothing.
		ExploreGridListViewItem item = (ExploreGridListViewItem) showView.getTag();
		if(item == null)
			return;
		
		// Type 1 refreshes text, size, image, checkbox and cloud status. Type 2 forces image
		// loading on this holder, even when the adapter's isLoadImage is false, and reloads only
		// the thumbnail. Any other value does nothing.
		if(updateType == 1)
			item.updateItemValue(nPos, fileNode);
		else if(updateType == 2)
		{
			item.setIsLoadImage(true);
			item.updateItemImage(fileNode);
		}
	}

	
	public void updateSelect(int nPos, View showView, boolean ispress) 
	{
		if(mFileNodeListObject == null)
			return;
		
		int size = mFileNodeListObject.size();
		if(size == 0 || size <= nPos || showView == null)
			return;
		
		// The tag is read as the base GridListViewItem, and the holder applies the pressed or
		// unpressed look for this position.
		GridListViewItem item = (GridListViewItem) showView.getTag();
		item.updateSelect(nPos, ispress);
	}
}
