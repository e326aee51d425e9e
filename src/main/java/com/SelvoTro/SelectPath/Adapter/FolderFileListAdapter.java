/*
 * Shows only the real folders of a shared file-node list in the folder chooser. Each getCount call
 * rebuilds `folders` from mFileNodeListObject, and getView binds rows by their position in that
 * filtered list, so the rows follow the most recent getCount result.
 */
package com.SelvoTro.SelectPath.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.ExploreFileListShowListAdapter;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.List;

public class FolderFileListAdapter extends ExploreFileListShowListAdapter {
	
	/**
	 * Filtered copy of the node list, refilled on every getCount; getView reads only this list, so
	 * it relies on getCount having run for the current data.
	 */
	private List<FileNode> folders = new ArrayList<FileNode>();
	
	public FolderFileListAdapter(Context context, List<FileNode> fileNodeListObject, Handler handler) {
		super(context, fileNodeListObject, handler);
		
		// Rows never show selection controls here; getView also resets this on each reused row
		// holder.
		isSelectModel = false;
	}
	
	@Override
	public int getCount() {
		
		if(folders!=null) {
			folders.clear();
		} else 
			folders = new ArrayList<FileNode>();
		
		// Keeps folders that are not virtual cloud entries; e.g. [folder A, file b, cloud folder
		// C] gives a count of 1.
		for(int i=0; i< mFileNodeListObject.size(); i++) {
			FileNode fileNode = mFileNodeListObject.get(i);
			if(fileNode.isFileFolder()&&!fileNode.isFileVirtualCloud()) {
				folders.add(fileNode);
			}
		}
		
        return (folders != null ? folders.size():0);
    }
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(folders != null) {
        	int size = folders.size();
        	// A position past the filtered list returns the recycled view unchanged, which may be
        	// null.
        	if( size == 0 || size <= position ) {
        		return convertView;
        	}
        	final FileNode fileNode = folders.get( position );
        	FolderFileListViewItem folderItem;
        	
        	// A new row is inflated once and its holder is kept in the view's tag, so recycled
        	// rows skip the view lookups.
        	if (convertView == null) {
        		convertView = mInflater.inflate(R.layout.explore_filelist_item_listview, parent, false);
                
        		folderItem = new FolderFileListViewItem();
        		folderItem.initChildViewContentInfo(convertView);
        		
        		
        		convertView.setTag( folderItem );
        	} else {
        		folderItem = (FolderFileListViewItem)convertView.getTag();
        	}
        	
        	// The node's clicked flag, set by FolderListView when an item is opened, selects the
        	// highlighted background.
        	if (fileNode.isClicked()) {// 获取焦点
            	convertView.setBackgroundResource(R.color.listview_item_color);
        	} else {
        		convertView.setBackgroundResource(R.drawable.draw_listwhitebackground);
            	
        	}
        	initOnClickListener();
        	folderItem.setIsSelectModel(false);
            if (fileNode.isFileFolder()&&!fileNode.isFileVirtualCloud())
            {
            	convertView.setVisibility(View.VISIBLE);
            	folderItem.showItemViewInfo( fileNode,onclicklistener,position);
            }
            else
            	convertView.setVisibility(View.GONE);
        	}
        
        return convertView;
    }
}
