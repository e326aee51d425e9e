/*
 * Saves and reads device registrations in the register_device_info table of the SQLite database
 * that SqliteObjInStance holds. A read turns every row into a RegisterDeviceInfoBean, highest id
 * first. A write is one insert-or-replace that puts the row id back into the bean, so the same
 * bean can later be rewritten or deleted by that id.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;

/**
 * The registrations table: the devices the user has logged in to, so that a known device can be
 * registered again.
 */
public class RegisterDeviceInfoDataOpt {
	/**
	 * Under AUTOINCREMENT each new row gets a larger reg_id, so sorting by it puts the latest
	 * added registrations first. remb holds the boolean as 1 or 0.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE register_device_info ("
			+ "reg_id INTEGER PRIMARY KEY AUTOINCREMENT, user_name TEXT, user_pwd TEXT, dev_id TEXT, "
			+ "dev_ip TEXT, dev_name TEXT, dev_ssid TEXT, remb INTEGER, reg_status INTEGER)";
	private static final String TABLE = "register_device_info";

	/**
	 * The database is fetched again on every call, so each operation uses whatever
	 * SqliteObjInStance holds at that moment.
	 */
	private SQLiteDatabase getDb() {
		return SqliteObjInStance.getInstance().getDatabase();
	}

	public List<RegisterDeviceInfoBean> acceptAllRegisterDeviceInfo() {
		List<RegisterDeviceInfoBean> result = new ArrayList<RegisterDeviceInfoBean>();
		Cursor cursor = getDb().query(TABLE, null, null, null, null, null, "reg_id DESC");
		try {
			while (cursor.moveToNext()) {
				RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
				bean.setRegID(cursor.getInt(cursor.getColumnIndexOrThrow("reg_id")));
				bean.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("user_name")));
				bean.setUserPwd(cursor.getString(cursor.getColumnIndexOrThrow("user_pwd")));
				bean.setDevID(cursor.getString(cursor.getColumnIndexOrThrow("dev_id")));
				bean.setDevIP(cursor.getString(cursor.getColumnIndexOrThrow("dev_ip")));
				bean.setmDevName(cursor.getString(cursor.getColumnIndexOrThrow("dev_name")));
				bean.setDevSSID(cursor.getString(cursor.getColumnIndexOrThrow("dev_ssid")));
				// Only a stored 1 reads as true; any other value, 0 included, gives false.
				bean.setRemb(cursor.getInt(cursor.getColumnIndexOrThrow("remb")) == 1);
				bean.setRegStatus(cursor.getInt(cursor.getColumnIndexOrThrow("reg_status")));
				result.add(bean);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/** Writes the registration; a new one (reg id 0) gets the id of its new row. */
	public void updateRegisterDeviceInfoRecord(RegisterDeviceInfoBean bean) {
		ContentValues values = new ContentValues();
		values.put("user_name", bean.getUserName());
		values.put("user_pwd", bean.getUserPwd());
		values.put("dev_id", bean.getDevID());
		values.put("dev_ip", bean.getDevIP());
		values.put("dev_name", bean.getmDevName());
		values.put("dev_ssid", bean.getDevSSID());
		values.put("remb", bean.isRemb() ? 1 : 0);
		values.put("reg_status", bean.getRegStatus());
		// An id above 0 replaces the row with that id, and the row keeps its id. An id of 0 or
		// below leaves the column out, so SQLite picks the id.
		if (bean.getRegID() > 0) {
			values.put("reg_id", bean.getRegID());
		}
		long id = getDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// Android returns -1 when the insert fails, and that value is then stored in the bean.
		bean.setRegID((int) id);
	}

	public boolean deleteRegisterDeviceInfoWithRegID(int regID) {
		// Returns true only when a row matched; an unknown id deletes nothing and gives false.
		return getDb().delete(TABLE, "reg_id = ?", new String[]{String.valueOf(regID)}) > 0;
	}
}
