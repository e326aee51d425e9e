package com.SelvoTro.HomePage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

/**
 * The QR code entry of the home screen (only when FunctionSwitch.qrcode_function_switch is on,
 * which this vendor leaves off): a screen with its name.
 */
public class QRCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setPadding(40, 40, 40, 40);
		textView.setText(Strings.getString(R.string.Home_Label_QRCode, this));
		setContentView(textView);
	}
}
