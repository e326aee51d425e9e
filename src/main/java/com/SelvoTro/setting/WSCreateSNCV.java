/*
 * Shows a value fetched from the device in a title text, with its OK button hidden. Each
 * constructor inflates the layout, blanks the title and hides the button in initUI, then initObj
 * creates a WifiDeviceHandle bound to the anonymous callback and queues messages 2 and 3 on the
 * local handler. These send message 26 to the parent and then issue the get-SN command. On
 * success, viewRefresh sends message 27 and posts message 1 to display the SN. On error, either
 * the error text is broadcast or the failure label is shown, and message 27 is sent in both cases.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

public class WSCreateSNCV extends CenterView{

	private TextView ws_create_sn_ll_title;
	private Button ws_create_sn_ll02_okbtn;
	private Context context;
	private WifiDeviceHandle mWifiDeviceHandle;
	/**
	 * Kept apart from the what values 1 to 3 that the handler also dispatches.
	 */
	private final int MSG_FAIL = 101;
	/**
	 * Handles what values itself in dispatchMessage, so the super dispatch is never called.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 1:
				upgradeSN();
				break;
			case 2:
				sendHandleMsg(26);
				break;
			case 3:
				mWifiDeviceHandle.sendGetSNCommand();
				break;
			case MSG_FAIL:
				errorSN();
				break;
			default:
				break;
			}
		}

	};

	public WSCreateSNCV(Context context) {

		super(context);
		this.context = context;
		getInflater().inflate(R.layout.ws_create_sn_info, this);
		ws_create_sn_ll_title = (TextView) findViewById(R.id.ws_create_sn_ll_title);
		ws_create_sn_ll02_okbtn = (Button) findViewById(R.id.ws_create_sn_ll02_okbtn);
		ws_create_sn_ll02_okbtn.setOnClickListener(onListener);
		initUI();
		initObj();
	}

	public WSCreateSNCV(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		getInflater().inflate(R.layout.ws_create_sn_info, this);
		ws_create_sn_ll_title = (TextView) findViewById(R.id.ws_create_sn_ll_title);
		ws_create_sn_ll02_okbtn = (Button) findViewById(R.id.ws_create_sn_ll02_okbtn);
		ws_create_sn_ll02_okbtn.setOnClickListener(onListener);
		initUI();
		initObj();
	}

	@SuppressLint("NewApi")
	private void initUI() {
		ws_create_sn_ll_title.setText("");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ws_create_sn_ll02_okbtn.setAllCaps(false);
		}
		ws_create_sn_ll02_okbtn.setText(Strings.getString(R.string.App_Button_OK,
				context));
		// The button starts hidden, and nothing in this view makes it visible again.
		ws_create_sn_ll02_okbtn.setVisibility(View.GONE);
	}

	private void initObj() {
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
		// Queued in this order, so message 26 reaches the parent before the SN command is sent.
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessage(3);
	}

	private void upgradeSN() {
		String info = mWifiDeviceHandle.getSN();
		ws_create_sn_ll_title.setText(info);
	}
	
	private void errorSN() {
		String info = Strings.getString(
				R.string.Login_Label_Create_SN_Failed, context);
		ws_create_sn_ll_title.setText(info);
	}

	public void viewRefresh() {
		sendHandleMsg(27);
		handler.sendEmptyMessage(1);
	}

	OnClickListener onListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.ws_create_sn_ll02_okbtn) {
				// Message 104 goes to the handler supplied from outside, not to this view's local
				// handler.
				getHandler().sendEmptyMessage(104);
			}
		}
	};

	WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		public void successRecall(int commandSendID) {
			viewRefresh();
		}

		public void errorRecall(int commandSendID) {
			String content = mWifiDeviceHandle.getErrorInfo();
			// Non-empty error text is broadcast; null or empty text shows the local failure label
			// instead.
			if (null != content && !("").equals(content)) {
				NotifyCode.sendBoradcastNotify("settingError", 0,
						mWifiDeviceHandle.getErrorInfo());
				sendHandleMsg(27);
			} else {
				handler.sendEmptyMessage(MSG_FAIL);
				sendHandleMsg(27);
			}
		}
	};
}
