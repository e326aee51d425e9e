/*
 * Builds the device-settings menu list and opens the matching settings sub-view when a row is
 * tapped. The constructor calls sendCmd, which shows a progress dialog and then either sends the
 * 5G Wi-Fi info request through WiFiApInfoHandle or posts directly to curUIHandler. successRecall
 * and errorRecall set the static WifiSettingActivity.isConnect5GWiFi flag, then post to
 * curUIHandler, whose dispatch runs initUI to fill the rows, attach the adapter and hide the
 * dialog. The list holds four or five rows depending on that flag, and onItemClick reads the same
 * flag, so each tapped position maps to the row it shows.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.filemanagersdk.utils.Constants;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.WiFiApInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WSConfigurationCV extends WSCenterView implements WiFiCmdRecallHandle {
	/**
	 * Backing list handed to the adapter; addBeansConflvList clears and refills it in place, so
	 * notifyDataSetChanged sees the new rows.
	 */
	private ArrayList<WSBean> mConfLvbeans = new ArrayList<WSBean>();
	private Context context;
	private WSAdapter mConfLvAdapter;
	/**
	 * Created on the first sendCmd call and reused afterwards; the callbacks also read the Wi-Fi
	 * info and error text from it.
	 */
	private WiFiApInfoHandle sendCmdHandler;

	public WSConfigurationCV(Context context) {

		super(context);
		LogWD.writeMsg(this, 2, "WSConfigurationCV()");
		this.context = context;
		mConfLvAdapter = new WSAdapter(context, mConfLvbeans, null);
		// Rows are not built here; they appear only after curUIHandler receives a message, either
		// directly or after the command callback.
		sendCmd();
	}

	public WSConfigurationCV(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		mConfLvAdapter = new WSAdapter(context, mConfLvbeans, null);
		sendCmd();
	}

	/**
	 * 发送命令获取辅助wifi信息
	 */
	private void sendCmd() {
		LogWD.writeMsg(this, 2, "sendCmd()");
		// On reuse this view is re-registered as the callback receiver, so replies reach this
		// instance.
		if (null == sendCmdHandler) {
			sendCmdHandler = new WiFiApInfoHandle(this);
		} else {
			sendCmdHandler.setRecallHandle(this);
		}
        // The dialog stays visible until initUI, successRecall or errorRecall hides it.
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
		if (FunctionSwitch.support_showorset_5gapinfo) {
			sendCmdHandler.sendGet5GWifiInfoCmd();
		} else {
			// Without 5G support no command is sent, and the empty message takes the same initUI
			// path a reply would take.
			curUIHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Every message, whatever its what value, ends in initUI after the normal dispatch.
	 */
	private Handler curUIHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			initUI();
		}

	};

	private void initUI() {
		LogWD.writeMsg(this, 2, "initUI()");
		addBeansConflvList();
		getWs_main_onell_lv().setAdapter(mConfLvAdapter);
		// Sizes the list view from its rows once the adapter is attached, so every row is
		// measured.
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
	}

	@Override
	public void deleteObject() {
		LogWD.writeMsg(this, 2, "deleteObject()");
		super.deleteObject();
		// If the list is rebuilt after this, addBeansConflvList allocates a new one.
		mConfLvbeans = null;
	}

	@Override
	public void refreshChildValue() {
		LogWD.writeMsg(this, 2, "refreshChildValue()");
		super.refreshChildValue();
		// The rows are rebuilt first so the adapter is notified with the current list.
		addBeansConflvList();
		mConfLvAdapter.notifyDataSetChanged();
	}

	/**
	 * 功能说明：服务器端返回5G的信息，则添加五个item,如果没有则添加四个item
	 */
	private void addBeansConflvList() {
		// Row order is Wi-Fi, then optionally 5G Wi-Fi, then LAN, Internet and System, giving five
		// rows or four. onItemClick relies on this order: with 5G the LAN row is position 2, and
		// without it position 1.
		LogWD.writeMsg(this, 2, "addBeansConflvList()");
		// A null list occurs only after deleteObject.
		if (mConfLvbeans == null) {
			mConfLvbeans = new ArrayList<WSBean>();
		} else {
			mConfLvbeans.clear();
		}
		WSBean bean = new WSBean();
		bean.setWSTitle(Strings.getString(R.string.Settings_Label_WiFi_Settings,
				context));
		bean.setHasOnOff(false);
		mConfLvbeans.add(bean);
		// 连接成功且5G的Wifi有信息返回
		if (WifiSettingActivity.isConnect5GWiFi == WifiSettingActivity.IsConnect5GWiFi.IS_CONNECT_5G_WIFI) {
			bean = new WSBean();
			bean.setWSTitle(Strings.getString(
					R.string.Settings_Label_5GWiFi_Settings, context));
			bean.setHasOnOff(false);
			mConfLvbeans.add(bean);
		}
		bean = new WSBean();
		String lanTitle = Strings.getString(
				R.string.Settings_Label_LAN_Settings, context);
		// Any underscore in the localized LAN label is shown as an ampersand, so a label "A_B"
		// displays as "A&B".
		lanTitle = lanTitle.replace("_", "&");
		bean.setWSTitle(lanTitle);
		bean.setHasOnOff(false);
		mConfLvbeans.add(bean);
		bean = new WSBean();
		bean.setWSTitle(Strings.getString(
				R.string.Settings_Label_Internet_Settings, context));
		bean.setHasOnOff(false);
		mConfLvbeans.add(bean);
		bean = new WSBean();
		bean.setWSTitle(Strings.getString(
				R.string.Settings_Label_System_Settings, context));
		bean.setHasOnOff(false);
		mConfLvbeans.add(bean);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// Only taps on the main settings list are handled here; the super call sees every tap.
		if (parent.getId() == R.id.ws_main_onell_lv) {
			int titleID = 0;
			CenterView curCv = null;

			// This branches on the same flag that built the rows, so positions line up with the
			// five-row layout.
			if (WifiSettingActivity.isConnect5GWiFi == WifiSettingActivity.IsConnect5GWiFi.IS_CONNECT_5G_WIFI) {
				// 连接成功且5GWifi有数据返回
				if (0 == position) {
					// Wifi设置
					curCv = new WSWiFiSetCV(context);
					titleID = (R.string.Settings_Label_WiFi_Settings);
					// 普通Wi-Fi设置界面进入此界面
					WifiSettingActivity.isInto5GWiFiSetView = WifiSettingActivity.IsInto5GWiFiSetView.NO_INTO_5G_WIFI_SETVIEW;
					// Each row logs an analytics event under one fixed key, with the row's name as
					// the value.
					Map<String, String> values = new HashMap<String, String>();
					values.put("设备设置", "Wi-Fi设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), values);
				} else if (1 == position) {
					// 5GWifi设置
					curCv = new WSWiFiSetCV(context);
					titleID = (R.string.Settings_Label_5GWiFi_Settings);
					WifiSettingActivity.isInto5GWiFiSetView = WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW;
					Map<String, String> values = new HashMap<String, String>();
					values.put("设备设置", "Wi-Fi(5G)设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), values);
				} else if (2 == position) {
					// 局域网设置
					curCv = new WSLANSetCV(context);
					titleID = (R.string.Settings_Label_LAN_Settings);
					Map<String, String> values = new HashMap<String, String>();
					values.put("设备设置", "局域网设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), values);
				} else if (3 == position) {
					// 互联网设置
					curCv = new WSInternetSetCV(context);
					titleID = (R.string.Settings_Label_Internet_Settings);
					Map<String, String> values = new HashMap<String, String>();
					values.put("设备设置", "互联网设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), values);
				} else if (4 == position) {
					// 系统设置
					curCv = new WSSystemSetCV(context);
					titleID = (R.string.Settings_Label_System_Settings);
					Map<String, String> values = new HashMap<String, String>();
					values.put("设备设置", "系统设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), values);
				}
				// curCv stays null for a position outside 0 to 4, and then nothing is sent.
				// Otherwise the new view gets this view's handler and is passed as the obj of
				// message 21.
				if (curCv != null) {
					curCv.setCvTitle(Strings.getString(titleID, getContext()));
					Message msg = new Message();
					msg.what = 21;
					msg.obj = curCv;
					curCv.setHandler(getHandler());
					getHandler().sendMessage(msg);
					// The LAN and System rows skip message 26; every other row sends it.
					if (position == 4 || position == 2) {

					} else {
						sendHandleMsg(26);
					}
				}

			} else { // 没有连接或5GWifi没有数据返回
				// Four-row layout: every row after the first sits one position lower than in the
				// five-row branch.
				if (0 == position) {
					// Wifi设置
					curCv = new WSWiFiSetCV(context);
					titleID = (R.string.Settings_Label_WiFi_Settings);
					WifiSettingActivity.isInto5GWiFiSetView = WifiSettingActivity.IsInto5GWiFiSetView.NO_INTO_5G_WIFI_SETVIEW;
					Map<String, String> values = new HashMap<String, String>();
					values.put("设备设置", "Wi-Fi设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), values);
				} else if (1 == position) {
					// 局域网设置
					curCv = new WSLANSetCV(context);
					titleID = (R.string.Settings_Label_LAN_Settings);
					Map<String, String> values = new HashMap<String, String>();
					values.put("设备设置", "局域网设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), values);
				} else if (2 == position) {
					// 互联网设置
					curCv = new WSInternetSetCV(context);
					titleID = (R.string.Settings_Label_Internet_Settings);
					Map<String, String> values = new HashMap<String, String>();
					values.put("设备设置", "互联网设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), values);
				} else if (3 == position) {
					// 系统设置
					curCv = new WSSystemSetCV(context);
					titleID = (R.string.Settings_Label_System_Settings);
					Map<String, String> values = new HashMap<String, String>();
					values.put("设备设置", "系统设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), values);
				}
				if (curCv != null) {
					// 互联网设置且为SmartHDD设备时,打开WiFi配置界面
					if (position == 2 && Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {
						MainFrameHandleInstance.getInstance().showWiFiConfigActivity();
					} else {
						curCv.setCvTitle(Strings.getString(titleID,
                                getContext()));
						Message msg = new Message();
						msg.what = 21;
						msg.obj = curCv;
						curCv.setHandler(getHandler());
						getHandler().sendMessage(msg);
						// Positions 3 and 1 are System and LAN here, the same two rows exempted
						// from message 26 in the five-row branch.
						if (position == 3 || position == 1) {

						} else {
							sendHandleMsg(26);
						}					
					}
				}
			}
		}
	}

    /**
     * @Des: 命令发送成功后的回调函数
     * @param commandSendID:命令
     */
	@Override
	public void successRecall(int commandSendID) {
        LogWD.writeMsg(this, 2, "successRecall() commandSendID = " + commandSendID);
        // The dialog is hidden for any command id, before the id is checked.
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		switch (commandSendID) {
			// 获取辅助Wifi信息命令
		case 2245:
			// Only command id 2245, the one sendCmd issues, is acted on here; other ids are
			// ignored.
			WifiInfo wifiInfo = sendCmdHandler.getmWifiInfo();
			if (null != wifiInfo) {
				String ssid = wifiInfo.getSSID();
				// 连接成功且5GWifi有数据返回
				if (!ssid.equals("")
						&& FunctionSwitch.support_showorset_5gapinfo) {
					WifiSettingActivity.isConnect5GWiFi = WifiSettingActivity.IsConnect5GWiFi.IS_CONNECT_5G_WIFI;
				} else {
					WifiSettingActivity.isConnect5GWiFi = WifiSettingActivity.IsConnect5GWiFi.NO_CONNECT_5G_WIFI;
				}
			} else {
				WifiSettingActivity.isConnect5GWiFi = WifiSettingActivity.IsConnect5GWiFi.NO_CONNECT_5G_WIFI;
			}
			// Rebuilds the list through curUIHandler once the flag is settled.
			curUIHandler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
	}

    /**
     * @Des: 命令发送失败后的回调函数
     * @param commandSendID:命令
     */
	@Override
	public void errorRecall(int commandSendID) {
		LogWD.writeMsg(this, 2, "errorRecall() commandSendID = " + commandSendID);
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		switch (commandSendID) {
		// 获取辅助Wifi信息命令
		case 2245:
			// A failed 5G request falls back to the four-row layout, and the list is still built.
			WifiSettingActivity.isConnect5GWiFi = WifiSettingActivity.IsConnect5GWiFi.NO_CONNECT_5G_WIFI;
			curUIHandler.sendEmptyMessage(0);
			break;
		default:
			// For any other command id, the handler's error text is broadcast under
			// "settingError".
			String errContentStr = sendCmdHandler.getErrorInfo();
			NotifyCode.sendBoradcastNotify("settingError", 0, errContentStr);
			break;
		}
	}

}
