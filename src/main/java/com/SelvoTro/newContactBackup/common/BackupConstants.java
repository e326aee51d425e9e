package com.SelvoTro.newContactBackup.common;

import android.os.Environment;

/**
 * Folders of the backup and transfer jobs.
 */
public class BackupConstants {
	/**
	 * Cache folder for files that pass through the phone between the device and Dropbox. It ends
	 * with "/": a file name is appended directly.
	 */
	public static final String BACK_UP_CACHE_DATA = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/WiFiDisk/BackupCache/";
}
