package com.SelvoTro.AutoBackup.Util;

import android.content.Context;
import android.widget.Toast;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;

import java.util.Collections;
import java.util.List;

/**
 * Uploads one phone file into a folder of the logged-in device (the camera's picture, the
 * contacts' backup), with a toast: uploading, or the device failed.
 */
public class DeviceFileUploadHandle extends DeviceFolderHandle
{
	private String mFilePath;

	public DeviceFileUploadHandle(Context context, String folderName, String filePath)
	{
		super(context, folderName);
		mFilePath = filePath;
	}

	@Override
	protected void onFolder(String folderPath, List<String> names)
	{
		if (folderPath == null)
		{
			WDApplication.getInstance().showToast(R.string.Backup_MSG_Device_Fail, Toast.LENGTH_SHORT);
			return;
		}
		DeviceFolderHandle.uploadFiles(Collections.singletonList(mFilePath), folderPath);
		WDApplication.getInstance().showToast(R.string.Backup_MSG_Uploading, Toast.LENGTH_SHORT);
	}
}
