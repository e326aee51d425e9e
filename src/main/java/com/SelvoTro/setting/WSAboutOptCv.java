/*
 * Builds the page from two text lines. The first is the app name, the version label and the
 * installed versionName. The second joins the vendor's about fields with line breaks and makes web
 * links and phone numbers tappable.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.util.Linkify;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Settings page: the app's version and the vendor's about fields (link, contacts, product line).
 */
public class WSAboutOptCv extends CenterView {

	public WSAboutOptCv(Context context) {
		super(context);
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogWD.writeMsg(e);
		}
		addTextView(Strings.getString(R.string.app_name, context) + " "
				+ Strings.getString(R.string.Settings_Label_Version, context) + " " + version);
		String about = FunctionSwitch.phone_about_link_url + "\n" + FunctionSwitch.phone_about_tel + "\n"
				+ FunctionSwitch.phone_about_qq1_url + "\n" + FunctionSwitch.phone_about_qq2_url;
		// The product line is appended only when it is set, so an empty value adds no blank line.
		if (!"".equals(FunctionSwitch.phone_prodouct_line_info)) {
			about += "\n" + FunctionSwitch.phone_prodouct_line_info;
		}
		addTextView(about).setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
	}
}
