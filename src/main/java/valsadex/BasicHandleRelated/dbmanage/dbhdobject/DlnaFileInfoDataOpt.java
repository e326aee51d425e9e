/*
 * Keeps each user's file lists keyed by user id, file path and save type. Lookup, existence check
 * and delete all use one WHERE clause on those three columns. The UNIQUE constraint allows a path
 * at most once per list for a user, though the same path can sit in both lists.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;

/**
 * The media lists table: per user, the top 25 files (save type 1) and the favourites (2).
 */
public class DlnaFileInfoDataOpt {
	/**
	 * AUTOINCREMENT never reuses ids of deleted rows, so a stale bean id cannot point at a newer
	 * record.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE dlna_file_info ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, file_name TEXT, file_path TEXT, "
			+ "file_type INTEGER, save_type INTEGER, save_time INTEGER, "
			+ "UNIQUE (user_id, file_path, save_type))";
	private static final String TABLE = "dlna_file_info";
	/**
	 * Covers exactly the unique key, so any match is a single row.
	 */
	private static final String WHERE_FILE = "user_id = ? AND file_path = ? AND save_type = ?";

	private SQLiteDatabase getDb() {
		return SqliteObjInStance.getInstance().getDatabase();
	}

	/**
	 * Argument order must follow the placeholders in WHERE_FILE: user, path, save type.
	 */
	private String[] fileArgs(int userID, String filePath, int saveType) {
		return new String[]{String.valueOf(userID), filePath, String.valueOf(saveType)};
	}

	public boolean isExistRecord(int userID, String filePath, int saveType) {
		// Reads and maps a whole row just to test for presence.
		return acceptDlnaFileInfoFromUserIDAndFilePath(userID, filePath, saveType) != null;
	}

	public void deleteDlnaFileInfoWithFileInfo(int userID, String filePath, int saveType) {
		getDb().delete(TABLE, WHERE_FILE, fileArgs(userID, filePath, saveType));
	}

	/** The record of this file in this list, or null. */
	public DlnaFileInfoBean acceptDlnaFileInfoFromUserIDAndFilePath(int userID, String filePath, int saveType) {
		Cursor cursor = getDb().query(TABLE, null, WHERE_FILE, fileArgs(userID, filePath, saveType),
				null, null, null);
		try {
			// Takes the first row only, which is the only one the unique key allows.
			return cursor.moveToFirst() ? readBean(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/** Writes the record: a record read from the table is updated in place, a new one is added. */
	public synchronized void updateDlnaFileInfoRecord(DlnaFileInfoBean bean) {
		ContentValues values = new ContentValues();
		values.put("user_id", bean.getUserID());
		values.put("file_name", bean.getFileName());
		values.put("file_path", bean.getFilePath());
		values.put("file_type", bean.getFileType());
		values.put("save_type", bean.getSaveType());
		values.put("save_time", bean.getSaveTime());
		// An id that matches no row, for example one already deleted, updates nothing and falls
		// through to the insert. If the new values collide with another row's unique key,
		// CONFLICT_REPLACE removes that other row.
		if (bean.getId() > 0
				&& getDb().updateWithOnConflict(TABLE, values, "id = ?", new String[]{String.valueOf(bean.getId())},
						SQLiteDatabase.CONFLICT_REPLACE) > 0) {
			return;
		}
		// A duplicate user, path and save type deletes the old row and inserts a new one with a
		// new, higher id. An error returns -1.
		long id = getDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// The long row id is narrowed to int, and -1 is stored as is on failure, which callers
		// read as not saved.
		bean.setId((int) id);
	}

	private DlnaFileInfoBean readBean(Cursor cursor) {
		DlnaFileInfoBean bean = new DlnaFileInfoBean();
		bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		bean.setUserID(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
		bean.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
		bean.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
		bean.setFileType(cursor.getInt(cursor.getColumnIndexOrThrow("file_type")));
		bean.setSaveType(cursor.getInt(cursor.getColumnIndexOrThrow("save_type")));
		bean.setSaveTime(cursor.getLong(cursor.getColumnIndexOrThrow("save_time")));
		return bean;
	}
}
