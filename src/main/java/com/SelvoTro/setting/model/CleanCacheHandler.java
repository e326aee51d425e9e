package com.SelvoTro.setting.model;

import android.content.Context;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Size and cleaning of the app's cache folders, reported to an ICleanViewRecall.
 */
public class CleanCacheHandler {
	private Context mContext;
	private ICleanViewRecall mRecall;

	public CleanCacheHandler(Context context, ICleanViewRecall recall) {
		mContext = context;
		mRecall = recall;
	}

	public void getCacheFileSize() {
		LogWD.writeMsg(this, 2, "getCacheFileSize()");
		// TODO phase1: total size of the cache folders (thumbnails, transfer cache) formatted with
		// UtilTools, to mRecall.getFileSizeSuccess.
	}

	public void cleanCache() {
		LogWD.writeMsg(this, 2, "cleanCache()");
		// TODO phase1: delete the cache folders' files on a worker thread, then
		// mRecall.deleteFileSizeSuccess().
	}
}
