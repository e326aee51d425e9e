/*
 * CleanCacheHandler does the work and calls back through ICleanViewRecall. Each callback posts to
 * the main looper before touching views. The size is read on a new thread at creation and again
 * after each clean.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.setting.model.CleanCacheHandler;
import com.SelvoTro.setting.model.ICleanViewRecall;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * Settings page: cache size and clean (CleanCacheHandler).
 */
public class WSCacheCV extends CenterView implements ICleanViewRecall {
	private TextView mSizeTv;
	private Button mCleanBtn;
	private String mCacheSize = "";
	private CleanCacheHandler mCleanHandler;
	private Handler mUIHandler = new Handler(Looper.getMainLooper());

	public WSCacheCV(Context context) {
		super(context);
		mSizeTv = addTextView("");
		mCleanBtn = addButton(R.string.Settings_Button_Clean_Cache, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays disabled until deleteFileSizeSuccess turns it back on, so a second clean
				// can't start meanwhile.
				mCleanBtn.setEnabled(false);
				mCleanHandler.cleanCache();
			}
		});
		mCleanHandler = new CleanCacheHandler(context, this);
		new Thread() {
			@Override
			public void run() {
				mCleanHandler.getCacheFileSize();
			}
		}.start();
	}

	@Override
	public void refreshChildValue() {
		// mCacheSize starts empty, so the label shows no size until the first one arrives.
		mSizeTv.setText(Strings.getString(R.string.Settings_Label_Cache, getContext()) + ": " + mCacheSize);
		mCleanBtn.setText(Strings.getString(R.string.Settings_Button_Clean_Cache, getContext()));
	}

	@Override
	public void getFileSizeSuccess(final String fileSize) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mCacheSize = fileSize;
				refreshChildValue();
			}
		});
	}

	@Override
	public void deleteFileSizeSuccess() {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mCleanBtn.setEnabled(true);
				WDApplication.getInstance().showToast(
						Strings.getString(R.string.Settings_MSG_Clear_Cache_Sucess, getContext()), Toast.LENGTH_SHORT);
			}
		});
		// Reads the size again on the thread that reported the clean; the result comes back
		// through getFileSizeSuccess.
		mCleanHandler.getCacheFileSize();
	}

	@Override
	public void handlerStatus(int status) {
	}
}
