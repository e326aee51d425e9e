/*
 * Shows a list of ShareToWifiDiskSelectFolderBean items as rows, each showing only the item's
 * getStrName text in the share_to_wifidisk_select_item_info layout. getView reads rows from the
 * adapter's own mObjects field, while getCount comes from the superclass. Both start from the list
 * given to the constructor, but setObjects replaces only mObjects, so the count and the rows it
 * serves can then come from different lists.
 */
package valsadex.BasicHandleRelated.sharetowifidisk.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import emtec.wd.activities.R;

import java.util.List;

public class ShareToWifiDiskSelectFolderAdpater extends ArrayAdapter<ShareToWifiDiskSelectFolderBean>
{
    private List<ShareToWifiDiskSelectFolderBean> mObjects;
    LayoutInflater inflater;

    public ShareToWifiDiskSelectFolderAdpater(Context context, List<ShareToWifiDiskSelectFolderBean> objects, Handler handler)
    {
        super(context,
              R.layout.share_to_wifidisk_select_item_info,
              android.R.id.text1,
              objects);
        
        this.mObjects = objects;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return super.getCount();
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) 
    {
        return super.getDropDownView(position, convertView, parent);
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        GridHolder holder = null;
        // With no list, or a position at or past its end, the recycled view is returned unchanged,
        // and that may be null.
        if (this.mObjects == null) 
        {
            return convertView;
        }
        
        int nSize = this.mObjects.size();
        if (nSize == 0 || nSize <= position) 
        {
            return convertView;
        }
        
        // A new row is inflated only when nothing is recycled. Its TextView is stored in a
        // GridHolder tag, so reused rows skip findViewById and only have their text rebound.
        if (convertView == null) 
        {
            holder = new GridHolder();
            convertView = inflater.inflate(R.layout.share_to_wifidisk_select_item_info, null);      
            holder.mTvName = (TextView) convertView.findViewById(R.id.ws_dlna_service_item_name_tv);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (GridHolder) convertView.getTag();
        }
        
        holder.mTvName.setText(this.mObjects.get(position).getStrName());
        return convertView;
    }

    public List<ShareToWifiDiskSelectFolderBean> getObjects() 
    {
        return mObjects;
    }

    public void setObjects(List<ShareToWifiDiskSelectFolderBean> mObjects) 
    {
        // Does not touch the superclass's list or notify observers, so getCount keeps reporting
        // the old list's size.
        this.mObjects = mObjects;
    }

    private class GridHolder 
    {
        TextView mTvName;
    }
   
}
