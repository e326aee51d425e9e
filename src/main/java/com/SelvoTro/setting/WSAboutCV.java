package com.SelvoTro.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.SelvoTro.setting.smarthdd.MoreHelpActivity;

import emtec.wd.activities.R;

/**
 * Settings page of a SmartHDD device: the about page with a button to the help pages.
 */
public class WSAboutCV extends WSAboutOptCv {

	public WSAboutCV(Context context) {
		super(context);
		addButton(R.string.Help_Label_Title, new OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(getContext(), MoreHelpActivity.class));
			}
		});
	}
}
