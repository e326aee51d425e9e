/*
 * Each getter resolves a label through Strings.getString with the given context, so the loading,
 * missing-card and card-space texts follow the app's chosen language.
 */
package com.SelvoTro.Language;

import android.content.Context;

import emtec.wd.activities.R;

/**
 * Texts of the explorer's download popup.
 */
public class StringsExplorer {

	public static String getExplorerLoading(Context context) {
		return Strings.getString(R.string.Explorer_Label_to_refresh_footer_refreshing, context);
	}

	public static String getExplorerNoSdCard(Context context) {
		return Strings.getString(R.string.Error_MSG_No_Sdcard, context);
	}

	public static String getExplorerSdcardInsMemory(Context context) {
		return Strings.getString(R.string.Explorer_MSG_Sdcard_Ins_Memory, context);
	}
}
