package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

/**
 * Settings page: the device's firmware version and its serial number (WSCreateSNCV).
 */
public class WSSystemSetCV extends CenterView {
	private WSCreateSNCV mSNView;

	public WSSystemSetCV(Context context) {
		super(context);
		addDeviceValues("firmware.", new String[] { "firmware.version" },
				new int[] { R.string.Settings_Label_Firmware_Version }, false);
		addTextView(Strings.getString(R.string.Settings_Label_SN, context));
		mSNView = new WSCreateSNCV(context);
		addView(mSNView);
	}

	/** The SN view blocks and frees the same pane. */
	@Override
	public void setHandler(Handler handler) {
		super.setHandler(handler);
		mSNView.setHandler(handler);
	}
}
