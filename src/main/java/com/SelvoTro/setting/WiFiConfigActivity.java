/*
 * Shows the internet-connection settings page (WSInternetSetCV) under a text title on a screen of
 * its own, with the layout built in code. Each resume makes this activity the current context of
 * MainFrameHandleInstance.
 */
package com.SelvoTro.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * The Wi-Fi configuration screen of a SmartHDD device (MainFrameHandleInstance.showWiFiConfigActivity):
 * its internet connection page on a screen of its own.
 */
public class WiFiConfigActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(Strings.getString(R.string.Settings_Label_Internet_Settings, this));
		layout.addView(title);
		layout.addView(new WSInternetSetCV(this));
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
	}
}
