package com.SelvoTro.Explorer.newfilerwapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.provider.DocumentFile;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Write access to a removable SD card through a document tree the user granted. The current
 * screen's handler gets 100 when access is needed.
 */
public class ApplySdcardPermission {
	private static final String SP_NAME = "sdcard_permission";
	private static final String KEY_TREE_URI = "TreeUri";
	private static ApplySdcardPermission mInstance = null;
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
		String savedUri = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_TREE_URI, null);
		mSaveUri = null;
		if (savedUri != null) {
			for (UriPermission permission : activity.getContentResolver().getPersistedUriPermissions()) {
				if (permission.isWritePermission() && permission.getUri().toString().equals(savedUri)) {
					mSaveUri = permission.getUri();
				}
			}
		}
	}

	/**
	 * The granted volume-root tree Uri; null while none is granted.
	 */
	public Uri getSaveUriPreference() {
		return mSaveUri;
	}

	public void setSaveUriPreference(Uri treeUri) {
		mSaveUri = treeUri;
		WDApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_TREE_URI, treeUri.toString()).apply();
	}

	/**
	 * Keeps the tree picked in the document-tree picker when it is the root of a volume other than
	 * primary storage (a tree path ending in ":" names a whole volume, not a folder in it), with
	 * the read and write grants of the result, which then outlive the process; false for any
	 * other pick, which stores nothing.
	 */
	public boolean saveVolumeTree(Context context, Intent data) {
		Uri treeUri = data.getData();
		if (!treeUri.getPath().endsWith(":") || treeUri.getPath().contains("primary")) {
			return false;
		}
		setSaveUriPreference(treeUri);
		// takePersistableUriPermission accepts only the read and write grant flags.
		context.getContentResolver().takePersistableUriPermission(treeUri,
				data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		return true;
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
		if (mSaveUri == null) {
			return null;
		}
		return DocumentFile.fromTreeUri(WDApplication.getInstance(), mSaveUri);
	}

	/**
	 * The document of a path on the second card, walked from the granted tree (empty parts
	 * skipped); null without a grant or when a part of the path is missing.
	 */
	public DocumentFile findDocument(String path) {
		DocumentFile document = getRootDocumentFile();
		String[] names = path.substring(AppPathInfo.EXTENDSD_PATH.length()).split("/");
		for (int i = 0; document != null && i < names.length; i++) {
			if (!names[i].isEmpty()) {
				document = document.findFile(names[i]);
			}
		}
		return document;
	}
}
