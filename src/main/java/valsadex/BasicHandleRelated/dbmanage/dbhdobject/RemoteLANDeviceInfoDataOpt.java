/*
 * Keeps the login history of devices in remote_lan_device_info, one row per serial number, and
 * reads it back joined with the matching remote_device_info row. A write does an insert-or-replace
 * here and then, when the bean carries a server id, also writes through RemoteDeviceInfoDataOpt. A
 * delete clears the serial from both tables. Null columns read back as empty strings, matching the
 * beans' defaults.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;

/**
 * The login history table: each device logged in to, keyed by serial number, joined with its
 * remote record when it has one.
 */
public class RemoteLANDeviceInfoDataOpt {
	public static final String CREATE_TABLE = "CREATE TABLE remote_lan_device_info ("
			+ "device_sn TEXT PRIMARY KEY, device_name TEXT, device_modules TEXT, device_type_line TEXT, "
			+ "device_vendor TEXT, device_ip TEXT, device_mac0 TEXT, device_mac1 TEXT, device_ssid TEXT, "
			+ "device_version TEXT, cur_opt INTEGER, is_online INTEGER)";
	private static final String TABLE = "remote_lan_device_info";
	/**
	 * The LEFT JOIN keeps history rows that have no remote record; their server columns come back
	 * null. Sorting by rowid puts the most recently written devices first, because a replace
	 * deletes the old row and inserts a new one.
	 */
	private static final String QUERY_ALL = "SELECT h.*, r.server_dev_id, r.server_license, r.remote_ip "
			+ "FROM remote_lan_device_info h LEFT JOIN remote_device_info r ON h.device_sn = r.device_sn "
			+ "ORDER BY h.rowid DESC";

	private SQLiteDatabase getDb() {
		return SqliteObjInStance.getInstance().getDatabase();
	}

	/** Empties the list, then fills it with the whole history. */
	public void acceptAllRecordRemoteLANDevInfo(List<RemoteLANDeviceInfoBean> list) {
		// Clearing first means the caller's list holds only the result of this read. If reading
		// throws part way, the list keeps the rows read up to that point.
		list.clear();
		Cursor cursor = getDb().rawQuery(QUERY_ALL, null);
		try {
			while (cursor.moveToNext()) {
				RemoteLANDeviceInfoBean bean = new RemoteLANDeviceInfoBean();
				DeviceInfoBean device = bean.getDeviceInfoBean();
				device.setDeviceSN(getString(cursor, "device_sn"));
				device.setDeviceName(getString(cursor, "device_name"));
				device.setDeviceModules(getString(cursor, "device_modules"));
				device.setDeviceTypeLine(getString(cursor, "device_type_line"));
				device.setDeviceVendor(getString(cursor, "device_vendor"));
				device.setDeviceIP(getString(cursor, "device_ip"));
				device.setDeviceMac0(getString(cursor, "device_mac0"));
				device.setDeviceMac1(getString(cursor, "device_mac1"));
				device.setDeviceSSID(getString(cursor, "device_ssid"));
				device.setDeviceVersion(getString(cursor, "device_version"));
				device.setCurOpt(cursor.getInt(cursor.getColumnIndexOrThrow("cur_opt")));
				// The remote serial is copied from the history row because the join does not
				// select the remote table's own device_sn.
				bean.getRemDevInfoBean().setDeviceSN(device.getDeviceSN());
				bean.getRemDevInfoBean().setServerDevId(getString(cursor, "server_dev_id"));
				bean.getRemDevInfoBean().setServerLicense(getString(cursor, "server_license"));
				bean.getRemDevInfoBean().setRemoteIp(getString(cursor, "remote_ip"));
				bean.setIsOnLine(cursor.getInt(cursor.getColumnIndexOrThrow("is_online")));
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
	}

	/** Writes the device into the history, and its remote record when it has a server id. */
	public void updateRemoteLANDevInfoRecord(RemoteLANDeviceInfoBean bean) {
		DeviceInfoBean device = bean.getDeviceInfoBean();
		ContentValues values = new ContentValues();
		values.put("device_sn", device.getDeviceSN());
		values.put("device_name", device.getDeviceName());
		values.put("device_modules", device.getDeviceModules());
		values.put("device_type_line", device.getDeviceTypeLine());
		values.put("device_vendor", device.getDeviceVendor());
		values.put("device_ip", device.getDeviceIP());
		values.put("device_mac0", device.getDeviceMac0());
		values.put("device_mac1", device.getDeviceMac1());
		values.put("device_ssid", device.getDeviceSSID());
		values.put("device_version", device.getDeviceVersion());
		values.put("cur_opt", device.getCurOpt());
		values.put("is_online", bean.getIsOnLine());
		getDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		String serverDevId = bean.getRemDevInfoBean().getServerDevId();
		// With no server id the remote table is left alone, so an existing remote record for this
		// serial is neither changed nor removed.
		if (serverDevId != null && serverDevId.length() > 0) {
			// Putting the history serial onto the remote bean keeps the two rows joinable in
			// acceptAllRecordRemoteLANDevInfo.
			bean.getRemDevInfoBean().setDeviceSN(device.getDeviceSN());
			new RemoteDeviceInfoDataOpt().updateRemoteDeviceInfoRecord(bean.getRemDevInfoBean());
		}
	}

	/** Removes the device from the history and the remote table. */
	public void deleteRemoteLANDevInfoWithSN(String deviceSN) {
		String[] args = new String[]{deviceSN};
		// Both deletes use the same serial. A serial with no remote record simply deletes nothing
		// from the second table.
		getDb().delete(TABLE, "device_sn = ?", args);
		getDb().delete(RemoteDeviceInfoDataOpt.TABLE, "device_sn = ?", args);
	}

	private static String getString(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
		// Turning null into an empty string keeps the no-null default the bean fields start with.
		// One case is the server columns of a row that found no remote record.
		return value == null ? "" : value;
	}
}
