package com.SelvoTro.sharetowifidisk;

import android.app.Activity;
import android.os.Bundle;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Uploads the files shared into the app (WDApplication.getSharePaths()) to a device folder the
 * user picks.
 */
public class ShareToWifiDiskActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 2, "ShareToWifiDiskActivity onCreate()");
		// TODO phase1: device folder list (ShareToWifiDiskSelectFolderAdpater), then queue the
		// share paths with addCopyTaskFileArrayFromListPath and clear them; started by
		// HomePageEMTCActivity:274.
	}
}
