/*
 * Robolectric tests for the Dropbox file manager screen, reached through the home screen's Dropbox
 * button and served from a temporary folder by the server that startDropbox starts. Before each
 * test, setUp seeds the folder with Docs/a.txt and b.txt and starts the server. Tests then drive
 * the screen through its view ids and check both the listing shown and the files on disk.
 * openScreen sets mController and mScreen, which every later step uses. tearDown destroys
 * mController only if a test has not already destroyed it and set it to null, and it always stops
 * the server.
 */
package com.SelvoTro.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshListView;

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
import java.util.Arrays;
import java.util.List;

import standin.dropbox.DropboxStandInServer;
import valsadex.TestSupport;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

/** The Dropbox file manager, opened from the home screen's Dropbox entry, on the stand-in Dropbox server. */
@RunWith(RobolectricTestRunner.class)
public class DropboxFileManagerTest {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	/**
	 * The folder the server lists; tests read and write it directly to check the server's side of
	 * each action.
	 */
	private File mDropbox;
	private DropboxStandInServer mServer;
	private ActivityController<DropboxFileManagerActivity> mController;
	private DropboxFileManagerActivity mScreen;

	@Before
	public void setUp() throws Exception {
		// The seeded folder's root holds the folder Docs and the file b.txt, which is the listing
		// most tests wait for first.
		mDropbox = mTmp.newFolder("dropbox");
		write(new File(mDropbox, "Docs/a.txt"), "aaa");
		write(new File(mDropbox, "b.txt"), "bb");
		mServer = startDropbox(mDropbox);
	}

	@After
	public void tearDown() throws Exception {
		// The field is null when a test failed before openScreen or destroyed the screen itself,
		// so the activity is never destroyed twice.
		if (mController != null) {
			mController.pause().stop().destroy();
		}
		stopDropbox(mServer);
	}

	@Test
	public void opensFromHomeWithWifiAndTokenAndBrowses() throws Exception {
		HomePageEMTCActivity home = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		// Clearing earlier starts lets the check after the second tap see that the tap opened
		// nothing.
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.homepgae_topbar_iv_dropbox).performClick();
		// Without Wi-Fi, the tap only raises a toast about the network.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("网络"));
		setWifi();
		home.findViewById(R.id.homepgae_topbar_iv_dropbox).performClick();
		// With Wi-Fi but before any sign-in, the tap raises a toast naming Dropbox, and no
		// activity starts.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Dropbox"));
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		openScreen(home);

