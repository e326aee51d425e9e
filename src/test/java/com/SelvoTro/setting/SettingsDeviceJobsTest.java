/*
 * Drives the settings pages that read and write values on the Wi-Fi disk, using Robolectric.
 * Before each test, logInAndOpenSettings seeds device values through the WifiDiskCommandLibrary
 * instance, logs in to a temporary disk folder and opens WifiSettingActivity from the home
 * screen's settings tile. tearDown then sets the static switches, the WIFIDISK_ROOT property, the
 * login device type and the registered user back to fixed values. Tests find panes and rows with
 * the helpers shared from SettingsJobsTest and poll with waitFor until a page shows the device's
 * values, then check what the device holds after a click.
 */
package com.SelvoTro.setting;

import static com.SelvoTro.setting.SettingsJobsTest.clickChild;
import static com.SelvoTro.setting.SettingsJobsTest.clickRow;
import static com.SelvoTro.setting.SettingsJobsTest.pane;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageEMTCActivity;
import com.filemanagersdk.utils.Constants;
import com.wd.jni.SearchDevice;
import com.wd.jni.WifiDiskCommandLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;

/** The settings pages that read and write the device, on the stand-in Wi-Fi disk. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDeviceJobsTest {
	/**
	 * Each test gets a fresh folder, deleted after it, and the disk folder lives inside it.
	 */
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private File mDisk;
	/**
	 * Tests seed values on this object before a page reads them, and read back what a save wrote
	 * to it.
	 */
	private WifiDiskCommandLibrary mDevice = WifiDiskCommandLibrary.getInstance();
	private HomePageEMTCActivity mHome;
	private WifiSettingActivity mSettings;

	@Before
	public void logInAndOpenSettings() throws Exception {
		mDisk = mTmp.newFolder("disk");
		// Guest lock 0 is the state guestSwitch expects to see checked. The empty password is what
		// the refused-password test expects to remain. The two SSIDs are the first fields of the
		// 2.4G and 5G pages.
		mDevice.setValue("user.guest.lock", "0");
		mDevice.setValue("wifi5g.ssid", "Disk-5G");
		mDevice.setValue("wifi.password", "");
		mDevice.setValue("wifi.ssid", "Wi-FiHDD");
		// The home screen is kept because its settings tile starts the settings activity, and its
		// Offline label is checked after a Wi-Fi restart.
		mHome = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		logInToWifiDisk(mDisk);
		mHome.findViewById(R.id.main_centre_settings_ll).performClick();
		// Robolectric records a started activity but does not launch it, so the recorded Intent is
		// built into a second activity here.
		mSettings = Robolectric.buildActivity(WifiSettingActivity.class, shadowOf(mHome).getNextStartedActivity())
				.setup().get();
	}

	@After
	public void tearDown() {
		// These fixed values are restored after each test, whatever the login or the test changed.
		FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_NO_HTTP;
		FunctionSwitch.support_storage_sdk = true;
		System.clearProperty(SearchDevice.WIFIDISK_ROOT);
		Constants.loginDeviceType = Constants.LoginDdevice.DEFAULTDEVICE;
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(new RegistDeviceUserInfo());
	}

	/**
	 * In portrait the main list is the only page, held in the showright container.
	 */
	private WSMainCV main() {
		return (WSMainCV) pane(mSettings, R.id.showright);
	}

	/** The switch in the guest row on the screen. */
	private CheckBox guestSwitch() {
		// The guest list must be visible before its row is read. The switch is taken as the third
		// child of the first row, so a change to the row layout breaks this cast.
		ListView list = main().getWs_main_twoll_lv();
		assertEquals(View.VISIBLE, list.getVisibility());
		return (CheckBox) ((ViewGroup) list.getChildAt(0)).getChildAt(2);
	}

	/** The text of the index-th entry of the device values page shown. */
	private String entry(int index) {
		return entry(pane(mSettings, R.id.showright), new int[] { index });
	}

	/**
	 * Walks the views depth-first and counts EditTexts in layout order. The one-element array is a
	 * counter shared across the recursive calls. The postfix decrement compares before it
	 * subtracts: with {1}, the first EditText tests 1 == 0, fails and leaves 0, and the second
	 * EditText then matches. Returns null when there are fewer fields than the index asks for.
	 */
	private static String entry(View view, int[] index) {
		if (view instanceof EditText && index[0]-- == 0) {
			return ((EditText) view).getText().toString();
		}
		// The instanceof check in the loop condition makes leaf views fall straight through to
		// null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = entry(((ViewGroup) view).getChildAt(i), index);
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	/**
	 * Waits for the Device settings list to hold five rows, the count when a 5G network exists;
	 * the four-row test shows the other case. It then opens the named row and waits until the
	 * first field is no longer empty, meaning the device values have arrived.
	 */
	private ViewGroup openConfigPage(String row) throws Exception {
		clickRow(main().getWs_main_onell_lv(), "Device settings");
		final WSConfigurationCV config = (WSConfigurationCV) pane(mSettings, R.id.showright);
		waitFor(() -> config.getWs_main_onell_lv().getChildCount() == 5);
		clickRow(config.getWs_main_onell_lv(), row);
		waitFor(() -> !"".equals(entry(0)));
		return (ViewGroup) pane(mSettings, R.id.showright);
	}

	@Test
	public void guestSwitchSetsTheLockOnTheDeviceAndReadsItBack() throws Exception {
		// With lock 0 the switch shows checked. Each click writes the opposite lock value to the
		// device and flips the switch.
		waitFor(() -> guestSwitch().isChecked());
		guestSwitch().performClick();
		waitFor(() -> "1".equals(mDevice.getValue("user.guest.lock")));
		assertFalse(guestSwitch().isChecked());
		guestSwitch().performClick();
		waitFor(() -> "0".equals(mDevice.getValue("user.guest.lock")));
	}

	@Test
	public void configurationPagesShowTheDeviceValues() throws Exception {
		mDevice.setValue("lan.ip", "10.10.10.254");
		openConfigPage("Wi-Fi settings");
		assertEquals("Wi-FiHDD", entry(0));
		// Back returns to the configuration list, a fresh pane each time, so the list is looked up
		// again before each row is clicked.
		mSettings.findViewById(R.id.btn_back_right).performClick();
		clickRow(((WSConfigurationCV) pane(mSettings, R.id.showright)).getWs_main_onell_lv(), "5G Wi-Fi settings");
		waitFor(() -> "Disk-5G".equals(entry(0)));
		mSettings.findViewById(R.id.btn_back_right).performClick();
		clickRow(((WSConfigurationCV) pane(mSettings, R.id.showright)).getWs_main_onell_lv(), "LAN&DHCP settings");
		waitFor(() -> "10.10.10.254".equals(entry(0)));
		mSettings.findViewById(R.id.btn_back_right).performClick();
		clickRow(((WSConfigurationCV) pane(mSettings, R.id.showright)).getWs_main_onell_lv(), "Internet settings");
		// dhcp and 1.0.0 are not seeded in this class; they are what the device reports on its
		// own.
		waitFor(() -> "dhcp".equals(entry(0)));
		mSettings.findViewById(R.id.btn_back_right).performClick();
		clickRow(((WSConfigurationCV) pane(mSettings, R.id.showright)).getWs_main_onell_lv(), "System settings");
		waitFor(() -> "1.0.0".equals(entry(0)));
		final TextView sn = (TextView) pane(mSettings, R.id.showright).findViewById(R.id.ws_create_sn_ll_title);
		// The serial shown must match the one diskSN gives for the logged-in folder.
		waitFor(() -> SearchDevice.diskSN(mDisk).equals(sn.getText().toString()));
	}

	@Test
	public void wifiSaveAsksForTheRestartWhichTakesTheDeviceOffline() throws Exception {
		// The page's children at positions 1 and 3 are taken as the SSID and password fields.
		ViewGroup page = openConfigPage("Wi-Fi settings");
		((EditText) page.getChildAt(1)).setText("NewDisk");
		((EditText) page.getChildAt(3)).setText("12345678");
		clickChild(page, "Save");
		// The values are already on the device when the restart dialog appears, before OK is
		// pressed.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof WifiRestartDialog);
		assertEquals("NewDisk", mDevice.getValue("wifi.ssid"));
		assertEquals("12345678", mDevice.getValue("wifi.password"));
		// OK sets the device status to 2, relabels the home screen Offline, finishes settings and
		// clears the restart flag.
		clickChild(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		assertEquals("Offline", ((TextView) mHome.findViewById(R.id.main_bottom_ll_ll02_txlogin_or_out)).getText().toString());
		waitFor(() -> mSettings.isFinishing());
		assertFalse(DeviceWiFiManageHandle.getDeviceWiFiManageHandle().isRestartDevice());
	}

	@Test
	public void wifiPasswordOfTheWrongLengthIsRefused() throws Exception {
		// Seven characters; the eight-character password in the test above is accepted. The
		// refusal shows a message dialog, and the seeded empty password stays on the device.
		ViewGroup page = openConfigPage("Wi-Fi settings");
		((EditText) page.getChildAt(3)).setText("1234567");
		clickChild(page, "Save");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MsgShowDialog && dialog.isShowing());
		assertEquals("", mDevice.getValue("wifi.password"));
	}

	@Test
	public void withoutA5GNetworkTheFourRowListOpensThe24GPageAndTheSmartHddInternetScreen() throws Exception {
		// An empty 5G SSID removes the 5G row, which leaves four rows in the list.
		mDevice.setValue("wifi5g.ssid", "");
		// left so by an earlier visit to the 5G page
		WifiSettingActivity.isInto5GWiFiSetView = WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW;
		clickRow(main().getWs_main_onell_lv(), "Device settings");
		final WSConfigurationCV config = (WSConfigurationCV) pane(mSettings, R.id.showright);
		waitFor(() -> config.getWs_main_onell_lv().getChildCount() == 4);
		clickRow(config.getWs_main_onell_lv(), "Wi-Fi settings");
		waitFor(() -> "Wi-FiHDD".equals(entry(0)));
		mSettings.findViewById(R.id.btn_back_right).performClick();
		// as a SmartHDD device's login sets it
		Constants.loginDeviceType = Constants.LoginDdevice.SMARTHDDDEVICE;
		// For SmartHDD the Internet row starts WiFiConfigActivity instead of a pane, so its first
		// field is read from that activity's window.
		clickRow(config.getWs_main_onell_lv(), "Internet settings");
		Intent intent = shadowOf(mSettings).getNextStartedActivity();
		assertEquals(WiFiConfigActivity.class.getName(), intent.getComponent().getClassName());
		final WiFiConfigActivity internet = Robolectric.buildActivity(WiFiConfigActivity.class, intent).setup().get();
		waitFor(() -> "dhcp".equals(entry(internet.getWindow().getDecorView(), new int[] { 0 })));
	}
}
