package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;

import emtec.wd.activities.R;

/**
 * Text for an error code returned by a device command.
 */
public class GetRecErrorInfo {
	public static String getErrorString(Context context, long errCode) {
		return context.getString(R.string.Error_MSG_Device_Command_Fail, errCode);
	}
}
