/*
 * Exercises the settings pages outside device configuration: the page stack in one and two panes,
 * the cache, language, backup and file-system prefs, About and help, logout, pane blocking, error
 * broadcasts and the privacy and cloud rows. Every test starts with the device status at 2 and
 * ends by resetting the login device type, the file-system switch and the registered user. The
 * static helpers here find views by text or position, click them, and then run pending main-thread
 * work through idle so it lands before the next assert. SettingsDeviceJobsTest imports the same
 * helpers.
 */
package com.SelvoTro.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageEMTCActivity;
import com.SelvoTro.Login.LoginActivity;
import com.SelvoTro.setting.cloudrelative.SettingCloudManagerActivity;
import com.SelvoTro.setting.smarthdd.MoreHelpActivity;
import com.filemanagersdk.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Before
	public void offline() {
		// 2 is the status the Wi-Fi restart and logout tests expect to find afterwards, the one
		// paired with the home screen's Offline label.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
	}

	@After
	public void resetStatics() {
		Constants.loginDeviceType = Constants.LoginDdevice.DEFAULTDEVICE;
		FunctionSwitch.SUPPORT_SELECT_FILE_SYSTEM = false;
		RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(new RegistDeviceUserInfo());
	}

	/**
	 * The row's second child holds its info text, such as the cache size "0B".
	 */
	static String rowInfo(ListView listView, int position) {
		return ((TextView) ((ViewGroup) listView.getChildAt(position)).getChildAt(1)).getText().toString();
	}

	/** Clicks the view under root that shows the text. */
	static void clickChild(View root, String text) {
		View view = find(root, TextView.class, text);
		assertNotNull("no view " + text, view);
		view.performClick();
		idle();
	}

	static View pane(WifiSettingActivity activity, int id) {
		// The container's first child is taken as the page shown now; the back test relies on
		// getting the same main instance back there.
		return ((ViewGroup) activity.findViewById(id)).getChildAt(0);
	}

	/** Clicks the row of a settings list whose title is the text. */
	static void clickRow(ListView listView, String title) {
		// Only rows laid out as children of the list are searched. The same index is passed as
		// both position and id. The test fails if no title matches.
		for (int i = 0; i < listView.getChildCount(); i++) {
			TextView titleTv = ((TextView) ((ViewGroup) listView.getChildAt(i)).getChildAt(0));
			if (titleTv.getText().toString().equals(title)) {
				listView.performItemClick(listView.getChildAt(i), i, i);
				idle();
				return;
			}
		}
		fail("no row " + title);
	}

	/**
	 * Only the settings activity is returned. The assert checks that the tile really targets
	 * WifiSettingActivity before building it from the Intent.
	 */
	static WifiSettingActivity openFromHome() {
		HomePageEMTCActivity home = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		home.findViewById(R.id.main_centre_settings_ll).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(WifiSettingActivity.class.getName(), intent.getComponent().getClassName());
		WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	@Test
	public void onePaneInPortraitPushesPagesAndBackPopsThenCloses() {
		WifiSettingActivity activity = openFromHome();
		// In portrait a page replaces main in the single pane. The first back restores the same
		// main instance, and only a back from main finishes the activity.
		assertTrue(pane(activity, R.id.showright) instanceof WSMainCV);
		assertEquals("Settings", ((TextView) activity.findViewById(R.id.title_right)).getText().toString());
		WSMainCV main = (WSMainCV) pane(activity, R.id.showright);
		clickRow(main.getWs_main_threell_lv(), "Language");
		assertTrue(pane(activity, R.id.showright) instanceof WSLanguageCV);
		assertEquals("Language", ((TextView) activity.findViewById(R.id.title_right)).getText().toString());
		activity.findViewById(R.id.btn_back_right).performClick();
		assertSame(main, pane(activity, R.id.showright));
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.btn_back_right).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void twoPanesOpenPagesOnTheRightAndHomeCloses() {
		WifiSettingActivity activity = openFromHome();
		WSMainCV main = (WSMainCV) pane(activity, R.id.showleft);
		assertTrue(pane(activity, R.id.showright) instanceof WSCacheCV);
		clickRow(main.getWs_main_threell_lv(), "About");
		assertTrue(pane(activity, R.id.showright) instanceof WSAboutOptCv);
		assertSame(main, pane(activity, R.id.showleft));
		activity.findViewById(R.id.btn_back_right).performClick();
		assertTrue(pane(activity, R.id.showright) instanceof WSCacheCV);
		activity.findViewById(R.id.btn_home_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cacheRowShowsTheSizeAndCleans() throws Exception {
		// A 4096-byte file in the thumb path makes the cache row show a non-zero size. Clicking
		// the row deletes the file, then shows 0B and a toast.
		File thumb = write(new File(AppPathInfo.getThumbPath(), "a.jpg"), 4096);
		WifiSettingActivity activity = openFromHome();
		final WSMainCV main = (WSMainCV) pane(activity, R.id.showright);
		waitFor(() -> !rowInfo(main.getWs_main_threell_lv(), 0).equals("0B"));
		clickRow(main.getWs_main_threell_lv(), "Cache");
		waitFor(() -> rowInfo(main.getWs_main_threell_lv(), 0).equals("0B"));
		assertFalse(thumb.exists());
		assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void languageChoiceRelabelsTheHomeAndSettingsScreens() {
		HomePageEMTCActivity home = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		home.findViewById(R.id.main_centre_settings_ll).performClick();
		WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		clickRow(((WSMainCV) pane(activity, R.id.showright)).getWs_main_threell_lv(), "Language");
		RadioGroup group = (RadioGroup) ((ViewGroup) pane(activity, R.id.showright)).getChildAt(0);
		// The first radio button is checked at the start. Choosing français relabels the already
		// open home screen and the title at once, and back shows the main title in French too.
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		clickChild(group, "français");
		assertEquals("Fichiers", ((TextView) home.findViewById(R.id.main_centre_explore_ll)).getText().toString());
		assertEquals("Langue", ((TextView) activity.findViewById(R.id.title_right)).getText().toString());
		activity.findViewById(R.id.btn_back_right).performClick();
		assertEquals("Paramètres", ((TextView) activity.findViewById(R.id.title_right)).getText().toString());
	}

	@Test
	public void backupSwitchAndHiddenFileSystemChoiceGoToTheirPrefs() {
		WifiSettingActivity activity = openFromHome();
		WSMainCV main = (WSMainCV) pane(activity, R.id.showright);
		clickRow(main.getWs_main_threell_lv(), "Auto backup");
		((CheckBox) ((ViewGroup) pane(activity, R.id.showright)).getChildAt(0)).performClick();
		SpUtils spUtils = new SpUtils(activity);
		assertTrue(spUtils.getBoolean("AUTO_BACKUP_IS_OPEN_OR_OFF", false));
		activity.findViewById(R.id.btn_back_right).performClick();
		// the constructor counts one of the ten taps that show the row
		for (int i = 0; i < 9; i++) {
			activity.findViewById(R.id.title_right).performClick();
		}
		// The idle lets the ten counted taps show the File system row before it is searched for.
		idle();
		clickRow(main.getWs_main_threell_lv(), "File system");
		clickChild(pane(activity, R.id.showright), "FAT / ext");
		// The pref is read with a default of 1, so reading 2 proves that the choice was written.
		assertEquals(2, spUtils.getInt("SAVW_FILE_SYSTEM", 1));
	}

	@Test
	public void smartHddAboutOpensTheHelpPagesWithWorkingButtons() {
		// The SmartHDD login type makes About show the version line and a Help entry.
		Constants.loginDeviceType = Constants.LoginDdevice.SMARTHDDDEVICE;
		WifiSettingActivity activity = openFromHome();
		clickRow(((WSMainCV) pane(activity, R.id.showright)).getWs_main_threell_lv(), "About");
		ViewGroup about = (ViewGroup) pane(activity, R.id.showright);
		assertEquals("WiFi Disk version 1.0", ((TextView) about.getChildAt(0)).getText().toString());
		clickChild(about, "Help");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		MoreHelpActivity help = Robolectric.buildActivity(MoreHelpActivity.class, intent).setup().get();
		WebView web = (WebView) help.findViewById(R.id.more_help_web);
		ShadowWebView shadowWeb = shadowOf(web);
		String url = "file:///android_asset/help/help.html";
		assertEquals(url, shadowWeb.getLastLoadedUrl());
		// With no history yet, previous is disabled.
		assertFalse(help.findViewById(R.id.more_help_previous).isEnabled());
		// the shadow keeps the history and calls the client's page callbacks as a WebView would
		shadowWeb.pushEntryToHistory(url);
		shadowWeb.performSuccessfulPageLoadClientCallbacks();
		// The client loads the link itself, so the last loaded URL becomes the #files one. Once
		// that entry is in the history, previous turns on and next stays off.
		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, url + "#files");
		assertEquals(url + "#files", shadowWeb.getLastLoadedUrl());
		shadowWeb.pushEntryToHistory(url + "#files");
		idle();
		assertTrue(help.findViewById(R.id.more_help_previous).isEnabled());
		assertFalse(help.findViewById(R.id.more_help_next).isEnabled());
		help.findViewById(R.id.more_help_previous).performClick();
		// onPageFinished is called by hand after previous, so the client updates the two buttons
		// for the page now shown.
		shadowWeb.getWebViewClient().onPageFinished(web, url);
		idle();
		assertEquals(1, shadowWeb.getGoBackInvocations());
		assertFalse(help.findViewById(R.id.more_help_previous).isEnabled());
		assertTrue(help.findViewById(R.id.more_help_next).isEnabled());
		help.findViewById(R.id.more_help_next).performClick();
		assertEquals(1, shadowWeb.getGoForwardInvocations());
		help.findViewById(R.id.more_help_refresh).performClick();
		// Refresh loads a javascript reload URL rather than calling the WebView's reload.
		assertEquals("javascript:location.reload()", shadowWeb.getLastLoadedUrl());
		help.findViewById(R.id.btn_helpview_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void logoutOfTheUsbDiskReturnsToTheLoginScreen() {
		HomePageEMTCActivity home = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		// The login is made with the OTG serial and name, and the USB login type is set after it.
		logIn(DeviceSearchStorageInstance.OTG_DEV_SN, DeviceSearchStorageInstance.OTG_DEV_NAME);
		Constants.loginDeviceType = Constants.LoginDdevice.USTORAGE_OTGDEVICE;
		home.findViewById(R.id.main_centre_settings_ll).performClick();
		WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// the USB disk leaves the device and guest lists empty: nothing to highlight there
		((WSMainCV) pane(activity, R.id.showright)).setFirstlvSelect(true);
		// Logging out sets status 2 and finishes settings. The login screen is started from the
		// home activity, so it is read from home's shadow.
		clickRow(((WSMainCV) pane(activity, R.id.showright)).getWs_main_fourll_lv(), "Log out");
		assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPaneBlockedBy26KeepsItsPageUntil27() {
		WifiSettingActivity activity = openFromHome();
		WSMainCV main = (WSMainCV) pane(activity, R.id.showright);
		clickRow(main.getWs_main_threell_lv(), "About");
		CenterView about = (CenterView) pane(activity, R.id.showright);
		// After message 26, back leaves the About page in place. After message 27, back pops to
		// main again.
		about.sendHandleMsg(26);
		idle();
		activity.findViewById(R.id.btn_back_right).performClick();
		assertSame(about, pane(activity, R.id.showright));
		about.sendHandleMsg(27);
		idle();
		activity.findViewById(R.id.btn_back_right).performClick();
		assertSame(main, pane(activity, R.id.showright));
	}

	@Test
	public void settingErrorShowsItsTextAndIgnoresAMissingOne() {
		WifiSettingActivity activity = openFromHome();
		// A broadcast with no text shows no dialog. One with text shows a MsgShowDialog, which OK
		// dismisses while settings stay open.
		NotifyCode.sendBoradcastNotify("settingError", 0, null);
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		NotifyCode.sendBoradcastNotify("settingError", 0, "disk full");
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MsgShowDialog && dialog.isShowing());
		clickChild(dialog.getWindow().getDecorView(), "OK");
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void privacyRowOpensTheBrowserAndCloudRowNeedsWifi() {
		WifiSettingActivity activity = openFromHome();
		ListView rows = ((WSMainCV) pane(activity, R.id.showright)).getWs_main_threell_lv();
		// Starts recorded earlier are cleared so the next one read is the browser's.
		shadowOf(activity).clearNextStartedActivities();
		clickRow(rows, "Privacy policy");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(FunctionSwitch.contentURL, browser.getDataString());

		// on mobile data only (Robolectric's default network): a toast, no screen
		clickRow(rows, "Cloud accounts");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("网络"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// With Wi-Fi, the cloud row starts the cloud manager, and main stays as the shown pane.
		setWifi();
		clickRow(rows, "Cloud accounts");
		assertEquals(SettingCloudManagerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pane(activity, R.id.showright) instanceof WSMainCV);
	}
}
