package com.SelvoTro.Login.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;

import java.util.List;

/**
 * Devices found on the LAN and the USB storage device, in the login list.
 */
public class MultiDeviceListAdapter extends BaseAdapter {
	private Context mContext;
	private Handler mHandler;
	private List<DeviceInfoBean> mObjects;

	public MultiDeviceListAdapter(Context context, Handler handler, List<DeviceInfoBean> objects) {
		mContext = context;
		mHandler = handler;
		mObjects = objects;
	}

	public void setmObjects(List<DeviceInfoBean> objects) {
		mObjects = objects;
	}

	@Override
	public int getCount() {
		return (mObjects != null) ? mObjects.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// TODO phase1: device row (name, type icon, SSID); the list may post 100 (obj bean) and 403.
		TextView nameView = (convertView instanceof TextView) ? (TextView) convertView : new TextView(mContext);
		nameView.setText(mObjects.get(position).getDeviceName());
		return nameView;
	}
}
