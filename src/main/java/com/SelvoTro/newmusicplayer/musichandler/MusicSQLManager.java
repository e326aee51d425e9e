package com.SelvoTro.newmusicplayer.musichandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Store of the music player's last play list (table music_play_list, one track path a row).
 */
public class MusicSQLManager {
	private static final String TABLE_PLAY_LIST = "music_play_list";
	private static MusicSQLManager mInstance = null;
	private SQLiteOpenHelper mOpenHelper = null;

	public static synchronized MusicSQLManager getInstance() {
		if (mInstance == null) {
			mInstance = new MusicSQLManager();
		}
		return mInstance;
	}

	public void initDao(Context context) {
		LogWD.writeMsg(this, 2, "initDao()");
		mOpenHelper = new SQLiteOpenHelper(context.getApplicationContext(), "music.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_PLAY_LIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	private SQLiteDatabase getDatabase() {
		if (mOpenHelper == null) {
			initDao(WDApplication.getInstance());
		}
		return mOpenHelper.getWritableDatabase();
	}

	public void savePlayList(List<String> playList) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE_PLAY_LIST, null, null);
			for (String path : playList) {
				ContentValues values = new ContentValues();
				values.put("path", path);
				db.insert(TABLE_PLAY_LIST, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<String> getPlayList() {
		List<String> playList = new ArrayList<String>();
		Cursor cursor = getDatabase().query(TABLE_PLAY_LIST, new String[]{"path"}, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			playList.add(cursor.getString(0));
		}
		cursor.close();
		return playList;
	}
}
