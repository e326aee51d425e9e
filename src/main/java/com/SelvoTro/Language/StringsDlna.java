/*
 * Each getter resolves its label through Strings.getString, so the names follow the language
 * chosen in the app.
 */
package com.SelvoTro.Language;

import android.content.Context;

import emtec.wd.activities.R;

/**
 * Names of the media lists' virtual folders.
 */
public class StringsDlna {

	public static String getDlnaAllFiles(Context context) {
		return Strings.getString(R.string.DLNA_Label_All_Files, context);
	}

	public static String getDlnaMyFavorite(Context context) {
		return Strings.getString(R.string.DLNA_Label_My_Favorite, context);
	}
}
