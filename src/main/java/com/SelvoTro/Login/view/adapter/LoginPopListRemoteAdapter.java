/*
 * Builds each row in code with no view reuse. The delete-mode flag isShowDel is shared by all
 * rows; a long press turns it on and the next redraw reads it. The adapter keeps the list it was
 * given, so a delete removes the device from the database and from that same list before asking
 * the screen to redraw. Every update request goes to the Handler passed in.
 */
package com.SelvoTro.Login.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.Login.view.LoginList;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;

import java.util.List;

/**
 * Remote device history of the login list, with its online state (0 also on the LAN, 1 offline,
 * 2 on the server). A long press turns on the delete mode (405); a row's delete button removes the
 * device from the history and posts 406 with it.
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
		((AdapterView<?>) parent).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int itemPosition, long itemId) {
				// Only switches the mode on; turning it off is left to callers of setShowDel.
				setShowDel(true);
				mHandler.sendEmptyMessage(LoginList.LIST_TO_REMOTE_ITEM_UPDATE);
				return true;
			}
		});
		final RemoteLANDeviceInfoBean bean = mObjects.get(position);
		LinearLayout row = new LinearLayout(mContext);
		row.setPadding(16, 16, 16, 16);
		TextView nameView = new TextView(mContext);
		// Any state other than 1 shows the online label, so 0 and 2 read the same.
		int stateId = bean.getIsOnLine() == 1 ? R.string.Login_Label_Offline : R.string.Login_Label_Online;
		nameView.setText(bean.getDeviceInfoBean().getDeviceName() + "\n" + Strings.getString(stateId, mContext));
		row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// The delete icon appears only in delete mode, at the end of the row after the name, which
		// takes the remaining width through weight 1.
		if (isShowDel) {
			ImageView delView = new ImageView(mContext);
			delView.setImageResource(R.drawable.ic_edit_delete);
			delView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The database record is removed by the bean's serial number before the
					// in-memory entry.
					SqliteObjInStance.getInstance().getRemLanDevInfoDataOpt().deleteRemoteLANDevInfoWithSN(bean.getDeviceInfoBean().getDeviceSN());
					// Removal uses the bean captured for this row, so positions that shift after a
					// delete do not matter.
					mObjects.remove(bean);
					// The deleted bean goes out in obj first, then a redraw request follows.
					mHandler.obtainMessage(LoginList.LIST_TO_REMOTE_ITEM_UPDATE_DEL, bean).sendToTarget();
					mHandler.sendEmptyMessage(LoginList.LIST_TO_REMOTE_ITEM_UPDATE);
				}
			});
			row.addView(delView);
		}
		return row;
	}
}
