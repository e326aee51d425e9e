/*
 * Maps transfer tasks between CopyTaskInfoBean and rows of copy_task_info, writing with
 * updateCopyTaskInfoRecord and reading with readBean. A write is an upsert on task_id, so a caller
 * takes a fresh id from acceptNextTaskID before a task's first save. Later progress or status
 * saves reuse that id. Listings come back ordered by batch, then task id.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;

/**
 * The transfer tasks table. A row is keyed by its task id alone, so every task, of any batch,
 * needs its own id (acceptNextTaskID gives one that no row holds).
 */
public class CopyTaskInfoDataOpt {
	/** Status value that selects every unfinished task (waiting, paused or running). */
	private static final int STATUS_UNFINISHED = 7;

	/**
	 * The folder flag is stored as 0 or 1, file_size as TEXT, and batch is read back as a long.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE copy_task_info ("
			+ "task_id INTEGER PRIMARY KEY, user_id INTEGER, batch INTEGER, task_type INTEGER, "
			+ "operate_type INTEGER, status INTEGER, replace_type INTEGER, batch_replace_type INTEGER, "
			+ "progress INTEGER, error_code INTEGER, file_folder TEXT, file_name TEXT, save_folder TEXT, "
			+ "save_name TEXT, file_size TEXT, folder INTEGER)";
	private static final String TABLE = "copy_task_info";

	private SQLiteDatabase getDb() {
		return SqliteObjInStance.getInstance().getDatabase();
	}

	/** The user's tasks with this status (7: all unfinished ones), in queue order. */
	public List<CopyTaskInfoBean> acceptCopyTaskArrayWithTaskInfo(int userID, int status) {
		ArrayList<CopyTaskInfoBean> result = new ArrayList<CopyTaskInfoBean>();
		String where;
		String[] args;
		// Status 7 is a selector, not a stored value: it returns rows with status 1, 2 or 3, never
		// rows holding 7. Any other status is matched exactly.
		if (status == STATUS_UNFINISHED) {
			where = "user_id = ? AND status IN (1, 2, 3)";
			args = new String[]{String.valueOf(userID)};
		} else {
			where = "user_id = ? AND status = ?";
			args = new String[]{String.valueOf(userID), String.valueOf(status)};
		}
		// A null column list selects every column. Rows of an earlier batch come first, and within
		// a batch they come in task id order.
		Cursor cursor = getDb().query(TABLE, null, where, args, null, null, "batch, task_id");
		try {
			while (cursor.moveToNext()) {
				result.add(readBean(cursor));
			}
		} finally {
			// Closed in finally so a readBean exception does not leak the cursor.
			cursor.close();
		}
		return result;
	}

	/** Writes the task's row, inserting it when it is not there yet. */
	public void updateCopyTaskInfoRecord(CopyTaskInfoBean bean) {
		ContentValues values = new ContentValues();
		values.put("task_id", bean.getTaskID());
		values.put("user_id", bean.getUserID());
		values.put("batch", bean.getBatch());
		values.put("task_type", bean.getTaskType());
		values.put("operate_type", bean.getOperateType());
		values.put("status", bean.getStatus());
		values.put("replace_type", bean.getReplaceType());
		values.put("batch_replace_type", bean.getBatchReplaceType());
		values.put("progress", bean.getProgerss());
		values.put("error_code", bean.getErrorCode());
		values.put("file_folder", bean.getFileFolder());
		values.put("file_name", bean.getFileName());
		values.put("save_folder", bean.getSaveFolder());
		values.put("save_name", bean.getSaveName());
		values.put("file_size", bean.getFileSize());
		values.put("folder", bean.isFolder() ? 1 : 0);
		// CONFLICT_REPLACE deletes any row with the same task_id before inserting, so every column
		// is rewritten from the bean and a partly filled bean overwrites stored values.
		getDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteCopyFileInfoWithTaskID(int taskID) {
		// An unknown id deletes nothing and raises no error.
		getDb().delete(TABLE, "task_id = ?", new String[]{String.valueOf(taskID)});
	}

	public void deleteCopyTaskArrayWithTaskStatus(int userID, int status) {
		// Unlike the listing query, status 7 is not expanded here; it removes only rows whose
		// stored status is 7.
		getDb().delete(TABLE, "user_id = ? AND status = ?",
				new String[]{String.valueOf(userID), String.valueOf(status)});
	}

	/** A task id above every id in the table. */
	public int acceptNextTaskID() {
		Cursor cursor = getDb().rawQuery("SELECT MAX(task_id) FROM copy_task_info", null);
		try {
			// MAX returns a row even for an empty table, so the fallback 1 applies only when no
			// row comes back. With ids 3 and 9 stored, the result is 10.
			return cursor.moveToFirst() ? cursor.getInt(0) + 1 : 1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException for a missing column instead of
	 * reading a wrong one; folder is true only for a stored 1.
	 */
	private CopyTaskInfoBean readBean(Cursor cursor) {
		CopyTaskInfoBean bean = new CopyTaskInfoBean();
		bean.setTaskID(cursor.getInt(cursor.getColumnIndexOrThrow("task_id")));
		bean.setUserID(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
		bean.setBatch(cursor.getLong(cursor.getColumnIndexOrThrow("batch")));
		bean.setTaskType(cursor.getInt(cursor.getColumnIndexOrThrow("task_type")));
		bean.setOperateType(cursor.getInt(cursor.getColumnIndexOrThrow("operate_type")));
		bean.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
		bean.setReplaceType(cursor.getInt(cursor.getColumnIndexOrThrow("replace_type")));
		bean.setBatchReplaceType(cursor.getInt(cursor.getColumnIndexOrThrow("batch_replace_type")));
		bean.setProgerss(cursor.getInt(cursor.getColumnIndexOrThrow("progress")));
		bean.setErrorCode(cursor.getInt(cursor.getColumnIndexOrThrow("error_code")));
		bean.setFileFolder(cursor.getString(cursor.getColumnIndexOrThrow("file_folder")));
		bean.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
		bean.setSaveFolder(cursor.getString(cursor.getColumnIndexOrThrow("save_folder")));
		bean.setSaveName(cursor.getString(cursor.getColumnIndexOrThrow("save_name")));
		bean.setFileSize(cursor.getString(cursor.getColumnIndexOrThrow("file_size")));
		bean.setFolder(cursor.getInt(cursor.getColumnIndexOrThrow("folder")) == 1);
		return bean;
	}
}
