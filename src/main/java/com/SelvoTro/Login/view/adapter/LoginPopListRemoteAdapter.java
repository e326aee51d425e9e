package com.SelvoTro.Login.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;

import java.util.List;

/**
 * Remote device history of the login list, with its online state (0 also on the LAN, 1 offline,
 * 2 on the server) and a delete mode.
 */
public class LoginPopListRemoteAdapter extends BaseAdapter {
	private Context mContext;
	private Handler mHandler;
	private List<RemoteLANDeviceInfoBean> mObjects;
	private boolean isShowDel = false;

	public LoginPopListRemoteAdapter(Context context, Handler handler, List<RemoteLANDeviceInfoBean> objects) {
		mContext = context;
		mHandler = handler;
		mObjects = objects;
	}

	public boolean isShowDel() {
		return isShowDel;
	}

	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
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
		// TODO phase1: history row (name, online state 0/1/2); a long press turns on delete mode
		// (405), the delete button posts 406 with the bean.
		TextView nameView = (convertView instanceof TextView) ? (TextView) convertView : new TextView(mContext);
		nameView.setText(mObjects.get(position).getDeviceInfoBean().getDeviceName());
		return nameView;
	}
}
