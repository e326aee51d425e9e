/*
 * Keeps one remote record per device serial number in remote_device_info. It offers a read of the
 * whole table into RemoteDeviceInfoBean objects and an upsert that replaces the whole row of a
 * serial already present. RemoteLANDeviceInfoDataOpt joins this table on device_sn and also
 * deletes from it.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;

/**
 * The remote devices table: devices reached through the remote server, keyed by serial number.
 */
public class RemoteDeviceInfoDataOpt {
	public static final String CREATE_TABLE = "CREATE TABLE remote_device_info ("
			+ "device_sn TEXT PRIMARY KEY, server_dev_id TEXT, server_license TEXT, remote_ip TEXT)";
	/**
	 * Package-visible so that RemoteLANDeviceInfoDataOpt can delete the remote record together
	 * with the history row.
	 */
	static final String TABLE = "remote_device_info";

	private SQLiteDatabase getDb() {
		return SqliteObjInStance.getInstance().getDatabase();
	}

	public List<RemoteDeviceInfoBean> acceptAllRemoteDeviceInfo() {
		List<RemoteDeviceInfoBean> result = new ArrayList<RemoteDeviceInfoBean>();
		// No ORDER BY is given, so the rows come back in whatever order SQLite chooses.
		Cursor cursor = getDb().query(TABLE, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				result.add(readBean(cursor));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	public void updateRemoteDeviceInfoRecord(RemoteDeviceInfoBean bean) {
		ContentValues values = new ContentValues();
		values.put("device_sn", bean.getDeviceSN());
		values.put("server_dev_id", bean.getServerDevId());
		values.put("server_license", bean.getServerLicense());
		values.put("remote_ip", bean.getRemoteIp());
		// device_sn is the primary key, so writing a serial that already exists replaces all four
		// columns at once, including any the bean left empty.
		getDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private RemoteDeviceInfoBean readBean(Cursor cursor) {
		RemoteDeviceInfoBean bean = new RemoteDeviceInfoBean();
		bean.setDeviceSN(cursor.getString(cursor.getColumnIndexOrThrow("device_sn")));
		bean.setServerDevId(cursor.getString(cursor.getColumnIndexOrThrow("server_dev_id")));
		bean.setServerLicense(cursor.getString(cursor.getColumnIndexOrThrow("server_license")));
		bean.setRemoteIp(cursor.getString(cursor.getColumnIndexOrThrow("remote_ip")));
		return bean;
	}
}
