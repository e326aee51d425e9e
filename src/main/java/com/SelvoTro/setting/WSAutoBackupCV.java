/*
 * Shows one check box bound to a stored boolean. It starts from the saved value, off when unset,
 * and each change is written back at once, with no save button.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.SpUtils;

/**
 * Settings page: auto backup switch (pref AUTO_BACKUP_IS_OPEN_OR_OFF, read by the home screen).
 */
public class WSAutoBackupCV extends CenterView {

	public WSAutoBackupCV(Context context) {
		super(context);
		final SpUtils spUtils = new SpUtils(context);
		CheckBox checkBox = new CheckBox(context);
		checkBox.setText(Strings.getString(R.string.Settings_Main_Label_Backup, context));
		checkBox.setChecked(spUtils.getBoolean("AUTO_BACKUP_IS_OPEN_OR_OFF", false));
		// The listener is set after setChecked, so filling in the stored state does not write it
		// back.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				spUtils.putBoolean("AUTO_BACKUP_IS_OPEN_OR_OFF", isChecked);
			}
		});
		addView(checkBox);
	}
}
