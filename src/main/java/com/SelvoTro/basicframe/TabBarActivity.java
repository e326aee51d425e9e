package com.SelvoTro.basicframe;

import android.app.Activity;
import android.os.Bundle;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Explorer screen with the bottom tab bar (TabBarView). Its statics tell the copy and paste
 * commands where a selection comes from and where it goes.
 */
public class TabBarActivity extends Activity {
	/**
	 * Source of the current selection: 1 local, 2 device, 3 Dropbox; -1 while unset.
	 */
	public static int SOURCE_PATHTYPE = -1;
	/**
	 * Destination picked in CopyAndMoveActivity: 0 local, 1 device, 2 Dropbox; -1 while unset.
	 */
	public static int DEST_PATHTYPE = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 4096, "TabBarActivity onCreate()");
		// TODO phase1: explorer screen body (MainFrameHandleInstance.showExplorerActivity starts it):
		// navigate bar + ExplorerFileListShowView root (local or device by
		// RegistDeviceUserInfoInStance cur show status) in an ExplorerNavigateView, a TabBarView
		// whose static mHandler takes 11-14 from the content views, set SOURCE_PATHTYPE, and the
		// show/sort/edit broadcasts as DropboxFileManagerActivity does.
	}
}
