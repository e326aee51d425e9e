package com.SelvoTro.newmusicplayer.musichandler;

import android.content.Context;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The music player's store, opened by the home screen; the player keeps nothing in it.
 */
public class MusicSQLManager {
	private static MusicSQLManager mInstance = null;

	public static synchronized MusicSQLManager getInstance() {
		if (mInstance == null) {
			mInstance = new MusicSQLManager();
		}
		return mInstance;
	}

	public void initDao(Context context) {
		LogWD.writeMsg(this, 2, "initDao()");
	}
}
