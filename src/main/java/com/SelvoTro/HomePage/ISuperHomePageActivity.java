/*
 * Declares the hooks a home screen implements: view setup, click binding, device registration,
 * telephony and APK update setup, cache clearing, receiver registration and removal, and device,
 * language and music status changes. It holds no state and sets no call order.
 */
package com.SelvoTro.HomePage;

import android.content.Intent;

/**
 * Steps every home screen carries out.
 */
public interface ISuperHomePageActivity {
	public void initChildViewControlValue();

	public void bandingClickListener();

	public void autoRegisterDevice();

	public void initTelephonyManager();

	public void initUpdataApk();

	public void autoClearCache();

	public void stopClearCache();

	public void deviceStatusChange(Intent intent);

	public void languageChange();

	public void unRegisterBoadcastReceiverHandle();

	public void registerBoadcastReceiverHandle();

	public void musicPlayerIsOpen();

	public void refreshMusicStatusView(int status);

	public void registerNotificationClickReciver();
}
