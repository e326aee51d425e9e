package com.SelvoTro.AudioPlayer;

import android.app.Activity;
import android.os.Bundle;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Music player screen.
 */
public class MusicPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 2, "MusicPlayerActivity onCreate()");
		// TODO phase1: title, progress, play/pause, next, previous through MusicPlayerInstance;
		// set as MainFrameHandleInstance current context in onResume (the home screen's
		// mini-player receiver tests for it, HomePageEMTCActivity:1320).
	}
}
