/*
 * Every lookup goes through getLanguageResources, which reads the stored tag each time. It returns
 * either the context's own resources or a Resources built for that locale. The built Resources and
 * its tag are cached in two static fields and rebuilt only when the stored tag changes, so
 * setLanguage applies from the next lookup.
 */
package com.SelvoTro.Language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.SpUtils;

import java.util.Locale;

/**
 * Texts of the app in the language chosen for it. The choice is a language tag stored under
 * LANGUAGE_KEY in the app's settings; without one the system language applies.
 */
public class Strings {
	public static final String LANGUAGE_KEY = "APP_LANGUAGE";
	private static String mLanguage = null;
	private static Resources mLanguageResources = null;

	public static String getString(int resId, Context context) {
		return getLanguageResources(context).getString(resId);
	}

	public static String getString(int resId) {
		// Uses the application instance, for callers that have no context at hand.
		return getString(resId, WDApplication.getInstance());
	}

	/**
	 * Synchronized so that two threads cannot interleave the updates of mLanguage and
	 * mLanguageResources.
	 */
	private static synchronized Resources getLanguageResources(Context context) {
		// The settings and the locale's Resources come from the application context when there is
		// one, falling back to the given context.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String language = new SpUtils(appContext).getString(LANGUAGE_KEY, "");
		// With no stored tag the cache is left as it is, and the caller's context resolves the
		// string in the system language.
		if ("".equals(language)) {
			return context.getResources();
		}
		// For example, a stored "fr" after "de" rebuilds the Resources; a second "fr" lookup
		// reuses the cached one.
		if (mLanguageResources == null || !language.equals(mLanguage)) {
			Configuration config = new Configuration(appContext.getResources().getConfiguration());
			config.setLocale(Locale.forLanguageTag(language));
			mLanguageResources = appContext.createConfigurationContext(config).getResources();
			mLanguage = language;
		}
		return mLanguageResources;
	}

	/** The chosen language tag, else the system's language. */
	public static String getLanguage(Context context) {
		String language = new SpUtils(context).getString(LANGUAGE_KEY, "");
		// Locale.getDefault().getLanguage() gives only the language part, such as "en", without a
		// region.
		return "".equals(language) ? Locale.getDefault().getLanguage() : language;
	}

	public static void setLanguage(Context context, String language) {
		new SpUtils(context).putString(LANGUAGE_KEY, language);
	}

	public static String getLow_BettryTop(Context context) {
		return getString(R.string.Main_MSG_Low_Battery, context);
	}

	public static String getTemperature_HeightTop(Context context) {
		return getString(R.string.Main_MSG_Temperature_High, context);
	}

	public static String getTemperature_LowerTop(Context context) {
		return getString(R.string.Main_MSG_Temperature_Low, context);
	}
}
