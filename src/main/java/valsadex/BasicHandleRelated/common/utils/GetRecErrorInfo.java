/*
 * Maps a device command's error code to a message. Codes 1 to 7 and 9 each pick a fixed string
 * read through Strings. Any other code, 8 included, falls to a general command-failed text with
 * the code filled in.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

/**
 * Text for an error code returned by a device command.
 */
public class GetRecErrorInfo {
	public static String getErrorString(Context context, long errCode) {
		int resId;
		// The switch works on the code cast to int, while the default formats the original long
		// value.
		switch ((int) errCode) {
		case 1:
			resId = R.string.Error_MSG_Device_No_File;
			break;
		case 2:
			resId = R.string.Error_MSG_Device_File_Exists;
			break;
		case 3:
			resId = R.string.Error_MSG_Device_Cancel;
			break;
		case 4:
			resId = R.string.Error_MSG_Device_Read_Write;
			break;
		case 5:
			resId = R.string.Error_MSG_Device_Wrong_Password;
			break;
		case 6:
			resId = R.string.Error_MSG_Device_Not_Login;
			break;
		case 7:
			resId = R.string.Error_MSG_Device_User_Locked;
			break;
		case 9:
			resId = R.string.Error_MSG_Device_No_Disk;
			break;
		default:
			// Uses context.getString with a format argument rather than Strings, so the code
			// appears in the message.
			return context.getString(R.string.Error_MSG_Device_Command_Fail, errCode);
		}
		return Strings.getString(resId, context);
	}
}
