/*
 * Shows one TextView per device, reusing a recycled TextView when one is given. setmObjects swaps
 * the list, and the owner must notify the adapter before the new rows appear. The handler passed
 * to the constructor is not kept.
 */
package com.SelvoTro.Login.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

import java.util.List;

/**
 * Devices found on the LAN and the USB storage device, in the login list: type icon, name and
 * serial number.
 */
public class MultiDeviceListAdapter extends BaseAdapter {
	private Context mContext;
	private List<DeviceInfoBean> mObjects;

	public MultiDeviceListAdapter(Context context, Handler handler, List<DeviceInfoBean> objects) {
		mContext = context;
		mObjects = objects;
	}

	public void setmObjects(List<DeviceInfoBean> objects) {
		mObjects = objects;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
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
		// A reused view is safe because its icon, padding and text are all set again below.
		TextView nameView = (convertView instanceof TextView) ? (TextView) convertView : new TextView(mContext);
		DeviceInfoBean bean = mObjects.get(position);
		// A device counts as USB storage only when its type line equals USBDEV_TYPELINE; every
		// other device gets the network icon.
		boolean isStorage = DeviceSearchStorageInstance.USBDEV_TYPELINE.equals(bean.getDeviceTypeLine());
		nameView.setCompoundDrawablesWithIntrinsicBounds(isStorage ? R.drawable.homepage_usb_icon : R.drawable.homepage_network_connect, 0, 0, 0);
		nameView.setCompoundDrawablePadding(16);
		nameView.setPadding(16, 16, 16, 16);
		// Name on the first line, serial number on the second.
		nameView.setText(bean.getDeviceName() + "\n" + bean.getDeviceSN());
		return nameView;
	}
}
