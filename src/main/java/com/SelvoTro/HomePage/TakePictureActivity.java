/*
 * Has no screen of its own. onCreate makes a timestamped file in the phone's camera folder, gives
 * the system camera a content URI for it through the FileProvider and waits. onActivityResult
 * uploads the file or deletes it, and finishes either way. mPictureFile carries the file between
 * the two steps.
 */
package com.SelvoTro.HomePage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.SelvoTro.AutoBackup.Util.DeviceFileUploadHandle;
import com.SelvoTro.newContactBackup.common.BackupConstants;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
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
		// Names are IMG_ followed by year, month and day, an underscore, then hours, minutes and
		// seconds; Locale.US keeps the digits Western whatever the system language.
		mPictureFile = new File(folder, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FunctionSwitch.authorities, mPictureFile));
		// Write permission on the URI lets the camera app fill a file it does not own.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogWD.writeMsg(this, 2, "onActivityResult() resultCode = " + resultCode + " picture = " + mPictureFile);
		// The length check catches a camera that returns OK without writing; an empty or cancelled
		// picture is deleted instead of uploaded.
		if (resultCode == RESULT_OK && mPictureFile.length() > 0) {
			new DeviceFileUploadHandle(getApplicationContext(), BackupConstants.DEVICE_CAMERA_FOLDER, mPictureFile.getPath()).start();
		} else {
			mPictureFile.delete();
		}
		finish();
	}
}
