package com.SelvoTro.setting;

import android.content.Context;

/**
 * Settings page: auto backup switch (pref AUTO_BACKUP_IS_OPEN_OR_OFF).
 */
public class WSAutoBackupCV extends CenterView {

	public WSAutoBackupCV(Context context) {
		super(context);
		// TODO phase1: page views and commands for auto backup switch (pref
		// AUTO_BACKUP_IS_OPEN_OR_OFF).
	}
}
