package valsadex.BasicHandleRelated.common.utils;

import android.content.Intent;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * App broadcasts: an action with up to three int values and one string value.
 */
public class NotifyCode {
	private static final String PARAM1_KEY = "BroadcastDefaultParam1Key";
	private static final String PARAM2_KEY = "BroadcastDefaultParam2Key";
	private static final String PARAM3_KEY = "BroadcastDefaultParam3Key";
	private static final String STRING_KEY = "BroadcastDefaultStringKey";

	public static void sendBoradcastNotify(String action, int param1, int param2, int param3) {
		Intent intent = new Intent(action);
		intent.putExtra(PARAM1_KEY, param1);
		intent.putExtra(PARAM2_KEY, param2);
		intent.putExtra(PARAM3_KEY, param3);
		send(intent);
	}

	public static void sendBoradcastNotify(String action, int param1, String value) {
		Intent intent = new Intent(action);
		intent.putExtra(PARAM1_KEY, param1);
		intent.putExtra(STRING_KEY, value);
		send(intent);
	}

	public static void sendBoradcastNotify(String action, int param1, String value, int param2) {
		Intent intent = new Intent(action);
		intent.putExtra(PARAM1_KEY, param1);
		intent.putExtra(STRING_KEY, value);
		intent.putExtra(PARAM2_KEY, param2);
		send(intent);
	}

	private static void send(Intent intent) {
		WDApplication.getInstance().sendBroadcast(intent);
	}
}
