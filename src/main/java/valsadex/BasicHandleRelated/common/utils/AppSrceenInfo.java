package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * Screen facts: phone or tablet, orientation, dp to px.
 */
public class AppSrceenInfo {
	private static AppSrceenInfo mInstance = null;

	public static synchronized AppSrceenInfo getInstance() {
		if (mInstance == null) {
			mInstance = new AppSrceenInfo();
		}
		return mInstance;
	}

	public int dip2px(Context context, float dpValue) {
		if (context == null) {
			context = WDApplication.getInstance();
		}
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** A phone is a screen whose smallest width is below 600dp; a tablet otherwise. */
	public boolean isPhoneVersion() {
		return WDApplication.getInstance().getResources().getConfiguration().smallestScreenWidthDp < 600;
	}

	public boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}
}
