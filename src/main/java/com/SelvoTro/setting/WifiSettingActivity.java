/*
 * Runs the device Wi-Fi settings screen. The settings menu view is always built. In portrait it
 * fills the right pane; otherwise it sits on the left and the right pane shows a cache or
 * configuration view. A WifiSettingNavigateView wraps each pane's view and handles back and home.
 * A receiver, registered in onCreate and removed in onDestroy, turns app broadcasts into dialogs,
 * title refreshes, logout or finishing. The restart dialog reports back through the handler, which
 * either activates Wi-Fi and marks device status 2, or clears the Wi-Fi handle state and closes.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.filemanagersdk.utils.Constants;
import com.umeng.analytics.MobclickAgent;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

public class WifiSettingActivity extends Activity implements View.OnClickListener{
	private ColorImageView mBtnLeftHome;
	private ColorImageView mBtnRightBack;
	private ColorImageView mBtnRightHome;
	private TextView mTitleLeft;
	private TextView mTitleRight;

	private RelativeLayout showLeftLayout;
	private RelativeLayout showRightLayout;
	private CenterView centerViewRigth;
	private WifiSettingNavigateView navivageRightView;
	private CenterView centerViewLeft;
	private WifiSettingNavigateView navivageLeftView;
	
	/**
	 * Both dialogs are recreated in initActivityContentInfo, so after a configuration change these
	 * fields point to new instances.
	 */
	private MsgShowDialog msDialog = null;
	private WifiRestartDialog wrRestartDialog = null;
	
	/**
	 * Cleared on the first window focus gain on a non-phone screen; nothing else in the activity
	 * sets it back to true.
	 */
	private boolean isFirstCreate=true;
	/**
	 * These are the what values handleMessage dispatches on; the handler is passed to
	 * WifiRestartDialog, which reports the restart choice with one of them.
	 */
	public static final int  MSG_RESTART_RECALL = 0;
	public static final int  MSG_RESTART_DIALOG_OK = 1;
	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler(){//restart device dialog results
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_RESTART_DIALOG_OK:
				// Tells the right navigator's handler code 26 before the Wi-Fi activation command;
				// the cancel branch and onDestroy send it 27 instead.
				navivageRightView.getmHandler().sendEmptyMessage(26);
				DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
						.sendSetWiFiActiveCmd(handle);
				// Stores device status 2 and broadcasts it, so other screens see the change; only
				// status 1 is treated as online in addRightCenterView.
				RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
				MainFrameHandleInstance.getInstance()
						.sendDeviceStatusChangeBoradcastNotify(2);
				break;
			case MSG_RESTART_RECALL:
				navivageRightView.getmHandler().sendEmptyMessage(27);
				// Resets the Wi-Fi handle's pending values before closing, so the next visit to
				// this screen does not reuse them.
				DeviceWiFiManageHandle.getDeviceWiFiManageHandle().clearValue();
				finish();
				break;
			}
		}
	};
	public static enum IsConnect5GWiFi{//connect 5G wifi
		CONNECT_5G_WIFI_DEFAULT_VALUE,
		IS_CONNECT_5G_WIFI,
		NO_CONNECT_5G_WIFI,
	}
	/**
	 * Static, so the value is shared by every instance and lasts for the process; this activity
	 * never resets it.
	 */
	public static IsConnect5GWiFi isConnect5GWiFi = IsConnect5GWiFi.CONNECT_5G_WIFI_DEFAULT_VALUE;
	public static enum IsInto5GWiFiSetView{//into 5G wifi set view
		INTO_5G_WIFI_SET_DEFAULT_VALUE,
		IS_INTO_5G_WIFI_SETVIEW,
		NO_INTO_5G_WIFI_SETVIEW,
	}
	public static IsInto5GWiFiSetView isInto5GWiFiSetView = IsInto5GWiFiSetView.INTO_5G_WIFI_SET_DEFAULT_VALUE;
	
	private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogWD.writeMsg(this, Log.VERBOSE, "settingReceiver onReceive() action = "+action);
			// Switching on a null String throws NullPointerException, so intents without an action
			// are dropped here.
			if (action != null) {
				switch (action) {
				case "settingError":// error message
					// The extra may be missing; showDialog ignores null or empty text.
					String errorMsg = intent.getStringExtra("BroadcastDefaultStringKey");
					showDialog(errorMsg);
					break;
				case "settinglogout":// logout
					settingsTologOut();
					break;
				case "settingRestart":
					isRestart();
					break;
				case "languageChangeNotify"://Handling language changes
					if(navivageRightView!=null){
						navivageRightView.refreshTitle();
					}
					if(navivageLeftView!=null){
						navivageLeftView.refreshTitle();
					}
					
					break;

				case "ustorageformat"://format process
					// Closes this screen first, then broadcasts "ustorageformathome" with code 0
					// so another screen carries on the format flow.
					finish();
					NotifyCode.sendBoradcastNotify("ustorageformathome", 0, "");
					
					break;
				case "DeviceStatusChangeNotifyReflash":
					// A missing extra reads as 0. Any status other than 1 closes the screen, but
					// only for these three login device types. For example, status 2 with
					// USTORAGE_OTGDEVICE finishes, while status 2 with SMARTHDDDEVICE stays.
					int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
					if (nDeviceStatus != 1) {
						if (Constants.loginDeviceType==Constants.LoginDdevice.USTORAGE_AOADEVICE
								|| Constants.loginDeviceType==Constants.LoginDdevice.USTORAGE_OTGDEVICE
								|| Constants.loginDeviceType==Constants.LoginDdevice.DEFAULTDEVICE) {
							finish();
						}
					}
					break;
				default:
					break;
				}				
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; Android throws if it is called
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LogWD.writeMsg(this, Log.VERBOSE, "onResume()");
		setContentView(R.layout.activity_setting);
		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
		initActivityContentInfo();
		// The receiver is registered after the views exist, so broadcast handling finds the
		// navigators already built.
		registReceiver();
	}
	@Override
	protected void onResume() {
		LogWD.writeMsg(this, Log.VERBOSE, "onResume()");
		// Re-registers this activity as the main frame's current context on every resume, because
		// other screens may have replaced it while this one was hidden.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		LogWD.writeMsg(this, Log.VERBOSE, "onPause()");
		MobclickAgent.onPause(this);
	}
	protected void onDestroy() {
		LogWD.writeMsg(this, Log.VERBOSE, "onDestroy()");
		// The checks are needed because portrait builds no left navigator. Each navigator gets
		// code 27 and drops its broadcasts before the activity's own receiver is removed.
		if(navivageRightView!=null){
			navivageRightView.getmHandler().sendEmptyMessage(27);
			navivageRightView.unregistBrocast();
		}
		if(navivageLeftView!=null){
			navivageLeftView.getmHandler().sendEmptyMessage(27);
			navivageLeftView.unregistBrocast();
		}
		unregisterReceiver(settingReceiver);
		super.onDestroy();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogWD.writeMsg(this, Log.VERBOSE, "onWindowFocusChanged()");
		if(!AppSrceenInfo.getInstance().isPhoneVersion() && isFirstCreate && hasFocus){
			isFirstCreate = false;
		}
	}

 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogWD.writeMsg(this, Log.VERBOSE, "onConfigurationChanged()");
		// Re-inflates the layout and rebuilds every view, navigator and dialog, so the portrait or
		// two-pane choice is made again for the new orientation; the receiver is not registered
		// again.
		setContentView(R.layout.activity_setting);
		initActivityContentInfo();
	}
	@Override
	public void onBackPressed() {
		LogWD.writeMsg(this, Log.VERBOSE, "onBackPressed()");
		// Back is routed through the right navigator rather than finishing, so nested settings
		// pages are popped one at a time.
		backBtnHandler();
	}
	
	private void isRestart(){
		LogWD.writeMsg(this, Log.VERBOSE, "isRestart()");
		// The Wi-Fi handle decides whether a restart is pending. If it is, the dialog's answer
		// returns through the handler; if not, the screen closes at once.
		if(DeviceWiFiManageHandle.getDeviceWiFiManageHandle().isRestartDevice()){			
			LogWD.writeMsg(this, Log.VERBOSE, "isRestart() reStart");
			wrRestartDialog.show();
		}else{
			LogWD.writeMsg(this, Log.VERBOSE, "isRestart() finishi");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_right:
			backBtnHandler();
			break;
		case R.id.title_right:/*right top title intent file system*/
			((WSMainCV) centerViewLeft).changFileSystemButtonHideOrShow();
			break;
		case R.id.btn_home_right:
		case R.id.btn_home_left:
				homeBtnHandler();
			break;
		default:
			break;
		}
		// Runs after every click, including ids that match no case, so any tap closes the soft
		// keyboard.
		UtilTools.hideSoftKeyboard(this,getWindow().getDecorView().getWindowToken());
	}

	private void initActivityContentInfo() {
		LogWD.writeMsg(this, Log.VERBOSE, "initActivityContentInfo()");
		initTopButton();
		initChildViewContentInfo();
		bindingListener();
		// The dialogs are created after the views. The restart dialog gets the handler so its
		// result reaches handleMessage.
		msDialog = new MsgShowDialog(this, R.style.wdDialog);
		wrRestartDialog = new WifiRestartDialog(this, R.style.wdDialog, handle);
	}

	private void initTopButton() {
		LogWD.writeMsg(this, Log.VERBOSE, "initTopButton()");
		mBtnLeftHome = (ColorImageView) findViewById(R.id.btn_home_left);
		mBtnRightBack = (ColorImageView) findViewById(R.id.btn_back_right);
		mBtnRightHome = (ColorImageView) findViewById(R.id.btn_home_right);
		mTitleLeft = (TextView)findViewById(R.id.title_left);
		mTitleRight = (TextView)findViewById(R.id.title_right);
	}

	private void initChildViewContentInfo() {
		LogWD.writeMsg(this, Log.VERBOSE, "initChildViewContentInfo()");
		// The left view is always the settings menu; in portrait it is placed in the right layout
		// instead.
		centerViewLeft = new WSMainCV(WifiSettingActivity.this);
		centerViewLeft.setCvTitle(Strings.getString(R.string.Settings_Label, this));
		if(AppSrceenInfo.getInstance().isPortrait(this)){//phone portrait
			showRightLayout = (RelativeLayout) findViewById(R.id.showright);
			// In portrait one navigator serves the only pane, so it gets no handler to forward to.
			navivageRightView = new WifiSettingNavigateView(null,showRightLayout, centerViewLeft,mTitleRight);
			showRightLayout.setBackgroundResource(R.color.phone_background_gray);
		} else {//other devices
			showRightLayout = (RelativeLayout) findViewById(R.id.showright);
			/*add right editcenterview*/
			addRightCenterView();
			showLeftLayout = (RelativeLayout) findViewById(R.id.showleft);
			navivageLeftView = new WifiSettingNavigateView(navivageRightView.getmHandler(),showLeftLayout, centerViewLeft,mTitleLeft);
			showRightLayout.setBackgroundResource(R.color.phone_background_gray);
			showLeftLayout.setBackgroundResource(R.color.phone_background_gray);
		}
	}
	
	private void bindingListener() {
		LogWD.writeMsg(this, Log.VERBOSE, "bindingListener()");
		mBtnRightBack.setOnClickListener(this);
        // Only the home button belonging to the visible pane layout gets a listener; the back
        // button and right title are always wired.
        if(AppSrceenInfo.getInstance().isPortrait(this)){
            mBtnRightHome.setOnClickListener(this);
        } else {
            mBtnLeftHome.setOnClickListener(this);
        }
        mTitleRight.setOnClickListener(this);
	}
	//offline devices and guests get the cache view, others the configuration view
	private void addRightCenterView(){
		LogWD.writeMsg(this, Log.VERBOSE, "addRightCenterView()");
		// Device status 1 is the only value treated as online.
		boolean isOnline=RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1 ? true : false;
		LogWD.writeMsg(this, Log.VERBOSE, "addRightCenterView() isOnline "+isOnline);
		if(!isOnline){
			showCacheView();
		}else{
			// Compared case-sensitively, so only the exact user name "guest" gets the cache view.
			boolean isGuest=RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname().equals("guest") ? true : false;	
			LogWD.writeMsg(this, Log.VERBOSE, "addRightCenterView() isGuest "+isGuest);
			if(isGuest){
				showCacheView();
			}else{
				showConfigrationView();
			}
		}	
	}
	private void showCacheView(){
		LogWD.writeMsg(this, Log.VERBOSE, "showCacheView()");
		centerViewRigth = null;
		centerViewRigth = new WSCacheCV(this);
		if(centerViewRigth !=null){
			centerViewRigth.setCvTitle(Strings.getString(R.string.Settings_Label_Cache, this));
			navivageRightView = new WifiSettingNavigateView(null,showRightLayout, centerViewRigth,mTitleRight);
		}
	}
	private void showConfigrationView(){
		LogWD.writeMsg(this, Log.VERBOSE, "showConfigrationView()");
		centerViewRigth = null;
		centerViewRigth = new WSConfigurationCV(this);
		if(centerViewRigth !=null){
			centerViewRigth.setCvTitle(Strings.getString(R.string.Settings_Label_WiFi_Disk_Confi, this));
			navivageRightView = new WifiSettingNavigateView(null,showRightLayout, centerViewRigth,mTitleRight);
		}
	}
	private void backBtnHandler() {
		LogWD.writeMsg(this, Log.VERBOSE, "backBtnHandler()");
		// Clears the device search loop flag before navigating, for both back and home.
		DeviceSearchJniLibInstance.getInstance().isLoop = false;
		// The navigator decides whether to pop a page or leave the screen.
		navivageRightView.popFromNavigateView();
	}

	private void homeBtnHandler() {
		LogWD.writeMsg(this, Log.VERBOSE, "homeBtnHandler()");
		DeviceSearchJniLibInstance.getInstance().isLoop = false;
		navivageRightView.handlerMessageHomeCommand();
	}
	
	private void registReceiver() {
		LogWD.writeMsg(this, Log.VERBOSE, "registReceiver()");
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("settingError");
		intentfilter.addAction("settinglogout");
		intentfilter.addAction("settingRestart");
		intentfilter.addAction("languageChangeNotify");
		intentfilter.addAction("ustorageformat");
		intentfilter.addAction("DeviceStatusChangeNotifyReflash");
		// RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out; older
		// versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(settingReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(settingReceiver, intentfilter);
		}
	}
	@SuppressLint("NewApi")
	private void showDialog(String errStr) {
		LogWD.writeMsg(this, Log.VERBOSE, "showDialog()");
		// Missing or empty messages are ignored, so no blank dialog appears.
		if (msDialog != null && errStr != null && !errStr.isEmpty()) {
			msDialog.setMsgShow(errStr);
			// The text is set before show, and setTV is called once the dialog is showing.
			msDialog.show();
			msDialog.setTV();
		}
	}
	public void unregisterDevice(){
		LogWD.writeMsg(this, Log.VERBOSE, "unregisterDevice()");
		// Builds the unregister request from the device and user currently stored in
		// RegistDeviceUserInfoInStance, then sends it through the communicate library.
		RegistDeviceUserInfo devUserInfo = RegistDeviceUserInfoInStance
				.getInstance().getRegestDeviceUserInfo();
		String deviceID = devUserInfo.getDeviceInfoBean().getDeviceSN();
		String deviceIP = devUserInfo.getDeviceInfoBean().getDeviceIP();
		String userName = devUserInfo.getUserInfoBean().getUname();
		String userPwd = devUserInfo.getUserInfoBean().getUPassword();
		ConnectMode conMode = new ConnectMode(1, 0, 0);
		RegisterInfo info = new RegisterInfo(deviceID, deviceIP, userName,
				userPwd, conMode, 0, 2, 30 * 1000);
		DeviceCommunicateJniLibInstance.getInstance().sendUnRegisterDeviceCommand(info);
	}
	private void settingsTologOut() {
		LogWD.writeMsg(this, Log.VERBOSE, "settingsTologOut()");
		// Music is stopped only if the player was initialised.
		if (MusicPlayerInstance.getInstance().isInitPlayer()) {
			MusicPlayerInstance.getInstance().stopMusic();
		}
		// The device is unregistered before the screen closes. The login screen is then opened for
		// every login type except SMARTHDDDEVICE.
		unregisterDevice();
		finish();
		if(Constants.loginDeviceType != Constants.LoginDdevice.SMARTHDDDEVICE){
			MainFrameHandleInstance.getInstance().showLoginActivityFromLogout();
		}		
	}
}
