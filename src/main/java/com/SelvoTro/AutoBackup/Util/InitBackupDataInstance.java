package com.SelvoTro.AutoBackup.Util;

import android.content.Context;
import android.os.Handler;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Sets up the auto backup once a storage device is logged in (when the auto backup preference is
 * on).
 */
public class InitBackupDataInstance {
	private static InitBackupDataInstance mInstance = null;

	public static synchronized InitBackupDataInstance getInstance() {
		if (mInstance == null) {
			mInstance = new InitBackupDataInstance();
		}
		return mInstance;
	}

	public void initBackupData(Context context, Handler handler) {
		LogWD.writeMsg(this, 2, "initBackupData()");
		// TODO phase1: queue the phone's new photos for upload to the device backup folder
		// (addCopyTaskFileArrayFromListPath), called by HomePageEMTCActivity:1517.
	}
}
