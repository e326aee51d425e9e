package com.SelvoTro.HomePage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.SelvoTro.AutoBackup.Util.DeviceFolderHandle;
import com.SelvoTro.newContactBackup.common.BackupConstants;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home screen's camera (device online): the system camera takes a picture into the phone's
 * camera folder, and the picture is uploaded to the device's camera folder.
 */
public class TakePictureActivity extends Activity {
	private static final int REQUEST_TAKE_PICTURE = 1;
	private File mPictureFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File folder = BackupConstants.getPhoneCameraFolder();
		folder.mkdirs();
		mPictureFile = new File(folder, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FunctionSwitch.authorities, mPictureFile));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogWD.writeMsg(this, 2, "onActivityResult() resultCode = " + resultCode + " picture = " + mPictureFile);
		if (resultCode == RESULT_OK && mPictureFile.length() > 0) {
			new DeviceFolderHandle(getApplicationContext(), BackupConstants.DEVICE_CAMERA_FOLDER) {
				@Override
				protected void onFolder(String folderPath, List<String> names) {
					if (folderPath == null) {
						WDApplication.getInstance().showToast(R.string.Backup_MSG_Device_Fail, Toast.LENGTH_SHORT);
						return;
					}
					DeviceFolderHandle.uploadFiles(Collections.singletonList(mPictureFile.getPath()), folderPath);
					WDApplication.getInstance().showToast(R.string.Backup_MSG_Uploading, Toast.LENGTH_SHORT);
				}
			}.start();
		} else {
			mPictureFile.delete();
		}
		finish();
	}
}