		waitFor(() -> names().equals(Arrays.asList("Docs", "b.txt")));
		// While the screen is open, the shared static source path type reads 3.
		assertEquals(3, TabBarActivity.SOURCE_PATHTYPE);
		tap(list(), "Docs");
		waitFor(() -> names().equals(Arrays.asList("a.txt")));
		// Inside Docs, the back key goes up one level to the root instead of leaving the screen.
		mScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> names().equals(Arrays.asList("Docs", "b.txt")));
		mScreen.findViewById(R.id.top_tool_back_bt).performClick();
		assertTrue(mScreen.isFinishing());
		// The screen is destroyed here so the reset of the static value can be checked; nulling
		// the controller keeps tearDown from destroying it again.
		mController.pause().stop().destroy();
		mController = null;
		// After destroy, the static source path type is set back to -1.
		assertEquals(-1, TabBarActivity.SOURCE_PATHTYPE);
	}

	@Test
	public void editModeNewFolderRenameAndDeleteAll() throws Exception {
		openFromHome();
		// The page's command list offers no paste: only the copy picker names a destination here.
		find(page(), ExplorerFileListToolBarView.class, null).getCommandBtn().performClick();
		// The command button opens a popup, and its items are looked up once the main looper has
		// run.
		idle();
		assertNotNull(popupItem("New folder"));
		assertNull(popupItem("Paste"));
		// A name the folder shows already is refused, as on the phone and the disk.
		createFolder(page(), "Docs");
		waitFor(() -> "Could not create the folder".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("Docs", "b.txt"), names());
		// The new folder is listed first, ahead of Docs, not in name order, and the same folder
		// also appears on disk.
		createFolder(page(), "New");
		waitFor(() -> names().equals(Arrays.asList("New", "Docs", "b.txt")));
		assertTrue(new File(mDropbox, "New").isDirectory());

		mScreen.findViewById(R.id.navigate_bar_select).performClick();
		// Select mode shows the operation bar, and selecting one file enables sharing.
		assertEquals(View.VISIBLE, mScreen.findViewById(R.id.include_dbxView_opt_layout).getVisibility());
		tap(list(), "b.txt");
		assertTrue(mScreen.findViewById(R.id.bottom_share_rl).isEnabled());
		moreItem(R.id.explorer_copy_dialog_rename);
		Dialog rename = ShadowDialog.getLatestDialog();
		find(rename.getWindow().getDecorView(), EditText.class, null).setText("c.txt");
		find(rename.getWindow().getDecorView(), Button.class, "OK").performClick();
		waitFor(() -> names().contains("c.txt"));
		// Renaming keeps the file's content, so c.txt still reads "bb".
		assertEquals("bb", read(new File(mDropbox, "c.txt")));

		mScreen.findViewById(R.id.navigate_bar_select_all).performClick();
		idle();
		mScreen.findViewById(R.id.bottom_delete_rl).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "OK").performClick();
		// Select all covers New, Docs and c.txt, so after one confirm both the server folder and
		// the listing are empty.
		waitFor(() -> mDropbox.list().length == 0 && names().isEmpty());
	}

	@Test
	public void shareAndPlayDownloadTheFileFirst() throws Exception {
		phoneStorage();
		openFromHome();
		mScreen.findViewById(R.id.navigate_bar_select).performClick();
		tap(list(), "b.txt");
		mScreen.findViewById(R.id.bottom_share_rl).performClick();
		waitFor(() -> shadowOf(mScreen).peekNextStartedActivity() != null);
		// The started intent wraps the ACTION_SEND intent under EXTRA_INTENT, and the file has
		// already been downloaded into the transfer cache.
		Intent send = shadowOf(mScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Shared file", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("bb", read(new File(AppPathInfo.getTransferCachePath(), "b.txt")));

		// Deleting the cached copy makes the check after Play prove that Play downloads the file
		// again instead of reusing the copy from sharing.
		new File(AppPathInfo.getTransferCachePath(), "b.txt").delete();
		moreItem(R.id.explorer_copy_dialog_play);
		waitFor(() -> shadowOf(mScreen).peekNextStartedActivity() != null);
		Intent view = shadowOf(mScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		// Play hands the file over as a content URI typed text/plain, not as a file path.
		assertEquals("content", view.getData().getScheme());
		assertEquals("bb", read(new File(AppPathInfo.getTransferCachePath(), "b.txt")));
	}

	@Test
	public void copyIntoAFolderMadeInThePickerAndShowStyles() throws Exception {
		openFromHome();
		mScreen.findViewById(R.id.navigate_bar_select).performClick();
		tap(list(), "b.txt");
		mScreen.findViewById(R.id.bottom_copy_rl).performClick();
		Intent pick = shadowOf(mScreen).getNextStartedActivity();
		// The copy button starts the path picker, with the Dropbox source index in the
		// "FileOptSourceKey" extra.
		assertEquals(CopyAndMoveActivity.SourceIndexDropbox, pick.getIntExtra("FileOptSourceKey", -1));
		// Music is made straight on disk, so it shows later in the picker's listing and in the
		// sorted grid.
		new File(mDropbox, "Music").mkdir();
		// The picker's Dropbox pane: a paste where b.txt is is refused and the screen stays.
		CopyAndMoveActivity refused = Robolectric.buildActivity(CopyAndMoveActivity.class, pick).setup().get();
		choosePane(refused, CopyAndMoveActivity.SourceIndexDropbox);
		waitFor(() -> pickerRow(refused, "Docs") >= 0);
		// The file manager is resumed before each paste, the way it would be on coming back from
		// the picker.
		mController.pause().resume();
		refused.findViewById(R.id.paste).performClick();
		waitFor(() -> "Cannot paste into the folder the files come from".equals(ShadowToast.getTextOfLatestToast()));
		idle();
		// The refused paste leaves the file manager open.
		assertFalse(mScreen.isFinishing());
		// Into Docs, a new folder there, into it, paste.
		CopyAndMoveActivity picker = Robolectric.buildActivity(CopyAndMoveActivity.class, pick).setup().get();
		choosePane(picker, CopyAndMoveActivity.SourceIndexDropbox);
		waitFor(() -> pickerRow(picker, "Docs") >= 0);
		openPickerRow(picker, "Docs");
		// Once Docs is opened, the picker lists its contents, so the Docs row is gone.
		waitFor(() -> pickerRow(picker, "Docs") < 0);
		picker.findViewById(R.id.create).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), EditText.class, null).setText("New");
		find(dialog.getWindow().getDecorView(), Button.class, "OK").performClick();
		waitFor(() -> pickerRow(picker, "New") >= 0);
		assertTrue(new File(mDropbox, "Docs/New").isDirectory());
		openPickerRow(picker, "New");
		waitFor(() -> pickerRow(picker, "New") < 0);
		// Back on the screen, which pastes.
		mController.pause().resume();
		// Counts taken before the paste let the checks after it count only the tasks this paste
		// added.
		int finished = queue().getM_FinishTaskArray().size();
		int failed = queue().getM_ErrorTaskArray().size();
		picker.findViewById(R.id.paste).performClick();
		waitFor(() -> new File(mDropbox, "Docs/New/b.txt").exists() && queueIsEmpty());
		// One paste, one task.
		assertEquals(finished + 1, queue().getM_FinishTaskArray().size());
		assertEquals(failed, queue().getM_ErrorTaskArray().size());
		// The one task this paste adds has task type 17 and lands in the finished list, not the
		// error list.
		assertEquals(17, queue().getM_FinishTaskArray().get(finished).getTaskType());

		// Choosing item 1 of the View menu swaps the list for a grid.
		chooseStyle(page(), "View", 1);
		GridView grid = find(page(), GridView.class, null);
		assertTrue(grid.isShown());
		// Name, Z to A: the list is asked again and sorted, folders first.
		write(new File(mDropbox, "c.txt"), "c");
		// With sort 2 (name, Z to A, folders first), the root holds Music, Docs, c.txt and b.txt,
		// since the copy left b.txt in place. The grid then shows four items in that order: Music
		// at 0 and c.txt at 2. c.txt, written just before, only appears because sorting asks the
		// server for the list again.
		chooseStyle(page(), "Sort", 2);
		waitFor(() -> grid.getChildCount() == 4
				&& "c.txt".equals(((TextView) grid.getChildAt(2).findViewById(R.id.item_name)).getText().toString()));
		assertEquals("Music", ((TextView) grid.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
	}

	// --- helpers

	private void openFromHome() throws Exception {
		// Wi-Fi is set first, because without it the home's Dropbox tap only shows a toast; the
		// call returns once the root listing is shown.
		setWifi();
		openScreen(Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get());
		waitFor(() -> names().equals(Arrays.asList("Docs", "b.txt")));
	}

	/** An item of the bottom bar's More dialog. */
	private void moreItem(int id) {
		mScreen.findViewById(R.id.bottom_more_rl).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	/** Signed in (the token where the sign-in leaves it, stored as the cloud manager does), then the home entry. */
	private void openScreen(HomePageEMTCActivity home) {
		signInToDropbox();
		shadowOf(home).clearNextStartedActivities();
		// Reading the token here stores it before the tap, so the tap starts the file manager
		// instead of raising a toast.
		WDApplication.getInstance().getOrSaveDbxAccessToken();
		home.findViewById(R.id.homepgae_topbar_iv_dropbox).performClick();
		// The screen is built from the intent the home tap started, so it gets whatever extras the
		// home put there.
		mController = Robolectric.buildActivity(DropboxFileManagerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		mScreen = mController.get();
	}

	private ViewGroup page() {
		// The current page is the last child of the content layout, and the helpers below search
		// only inside it.
		return lastChild(mScreen.findViewById(R.id.rl_dbxView_content));
	}

	private AbsListView list() {
		// Rows are read from the list inside the pull-to-refresh wrapper, not from the wrapper
		// itself.
		return find(page(), PullToRefreshListView.class, null).getRefreshableView();
	}

	private List<String> names() {
		return TestSupport.names(list());
	}
}
