/*
 * Starts the camera auto backup at once when the registered device's status is 1. Otherwise it
 * waits for a "DeviceStatusChangeNotifyReflash" broadcast carrying DeviceStatus 1 and then starts
 * it once. The backup lists the device camera folder through DeviceFolderHandle. It uploads each
 * phone camera file whose type mark is 2 or 3 and whose name is not in that folder yet.
 */
package com.SelvoTro.AutoBackup.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.SelvoTro.newContactBackup.common.BackupConstants;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The auto backup (when the preference is on, HomePageEMTCActivity at a storage plug-in): once the
 * device is online, the phone's camera pictures that its camera folder does not hold yet are
 * uploaded there.
 */
public class InitBackupDataInstance {
	private static InitBackupDataInstance mInstance = null;
	/** Waits for the device to go online; null when no backup waits. */
	private BroadcastReceiver mOnlineReceiver = null;

	public static synchronized InitBackupDataInstance getInstance() {
		if (mInstance == null) {
			mInstance = new InitBackupDataInstance();
		}
		return mInstance;
	}

	public void initBackupData(final Context context, Handler handler) {
		LogWD.writeMsg(this, 2, "initBackupData()");
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
			backupCameraPictures(context);
			return;
		}
		// A registered receiver means a backup is already waiting, so a second call adds no second
		// receiver.
		if (mOnlineReceiver != null) {
			return;
		}
		// Registered on the application context, so the receiver does not depend on the calling
		// activity, and it is unregistered from that same context.
		final Context appContext = context.getApplicationContext();
		mOnlineReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				// A missing extra reads as 2, so only an explicit status of 1 starts the backup;
				// any other status keeps the receiver waiting.
				if (intent.getIntExtra("DeviceStatus", 2) == 1) {
					appContext.unregisterReceiver(this);
					mOnlineReceiver = null;
					backupCameraPictures(appContext);
				}
			}
		};
		IntentFilter filter = new IntentFilter("DeviceStatusChangeNotifyReflash");
		// From API 33 a runtime receiver must declare whether it is exported; this one is
		// registered as not exported to other apps.
		if (Build.VERSION.SDK_INT >= 33) {
			appContext.registerReceiver(mOnlineReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(mOnlineReceiver, filter);
		}
	}

	private void backupCameraPictures(Context context) {
		new DeviceFolderHandle(context, BackupConstants.DEVICE_CAMERA_FOLDER) {
			@Override
			protected void onFolder(String folderPath, List<String> names) {
				File[] files = BackupConstants.getPhoneCameraFolder().listFiles();
				List<String> paths = new ArrayList<String>();
				// The loop ends at once when the device gave no folder (null path) or the phone
				// folder cannot be listed (null array), which leaves paths empty.
				for (int i = 0; folderPath != null && files != null && i < files.length; i++) {
					int typeMarked = AdapterType.getFileTypeMarked(UtilTools.getFileTypeFromName(files[i].getName()));
					// Files are matched by name only. Example: the phone has a.jpg and b.jpg, both
					// with mark 2 or 3, and the device lists a.jpg, so only b.jpg is queued.
					if ((typeMarked == 2 || typeMarked == 3) && !names.contains(files[i].getName())) {
						paths.add(files[i].getPath());
					}
				}
				LogWD.writeMsg(this, 2, "backupCameraPictures() new pictures = " + paths.size());
				if (!paths.isEmpty()) {
					DeviceFolderHandle.uploadFiles(paths, folderPath);
				}
			}
		}.start();
	}
}
