package com.SelvoTro.newmusicplayer.musichandler;

import android.content.Context;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Store of the music player's play list.
 */
public class MusicSQLManager {
	private static MusicSQLManager mInstance = null;
	private Context mContext;

	public static synchronized MusicSQLManager getInstance() {
		if (mInstance == null) {
			mInstance = new MusicSQLManager();
		}
		return mInstance;
	}

	public void initDao(Context context) {
		LogWD.writeMsg(this, 2, "initDao()");
		mContext = context.getApplicationContext();
		// TODO phase1: open the play-list table the music player reads and writes.
	}
}
