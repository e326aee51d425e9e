/*
 * Builds and drives a settings screen of four stacked lists: device configuration, the guest-user
 * switch, general items (cache, language, backup, privacy, about, cloud, file system) and logout.
 * The constructor wires an adapter to each bean list and starts a worker thread that measures the
 * cache and, depending on device status, asks the device for the guest lock. Results come back
 * through callbacks and are posted to a main-thread Handler, which rebuilds the bean lists and
 * refreshes the adapters. Item clicks either act directly or create a sub view and send it to the
 * parent handler, using code 21 in portrait and 22 otherwise. Highlight state is tracked in static
 * fields, so it is shared by every instance.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.setting.model.CleanCacheHandler;
import com.SelvoTro.setting.model.ICleanViewRecall;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.filemanagersdk.utils.Constants;
import com.filemanagersdk.utils.Constants.LoginDdevice;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WSMainCV extends WSCenterView implements ICleanViewRecall{
	
	
	/**
	 * Message code for the guest switch; its value (1001) stays apart from the codes 1, 3 and 4
	 * that the same handler also handles.
	 */
	public static final int SEND_SETUSERNAME = 0x3E9;
	/**
	 * Resource id of the list holding the highlighted row, or -1 before any selection. It is set
	 * only by setFirstlvSelect and read by cancelHeightList.
	 */
	private static int selectListViewId = -1;
	/**
	 * Row index within selectListViewId that is highlighted; -1 until setFirstlvSelect sets it.
	 */
	private static long selectListViewPos = -1;
	
	/**
	 * Backing lists for the four adapters. The adapters keep these instances, so they are cleared
	 * and refilled in place, never replaced.
	 */
	private ArrayList<WSBean> mOnellWcWsbeans = new ArrayList<WSBean>();
	private ArrayList<WSBean> mTwollGuWsbeans = new ArrayList<WSBean>();
	private ArrayList<WSBean> mThreellClaWsbeans = new ArrayList<WSBean>();
	private ArrayList<WSBean> mFourllCrpWsbeans = new ArrayList<WSBean>();
	
	private WSAdapter mOnellWcAdapter;
	private WSAdapter mTwollGuAdapter;
	private WSAdapter mThreellClaAdapter;
	private WSAdapter mFourllCrpAdapter;
	
	private UserLock mUserLock = null;
	private WifiDeviceHandle mWifiDeviceHandle;
	// 获取缓存大小
	private String cacheDataSize = "0B";
	private CleanCacheHandler cleanHandler;
	private Context context;
	/**
	 * Row in the third list that was highlighted last; it starts at 0, so the first click there
	 * resets row 0's background.
	 */
	private int preLastPosition;
	
	// 第三个列表中  各项的处理类型
	private final int CACHE_ITEM = 0;  //  缓存
	private final int LANGUAGE_ITEM =1;//语言
	private final int FORMAT_ITEM = 2;//格式化
	private final int BACKUP_ITEM = 3;//备份
	private final int PRIVACY_ITEM = 4;//隐私政策
	private final int ABOUT_ITEM = 5;//关于
	private final int SELECT_FILE_SYSTEM = 6;//选择文件系统
	private final int CLOUD_MANAGER = 7;//云管理

	/**
	 * mWSHandler and the callback field are initialized before this body runs, so the guest
	 * adapter receives a live handler. The adapters are built before sendCmd because its worker
	 * thread may post code 1, and that message refills and notifies them.
	 */
	public WSMainCV(Context context) {
		 super(context);
		 LogWD.writeMsg(this , 2, "WSMainCV()");
		 this.context=context;
		 mOnellWcAdapter = new WSAdapter(context, mOnellWcWsbeans, null);
		 mTwollGuAdapter = new WSAdapter(context, mTwollGuWsbeans, mWSHandler); 
		 mThreellClaAdapter = new WSAdapter(context,mThreellClaWsbeans,null);
		 mFourllCrpAdapter = new WSAdapter(context, mFourllCrpWsbeans, null);
		 sendCmd();
		 RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
		 getWs_main_onell_lv().setAdapter(mOnellWcAdapter);
		 getWs_main_twoll_lv().setAdapter(mTwollGuAdapter);
		 getWs_main_threell_lv().setAdapter(mThreellClaAdapter);
		 getWs_main_fourll_lv().setAdapter(mFourllCrpAdapter);
		 getWs_main_fivell_lv().setVisibility(View.GONE);

		 // The guest list is shown only when guest users are supported and the login device is
		 // none of the five listed types.
		 if(FunctionSwitch.support_guest_user == false){
			 getWs_main_twoll_lv().setVisibility(View.GONE);
		 }else{
			 if(Constants.loginDeviceType == LoginDdevice.SMARTHDDDEVICE
					 ||Constants.loginDeviceType == LoginDdevice.DEFAULTDEVICE
			 			 	|| Constants.loginDeviceType == LoginDdevice.USTORAGE_AOADEVICE
			 			 	|| Constants.loginDeviceType == LoginDdevice.AIGODEVICE
			 			 	|| Constants.loginDeviceType == LoginDdevice.USTORAGE_OTGDEVICE){
				 getWs_main_twoll_lv().setVisibility(View.GONE);
			 }
		 }
		 // uiTextReflush fills the beans once up front. initUI then hides sections according to
		 // device status and user, and the file-system counter is bumped last.
		 uiTextReflush();
		 initUI();
		 changFileSystemButtonHideOrShow();
		 
	 }
	
	/**
	 * Runs off the main thread: it creates the cache helper if needed, requests the cache size,
	 * and builds the Wi-Fi device handle. With device status 1 and guest support, it posts 3 to
	 * query the guest lock. Any other status posts 1 for a plain rebuild. Status 1 without guest
	 * support posts nothing.
	 */
	private void sendCmd() {
		LogWD.writeMsg(this , 2, "sendCmd()");
		new Thread() {
			@Override
			public void run() {
				if (cleanHandler == null) {
					cleanHandler = new CleanCacheHandler(context, WSMainCV.this);
				}
				cleanHandler.getCacheFileSize();
				// mWifiDeviceHandle is assigned on this worker thread. Message 3 is posted only
				// after this line, so case 3 finds the handle set.
				mWifiDeviceHandle = new WifiDeviceHandle(mWifiCmdRecallHandle);
				int deviceStatus = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus();
				if(deviceStatus == 1){
					if(FunctionSwitch.support_guest_user){
						mWSHandler.sendEmptyMessage(3);
					}
				}else{
					mWSHandler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	
	/**
	 * Callbacks for guest-lock commands. Success stores the returned lock and calls
	 * refreshChildValue, which rebuilds the lists so the switch reflects it. Both outcomes send
	 * 27, matching the 26 sent before each request.
	 */
	private WiFiCmdRecallHandle mWifiCmdRecallHandle = new WiFiCmdRecallHandle() {
		public void successRecall(int commandSendID) {
			mUserLock = mWifiDeviceHandle.getUserLock();
			LogWD.writeMsg(this , 4096, "当前返回的Guest状态为: "+mUserLock.isUserLock());
			WSMainCV.this.refreshChildValue();
			WSMainCV.this.sendHandleMsg(27);//开启按钮监听
		};
		public void errorRecall(int commandSendID) {
			WSMainCV.this.sendHandleMsg(27);//开启按钮监听
		};
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mWSHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case SEND_SETUSERNAME://发送设置guest用户来宾状态
				WSMainCV.this.sendHandleMsg(26);//屏蔽按钮监听
				// msg.obj must be the guest WSBean; its isOn() state is sent as the requested
				// guest lock value and logged as an analytics event.
				WSBean wsBean = (WSBean) msg.obj;
				mWifiDeviceHandle.sendSetUserLock("guest", wsBean.isOn());
				
				Map<String, String> modulEvent = new HashMap<String, String>();
				modulEvent.put("来宾设置",wsBean.isOn()?"开启":"关闭");
				UMengEventUtil.onSettingsModulEvent(WSMainCV.this.getContext(), modulEvent);
				break;
			case 1:  //  刷新缓存的数据
				uiTextReflush();
				break;
			case 3:
				mWifiDeviceHandle.sendGetUserLock("guest");
				WSMainCV.this.sendHandleMsg(26);//屏蔽按钮监听
				break;
			case 4:   //  缓存清理成功后
				WDApplication.getInstance().showToast( Strings.getString(R.string.Settings_MSG_Clear_Cache_Sucess, context),Toast.LENGTH_SHORT);  
				break;
			}
		}
	};
	
	/**
	 * Starts with lists two to five visible. Device status 2 hides lists one, two and four,
	 * leaving only the general list. Otherwise a user named "guest" loses lists one and two. This
	 * runs after the constructor's own hiding of the guest list and can show it again.
	 */
	private void initUI() {
		LogWD.writeMsg(this , 2, "initUI()");
		getWs_main_twoll().setVisibility(View.VISIBLE);
		getWs_main_threell().setVisibility(View.VISIBLE);
		getWs_main_fourll().setVisibility(View.VISIBLE);
		getWs_main_fivell().setVisibility(View.VISIBLE);
		getTwoTile().setVisibility(View.GONE);
		int deviceStatus = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus();
		if(deviceStatus == 2){
			getWs_main_onell().setVisibility(View.GONE);
			getWs_main_twoll().setVisibility(View.GONE);
			getWs_main_fourll().setVisibility(View.GONE);
		}else{
			// Compared with equals on the stored name, so a null user name would throw here.
			String userName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname();
			if(userName.equals("guest")){
				getWs_main_onell().setVisibility(View.GONE);
				getWs_main_twoll().setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Refills the bean lists, then sizes each ListView to its rows before notifying adapters.
	 * Lists one and two are refilled only for device types outside the three listed, and only when
	 * TRANSFER_CURRENT_WAY is 1; otherwise they keep their previous contents.
	 */
	public void uiTextReflush() {
		LogWD.writeMsg(this , 2, "uiTextReflush()");
		if (Constants.loginDeviceType == LoginDdevice.USTORAGE_AOADEVICE
				|| Constants.loginDeviceType == LoginDdevice.USTORAGE_OTGDEVICE
				|| Constants.loginDeviceType == LoginDdevice.DEFAULTDEVICE) {
			
		}else{
			if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1){
				addBeansToOnellList();
				addBeansToTwollList();
			}
		}
		addBeansToFourLLList();
		addBeansToThreeLLList();
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_twoll_lv());
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_threell_lv());
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_fourll_lv());
		
		mOnellWcAdapter.notifyDataSetChanged();
		mTwollGuAdapter.notifyDataSetChanged();
		mThreellClaAdapter.notifyDataSetChanged();
		mFourllCrpAdapter.notifyDataSetChanged();
	}

	private void addBeansToOnellList() {
		LogWD.writeMsg(this , 2, "addBeansToOnellList()");
		mOnellWcWsbeans.clear();
		WSBean wsBean = new WSBean();
		wsBean.setWSTitle(Strings.getString(R.string.Settings_Label_WiFi_Disk_Confi, context));
		wsBean.setHasOnOff(false);
		mOnellWcWsbeans.add(wsBean);
	}

	/**
	 * The switch is shown on when the guest account is not locked. Before any lock has been read
	 * (mUserLock null), the bean keeps its default on state.
	 */
	private void addBeansToTwollList() {
		LogWD.writeMsg(this , 2, "addBeansToTwollList()");
		mTwollGuWsbeans.clear();
		WSBean wsBean = new WSBean();
		wsBean.setWSTitle(Strings.getString(R.string.Settings_Label_Guest_User, context));
		wsBean.setHasOnOff(true);
		wsBean.setCanNotSelect(true);
		if (mUserLock != null) {
			wsBean.setOn(mUserLock.isUserLock() ? false : true);
		}
		mTwollGuWsbeans.add(wsBean);
	}

	/**
	 * Rows are added conditionally, so a row's position does not equal its click type. For
	 * example, with auto backup off, privacy sits at position 2 but carries type PRIVACY_ITEM (4).
	 * onItemClick therefore dispatches on the bean's click type.
	 */
	private void addBeansToThreeLLList() {
		LogWD.writeMsg(this , 2, "addBeansToThreeLLList()");
		mThreellClaWsbeans.clear();
		WSBean cacheBean = new WSBean();
		cacheBean.setWSTitle(Strings.getString(R.string.Settings_Label_Cache, context));
		// Shows the last size string reported to getFileSizeSuccess, "0B" until one arrives.
		cacheBean.setWSInfo(cacheDataSize);
		cacheBean.setHasOnOff(false);
		cacheBean.setCanNotSelect(true);
		cacheBean.setClickType(CACHE_ITEM);
		mThreellClaWsbeans.add(cacheBean);
		
		WSBean languageBean = new WSBean();
		languageBean.setWSTitle(Strings.getString(R.string.Settings_Label_Language, context));
		languageBean.setHasOnOff(false);
		languageBean.setClickType(LANGUAGE_ITEM);
		mThreellClaWsbeans.add(languageBean);
		
		if(FunctionSwitch.auto_backup_switch){
			WSBean backupBean = new WSBean();
			backupBean.setWSTitle(Strings.getString(R.string.Settings_Main_Label_Backup, context));
			backupBean.setHasOnOff(false);
			backupBean.setClickType(BACKUP_ITEM);
			mThreellClaWsbeans.add(backupBean);
		}
		 
		// 隐私政策
		WSBean privacyBean = new WSBean();
		privacyBean.setWSTitle(Strings.getString(R.string.Settings_Label_A_PrivacyPolicy, context));
		privacyBean.setHasOnOff(false);
		privacyBean.setClickType(PRIVACY_ITEM);
		mThreellClaWsbeans.add(privacyBean);
		
		WSBean aboutBean= new WSBean();
		aboutBean.setWSTitle(Strings.getString(R.string.Settings_Label_About, context));
		aboutBean.setHasOnOff(false);
		aboutBean.setClickType(ABOUT_ITEM);
		mThreellClaWsbeans.add(aboutBean);
		
		if(FunctionSwitch.support_Dropbox_Transfer ){
			WSBean cloudBean= new WSBean();
			cloudBean.setWSTitle(Strings.getString(R.string.Settings_Label_CloudManager, context));
			cloudBean.setHasOnOff(false);
			cloudBean.setClickType(CLOUD_MANAGER);
			mThreellClaWsbeans.add(cloudBean);
		}
		
		// 文件系统选择
		if(FunctionSwitch.SUPPORT_SELECT_FILE_SYSTEM ) {
			WSBean fileSystemBean= new WSBean();
			fileSystemBean.setWSTitle(Strings.getString(R.string.Settings_Label_Select_File_System, context));
			fileSystemBean.setHasOnOff(false);
			fileSystemBean.setClickType(SELECT_FILE_SYSTEM);
			mThreellClaWsbeans.add(fileSystemBean);
		}
	}

	private void addBeansToFourLLList() {
		LogWD.writeMsg(this , 2, "addBeansToFourLLList()");
		mFourllCrpWsbeans.clear();
		WSBean wsBean = new WSBean();
		wsBean.setWSTitle(Strings.getString(R.string.Settings_Label_Logout, context));
		wsBean.setHasOnOff(false);
		mFourllCrpWsbeans.add(wsBean);
	}

	/**
	 * Dispatches on which list was tapped. List one opens the configuration sub view. List two
	 * only highlights its row and returns. List three acts on the bean's click type. List four
	 * broadcasts logout. Sub views are handed to the parent handler at the end.
	 */
	@SuppressLint("InflateParams") 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CenterView newView = null;
		int titleId = 0;
		reflushList();
		if (parent.getId() == R.id.ws_main_onell_lv) {
			newView = new WSConfigurationCV(context);
			titleId = R.string.Settings_Label_WiFi_Disk_Confi;
			view.setBackgroundResource(R.drawable.app_list_corner_shape);
			View chiledView = ListHeightUtils.getShowViewFromPosition(getWs_main_onell_lv(), 0);
			setItemViewSelect(mOnellWcAdapter, chiledView, true);
			
			Map<String, String> modulEvent = new HashMap<String, String>();
			modulEvent.put("设备设置","设备设置");
			UMengEventUtil.onSettingsModulEvent(WSMainCV.this.getContext(), modulEvent);
		} else if (parent.getId() == R.id.ws_main_twoll_lv) {
			view.setBackgroundResource(R.drawable.app_list_corner_shape);
			View chiledView = ListHeightUtils.getShowViewFromPosition(getWs_main_twoll_lv(), 0);
			setItemViewSelect(mTwollGuAdapter, chiledView, true);
			mTwollGuAdapter.notifyDataSetChanged();
			return;
		} else if (parent.getId() == R.id.ws_main_threell_lv) {
			// Clears the previous row's highlight before highlighting the tapped one, then
			// remembers the tapped position for the next click.
			ListHeightUtils.getShowViewFromPosition(getWs_main_threell_lv(), preLastPosition).setBackgroundResource(R.drawable.app_list_corner_shape_white);
			ListHeightUtils.getShowViewFromPosition(getWs_main_threell_lv(), position).setBackgroundResource(R.drawable.app_list_corner_shape);
			preLastPosition = position;
			// 进行第三个列表中  子项的处理
			int clickType = mThreellClaWsbeans.get(position).getClickType();
			Map<String, String> modulEvent = new HashMap<String, String>();
			switch (clickType) {
			case CACHE_ITEM:
				// The shared Constant.isCleancache flag blocks a second clean while one is
				// running. deleteFileSizeSuccess clears it when deletion finishes.
				if(!Constant.isCleancache){  //	清除缓存的  操作状态  中
					Constant.isCleancache = true;
					cleanHandler.cleanCache();   				
				}
				LogWD.writeMsg(this , 32768, "WSMainCV------++onItemClick+++++= 缓存");
				break;
			case LANGUAGE_ITEM:
				newView = new WSLanguageCV(context);
				titleId = R.string.Settings_Label_Language;
				modulEvent.put("语言设置","语言设置");
				UMengEventUtil.onSettingsModulEvent(WSMainCV.this.getContext(), modulEvent);
				LogWD.writeMsg(this , 32768, "WSMainCV------++onItemClick+++++= 语言");
				break;
			case FORMAT_ITEM:
				newView = new WSStorageFoematCV(context);
				titleId = R.string.Settings_Label_Formatting;
				break;
			case BACKUP_ITEM:
				newView = new WSAutoBackupCV(context);
				titleId = R.string.Settings_Main_Label_Backup;
				LogWD.writeMsg(this , 32768, "WSMainCV------++onItemClick+++++= 备份");
				break;

			case PRIVACY_ITEM:
				// Opens FunctionSwitch.contentURL with an ACTION_VIEW intent through the stored
				// context. No sub view is created, so nothing is dispatched afterwards.
				Intent intent = new Intent("android.intent.action.VIEW");    
				Uri uri = Uri.parse(FunctionSwitch.contentURL);   
				intent.setData(uri);    
				context.startActivity(intent);
				
				modulEvent.put("隐私政策","隐私政策");
				UMengEventUtil.onSettingsModulEvent(WSMainCV.this.getContext(), modulEvent);
				break;
			case ABOUT_ITEM:
				// The smart-HDD device gets WSAboutCV; every other login device type gets
				// WSAboutOptCv.
				if(Constants.loginDeviceType == LoginDdevice.SMARTHDDDEVICE){
					newView = new WSAboutCV(context);	
				}else{
					newView = new WSAboutOptCv(context);
				}
				titleId = R.string.Settings_Label_About;
				
				modulEvent.put("关于","关于");
				UMengEventUtil.onSettingsModulEvent(WSMainCV.this.getContext(), modulEvent);
				break;
			case SELECT_FILE_SYSTEM:
				newView = new WSSelectFileSystem(context);
				titleId = R.string.Settings_Label_Select_File_System;
				break;
			case CLOUD_MANAGER:
				// Without Wi-Fi it shows a toast and returns at once. With Wi-Fi, the cloud
				// manager activity is opened and newView stays null, so nothing is dispatched
				// either.
				boolean isCanConnectNetwork = UtilTools.isHaveWifiNet(context);				
				if(isCanConnectNetwork){
					MainFrameHandleInstance.getInstance().showCloudManagerActivity();
				}else {
					UtilTools.showToast(context, "手机未连接网络, 请连接互联网.");
					return ;
				}
				break;
			}
		} else if (parent.getId() == R.id.ws_main_fourll_lv) {
			view.setBackgroundResource(R.drawable.app_list_corner_shape);
			View chiledView = ListHeightUtils.getShowViewFromPosition(getWs_main_fourll_lv(), position);
			setItemViewSelect(mFourllCrpAdapter, chiledView, true);
			// Logout reports device status 2 to the main frame and sends a "settinglogout"
			// broadcast. No sub view follows for this list.
			MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
			NotifyCode.sendBoradcastNotify("settinglogout", 0, "");
			
			Map<String, String> modulEvent = new HashMap<String, String>();
			modulEvent.put("注销","注销");
			UMengEventUtil.onSettingsModulEvent(WSMainCV.this.getContext(), modulEvent);
		}
		
		// Logout and actions without a sub view dispatch nothing. Otherwise code 21 is sent in the
		// one-pane (portrait) screen and 22 in the two-pane one, after the view's handler and title are set.
		if( parent.getId()== R.id.ws_main_fourll_lv ||newView == null){
		}else if(AppSrceenInfo.getInstance().isPortrait(context)) {			
			newView.setHandler(getHandler());
			newView.setCvTitle(titleId);
			Message message = new Message();
			message.what = 21;
			message.obj = newView;
			getHandler().sendMessage(message);
			
		}else {
			newView.setHandler(getHandler());
			newView.setCvTitle(titleId);
			Message message = new Message();
			message.what = 22;	
			message.obj = newView;
			getHandler().sendMessage(message);
		}			
	}
	
	/**
	 * Clears the highlight recorded by setFirstlvSelect by restoring the white background and
	 * unselected styling on that row. It does nothing before any selection, or when the row view
	 * is not currently on screen (null).
	 */
	public void cancelHeightList(){
		LogWD.writeMsg(this , 2, "cancelHeightList()");
		// 当初始未选择时，返回
		if(selectListViewId == -1){
			return;
		}
		if(selectListViewId == R.id.ws_main_onell_lv){// 设备设置
			View chiledView = ListHeightUtils.getShowViewFromPosition(getWs_main_onell_lv(), 0);
			if(chiledView != null){
				chiledView.setBackgroundResource(R.drawable.app_list_corner_shape_white);
				setItemViewSelect(mOnellWcAdapter, chiledView, false);
				mOnellWcAdapter.notifyDataSetChanged();
				getWs_main_onell_lv().refreshDrawableState();
			}
		}else if(selectListViewId == R.id.ws_main_twoll_lv){// 来来宾 设置
			View chiledView = ListHeightUtils.getShowViewFromPosition(getWs_main_twoll_lv(), 0);
			if(chiledView != null){
				chiledView.setBackgroundResource(R.drawable.app_list_corner_shape_white);
				setItemViewSelect(mTwollGuAdapter, chiledView, false);
				mTwollGuAdapter.notifyDataSetChanged();
				getWs_main_twoll_lv().refreshDrawableState();
			}
		}else if(selectListViewId == R.id.ws_main_threell_lv){ // 缓存  语言  格式化  关于
			// selectListViewPos is a long and is narrowed to an int row index. Rows above 4 get
			// the unselected styling but keep their current background.
			View chiledView = ListHeightUtils.getShowViewFromPosition(getWs_main_threell_lv(), (int) selectListViewPos);
			if(chiledView != null){
			  // 上次选择的是 缓存啊
			if(selectListViewPos == 0){
				chiledView.setBackgroundResource(R.drawable.app_list_corner_shape_white);
			}else if (selectListViewPos == 1) {  //  语言
				chiledView.setBackgroundResource(R.drawable.app_list_corner_shape_white);
			}else if (selectListViewPos == 2) { // 格式化	
				chiledView.setBackgroundResource(R.drawable.app_list_corner_shape_white);
			}else if (selectListViewPos == 3) {
				//备份模块
				
				if(FunctionSwitch.dropbox_cloud_function_switch && FunctionSwitch.baidu_cloud_function_switch){  //  点击备份时 需要重新设置 背景资源
					chiledView.setBackgroundResource(R.drawable.app_list_corner_shape_white);
				}else {
					chiledView.setBackgroundResource(R.drawable.app_list_corner_shape_white);
				}				
			}else if(selectListViewPos ==4) { //  隐私政策
				
				chiledView.setBackgroundResource(R.drawable.app_list_corner_shape_white);
			}
			setItemViewSelect(mThreellClaAdapter, chiledView, false);
			mThreellClaAdapter.notifyDataSetChanged();
			getWs_main_threell_lv().refreshDrawableState();
			}
		}else if(selectListViewId == R.id.ws_main_fourll_lv){
			View chiledView = ListHeightUtils.getShowViewFromPosition(getWs_main_fourll_lv(), 0);
			if(chiledView != null){
				// The logout row uses the fully rounded white shape, unlike the other lists.
				chiledView.setBackgroundResource(R.drawable.app_list_corner_round_white);
				setItemViewSelect(mFourllCrpAdapter, chiledView, false);
				mFourllCrpAdapter.notifyDataSetChanged();
				getWs_main_fourll_lv().refreshDrawableState();				
			}
		}
	}

	/**
	 * Only notifies the four adapters; the bean lists themselves are left untouched.
	 */
	private void reflushList(){
		LogWD.writeMsg(this , 2, "reflushList()");
		mOnellWcAdapter.notifyDataSetChanged();
		mTwollGuAdapter.notifyDataSetChanged();
		mThreellClaAdapter.notifyDataSetChanged();
		mFourllCrpAdapter.notifyDataSetChanged();
	}
	
	// 让第一选项选中
	public void setFirstlvSelect(boolean isOnline){	
		LogWD.writeMsg(this , 2, "setFirstlvSelect() isOnline = " +isOnline);
		// 选中第一个列表的第一项
		if(isOnline){
			// A hidden or empty list has no row 0, so its highlight is skipped.
			View chiledView = getWs_main_onell_lv().getChildAt(0);// 设备设置
			if(chiledView != null){
				chiledView.setBackgroundResource(R.drawable.app_list_corner_round);
				setItemViewSelect(mOnellWcAdapter, chiledView, true);
			}

			chiledView = getWs_main_twoll_lv().getChildAt(0);//  来者游客
			if(chiledView != null){
				setItemViewSelect(mTwollGuAdapter, chiledView, false);
			}
			
			// getChildAt returns only attached row views. The loop runs to getCount, so every
			// general row must be laid out on screen or a null view reaches setItemViewSelect.
			for(int i=0;i < getWs_main_threell_lv().getCount(); i++){
				chiledView = getWs_main_threell_lv().getChildAt(i);
				setItemViewSelect(mThreellClaAdapter, chiledView, false);						
			}   
			
			chiledView = getWs_main_fourll_lv().getChildAt(0);// 注销
			setItemViewSelect(mFourllCrpAdapter, chiledView, false);			
			
			selectListViewId = getWs_main_onell_lv().getId();
			selectListViewPos = 0;
		}else{
			for(int i=0;i < getWs_main_threell_lv().getCount(); i++){
				View chiledView = getWs_main_threell_lv().getChildAt(i);// 缓存
				if(i == 0){
					chiledView.setBackgroundResource(R.drawable.app_list_corner_round_top);
					setItemViewSelect(mThreellClaAdapter, chiledView, true);
				}else{
					setItemViewSelect(mThreellClaAdapter, chiledView, false);
				}
			}
			selectListViewId = getWs_main_threell_lv().getId();
			selectListViewPos = 0;
		}
	}
	
	
	/**
	 * Restyles a row through the GridHolder stored in its tag: white text and a white arrow when
	 * selected, black text and a grey arrow otherwise. The view must be non-null and carry a
	 * WSAdapter.GridHolder tag.
	 */
	public void setItemViewSelect(WSAdapter adaptet,View view , boolean isSelect){
		WSAdapter.GridHolder holder = adaptet.new GridHolder();
		if(isSelect){
			holder = ((WSAdapter.GridHolder)view.getTag());
			holder.getItemTv().setTextColor(Color.WHITE);
			holder.getItemIv().setBackgroundResource(R.drawable.ic_system_setting_whitecrrow_pressed);
		}else{
			holder = ((WSAdapter.GridHolder)view.getTag());
			holder.getItemTv().setTextColor(Color.BLACK);
			holder.getItemIv().setBackgroundResource(R.drawable.ic_system_setting_graycrrow_normal);
		}
	}

	/**
	 * Returns true only when context is non-null, an active network exists, and that network
	 * reports available. Every other case returns false.
	 */
	public boolean isNetworkConnected(Context context) {
		LogWD.writeMsg(this , 2, "isNetworkConnected()");
	    if (context != null) {  
	        ConnectivityManager connectivityManager = (ConnectivityManager) context  
	                .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  
	        if (networkInfo != null) {  
	            return networkInfo.isAvailable();  
	        }  
	    }  
	    return false; 
	} 
	
	@Override
	public void deleteObject() {
		LogWD.writeMsg(this , 2, "deleteObject()");
		super.deleteObject();
	}

	/**
	 * Besides the base refresh, it posts 1 so the lists are rebuilt on the handler thread, then
	 * resets the screen title.
	 */
	@Override
	public void refreshChildValue() {
		LogWD.writeMsg(this , 2, "refreshChildValue()");
		super.refreshChildValue();
		mWSHandler.sendEmptyMessage(1);
		setCvTitle(Strings.getString(R.string.Settings_Label, context));
	}
	
	@Override
	public void getFileSizeSuccess(String fileSize) {
		LogWD.writeMsg(this , 2, "getFileSizeSuccess() fileSizeStr = " +fileSize);
		cacheDataSize = fileSize;
		mWSHandler.sendEmptyMessage(1);
	}

	@Override
	public void deleteFileSizeSuccess() { 
		LogWD.writeMsg(this , 2, "deleteFileSizeSuccess()");
		Constant.isCleancache = false ;
		mWSHandler.sendEmptyMessage(4);
		if (cleanHandler == null) {
			cleanHandler = new CleanCacheHandler(context, this);
		}
		cleanHandler.getCacheFileSize();
	}

	@Override
	public void handlerStatus(int status) { 
		LogWD.writeMsg(this , 2, "handlerStatus() status = "+status);
	}
	/*
	 * 隐藏或显示文件系统选择按钮
	 */
	private int logNum = 0;
	/**
	 * Each call increments logNum. The 10th call turns the file-system option on and rebuilds the
	 * lists; the 20th turns it off, rebuilds and resets the count to 0, so the cycle repeats.
	 * Calls in between only log. The counter is per instance, while the switch it sets is global.
	 */
	public void changFileSystemButtonHideOrShow() {
		LogWD.writeMsg(this, 2, "changFileSystemButtonHideOrShow()");		
		logNum++;
		LogWD.writeMsg(this, 2, "changFileSystemButtonHideOrShow() logNum = "+logNum);
		if(logNum == 10) {
			FunctionSwitch.SUPPORT_SELECT_FILE_SYSTEM = true;
			uiTextReflush();
			Toast.makeText(getContext(), "已显示", Toast.LENGTH_SHORT).show();	        
		}else if(logNum == 20) {
           logNum = 0;
			FunctionSwitch.SUPPORT_SELECT_FILE_SYSTEM = false;
			uiTextReflush();
			Toast.makeText(getContext(), "已关闭", Toast.LENGTH_SHORT).show();	        			
		}
	}
}
