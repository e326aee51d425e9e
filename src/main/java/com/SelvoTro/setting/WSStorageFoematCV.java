package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;

/**
 * Settings page: format of the USB storage device. The button sends "ustorageformat"; the
 * settings screen closes and hands it to the home screen ("ustorageformathome").
 */
public class WSStorageFoematCV extends CenterView {

	public WSStorageFoematCV(Context context) {
		super(context);
		addTextView(Strings.getString(R.string.Settings_MSG_Formatting_Info, context));
		addButton(R.string.Settings_Label_Formatting, new OnClickListener() {
			@Override
			public void onClick(View v) {
				NotifyCode.sendBoradcastNotify("ustorageformat", 0, "");
			}
		});
	}
}
