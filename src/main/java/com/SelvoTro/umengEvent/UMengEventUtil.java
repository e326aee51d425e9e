/*
 * Sends Umeng analytics events through MobclickAgent and tags each one with a logKey parameter.
 * That parameter's value comes from the registration status in the shared device-user singleton.
 * Callers pass an event id alone or with their own map, which newMap can build from one pair.
 */
package com.SelvoTro.umengEvent;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.HashMap;
import java.util.Map;

public class UMengEventUtil {
	/**
	 * Both onEvent overloads store the status label under this key, so a caller's own entry with
	 * this key is overwritten.
	 */
	static String logKey = "登陆方式";
	public static void onEvent(Context context,
			String eventId) {
		
		Map<String, String> paramMaps = new HashMap<String, String>();
		// Status 1 picks the first label and any other value picks the second; the call chain
		// needs the singleton to already hold a record and bean.
		String regStatus = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus()==1 ? "本地":"远程";
		paramMaps.put(logKey, regStatus);
		MobclickAgent.onEvent(context,eventId, paramMaps);
		
	}
	public static void onEvent(Context context,
			String eventId, Map<String, String> paramMaps) {
		// A null map is replaced so the status entry can still be added; a non-null map is changed
		// in place, so the caller sees the added key.
		if(paramMaps == null){
			paramMaps = new HashMap<String, String>();
		}
		
		String regStatus = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus()==1 ? "本地":"远程";
		paramMaps.put(logKey, regStatus);
		MobclickAgent.onEvent(context,eventId, paramMaps);
		
	}
	
	/**
	 * Returns a one-entry mutable map that can be passed as paramMaps to the second onEvent.
	 */
	public static  Map<String, String> newMap(String key,String value){
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		return map;
	}
	public static void onPictureModulEvent(Context context,Map<String, String> paramMaps){
		
	}
	public static void onMovieModulEvent(Context context,Map<String, String> paramMaps){
	
	}
	public static void onMusicModulEvent(Context context,Map<String, String> paramMaps){
		
	}
	public static void onContactBackupModulEvent(Context context,Map<String, String> paramMaps){
		
	}
	public static void onBackupModulEvent(Context context,Map<String, String> paramMaps){

	}
	public static void onFileModulEvent(Context context,Map<String, String> paramMaps){

	}
	public static void onCameraModulEvent(Context context,Map<String, String> paramMaps){

	}
	public static void onKuKeMovieModulEvent(Context context,Map<String, String> paramMaps){

	}
	public static void onBaiduCloudModulEvent(Context context,Map<String, String> paramMaps){

	}
	public static void onOneSaveModulEvent(Context context,Map<String, String> paramMaps){

	}
	public static void onSettingsModulEvent(Context context,Map<String, String> paramMaps){

	}
	public static void onDeviceConnectModulEvent(Context context,Map<String, String> paramMaps){

	}
}
