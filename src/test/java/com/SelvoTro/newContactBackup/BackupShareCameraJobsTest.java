/*
 * Runs Robolectric tests for sharing files into the app, the camera, the contacts backup and
 * restore, and the automatic camera backup. Each job moves files between a phone folder and a USB
 * disk rooted in a temporary folder. setUp points the USB storage at that folder, marks the user
 * logged out and empties the transfer queue. Each test therefore logs in itself, at whatever point
 * it needs. An upload counts as done only once the file's content is on the disk and the queue is
 * empty. The nested Contacts provider stands in for the phone's contacts, and
 * backUpAndRestoreContacts reads its maps directly.
 */
package com.SelvoTro.newContactBackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageEMTCActivity;
import com.SelvoTro.HomePage.TakePictureActivity;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.sharetowifidisk.ShareToWifiDiskActivity;
import com.filemanagersdk.UStorageDeviceCommandAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

/**
 * Share to the Wi-Fi disk, the camera, the contacts backup and the auto backup, each uploading to
 * (or restoring from) the logged-in USB disk through the transfer queue.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupShareCameraJobsTest {
	@Rule
	public TemporaryFolder mDisk = new TemporaryFolder();
	private File mPhone;

	@Before
	public void setUp() throws Exception {
		// The phone-side folder for the files the shares and uploads start from.
		mPhone = phoneFolder("share");
		// The USB disk's storage root is the temporary folder, so the test checks uploads by
		// reading the files there.
		System.setProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT, mDisk.getRoot().getPath());
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(new RegistDeviceUserInfo());
		// The queue is shared between tests, so it is emptied first; otherwise an earlier upload
		// could make queueIsEmpty wait or fail.
		clearQueue();
	}

	@After
	public void tearDown() {
		System.clearProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
	}

	@Test
	public void shareTwoFilesIntoTheAppAndUploadThemToAFolder() throws Exception {
		logInToUsbDisk(mDisk.getRoot());
		new File(mDisk.getRoot(), "Inbox").mkdirs();
		// One name contains a space, and the upload must keep that name unchanged on the disk.
		ArrayList<Uri> files = new ArrayList<Uri>(Arrays.asList(Uri.fromFile(write(new File(mPhone, "a.txt"), "one")),
				Uri.fromFile(write(new File(mPhone, "b c.jpg"), "two"))));
		Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
		ShareToWifiDiskActivity screen = Robolectric.buildActivity(ShareToWifiDiskActivity.class, share).setup().get();
		// The folder list is walked from the storage entry down to Inbox before the upload button
		// is pressed.
		tapFolder(screen, "External storage");
		tapFolder(screen, "Inbox");
		find(screen.getWindow().getDecorView(), Button.class, "Upload here").performClick();
		waitFor(() -> read(new File(mDisk.getRoot(), "Inbox/b c.jpg")).equals("two") && queueIsEmpty());
		assertEquals("one", read(new File(mDisk.getRoot(), "Inbox/a.txt")));
		// A finished upload empties the application's list of share paths.
		assertTrue(WDApplication.getInstance().getSharePaths().isEmpty());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aShareWaitsForTheLoginAndAnEmptyShareEndsAtOnce() throws Exception {
		File file = write(new File(mPhone, "a.txt"), "one");
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		ShareToWifiDiskActivity offline = Robolectric.buildActivity(ShareToWifiDiskActivity.class, share).setup().get();
		// Shared while logged out, the screen keeps the path, starts the home screen and closes
		// itself.
		assertEquals("Log in to the device first: the files are uploaded then", ShadowToast.getTextOfLatestToast());
		assertEquals(HomePageEMTCActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
		assertTrue(offline.isFinishing());
		assertEquals(Arrays.asList(file.getPath()), WDApplication.getInstance().getSharePaths());

		logInToUsbDisk(mDisk.getRoot());
		HomePageEMTCActivity home = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		// After the login, the home screen goes back to the share screen because a path is still
		// waiting.
		assertEquals(ShareToWifiDiskActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// backing out drops the files; nothing left to share ends the screen
		ShareToWifiDiskActivity screen = Robolectric.buildActivity(ShareToWifiDiskActivity.class).setup().get();
		// Back drops the waiting paths, so the next share screen has nothing to show and closes
		// with the empty-share toast.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(WDApplication.getInstance().getSharePaths().isEmpty());
		ShareToWifiDiskActivity empty = Robolectric.buildActivity(ShareToWifiDiskActivity.class).setup().get();
		assertEquals("There are no files to share", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}

	@Test
	public void takeAPictureAndFindItUploaded() throws Exception {
		logInToUsbDisk(mDisk.getRoot());
		HomePageEMTCActivity home = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		home.findViewById(R.id.homepgae_topbar_iv_camera).performClick();
		TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The camera screen asks for a picture by starting an image-capture intent for a result.
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the camera app writes the picture where it was asked to
		String name = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
		write(new File(BackupConstants.getPhoneCameraFolder(), name), "picture");
		// A RESULT_OK result closes the camera screen and queues the upload of that file.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(camera.isFinishing());
		waitFor(() -> read(new File(mDisk.getRoot(), "Camera/" + name)).equals("picture") && queueIsEmpty());
	}

	@Test
	public void backUpAndRestoreContacts() throws Exception {
		Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// Ann gets raw id 1 and Bob raw id 2, which leaves 3 as the next id for the restore to
		// use.
		contacts.add("Ann", "123");
		contacts.add("Bob", "456");
		logInToUsbDisk(mDisk.getRoot());
		HomePageEMTCActivity home = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		home.findViewById(R.id.main_bottom_ll_backup_icon).performClick();
		ContactBackupActivity backup = Robolectric.buildActivity(ContactBackupActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		confirm(backup, "Restore contacts");
		// A restore before any backup finds no vCard file and only shows a toast.
		waitFor(() -> "There is no contacts backup on the device".equals(ShadowToast.getTextOfLatestToast()));
		confirm(backup, "Back up contacts");
		File vCard = new File(mDisk.getRoot(), "Backup/contacts.vcf");
		waitFor(() -> read(vCard).contains("FN:Bob") && queueIsEmpty());
		// The file starts with Ann's card in vCard 3.0 form, with CRLF line endings.
		assertTrue(read(vCard).startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann\r\nN:;Ann;;;\r\nTEL:123\r\nEND:VCARD"));

		// the phone loses Bob; the restore adds him back, and Ann once
		contacts.mNames.values().remove("Bob");
		confirm(backup, "Restore contacts");
		waitFor(() -> contacts.mNames.values().contains("Bob"));
		// The restore makes raw id 3 for Bob and puts his name and number there. Ann is already
		// present, so she is not added again, and the toast counts a single contact.
		assertEquals(Arrays.asList("Ann", "Bob"), new ArrayList<String>(contacts.mNames.values()));
		assertEquals("456", contacts.mNumbers.get(3L));
		assertEquals("1 contact(s) restored", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoBackupUploadsTheCameraPicturesTheDeviceLacks() throws Exception {
		// Turns on the automatic backup before the home screen is built, so the setting is read at
		// start-up.
		new SpUtils(RuntimeEnvironment.getApplication()).putBoolean("AUTO_BACKUP_IS_OPEN_OR_OFF", true);
		write(new File(BackupConstants.getPhoneCameraFolder(), "old.jpg"), "phone");
		write(new File(BackupConstants.getPhoneCameraFolder(), "new.jpg"), "new");
		// old.jpg is already on the disk with different content, so only new.jpg should be
		// uploaded and the disk's copy of old.jpg keeps its content.
		write(new File(mDisk.getRoot(), "Camera/old.jpg"), "device");
		HomePageEMTCActivity home = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		UsbDevice usbDisk = usbDisk();
		// The device is added to the USB manager with permission already granted, then announced
		// by the attach broadcast.
		shadowOf((UsbManager) home.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(usbDisk, true);
		home.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usbDisk));
		// The attach sets the device type to OTG, and the backup still waits until the login that
		// follows.
		waitFor(() -> DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE == DeviceSearchStorageInstance.FIND_OTG_DEVICE);
		// the licence refused: the backup waits for the login
		logInToUsbDisk(mDisk.getRoot());
		waitFor(() -> read(new File(mDisk.getRoot(), "Camera/new.jpg")).equals("new") && queueIsEmpty());
		assertEquals("device", read(new File(mDisk.getRoot(), "Camera/old.jpg")));
	}

	/** The phone's contacts: raw contacts with a name and phone numbers. */
	public static class Contacts extends ContentProvider {
		/**
		 * Both maps are keyed by raw contact id and keep insertion order, so query returns rows in
		 * the order they were added.
		 */
		final Map<Long, String> mNames = new LinkedHashMap<Long, String>();
		final Map<Long, String> mNumbers = new LinkedHashMap<Long, String>();
		private long mNextID = 1;

		/**
		 * The post-increment gives the name and the number the same id and moves the counter on
		 * once per contact.
		 */
		void add(String name, String number) {
			mNames.put(mNextID, name);
			mNumbers.put(mNextID++, number);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// An insert into the raw contacts table only takes a new id, and stores nothing until
			// its data rows arrive.
			if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
				return ContentUris.withAppendedId(uri, mNextID++);
			}
			// Phone rows go to the number map and every other MIME type goes to the name map. The
			// value is read under Phone.NUMBER, the data1 column that structured-name rows also
			// use for the display name.
			long rawID = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
			(Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE)) ? mNumbers : mNames)
					.put(rawID, values.getAsString(Phone.NUMBER));
			return ContentUris.withAppendedId(uri, rawID);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The uri, selection and sort order are ignored. Each row has two values, name then
			// number, so the caller's projection must name exactly two columns or MatrixCursor
			// rejects the row.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Map.Entry<Long, String> number : mNumbers.entrySet()) {
				// A number whose id has no name is left out, which is how removing a name hides
				// that contact.
				if (mNames.containsKey(number.getKey())) {
					cursor.addRow(new Object[]{mNames.get(number.getKey()), number.getValue()});
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Presses a button on the backup screen, then OK in whichever dialog opened last, and runs the
	 * posted work.
	 */
	private void confirm(ContactBackupActivity backup, String button) {
		find(backup.getWindow().getDecorView(), Button.class, button).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "OK").performClick();
		idle();
	}

	private void tapFolder(ShareToWifiDiskActivity screen, String name) throws Exception {
		ListView list = find(screen.getWindow().getDecorView(), ListView.class, null);
		// The list fills in asynchronously, so the search waits until some row holds a TextView
		// with the wanted text.
		waitFor(() -> list.getChildCount() > 0 && find(list, TextView.class, name) != null);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), TextView.class, name) != null) {
				// Clicks the attached child with that text, using its index as both the position
				// and the id.
				list.performItemClick(list.getChildAt(i), i, i);
				idle();
				return;
			}
		}
	}
}
