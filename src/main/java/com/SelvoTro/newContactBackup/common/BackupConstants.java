package com.SelvoTro.newContactBackup.common;

import android.os.Environment;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

import java.io.File;

/**
 * Folders of the backups and transfers.
 */
public class BackupConstants {
	/**
	 * Cache folder for files that pass through the phone between the device and Dropbox, and for
	 * the contacts' vCard. It ends with "/": a file name is appended directly.
	 */
	public static final String BACK_UP_CACHE_DATA = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/WiFiDisk/BackupCache/";
	/** The vCard file of the contacts backup, in the cache and in the device's backup folder. */
	public static final String CONTACTS_FILE_NAME = "contacts.vcf";
	/** Folders in the device's first root entry: the contacts backup and the camera pictures. */
	public static final String DEVICE_BACKUP_FOLDER = "Backup";
	public static final String DEVICE_CAMERA_FOLDER = "Camera";

	/** The phone's camera folder (DCIM/Camera), where the camera screen saves its pictures. */
	public static File getPhoneCameraFolder() {
		return new File(AppPathInfo.app_sdcard, Environment.DIRECTORY_DCIM + "/Camera");
	}
}
