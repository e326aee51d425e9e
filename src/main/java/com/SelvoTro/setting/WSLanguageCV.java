/*
 * Offers each language tag from app_languages as a radio button and checks the one Strings reports
 * as current. Changing the choice stores the new tag and broadcasts it.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;

import java.util.Locale;

/**
 * Settings page: the app's language, one of the languages its resources hold (array
 * app_languages); the choice is stored for Strings, then the languageChangeNotify broadcast.
 */
public class WSLanguageCV extends CenterView implements RadioGroup.OnCheckedChangeListener {
	private String[] mLanguages;

	public WSLanguageCV(Context context) {
		super(context);
		mLanguages = getResources().getStringArray(R.array.app_languages);
		String current = Strings.getLanguage(context);
		RadioGroup group = new RadioGroup(context);
		for (int i = 0; i < mLanguages.length; i++) {
			Locale locale = Locale.forLanguageTag(mLanguages[i]);
			RadioButton button = new RadioButton(context);
			// Ids start at 1 because -1 means no button in RadioGroup; onCheckedChanged subtracts
			// one, so id 3 maps to mLanguages[2].
			button.setId(i + 1);
			// getDisplayName(locale) names each language in that same language, e.g. the tag de
			// shows as Deutsch.
			button.setText(locale.getDisplayName(locale));
			group.addView(button);
			if (mLanguages[i].equals(current)) {
				group.check(i + 1);
			}
		}
		// The listener is added after the initial check, so building the page neither stores a
		// language nor broadcasts.
		group.setOnCheckedChangeListener(this);
		addView(group);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Strings.setLanguage(getContext(), mLanguages[checkedId - 1]);
		NotifyCode.sendBoradcastNotify("languageChangeNotify", 0, mLanguages[checkedId - 1]);
	}
}
