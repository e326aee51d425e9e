package com.SelvoTro.Explorer.newfilerwapi;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.provider.DocumentFile;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Write access to a removable SD card through a document tree the user granted. The current
 * screen's handler gets 100 when access is needed.
 */
public class ApplySdcardPermission {
	private static ApplySdcardPermission mInstance = null;
	private Activity mActivity;
	private Handler mPermissionHandler;
	private Uri mSaveUri;

	public static synchronized ApplySdcardPermission getInstance() {
		if (mInstance == null) {
			mInstance = new ApplySdcardPermission();
		}
		return mInstance;
	}

	public void initApplySdcardPermission(Activity activity) {
		LogWD.writeMsg(this, 2, "initApplySdcardPermission()");
		mActivity = activity;
		// TODO phase1: load the saved tree Uri (a preference) and keep it only while its
		// persisted grant is still held by the app.
	}

	/**
	 * The granted volume-root tree Uri; null while none is granted.
	 */
	public Uri getSaveUriPreference() {
		return mSaveUri;
	}

	public void setSaveUriPreference(Uri treeUri) {
		mSaveUri = treeUri;
		// TODO phase1: store treeUri as a preference so it outlives the process.
	}

	public Handler getmPermissionHandler() {
		return mPermissionHandler;
	}

	public void setmPermissionHandler(Handler permissionHandler) {
		mPermissionHandler = permissionHandler;
	}

	/**
	 * Root of the granted tree; null while none is granted.
	 */
	public DocumentFile getRootDocumentFile() {
		// TODO phase1: DocumentFile.fromTreeUri(the app context, mSaveUri) while a Uri is saved.
		return null;
	}
}
