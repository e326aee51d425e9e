package com.SelvoTro.setting;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.SpUtils;

/**
 * Settings page: file system choice of the USB storage device (pref SAVW_FILE_SYSTEM: 1 fuse for
 * all file systems, 2 fat/ext), read by UstorageDeviceInstance at the next init.
 */
public class WSSelectFileSystem extends CenterView {

	public WSSelectFileSystem(Context context) {
		super(context);
		final SpUtils spUtils = new SpUtils(context);
		RadioGroup group = new RadioGroup(context);
		int[] labels = { R.string.Settings_Label_File_System_Fuse, R.string.Settings_Label_File_System_Fat };
		for (int i = 0; i < labels.length; i++) {
			RadioButton button = new RadioButton(context);
			button.setId(i + 1);
			button.setText(Strings.getString(labels[i], context));
			group.addView(button);
		}
		group.check(spUtils.getInt("SAVW_FILE_SYSTEM", FunctionSwitch.DEFAYLT_FILESYSTEM));
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				spUtils.putInt("SAVW_FILE_SYSTEM", checkedId);
			}
		});
		addView(group);
	}
}
