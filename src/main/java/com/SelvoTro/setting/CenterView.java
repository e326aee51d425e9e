package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.MainThreadRecallHandle;

import java.util.HashMap;
import java.util.Map;

/**
 * One settings page, stacked by a WifiSettingNavigateView. getHandler() is the navigator's
 * handler given with setHandler (not the view's UI handler): 21 opens a page here, 22 in the
 * other pane, 26 blocks the pane's input and back button and 27 frees them.
 */
public class CenterView extends LinearLayout {
	private Handler mHandler;
	private String mCvTitle = "";
	private int mCvTitleId = 0;
	private LayoutInflater mInflater;
	private boolean mIsInputBlocked = false;
	private String[] mValueKeys;
	private EditText[] mValueEdits;

	/** Replies of the device values (700 read, 701 write); a failure shows as "settingError". */
	private final MainThreadRecallHandle mDeviceRecall = new MainThreadRecallHandle() {
		@SuppressWarnings("unchecked")
		@Override
		protected void onReply(int taskTypeID, Object data, RecErrorInfo error) {
			sendHandleMsg(27);
			if (error != null) {
				NotifyCode.sendBoradcastNotify("settingError", 0,
						GetRecErrorInfo.getErrorString(getContext(), error.getErrCode()));
			} else if (taskTypeID == 700) {
				Map<String, String> values = (Map<String, String>) data;
				for (int i = 0; i < mValueKeys.length; i++) {
					mValueEdits[i].setText(values.get(mValueKeys[i]));
				}
			} else {
				onValuesSaved();
			}
		}
	};

	public CenterView(Context context) {
		super(context);
		initCenterView(context);
	}

	public CenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCenterView(context);
	}

	private void initCenterView(Context context) {
		setOrientation(VERTICAL);
		mInflater = LayoutInflater.from(context);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	public void setCvTitle(String title) {
		mCvTitle = title;
		mCvTitleId = 0;
	}

	/**
	 * A title given by its string id follows language changes.
	 */
	public void setCvTitle(int titleId) {
		mCvTitleId = titleId;
		mCvTitle = Strings.getString(titleId, getContext());
	}

	public String getCvTitle() {
		if (mCvTitleId != 0) {
			mCvTitle = Strings.getString(mCvTitleId, getContext());
		}
		return mCvTitle;
	}

	public void sendHandleMsg(int what) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}

	/**
	 * Set by the navigator on 26 (true) and 27 (false): taps do not reach the page's views.
	 */
	void setInputBlocked(boolean isBlocked) {
		mIsInputBlocked = isBlocked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mIsInputBlocked || super.onInterceptTouchEvent(ev);
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	/** Form pages: a text line, an entry or a button below the page's other views. */
	protected TextView addTextView(String text) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		addView(textView);
		return textView;
	}

	protected EditText addEditText() {
		EditText editText = new EditText(getContext());
		editText.setSingleLine();
		addView(editText);
		return editText;
	}

	protected Button addButton(int textId, OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(Strings.getString(textId, getContext()));
		button.setOnClickListener(listener);
		addView(button);
		return button;
	}

	/**
	 * Device values pages: a labelled entry for each key (starting with prefix), filled from the
	 * device; with canSave, a save button writes them back when checkValues passes.
	 */
	protected void addDeviceValues(String prefix, String[] keys, int[] labelIds, boolean canSave) {
		mValueKeys = keys;
		mValueEdits = new EditText[keys.length];
		for (int i = 0; i < keys.length; i++) {
			addTextView(Strings.getString(labelIds[i], getContext()));
			mValueEdits[i] = addEditText();
			mValueEdits[i].setEnabled(canSave);
		}
		if (canSave) {
			addButton(R.string.App_Button_Save, new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!checkValues(mValueEdits)) {
						return;
					}
					Map<String, String> values = new HashMap<String, String>();
					for (int i = 0; i < mValueKeys.length; i++) {
						values.put(mValueKeys[i], mValueEdits[i].getText().toString());
					}
					sendHandleMsg(26);
					DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(mDeviceRecall, 701, 0, values);
				}
			});
		}
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(mDeviceRecall, 700, 0, prefix);
	}

	protected boolean checkValues(EditText[] valueEdits) {
		return true;
	}

	protected void onValuesSaved() {
		WDApplication.getInstance().showToast(Strings.getString(R.string.Settings_MSG_Save_Success, getContext()),
				Toast.LENGTH_SHORT);
	}

	/**
	 * Called when the page leaves the stack for good.
	 */
	public void deleteObject() {
	}

	/**
	 * Called when the page shows again (back from a child page, language change).
	 */
	public void refreshChildValue() {
	}
}
