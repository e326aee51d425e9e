package com.SelvoTro.setting;

import android.content.Context;

/**
 * Settings page: the app's language (stored under Strings.LANGUAGE_KEY, then the
 * languageChangeNotify broadcast).
 */
public class WSLanguageCV extends CenterView {

	public WSLanguageCV(Context context) {
		super(context);
		// TODO phase1: page views and commands for the app's language (stored under
		// Strings.LANGUAGE_KEY, then the languageChangeNotify broadcast).
	}
}
