/*
 * Tests the copy/move destination picker, opened for a copy from the phone while the USB disk is
 * logged in. The disk is rooted in a temporary folder holding a Music folder and a.txt. setUp logs
 * in first, so the picker's first listing shows that disk. The picker records the chosen
 * destination in static fields, and tearDown clears those fields along with the disk root
 * property.
 */
package com.SelvoTro.SelectPath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.basicframe.TabBarActivity;
import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.utils.Constants;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.dropbox.DropboxStandInServer;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * The copy/move destination picker, opened by a copy on the phone with the USB disk logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyAndMoveActivityTest {
	@Rule
	public TemporaryFolder mDiskRoot = new TemporaryFolder();
	private CopyAndMoveActivity mPicker;

	@Before
	public void setUp() throws Exception {
		mDiskRoot.newFolder("Music");
		mDiskRoot.newFile("a.txt");
		// The login must come before the picker is built, since the picker lists the logged-in
		// disk when it opens.
		logInToUsbDisk(mDiskRoot.getRoot());
		Intent intent = new Intent();
		// The copy's source is the phone, which is why the picker starts on the disk pane.
		intent.putExtra("FileOptSourceKey", CopyAndMoveActivity.SourceIndexLocal);
		intent.putExtra(CopyAndMoveActivity.FILE_TRANSFER_TYPE, CopyAndMoveActivity.FILE_COPY);
		mPicker = Robolectric.buildActivity(CopyAndMoveActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		// Resets the static destination and card state that a paste or a pane switch leaves
		// behind.
		TabBarActivity.DEST_PATHTYPE = -1;
		Constants.CARD = 0;
		Constants.CARD0_IS_ONLINE = false;
		System.clearProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT);
	}

	@Test
	public void picksADiskFolderMadeThereAndPastesIntoIt() throws Exception {
		// Music appears only in the disk's listing, so its presence shows the disk pane has
		// loaded.
		waitFor(() -> pickerNames(mPicker).contains("Music"));
		assertEquals("Wi-Fi disk", ((TextView) mPicker.findViewById(R.id.change_show)).getText().toString());
		assertEquals(View.VISIBLE, mPicker.findViewById(R.id.change_show_bottom_bar).getVisibility());

		mPicker.findViewById(R.id.create).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), EditText.class, null).setText("New");
		find(dialog.getWindow().getDecorView(), Button.class, "OK").performClick();
		waitFor(() -> pickerNames(mPicker).contains("New"));
		assertTrue(mDiskRoot.getRoot().toPath().resolve("New").toFile().isDirectory());

		openPickerRow(mPicker, "New");
		// The new folder is empty, and opening it must not close the picker.
		waitFor(() -> pickerNames(mPicker).isEmpty() && !mPicker.isFinishing());
		mPicker.findViewById(R.id.paste).performClick();
		idle();

		assertTrue(mPicker.isFinishing());
		assertEquals(CopyAndMoveActivity.SourceIndexDevice, TabBarActivity.DEST_PATHTYPE);
		Intent pasted = null;
		// Keeps the last broadcast with the edit-change action, which is the one sent by this
		// paste.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("FileShowViewEditChangeNotification".equals(intent.getAction())) {
				pasted = intent;
			}
		}
		assertEquals(99, pasted.getIntExtra("BroadcastDefaultParam1Key", 0));
		// The pasted path is relative to the disk root: the folder made above as root/New is
		// reported as /New.
		assertEquals("/New", pasted.getStringExtra("BroadcastDefaultStringKey"));
	}

	@Test
	public void aDropboxFolderThatFailsToListLeavesNoSpinner() throws Exception {
		File dropbox = mDiskRoot.newFolder("dropbox");
		new File(dropbox, "Gone").mkdir();
		new File(dropbox, "Keep").mkdir();
		DropboxStandInServer server = startDropbox(dropbox);
		signInToDropbox();
		// the Dropbox manager, opened once, makes the client of this sign-in
		MainFrameHandleInstance.getInstance().setCurrentContext(mPicker);
		MainFrameHandleInstance.getInstance().showDropboxManagerActivity();
		try {
			choosePane(mPicker, CopyAndMoveActivity.SourceIndexDropbox);
			waitFor(() -> pickerRow(mPicker, "Gone") >= 0);
			// Gone is deleted after it was listed, so opening it makes the listing fail.
			new File(dropbox, "Gone").delete();
			openPickerRow(mPicker, "Gone");
			waitFor(() -> "Could not read the file list".equals(ShadowToast.getTextOfLatestToast()));
			// After the failed listing, the loading view is hidden again and the picker does not
			// stay stuck loading.
			assertEquals(View.GONE, mPicker.findViewById(R.id.show_view_loading).getVisibility());
		} finally {
			// The server runs beyond the test unless it is stopped, so this is done even when an
			// assertion fails.
			stopDropbox(server);
		}
	}

	@Test
	public void switchesToThePhone() throws Exception {
		waitFor(() -> pickerNames(mPicker).contains("Music"));
		choosePane(mPicker, CopyAndMoveActivity.SourceIndexLocal);
		// The phone pane has no Music folder, so losing it shows the switch has taken effect.
		waitFor(() -> !pickerNames(mPicker).contains("Music"));

		assertEquals("My phone", ((TextView) mPicker.findViewById(R.id.change_show)).getText().toString());
		assertEquals(CopyAndMoveActivity.SourceIndexLocal, TabBarActivity.DEST_PATHTYPE);
	}
}
