package com.SelvoTro.HomePage;

import android.content.Context;
import android.os.Handler;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * SD card and USB disk of the logged-in device: posts 7 (refresh the icons from getShowType) and
 * 10 with arg1 1 (removed) or 2 (remove failed) to the home handler.
 */
public class SdcardUsbStatusLogicHandler {
	private Context mContext;
	private Handler mHandler;
	/**
	 * 1 SD card only, 2 USB only, 3 none, 4 both.
	 */
	private int mShowType = 3;

	public SdcardUsbStatusLogicHandler(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void sendGetDiskInfoCmd() {
		LogWD.writeMsg(this, 2, "sendGetDiskInfoCmd()");
		// TODO phase1: device SD/USB info command; set mShowType from the reply and post 7.
	}

	public void sendRemoveSDCard() {
		LogWD.writeMsg(this, 2, "sendRemoveSDCard()");
		// TODO phase1: device SD removal command; post 10 with arg1 1 or 2, then refresh.
	}

	public void SendRemoveUsb() {
		LogWD.writeMsg(this, 2, "SendRemoveUsb()");
		// TODO phase1: device USB removal command; post 10 with arg1 1 or 2, then refresh.
	}

	public int getShowType() {
		return mShowType;
	}

	public void setSdcardUsbOffline() {
		mShowType = 3;
	}
}
