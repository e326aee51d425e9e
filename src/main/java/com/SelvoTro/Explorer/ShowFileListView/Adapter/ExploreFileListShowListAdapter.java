/*
 * Shows FileNode entries as list rows through ExploreFileListViewItem holders, which are created
 * once per row view and reused through the view tag. getCount also filters the backing list, so
 * getView and the click listener work on positions in the filtered list. Each bind sets the row
 * background from the node's clicked state and passes the adapter's select mode to the holder.
 * setDataSourceChange swaps in a new list but does not notify the view itself.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreFileListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

public class ExploreFileListShowListAdapter extends FileListShowListAdapter
{ 
	public ExploreFileListShowListAdapter(Context context, List<FileNode> objects, Handler handleCmd) 
	{
		super(context, objects, handleCmd);
	}

	@Override
	public int getCount() 
	{
		if(mFileNodeListObject != null)
		{
			for (int i = 0;i<mFileNodeListObject.size(); i++)
			{
				// If decoding throws, the name stays empty and cannot match, so that node is kept.
				String decodedName = "";

				try
				{
					decodedName = UtilTools.getUTF8CodeInfoFromURL(mFileNodeListObject.get(i).getFileName());
				}catch(Exception e){

				}
				//移除移动硬盘中系统文件夹，把文件夹部分剔除掉是
				if(decodedName.equalsIgnoreCase("system volume information"))
				{
					// The node is removed from mFileNodeListObject itself, so later calls to
					// getView and the listener see the shorter list.
					mFileNodeListObject.remove(mFileNodeListObject.get(i));
				}
			}
		}

		
	    // The count is taken after filtering, so it matches the positions getView will receive.
	    return (mFileNodeListObject != null) ? mFileNodeListObject.size() : 0; 
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(mFileNodeListObject == null)
			return convertView;
		
		int size = mFileNodeListObject.size();
		if(size == 0 || size <= position)
			return convertView;
		FileNode node = mFileNodeListObject.get(position);
		
		ExploreFileListViewItem listItem = null;
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.explore_filelist_item_listview, parent, false);
			listItem = new ExploreFileListViewItem();
			listItem.setContext(mContext);
			listItem.initChildViewContentInfo(convertView);
			convertView.setTag(listItem);
		} else 
		{
			listItem = (ExploreFileListViewItem) convertView.getTag();
		}
		listItem.setIsLoadImage(this.isLoadImage);
				
		// Both branches set a background because a recycled row would otherwise keep the highlight
		// from its previous node.
		if(node.isClicked())
		{
			convertView.setBackgroundResource(R.color.listview_item_color);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.draw_listwhitebackground);
		}	
			
		initOnClickListener();
		// Select mode is pushed on every bind, so a recycled holder follows the adapter's current
		// mode.
		listItem.setIsSelectModel(isSelectModel);
		listItem.showItemViewInfo(node, this.onclicklistener, position);
		
		return convertView;
	}
	
	@Override
	protected void initOnClickListener()
	{
		onclicklistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// As in the grid adapter, the tag is the position stored by the holder's
				// bindClick, and an index past the current end is ignored.
				if((Integer) v.getTag() < mFileNodeListObject.size())
				{
					Message commandMsg = mCmdHandler.obtainMessage();
					commandMsg.arg1 = (Integer) v.getTag();
					commandMsg.obj = mFileNodeListObject.get((Integer) v.getTag());
					commandMsg.what = 32;
					mCmdHandler.sendMessage(commandMsg);
				};
			}
		};
	}
	
	public void setDataSourceChange(List<FileNode> fileNodeArray)
	{
		// Only the reference is replaced. The caller has to trigger a refresh for the new data to
		// appear.
		mFileNodeListObject = fileNodeArray;
	}
}
