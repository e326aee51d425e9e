package valsadex.BasicHandleRelated.localmedia.data.operate;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Keeps the phone's media library in step with the files the app writes and deletes.
 */
public class OperateLocalMedia {
	private static OperateLocalMedia mInstance = null;

	public static synchronized OperateLocalMedia getInstance() {
		if (mInstance == null) {
			mInstance = new OperateLocalMedia();
		}
		return mInstance;
	}

	/** Has the media scanner add (or refresh) the file at this path. */
	public void updateMediaSqlite(Context context, String filePath) {
		LogWD.writeMsg(this, 4, "updateMediaSqlite() filePath = " + filePath);
		MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
	}

	/** Removes the deleted file at this path from the media library. */
	public void updateDeleteMediaSqlite(Context context, String filePath) {
		LogWD.writeMsg(this, 4, "updateDeleteMediaSqlite() filePath = " + filePath);
		try {
			context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
					MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}
}
