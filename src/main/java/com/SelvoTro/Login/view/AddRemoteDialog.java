/*
 * The constructor builds the layout and wires both buttons. Cancel only dismisses. OK runs
 * addRemoteDevice, which checks the inputs, saves the record and reports to the login list's
 * handler. A rejected input leaves the dialog open so the fields can be corrected.
 */
package com.SelvoTro.Login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.wd.jnibean.TempRemoteInfoFormSN;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Adds a remote device by its serial number and remote key (8 to 63 characters, as a Wi-Fi key).
 * The device goes into the login history, then the login list gets 408 with the
 * TempRemoteInfoFormSN in obj; no serial number posts 409, a key of a wrong length 410.
 */
public class AddRemoteDialog extends Dialog {
	private static final int KEY_MIN_LENGTH = 8;
	private static final int KEY_MAX_LENGTH = 63;
	private Handler mHandler;
	private EditText mSnEt;
	private EditText mKeyEt;

	public AddRemoteDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		mHandler = handler;
		setContentView(R.layout.dialog_add_remote);
		mSnEt = (EditText) findViewById(R.id.add_remote_sn_et);
		mKeyEt = (EditText) findViewById(R.id.add_remote_key_et);
		findViewById(R.id.add_remote_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.add_remote_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addRemoteDevice();
			}
		});
	}

	private void addRemoteDevice() {
		String sn = mSnEt.getText().toString().trim();
		// The key is not trimmed, so leading and trailing spaces count toward its length; the
		// serial number is trimmed.
		String key = mKeyEt.getText().toString();
		LogWD.writeMsg(this, 2, "addRemoteDevice() sn = " + sn);
		// The key is checked before the serial number, so when both are wrong only the key error
		// is posted. A 7-character key fails, 8 and 63 characters pass, and 64 fails.
		if (key.length() < KEY_MIN_LENGTH || key.length() > KEY_MAX_LENGTH) {
			mHandler.sendEmptyMessage(LoginList.LIST_ADD_REMOTE_SHOW_ERROR);
			return;
		}
		if (sn.length() == 0) {
			mHandler.sendEmptyMessage(LoginList.LIST_ADD_REMOTE_FAILED);
			return;
		}
		// The serial number also fills the device name and server ID, and the IP is set to the
		// loopback address.
		RemoteLANDeviceInfoBean record = new RemoteLANDeviceInfoBean();
		record.getDeviceInfoBean().setDeviceSN(sn);
		record.getDeviceInfoBean().setDeviceName(sn);
		record.getDeviceInfoBean().setDeviceIP("127.0.0.1");
		record.getRemDevInfoBean().setServerDevId(sn);
		record.getRemDevInfoBean().setServerLicense(key);
		// The record is stored before the message is posted, so the device is already saved when
		// the list handles the success message.
		SqliteObjInStance.getInstance().getRemLanDevInfoDataOpt().updateRemoteLANDevInfoRecord(record);
		// The posted TempRemoteInfoFormSN is built from the serial number twice, then the key.
		mHandler.obtainMessage(LoginList.LIST_ADD_REMOTE_SUCCESS, new TempRemoteInfoFormSN(sn, sn, key)).sendToTarget();
		dismiss();
	}
}
