/*
 * Runs Robolectric tests against a virtual Wi-Fi disk rooted in a temporary folder and a second
 * USB-disk entry. The tests cover the device search, the login screen, logging in and out, and the
 * commands the home screen sends once a device is online. setUp builds the disk folder, points the
 * search at it, restarts the search, marks the user logged out and opens the home screen. That
 * home screen starts the login screen, which openLoginScreen then builds from the queued intent.
 * Device state lives in static singletons and FunctionSwitch fields, so tearDown puts each changed
 * value back before the next test runs.
 */
package com.SelvoTro.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageEMTCActivity;
import com.SelvoTro.Login.view.LoginList;
import com.SelvoTro.dialog.UpdataDialog;
import com.SelvoTro.setting.WifiSettingActivity;
import com.filemanagersdk.utils.Constants;
import com.wd.jni.SearchDevice;
import com.wd.jni.WifiDiskCommandLibrary;
import com.wd.jnibean.P2PBindNode;

import emtec.wd.activities.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;
import valsadex.LibRelated.p2pmodule.P2PServerDeviceListInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

/** Devices: the search, the login screen, logging in and out, and the home screen's device commands. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	/**
	 * A fresh directory for each test serves as the Wi-Fi disk's root, so files from one test
	 * never reach the next search.
	 */
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	/**
	 * The home screen built in setUp; the tests read its views, and the auto-login call needs it
	 * as its context.
	 */
	private HomePageEMTCActivity mHome;

	@Before
	public void setUp() throws Exception {
		// The disk root gets its three subfolders before the search starts, so the search sees a
		// complete disk from its first pass.
		File disk = mTmp.newFolder("disk");
		new File(disk, "Storage").mkdirs();
		new File(disk, "SDCard").mkdirs();
		new File(disk, "USB").mkdirs();
		// SearchDevice reads its disk root from this property;
		// aHistoryDeviceTheSearchAlsoFoundLogsInLocally reads it back to work out the same serial
		// the search reports.
		System.setProperty(SearchDevice.WIFIDISK_ROOT, disk.getPath());
		// With the virtual device type set before the search starts, the login list gets a second
		// row named VIRTUAL_DEV_NAME after the Wi-Fi disk.
		DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = DeviceSearchStorageInstance.FIND_VIRTUAL_DEVICE;
		// The app starts the search once; the teardown of an earlier test stopped it.
		DeviceSearchJniLibInstance.getInstance().getSearchDevice().InitSearchDeviceDll(false, "");
		forgetDevices();
		// Status 2 is what the tests expect while no device is logged in, and 1 after a login
		// succeeds, as the assertions below show.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(new RegistDeviceUserInfo());
		// setup() takes the activity through create, start and resume, and that offline resume is
		// what queues the login screen's intent.
		mHome = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		settle();
	}

	@After
	public void tearDown() {
		System.clearProperty(SearchDevice.WIFIDISK_ROOT);
		// These fields are static and outlive the test, so each one a test may change is put back
		// here. Without this, a later test would start with the HTTP transfer way or with remote
		// access switched on.
		FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_NO_HTTP;
		FunctionSwitch.support_storage_sdk = true;
		FunctionSwitch.support_can_remove_usb = false;
		FunctionSwitch.pp_function_switch = false;
		// Drops the remote record that the add-dialog test stores, even when that test stopped
		// before its own delete.
		SqliteObjInStance.getInstance().getRemLanDevInfoDataOpt().deleteRemoteLANDevInfoWithSN(REMOTE_SN);
		DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = DeviceSearchStorageInstance.FIND_NO_DEVICE;
		Constants.loginDeviceType = Constants.LoginDdevice.DEFAULTDEVICE;
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		// Restores the values that the firmware and power tests change, so a later login is
		// offered no upgrade and sees no low battery.
		WifiDiskCommandLibrary.getInstance().setValue("firmware.new", "");
		WifiDiskCommandLibrary.getInstance().setValue("firmware.version", "1.0.0");
		WifiDiskCommandLibrary.getInstance().setValue("power.battery", "100");
		WifiDiskCommandLibrary.getInstance().setValue("power.temperature", "35");
		// Stops the search and empties its list; the next setUp starts the search again with
		// InitSearchDeviceDll.
		DeviceSearchJniLibInstance.getInstance().destroySearchDevice();
		DeviceSearchJniLibInstance.getInstance().clearDeviceList();
		forgetDevices();
	}

	private static final String REMOTE_SN = "WD12345678";
	/**
	 * Kept so that a test can destroy the login screen and then check what the home screen does
	 * alone.
	 */
	private ActivityController<LoginActivity> mLoginScreen;

	/** The home screen opened the login screen on its first offline resume; the list is built after the search had its time. */
	private LoginActivity openLoginScreen() throws Exception {
		// getNextStartedActivity removes the intent from the queue, so each started login screen
		// can be opened only once. The logout test can call this a second time only because the
		// logout starts the login screen again.
		Intent intent = shadowOf(mHome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		mLoginScreen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		LoginActivity login = mLoginScreen.get();
		// The list is only built after the Wi-Fi disk's name shows up in the search results.
		// Idling the main looper for 1000 ms then runs the delayed list refreshes that are due.
		waitFor(() -> DeviceSearchJniLibInstance.getInstance().getDevicelist().getmListDeviceInfo().toString().contains(SearchDevice.WIFIDISK_NAME));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return login;
	}

	private static ListView deviceList(LoginActivity login) {
		return (ListView) login.findViewById(R.id.login_list_local_lv);
	}

	private static void tap(ListView list, int position) {
		// The row view comes fresh from the adapter rather than from the attached children, so a
		// tap works even before layout. The position also serves as the id, and idle() runs
		// whatever the click posts.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/**
	 * Row 0 is the Wi-Fi disk, as the first test asserts, and login with the empty password field
	 * succeeds. The test waits for status 1 before letting the home screen settle.
	 */
	private LoginActivity logInToTheWifiDisk() throws Exception {
		LoginActivity login = openLoginScreen();
		tap(deviceList(login), 0);
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
		settle();
		return login;
	}

	private String homeText(int id) {
		return ((TextView) mHome.findViewById(id)).getText().toString();
	}

	@Test
	public void theSearchListsTheWifiDiskAndTheUsbDiskAndALoginBringsTheWifiDiskOnline() throws Exception {
		LoginActivity login = openLoginScreen();
		ListView list = deviceList(login);
		// Exactly two rows appear, in this order: the disk found under the temp folder, then the
		// virtual USB entry.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(SearchDevice.WIFIDISK_NAME, ((DeviceInfoBean) list.getAdapter().getItem(0)).getDeviceName());
		assertEquals(DeviceSearchStorageInstance.VIRTUAL_DEV_NAME, ((DeviceInfoBean) list.getAdapter().getItem(1)).getDeviceName());

		tap(list, 0);
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
		waitFor(() -> login.isFinishing());
		assertEquals(Constants.LoginDdevice.WIFIDISKDEVICE, Constants.loginDeviceType);
		// A Wi-Fi disk login switches transfers to HTTP and turns off the storage SDK; tearDown
		// undoes both.
		assertEquals(FunctionSwitch.TRANSFER_HTTP, FunctionSwitch.TRANSFER_CURRENT_WAY);
		assertFalse(FunctionSwitch.support_storage_sdk);
		assertEquals(mHome.getString(R.string.Main_Label_Login_In_Status), homeText(R.id.main_bottom_ll_ll02_txlogin_or_out));
		// The used-space label counts as filled once it is longer than its bare "Used: " prefix.
		waitFor(() -> homeText(R.id.tv_homeview_externalStorage_used_content).length() > "Used: ".length());
		assertEquals(View.VISIBLE, mHome.findViewById(R.id.rl_homeview_externalStorage).getVisibility());

		// Once the login screen is gone, the home screen's login icon finds the last device in the
		// records and logs in again.
		mLoginScreen.destroy();
		waitFor(() -> DeviceSearchJniLibInstance.getInstance().getDevicelist().getmListDeviceInfo().toString().contains(SearchDevice.WIFIDISK_NAME));
		// Forcing status 2 makes beginAutoRegisterDeviceHandle work as if the session had ended,
		// while the disk is still in the search list.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle(mHome);
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
		// No new login screen was queued, so the auto-login got to status 1 without asking the
		// user.
		assertEquals(null, shadowOf(mHome).getNextStartedActivity());
	}

	@Test
	public void aFailedLoginShowsWhyAndTheUsbDiskLogsIn() throws Exception {
		LoginActivity login = openLoginScreen();
		((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret");
		tap(deviceList(login), 0);
		waitFor(() -> login.getString(R.string.Error_MSG_Device_Wrong_Password).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		assertFalse(login.isFinishing());

		// The same screen then logs in the USB entry, and the registered device is the one with
		// VIRTUAL_DEV_SN.
		tap(deviceList(login), 1);
		waitFor(() -> login.isFinishing());
		assertEquals(1, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		assertEquals(DeviceSearchStorageInstance.VIRTUAL_DEV_SN,
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN());
		assertEquals(mHome.getString(R.string.Main_Label_Login_In_Status), homeText(R.id.main_bottom_ll_ll02_txlogin_or_out));
	}

	@Test
	public void theAddDialogRefusesARemoteKeyOfAWrongLength() throws Exception {
		LoginActivity login = openLoginScreen();
		((LoginList) login.findViewById(R.id.login_list_view)).showAddDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.add_remote_sn_et)).setText("WD12345678");
		((EditText) dialog.findViewById(R.id.add_remote_key_et)).setText("1234");
		dialog.findViewById(R.id.add_remote_ok_btn).performClick();
		settle();
		assertEquals(login.getString(R.string.Settings_MSG_WiFi_Security_Length), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void aRemoteDeviceAddedBySnIsListedOfflineAndDeleteModeRemovesIt() throws Exception {
		// remote access is off for this vendor; the stand-in P2P server has no device online
		FunctionSwitch.pp_function_switch = true;
		LoginActivity login = openLoginScreen();
		login.findViewById(R.id.login_list_remote_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.add_remote_sn_et)).setText(REMOTE_SN);
		((EditText) dialog.findViewById(R.id.add_remote_key_et)).setText("12345678");
		dialog.findViewById(R.id.add_remote_ok_btn).performClick();
		assertFalse(dialog.isShowing());
		// the remote login that follows finds no such disk
		waitFor(() -> login.getString(R.string.Error_MSG_Device_No_Disk).equals(ShadowToast.getTextOfLatestToast()));

		// the history list shows it at once
		idle();
		ListView history = (ListView) login.findViewById(R.id.login_list_lv_remote);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals(1, history.getAdapter().getCount());
		View row = history.getAdapter().getView(0, null, history);
		// Each history row's text is the serial, a newline, then the offline label.
		assertEquals(REMOTE_SN + "\n" + login.getString(R.string.Login_Label_Offline), find(row, TextView.class, null).getText().toString());

		// a long press shows the delete buttons; a tap on one removes the device, also from the records
		history.getOnItemLongClickListener().onItemLongClick(history, row, 0, 0);
		idle();
		find(history.getAdapter().getView(0, null, history), ImageView.class, null).performClick();
		idle();
		assertEquals(0, history.getAdapter().getCount());
		List<RemoteLANDeviceInfoBean> records = new ArrayList<>();
		SqliteObjInStance.getInstance().getRemLanDevInfoDataOpt().acceptAllRecordRemoteLANDevInfo(records);
		assertTrue(records.isEmpty());
	}

	@Test
	public void aHistoryDeviceTheSearchAlsoFoundLogsInLocally() throws Exception {
		FunctionSwitch.pp_function_switch = true;
		// The record shares its serial with the disk the search finds, which is what sends the tap
		// on a history row to a local login.
		String sn = SearchDevice.diskSN(new File(System.getProperty(SearchDevice.WIFIDISK_ROOT)));
		RemoteLANDeviceInfoBean record = new RemoteLANDeviceInfoBean();
		record.getDeviceInfoBean().setDeviceSN(sn);
		record.getDeviceInfoBean().setDeviceName(SearchDevice.WIFIDISK_NAME);
		record.getDeviceInfoBean().setDeviceIP("127.0.0.1");
		record.getRemDevInfoBean().setServerDevId("P2P-1");
		SqliteObjInStance.getInstance().getRemLanDevInfoDataOpt().updateRemoteLANDevInfoRecord(record);
		// the P2P server reports it online (flag 0)
		P2PBindNode node = new P2PBindNode();
		// The node's id is written into its private field by reflection, with no constructor or
		// setter involved.
		Field id = P2PBindNode.class.getDeclaredField("mDeviceID");
		id.setAccessible(true);
		id.set(node, "P2P-1");
		List<P2PBindNode> nodes = P2PServerDeviceListInstance.getInstance().getNodeList().getListP2pBindNode();
		nodes.add(node);
		// The node list and the record table are static or stored and tearDown does not touch
		// them, so the finally block removes both even when an assertion fails.
		try {
			ListView history = (ListView) openLoginScreen().findViewById(R.id.login_list_lv_remote);
			// 0 is the online flag the P2P node list gives a device it holds.
			assertEquals(0, ((RemoteLANDeviceInfoBean) history.getAdapter().getItem(0)).getIsOnLine());
			tap(history, 0);
			waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
			assertEquals(1, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus());
		} finally {
			nodes.remove(node);
			SqliteObjInStance.getInstance().getRemLanDevInfoDataOpt().deleteRemoteLANDevInfoWithSN(sn);
		}
	}

	@Test
	public void theListsWaitThreadEndsWhenTheListIsDestroyed() throws Exception {
		LoginList list = (LoginList) openLoginScreen().findViewById(R.id.login_list_view);
		list.startNotifyDataThread();
		list.onDestory();
		// The test passes once no live thread's stack trace names LoginListRunnable, that is, once
		// onDestory has let the wait thread return.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> Arrays.toString(thread.getStackTrace()).contains("LoginListRunnable")));
	}

	@Test
	public void ejectTheSdCardAndTheUsbDisk() throws Exception {
		// Eject is only offered with this switch on; tearDown turns it off again.
		FunctionSwitch.support_can_remove_usb = true;
		logInToTheWifiDisk();
		View sdcardIcon = mHome.findViewById(R.id.main_bottom_ll_sdcard_icon);
		View usbIcon = mHome.findViewById(R.id.main_bottom_ll_usb_icon);
		waitFor(() -> sdcardIcon.getVisibility() == View.VISIBLE && usbIcon.getVisibility() == View.VISIBLE);

		sdcardIcon.performClick();
		// Ejecting the SD card hides only its own icon and leaves the USB icon visible.
		waitFor(() -> sdcardIcon.getVisibility() == View.GONE);
		assertEquals(mHome.getString(R.string.Main_MSG_SD_CARD_USB_Remove_Success), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, usbIcon.getVisibility());

		usbIcon.performClick();
		waitFor(() -> usbIcon.getVisibility() == View.GONE);
		// A second tap on the USB icon, after the USB disk has gone, gets the failure toast.
		usbIcon.performClick();
		waitFor(() -> mHome.getString(R.string.Main_MSG_SD_CARD_USB_Remove_Fail).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aNewerFirmwareIsOfferedAndOkUpgradesIt() throws Exception {
		// Setting a newer version before login makes the update dialog appear with that version in
		// its message; OK then raises the disk's version to it.
		WifiDiskCommandLibrary.getInstance().setValue("firmware.new", "1.1.0");
		logInToTheWifiDisk();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(find(dialog.getWindow().getDecorView(), TextView.class, mHome.getString(R.string.Main_MSG_Firmware_Upgrade, "1.1.0")) != null);
		find(dialog.getWindow().getDecorView(), TextView.class, mHome.getString(R.string.App_Button_OK)).performClick();
		waitFor(() -> "1.1.0".equals(WifiDiskCommandLibrary.getInstance().getValue("firmware.version")));
	}

	@Test
	public void powerTemperatureAndLedNotices() throws Exception {
		// A battery level of 5 triggers the low-battery toast right after login.
		WifiDiskCommandLibrary.getInstance().setValue("power.battery", "5");
		logInToTheWifiDisk();
		waitFor(() -> mHome.getString(R.string.Main_MSG_Low_Battery).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.homepage_network_connect,
				shadowOf(((android.widget.ImageView) mHome.findViewById(R.id.homepgae_topbar_ll_net)).getDrawable()).getCreatedFromResId());

		WifiDiskCommandLibrary.getInstance().setValue("power.battery", "100");
		WifiDiskCommandLibrary.getInstance().setValue("power.temperature", "-5");
		// Advancing the main looper by 61 seconds runs the delayed work due in that time, after
		// which the new temperature of -5 gives the low-temperature toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> mHome.getString(R.string.Main_MSG_Temperature_Low).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logOutFromTheSettingsEndsTheSessionAndReturnsToTheLoginScreen() throws Exception {
		logInToTheWifiDisk();
		WifiSettingActivity settings = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
		settle();
		// What the settings menu's logout row sends.
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
		NotifyCode.sendBoradcastNotify("settinglogout", 0, "");
		waitFor(() -> settings.isFinishing());
		LoginActivity login = openLoginScreen();
		assertEquals(mHome.getString(R.string.Main_Label_Login_Out_Status), homeText(R.id.main_bottom_ll_ll02_txlogin_or_out));
		// 0 means no callback has run yet and -1 marks a success, so a success would fail the
		// equality check below.
		final long[] error = {0};
		// The callback reads the handle's error code, but the handle is only assigned after the
		// callback object is built, so it goes through a one-element array.
		final WifiDeviceHandle[] handle = new WifiDeviceHandle[1];
		handle[0] = new WifiDeviceHandle(new WiFiCmdRecallHandle() {
			@Override
			public void successRecall(int commandSendID) {
				error[0] = -1;
			}

			@Override
			public void errorRecall(int commandSendID) {
				error[0] = handle[0].getErrorCode();
			}
		});
		handle[0].sendGetSNCommand();
		waitFor(() -> error[0] != 0);
		// After logout, a command to the disk fails with ERR_NOT_LOGIN instead of succeeding on
		// the old session.
		assertEquals(WifiDiskCommandLibrary.ERR_NOT_LOGIN, error[0]);

		// the USB disk logged in next takes its own way and settings pages
		tap(deviceList(login), 1);
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
		// The USB login restores the default device type and the non-HTTP transfer way that the
		// Wi-Fi disk login changed.
		assertEquals(Constants.LoginDdevice.DEFAULTDEVICE, Constants.loginDeviceType);
		assertEquals(FunctionSwitch.TRANSFER_NO_HTTP, FunctionSwitch.TRANSFER_CURRENT_WAY);
	}
}
