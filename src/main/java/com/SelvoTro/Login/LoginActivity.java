package com.SelvoTro.Login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.SelvoTro.Login.view.LoginList;
import com.wd.jnibean.DeviceInfo;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

/**
 * The login screen: starts the LAN search (it goes on after, for the home's logins again), lists
 * the devices found and the USB disk (LoginList) and logs in to the one tapped, a Wi-Fi disk with
 * the user and password given. It closes when the device is online, or on the list's return button.
 */
public class LoginActivity extends Activity {
	/** Time the search has to answer before the list is built. */
	private static final int SEARCH_WAIT_MS = 1000;
	/** The search's poller runs for the life of the app, so it is started once. */
	private static boolean sIsSearchStarted = false;
	private LoginList mLoginList = null;
	private EditText mUserEt;
	private EditText mPwdEt;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LoginList.LOGIN_USER_RECORD:
				loginDevice(msg.obj != null ? (DeviceInfo) msg.obj : mLoginList.getDeviceInfo());
				break;
			case LoginList.LIST_TO_HOME:
				finish();
				break;
			default:
				break;
			}
		}
	};

	private BroadcastReceiver mDeviceStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("DeviceStatus", 0) == 1) {
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 2, "onCreate()");
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		DeviceSearchJniLibInstance search = DeviceSearchJniLibInstance.getInstance();
		if (!sIsSearchStarted) {
			search.initSearchDevice();
			sIsSearchStarted = true;
		}
		search.sendSearchDeviceCommand(this);
		setContentView(new ProgressBar(this));
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showLoginList();
			}
		}, SEARCH_WAIT_MS);
		registerReceiver(mDeviceStatusReceiver, new IntentFilter("DeviceStatusChangeNotifyReflash"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
	}

	@Override
	protected void onDestroy() {
		LogWD.writeMsg(this, 2, "onDestroy()");
		mHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(mDeviceStatusReceiver);
		if (mLoginList != null) {
			mLoginList.onDestory();
		}
		super.onDestroy();
	}

	private void showLoginList() {
		setContentView(R.layout.activity_login);
		mUserEt = (EditText) findViewById(R.id.login_user_et);
		mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
		mLoginList = (LoginList) findViewById(R.id.login_list_view);
		mLoginList.setParentHandler(mHandler);
	}

	/** Logs in to the device: the USB disk as "admin", a Wi-Fi disk with the user and password given. */
	private void loginDevice(DeviceInfo deviceInfo) {
		LogWD.writeMsg(this, 2, "loginDevice() " + deviceInfo);
		RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
		if (UtilTools.isStorageDevSN(deviceInfo.getmId())) {
			bean.setUserName("admin");
			bean.setUserPwd("");
		} else {
			bean.setUserName(mUserEt.getText().toString().trim());
			bean.setUserPwd(mPwdEt.getText().toString());
		}
		bean.setDevID(deviceInfo.getmId());
		bean.setDevIP(deviceInfo.getmIp());
		bean.setmDevName(deviceInfo.getmName());
		bean.setDevSSID(deviceInfo.getSSID());
		bean.setRemb(true);
		bean.setRegStatus(mLoginList.getCurrentLoginWay());
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
		MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);
	}
}
