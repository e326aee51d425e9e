package com.SelvoTro.setting;

import android.content.Context;

/**
 * Settings page: cache size and clean (CleanCacheHandler).
 */
public class WSCacheCV extends CenterView {

	public WSCacheCV(Context context) {
		super(context);
		// TODO phase1: page views and commands for cache size and clean (CleanCacheHandler).
	}
}
