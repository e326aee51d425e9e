/*
 * Robolectric tests of the home screen: storage bars, the USB disk's attach, permission and detach
 * steps, login and the online and offline views, broadcasts for status and language, the log
 * switch behind logo taps, the exit dialog, the thumbnail cache watcher and the QR entry. setUp
 * points the USB storage root at a temporary folder and sets the shared static device state to
 * offline, with no card and no device found. Only then does it build the activity, so each test
 * starts from that state. Helpers plug the one USB device object in and out through UsbManager's
 * shadow and a broadcast. Tests that change static switches or the default locale put them back in
 * a finally block.
 */
package com.SelvoTro.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.initframe.UstorageDeviceInstance;
import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.UsbDiskInfo;
import com.filemanagersdk.filemanager.localfilemanager.LocalFileDevices;
import com.filemanagersdk.httpserver.HttpserverInstanse;
import com.filemanagersdk.utils.Constants;
import com.wd.jni.SearchDevice;

import emtec.wd.activities.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogManagerWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest {
	@Rule
	public TemporaryFolder mDisk = new TemporaryFolder();
	private ActivityController<HomePageEMTCActivity> mController;
	private HomePageEMTCActivity mHome;
	private UsbManager mUsbManager;
	/**
	 * One device object serves the attach, permission and detach broadcasts, so all of them refer
	 * to the same disk.
	 */
	private final UsbDevice mUsbDisk = usbDisk();

	@Before
	public void setUp() {
		// The USB storage root property sends disk queries, such as getDiskInfo in the capacity
		// test, to the temporary folder; tearDown clears it.
		System.setProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT, mDisk.getRoot().getPath());
		// Status 2 is the value assertOnlineViews(false) expects, so the home starts in its
		// offline views.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(new RegistDeviceUserInfo());
		Constants.CARD = 0;
		DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = DeviceSearchStorageInstance.FIND_NO_DEVICE;
		mController = Robolectric.buildActivity(HomePageEMTCActivity.class).setup();
		mHome = mController.get();
		// The manager comes from the activity, and its shadow adds or removes the device for each
		// test.
		mUsbManager = (UsbManager) mHome.getSystemService(Context.USB_SERVICE);
		settle();
	}

	@After
	public void tearDown() {
		System.clearProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT);
	}

	private String text(int id) {
		return ((TextView) mHome.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return mHome.findViewById(id).getVisibility();
	}

	private void plugIn() {
		// The disk is added with permission already granted, so attaching skips the permission
		// step that the init tests go through.
		shadowOf(mUsbManager).addOrUpdateUsbDevice(mUsbDisk, true);
		mHome.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, mUsbDisk));
		settle();
	}

	private void pullOut() {
		// The device is removed from the manager before the detach broadcast, so the receiver
		// finds it gone.
		shadowOf(mUsbManager).removeUsbDevice(mUsbDisk);
		mHome.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, mUsbDisk));
		settle();
	}

	/** The login the login list makes for the USB disk. */
	private void logInToUsbDisk() {
		logIn(DeviceSearchStorageInstance.OTG_DEV_SN, DeviceSearchStorageInstance.OTG_DEV_NAME);
		settle();
	}

	private void assertOnlineViews(boolean isOnline) {
		// Online means device status 1, the "Online" label, and backup and camera enabled with the
		// network icon disabled; offline means status 2 and the reverse of each.
		assertEquals(isOnline ? 1 : 2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		assertEquals(isOnline ? "Online" : "Offline", text(R.id.main_bottom_ll_ll02_txlogin_or_out));
		assertEquals(isOnline, mHome.findViewById(R.id.main_bottom_ll_backup_icon).isEnabled());
		assertEquals(isOnline, mHome.findViewById(R.id.homepgae_topbar_iv_camera).isEnabled());
		assertEquals(!isOnline, mHome.findViewById(R.id.main_top_ll_ll02_ivnetwork).isEnabled());
	}

	@Test
	public void startShowsThePhoneStorageAndTheVendorEntries() {
		UsbDiskInfo phone = new UsbDiskInfo();
		// A result of 0 means the phone figures were read; the home reads them again on restart,
		// and the checks compare against these.
		assertEquals(0, LocalFileDevices.getDiskInfo(phone));
		// Back on the screen the figures are read again, right after the ones above.
		mController.pause().stop().start().resume();
		assertEquals("Used: " + UtilTools.FormetFileSize(String.valueOf(phone.getDiskUsedSize())),
				text(R.id.tv_homeview_insideStorage_used_content));
		assertEquals("Free: " + UtilTools.FormetFileSize(String.valueOf(phone.getDiskAvailSize())),
				text(R.id.tv_homeview_insideStorage_avaliable_content));
		// The percentage is taken in long arithmetic, then cut to int: used 30 of 70 gives 3000 /
		// 70 = 42. The tolerance of 1 allows for the home rounding differently or the figures
		// changing between the two reads.
		int usedPercent = (int) (phone.getDiskUsedSize() * 100 / phone.getDiskAllSize());
		assertEquals(usedPercent, ((ProgressBar) mHome.findViewById(R.id.pb_homeview_insideStorage)).getProgress(), 1);
		assertEquals(View.VISIBLE, visibility(R.id.homepgae_topbar_iv_dropbox));
		assertEquals(View.GONE, visibility(R.id.rl_homeview_externalStorage));
		assertOnlineViews(false);
	}

	@Test
	public void plugInInitsTheUsbDiskButTheLicenceRefusalKeepsItOffline() {
		// Without permission, attaching shows the init page with its text, and the card count
		// stays 0.
		shadowOf(mUsbManager).addOrUpdateUsbDevice(mUsbDisk, false);
		mHome.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, mUsbDisk));
		settle();
		Dialog initPage = ShadowDialog.getLatestDialog();
		assertTrue(initPage.isShowing());
		ArrayList<View> found = new ArrayList<View>();
		initPage.getWindow().getDecorView().findViewsWithText(found, "Initialising the USB disk", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		assertEquals(0, Constants.CARD);

		// Granting permission closes the init page and brings card 0 online as an OTG device, yet
		// the home stays offline because no one has logged in.
		shadowOf(mUsbManager).addOrUpdateUsbDevice(mUsbDisk, true);
		mHome.sendBroadcast(new Intent(UstorageDeviceInstance.ACTION_USB_PERMISSION)
				.putExtra(UsbManager.EXTRA_DEVICE, mUsbDisk).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		settle();
		assertFalse(initPage.isShowing());
		assertEquals(1, Constants.CARD);
		assertTrue(Constants.CARD0_IS_ONLINE);
		assertEquals(DeviceSearchStorageInstance.FIND_OTG_DEVICE, DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE);
		assertOnlineViews(false);
		assertEquals(View.GONE, visibility(R.id.rl_homeview_externalStorage));

		// Detaching sets the card count back to 0 and takes card 0 offline.
		pullOut();
		assertEquals(0, Constants.CARD);
		assertFalse(Constants.CARD0_IS_ONLINE);
		assertOnlineViews(false);
	}

	@Test
	public void permissionRefusedClosesTheInitPage() {
		shadowOf(mUsbManager).addOrUpdateUsbDevice(mUsbDisk, false);
		mHome.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, mUsbDisk));
		settle();
		Dialog initPage = ShadowDialog.getLatestDialog();
		// A refused permission also closes the init page, and no card is counted.
		mHome.sendBroadcast(new Intent(UstorageDeviceInstance.ACTION_USB_PERMISSION)
				.putExtra(UsbManager.EXTRA_DEVICE, mUsbDisk).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
		settle();
		assertFalse(initPage.isShowing());
		assertEquals(0, Constants.CARD);
		assertOnlineViews(false);
	}

	@Test
	public void logInToTheUsbDiskGoesOnlineAndPullOutLogsOut() throws Exception {
		plugIn();
		logInToUsbDisk();
		assertOnlineViews(true);
		RegistDeviceUserInfo user = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
		assertEquals(DeviceSearchStorageInstance.OTG_DEV_SN, user.getDeviceInfoBean().getDeviceSN());
		// The login record carries the OTG serial, the local HTTP server's port and a registration
		// status of 1, with a positive regID.
		assertEquals(HttpserverInstanse.getInstance().getPort(), user.getDeviceInfoBean().getPort());
		assertEquals(1, user.getDevUserInfoBean().getRegStatus());
		int regID = user.getDevUserInfoBean().getRegID();
		assertTrue(regID > 0);
		// Logging in again keeps one record for the disk and user.
		logInToUsbDisk();
		assertEquals(regID, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegID());
		// The licence refused, so the home screen does not query the disk's capacity.
		assertEquals(View.GONE, visibility(R.id.rl_homeview_externalStorage));

		// Pulling the disk out logs out, and no stored record keeps the regID from this login.
		pullOut();
		assertOnlineViews(false);
		for (RegisterDeviceInfoBean record : SqliteObjInStance.getInstance().getRegisterDeviceInfoDataOpt().acceptAllRegisterDeviceInfo()) {
			assertTrue(record.getRegID() != regID);
		}
	}

	@Test
	public void diskCapacityAnswerFillsTheExternalBar() throws Exception {
		// A file on the disk root means the capacity query has used space to report.
		mDisk.newFile("a.bin");
		UsbDiskInfo disk = new UsbDiskInfo();
		int result = UStorageDeviceCommandAPI.getInstance().getDiskInfo(disk, 0);
		// The home's handler is private, so reflection reaches it to post message 21, with the
		// getDiskInfo result as arg1 and the disk info as obj.
		Field field = HomePageEMTCActivity.class.getDeclaredField("handler");
		field.setAccessible(true);
		Message.obtain((Handler) field.get(mHome), 21, result, 0, disk).sendToTarget();
		settle();
		assertEquals(View.VISIBLE, visibility(R.id.rl_homeview_externalStorage));
		assertEquals("Used: " + UtilTools.FormetFileSize(String.valueOf(disk.getDiskUsedSize())),
				text(R.id.tv_homeview_externalStorage_used_content));
		assertEquals("Free: " + UtilTools.FormetFileSize(String.valueOf(disk.getDiskAvailSize())),
				text(R.id.tv_homeview_externalStorage_avaliable_content));
		assertEquals(disk.getDiskUsedSize() * 100 / disk.getDiskAllSize(),
				((ProgressBar) mHome.findViewById(R.id.pb_homeview_externalStorage)).getProgress());

		// A result of -1 hides the external bar again.
		Message.obtain((Handler) field.get(mHome), 21, -1, 0, new UsbDiskInfo()).sendToTarget();
		settle();
		assertEquals(View.GONE, visibility(R.id.rl_homeview_externalStorage));
	}

	@Test
	public void aHomeOpenedWithTheWifiDiskOnlineFillsItsBarAlsoWhereTheDecimalMarkIsAComma() throws Exception {
		// The German locale writes decimals with a comma; the finally block restores the locale
		// and resets the switches and the Wi-Fi disk root property that the other tests expect.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			logInToWifiDisk(mDisk.newFolder("wifi"));
			// The first home is destroyed and a new one built, so the new home starts with the
			// Wi-Fi disk already online.
			mController.pause().stop().destroy();
			mHome = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
			// The check waits until the used label holds more than its "Used: " prefix.
			waitFor(() -> text(R.id.tv_homeview_externalStorage_used_content).length() > "Used: ".length());
			assertEquals(View.VISIBLE, visibility(R.id.rl_homeview_externalStorage));
		} finally {
			Locale.setDefault(locale);
			FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_NO_HTTP;
			FunctionSwitch.support_storage_sdk = true;
			Constants.loginDeviceType = Constants.LoginDdevice.DEFAULTDEVICE;
			System.clearProperty(SearchDevice.WIFIDISK_ROOT);
		}
	}

	@Test
	public void aConfigurationChangeKeepsOneSetOfReceivers() {
		// A configuration change must not register the receivers again, so the application's count
		// of receivers stays the same.
		int registered = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		mHome.onConfigurationChanged(mHome.getResources().getConfiguration());
		assertEquals(registered, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void statusBroadcastSwitchesOnlineAndOfflineViews() {
		// Status 1 gives the online views and status 2 the offline ones, and the shown status
		// follows each broadcast.
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(1);
		settle();
		assertOnlineViews(true);
		assertEquals(1, RegistDeviceUserInfoInStance.getInstance().getCurShowStatus());
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
		settle();
		assertOnlineViews(false);
		assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getCurShowStatus());
	}

	@Test
	public void twelveLogoTapsToggleTheLog() {
		View logo = mHome.findViewById(R.id.homepage_topbar_logo);
		// Eleven taps change nothing. The twelfth turns the log on, saves "logSwitch" as true,
		// sets LOG_SWITCH to 16777215 and shows a toast. Twelve more turn it off and set
		// LOG_SWITCH to 0.
		for (int i = 0; i < 11; i++) {
			logo.performClick();
		}
		assertFalse(new SpUtils(mHome).getBoolean("logSwitch", false));
		logo.performClick();
		assertTrue(new SpUtils(mHome).getBoolean("logSwitch", false));
		assertEquals(16777215, LogManagerWD.LOG_SWITCH);
		assertEquals("Log is Open", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 12; i++) {
			logo.performClick();
		}
		assertFalse(new SpUtils(mHome).getBoolean("logSwitch", false));
		assertEquals(0, LogManagerWD.LOG_SWITCH);
	}

	@Test
	public void backOpensTheExitDialogAndOkCloses() {
		// The back key shows a dialog and does not finish the activity on its own.
		mHome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(mHome.isFinishing());
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, "Exit the app?", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		// findViewsWithText adds to the same list, so index 0 is the message view from the first
		// search and index 1 is the first OK view.
		dialog.getWindow().getDecorView().findViewsWithText(found, "OK", View.FIND_VIEWS_WITH_TEXT);
		found.get(1).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(mHome.isFinishing());
	}

	@Test
	public void languageBroadcastSetsTheTextsAgain() {
		((TextView) mHome.findViewById(R.id.main_text_music)).setText("");
		// The blanked label comes back as "Music" only if the receiver sets the texts again.
		mHome.sendBroadcast(new Intent("languageChangeNotify"));
		settle();
		assertEquals("Music", text(R.id.main_text_music));
	}

	@Test
	public void theCacheWatcherEmptiesAThumbnailCacheOverItsLimit() throws Exception {
		// The first home is destroyed, so the cache watcher of the home built below starts with
		// both files already in place.
		mController.pause().stop().destroy();
		File small = write(new File(AppPathInfo.getThumbPath(), "small.png"), 1);
		File big = new File(AppPathInfo.getThumbPath(), "big.png");
		try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
			// The big file is 101 × 1024 × 1024 = 105,906,176 bytes; both files must go, so the
			// whole cache is emptied, not only the big file.
			file.setLength(101L * 1024 * 1024);
		}
		// a home screen watches the cache from its start
		Robolectric.buildActivity(HomePageEMTCActivity.class).setup();
		waitFor(() -> !big.exists() && !small.exists());
	}

	@Test
	public void theQrEntryShowsOnlyWithItsSwitchAndOpensTheQrCodeScreen() {
		// this vendor leaves the switch off: the home hides the entry
		assertEquals(View.GONE, visibility(R.id.main_bottom_ll_qrcode));
		// The entry's visibility is set when a home is built, so a new home is made after the
		// switch is turned on; the finally block turns it off again.
		FunctionSwitch.qrcode_function_switch = true;
		try {
			mController.pause().stop().destroy();
			mController = Robolectric.buildActivity(HomePageEMTCActivity.class).setup();
			mHome = mController.get();
			settle();
			assertEquals(View.VISIBLE, visibility(R.id.main_bottom_ll_qrcode));
			mHome.findViewById(R.id.main_bottom_ll_qrcode).performClick();
			Intent started = shadowOf(mHome).getNextStartedActivity();
			assertEquals(QRCodeActivity.class.getName(), started.getComponent().getClassName());
			QRCodeActivity qrCode = Robolectric.buildActivity(QRCodeActivity.class, started).setup().get();
			// The QR screen built from the started intent shows its "QR code" title.
			assertTrue(find(qrCode.getWindow().getDecorView(), TextView.class, "QR code").isShown());
		} finally {
			FunctionSwitch.qrcode_function_switch = false;
		}
	}
}
