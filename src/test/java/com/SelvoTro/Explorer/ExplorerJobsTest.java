/*
 * Runs the file explorer end to end under Robolectric: browsing, opening, creating, renaming,
 * deleting, selecting, searching, paging, view and sort styles, sharing, copying and thumbnails.
 * It covers both the phone's storage and a USB disk backed by a temp folder. Each test reaches a
 * TabBarActivity from a home storage bar, or by setting the current show status and building the
 * activity. It then taps rows by name and waits on conditions, because listings arrive from
 * background work. The helpers at the end treat the last child of the tab bar content as the
 * current page and find its list, tool bar and pull view inside it.
 */
package com.SelvoTro.Explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.HomePage.HomePageEMTCActivity;
import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.navigate.SearchRelativeLayout;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshListView;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.filemanagersdk.UStorageDeviceCommandAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import emtec.wd.activities.R;

import valsadex.TestSupport;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DeleteFile;
import valsadex.BasicHandleRelated.transfer.handlemode.BatchTransferTaskObject;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * The explorer's jobs, from the home screen's storage bars, on the phone (Robolectric's external
 * storage) and on the stand-in USB disk (a temp folder as ustorage.root, logged in as the login
 * path does).
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerJobsTest {
	private File phone;
	private ActivityController<TabBarActivity> controller;

	@Before
	public void setUp() throws Exception {
		phone = phoneStorage();
		// Deletes the phone folder recursively and makes it again, so each test starts from an
		// empty storage whatever an earlier test left there.
		new DeleteFile().fileAllDel(phone.getPath(), null);
		phone.mkdirs();
		clearQueue();
		// no destination the copy/move picker chose: a paste goes where the page is
		TabBarActivity.DEST_PATHTYPE = -1;
	}

	@After
	public void tearDown() {
		// The controller is null when a test never opened the explorer. Clearing the ustorage root
		// means the next test sees no USB disk unless it attaches one again.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		System.clearProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT);
	}

	@Test
	public void phoneStorageBrowsesFoldersAndBack() throws Exception {
		new File(phone, "Docs/Sub").mkdirs();
		write(new File(phone, "Docs/a.txt"), 10);
		TabBarActivity explorer = fromHomeBar(R.id.rl_homeview_insideStorage);
		// The first list shows the phone storage folder by name; rows arrive asynchronously, hence
		// the wait after every tap.
		waitFor(() -> names(explorer).contains(phone.getName()));
		tap(list(explorer), phone.getName());
		waitFor(() -> names(explorer).contains("Docs"));
		tap(list(explorer), "Docs");
		waitFor(() -> names(explorer).equals(Arrays.asList("Sub", "a.txt")));
		assertEquals(phone.getPath() + "/Docs", toolBar(explorer).getPathTextView().getText().toString());
		// Three back taps walk up from Docs to the phone folder, then to the storage list, and the
		// third one finishes the explorer.
		explorer.findViewById(R.id.top_tool_back_bt).performClick();
		waitFor(() -> names(explorer).contains("Docs"));
		explorer.findViewById(R.id.top_tool_back_bt).performClick();
		waitFor(() -> names(explorer).contains(phone.getName()));
		explorer.findViewById(R.id.top_tool_back_bt).performClick();
		assertTrue(explorer.isFinishing());
	}

	@Test
	public void tappedFilesOpenInTheSystemViewer() throws Exception {
		write(new File(phone, "note.txt"), 5);
		TabBarActivity explorer = openPhoneRoot();
		tap(list(explorer), "note.txt");
		Intent view = shadowOf(explorer).getNextStartedActivity();
		// A phone file is handed over as a content URI of the app's file provider, typed by its
		// extension.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertEquals("content", view.getData().getScheme());
		assertEquals("com.ustorage.valsadex.fileprovider", view.getData().getAuthority());
		// The phone explorer is ended before the USB one opens, because controller holds only the
		// latest activity and tearDown can destroy only that one.
		controller.pause().stop().destroy();

		File disk = virtualUsbDisk();
		write(new File(disk, "clip.mp4"), 5);
		TabBarActivity diskExplorer = openUsbRoot();
		tap(list(diskExplorer), "clip.mp4");
		Intent diskView = shadowOf(diskExplorer).getNextStartedActivity();
		assertEquals("video/mp4", diskView.getType());
		// A USB disk file is opened over HTTP from the loopback address, on whatever port the
		// local server took, with the file name as the path.
		assertTrue(diskView.getData().toString().matches("http://127\\.0\\.0\\.1:\\d+/clip\\.mp4"));
	}

	@Test
	public void createFolderOnTheUsbDisk() throws Exception {
		File disk = virtualUsbDisk();
		write(new File(disk, "x.txt"), 1);
		TabBarActivity explorer = openUsbRoot();
		createFolder(page(explorer), "Music");
		waitFor(() -> names(explorer).contains("Music"));
		assertEquals("Folder created", ShadowToast.getTextOfLatestToast());
		// The folder must exist on disk, not only as a new row.
		assertTrue(new File(disk, "Music").isDirectory());
	}

	@Test
	public void aFolderMadeOnTheLocalTypeIsAPhoneFolder() throws Exception {
		// Built without a screen: the handle lists the phone folder, and its node array is shared
		// with the WebDAV command handle. The command runnable's run() is then called on the test
		// thread, so the folder exists as soon as it returns.
		FileListDataSourceOptHandle view = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), null,
				FileListDataSourceOptHandle.GET_DATA_WEBDAVE_TO_LOCAL);
		view.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(phone.getPath());
		view.getWebDavCommandHandle().setFileNodeArrayManage(view.getFileListDataSourceAcceptHandle().getFileNodeArrayManage());
		new FileListWebDavCommandRunnable(view.getWebDavCommandHandle(), 2, "New").run();
		assertTrue(new File(phone, "New").isDirectory());
		// The new folder goes in at index 0, marked local, with the full phone path as its path.
		FileNode made = view.getFileNodeArrayManage().getFileNodeArray().get(0);
		assertTrue(made.isFileIsLocal());
		assertEquals(phone.getPath() + "/New", made.getFilePath());
	}

	@Test
	public void emptyOrExistingFolderNamesAreRefused() throws Exception {
		new File(phone, "Old").mkdirs();
		TabBarActivity explorer = openPhoneRoot();
		// A blank name is refused with a toast, and the name dialog stays open for another try.
		createFolder(page(explorer), "  ");
		assertEquals("Enter a valid name", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// An existing name fails only at creation, and the list still shows just the old folder.
		createFolder(page(explorer), "Old");
		waitFor(() -> "Could not create the folder".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("Old"), names(explorer));
	}

	@Test
	public void renameAPhoneFile() throws Exception {
		write(new File(phone, "a.txt"), 3);
		TabBarActivity explorer = openPhoneRoot();
		// A long press selects the row and shows the bottom tab bar, whose More entry opens the
		// popup menu.
		longPress(list(explorer), "a.txt");
		assertEquals(View.VISIBLE, explorer.findViewById(R.id.tabbar_view).getVisibility());
		explorer.findViewById(R.id.bottom_more_rl).performClick();
		waitFor(() -> popupItem("Rename") != null);
		popupItem("Rename").performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The rename dialog comes pre-filled with the current name.
		EditText name = find(dialog.getWindow().getDecorView(), EditText.class, null);
		assertEquals("a.txt", name.getText().toString());
		name.setText("b.txt");
		find(dialog.getWindow().getDecorView(), Button.class, "OK").performClick();
		waitFor(() -> names(explorer).contains("b.txt"));
		assertEquals("Renamed", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(phone, "b.txt").isFile());
		assertFalse(new File(phone, "a.txt").exists());
	}

	@Test
	public void deleteSeveralOnTheUsbDisk() throws Exception {
		File disk = virtualUsbDisk();
		new File(disk, "Old/Deep").mkdirs();
		write(new File(disk, "Old/Deep/d.bin"), 4);
		write(new File(disk, "a.txt"), 1);
		write(new File(disk, "keep.txt"), 1);
		TabBarActivity explorer = openUsbRoot();
		find(explorer.getWindow().getDecorView(), TextView.class, "Select").performClick();
		idle();
		// Old holds a nested folder with a file, and it must be deleted together with a.txt;
		// keep.txt is left unchecked and must remain.
		checkBox(explorer, "Old").performClick();
		checkBox(explorer, "a.txt").performClick();
		idle();
		// the More menu opens for two rows: cut, no rename
		explorer.findViewById(R.id.bottom_more_rl).performClick();
		waitFor(() -> popupItem("Cut") != null);
		assertNull(popupItem("Rename"));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		assertTrue(explorer.findViewById(R.id.bottom_delete_rl).isEnabled());
		explorer.findViewById(R.id.bottom_delete_rl).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirmation names the count of checked rows, here 2.
		assertNotNull(find(dialog.getWindow().getDecorView(), TextView.class, "Delete the 2 selected item(s)?"));
		find(dialog.getWindow().getDecorView(), Button.class, "OK").performClick();
		waitFor(() -> names(explorer).equals(Arrays.asList("keep.txt")));
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(disk, "Old").exists());
		assertFalse(new File(disk, "a.txt").exists());
	}

	@Test
	public void selectAllAndNone() throws Exception {
		write(new File(phone, "a.txt"), 1);
		write(new File(phone, "b.txt"), 1);
		TabBarActivity explorer = openPhoneRoot();
		find(explorer.getWindow().getDecorView(), TextView.class, "Select").performClick();
		// Select all checks both rows and enables copy; unselect all clears them and disables copy
		// again; Cancel leaves selection mode and hides the check boxes.
		find(explorer.getWindow().getDecorView(), TextView.class, "Select all").performClick();
		waitFor(() -> selected(explorer).size() == 2);
		assertEquals(View.VISIBLE, checkBox(explorer, "a.txt").getVisibility());
		assertTrue(explorer.findViewById(R.id.bottom_copy_rl).isEnabled());
		find(explorer.getWindow().getDecorView(), TextView.class, "Unselect all").performClick();
		waitFor(() -> selected(explorer).isEmpty());
		assertFalse(explorer.findViewById(R.id.bottom_copy_rl).isEnabled());
		find(explorer.getWindow().getDecorView(), TextView.class, "Cancel").performClick();
		idle();
		assertEquals(View.GONE, checkBox(explorer, "a.txt").getVisibility());
	}

	@Test
	public void searchThePhoneAndTheUsbDisk() throws Exception {
		new File(phone, "Trips/2020").mkdirs();
		write(new File(phone, "Trips/2020/beach.jpg"), 1);
		write(new File(phone, "other.txt"), 1);
		TabBarActivity explorer = openPhoneRoot();
		// BEACH in capitals finds beach.jpg two folders down, so the search ignores case and
		// reaches subfolders; the empty key that follows brings back the folder's own listing.
		search(explorer, "BEACH");
		waitFor(() -> names(explorer).equals(Arrays.asList("beach.jpg")));
		search(explorer, "");
		waitFor(() -> names(explorer).equals(Arrays.asList("Trips", "other.txt")));
		controller.pause().stop().destroy();

		File disk = virtualUsbDisk();
		new File(disk, "My Music").mkdirs();
		write(new File(disk, "My Music/song one.mp3"), 1);
		write(new File(disk, "readme.txt"), 1);
		TabBarActivity diskExplorer = openUsbRoot();
		tap(list(diskExplorer), "My Music");
		waitFor(() -> names(diskExplorer).contains("song one.mp3"));
		// On the USB disk the search runs inside My Music and matches a name that contains a
		// space.
		search(diskExplorer, "one");
		waitFor(() -> names(diskExplorer).equals(Arrays.asList("song one.mp3")));
	}

	@Test
	public void theCodeBuiltBarShowsItsSearchBox() {
		// The bar is built in code rather than inflated from a layout, and its search box must
		// still become visible.
		ExplorerNavigateBarView bar = new ExplorerNavigateBarView(RuntimeEnvironment.getApplication());
		bar.showSearchLayout();
		assertEquals(View.VISIBLE, find(bar, SearchRelativeLayout.class, null).getVisibility());
	}

	@Test
	public void aFailedUsbDiskSearchEndsWithAToast() throws Exception {
		File disk = virtualUsbDisk();
		new File(disk, "Gone").mkdirs();
		write(new File(disk, "Gone/a.txt"), 1);
		TabBarActivity explorer = openUsbRoot();
		tap(list(explorer), "Gone");
		waitFor(() -> names(explorer).equals(Arrays.asList("a.txt")));
		// The folder is deleted after it was listed, so the search inside it cannot read its file
		// list.
		new DeleteFile().fileAllDel(new File(disk, "Gone").getPath(), null);
		search(explorer, "a");
		waitFor(() -> "Could not read the file list".equals(ShadowToast.getTextOfLatestToast()));
		// The extra sleep and idle give a late second toast time to appear before the count is
		// checked; exactly one toast must show, and the loading text must be gone.
		Thread.sleep(200);
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(find(page(explorer), TextView.class, "Loading…").isShown());
	}

	@Test
	public void theUsbDiskListsTheNextPageOnPull() throws Exception {
		File disk = virtualUsbDisk();
		// 205 visible files f000 to f204 plus three hidden entries make 208 entries on the disk.
		for (int i = 0; i < 205; i++) {
			write(new File(disk, String.format("f%03d.txt", i)), 1);
		}
		// hidden entries on the first page: the next page starts after them all the same
		for (int i = 0; i < 3; i++) {
			write(new File(disk, ".h" + i), 1);
		}
		TabBarActivity explorer = openUsbRoot();
		// The first page shows 197 rows; with the three hidden entries placed on that page, it
		// covers 200 entries. The pull then adds f197 to f204, making 205 rows, the last being
		// f204.txt at position 204.
		waitFor(() -> list(explorer).getAdapter().getCount() == 197);
		pull(explorer);
		waitFor(() -> list(explorer).getAdapter().getCount() >= 205);
		assertEquals(205, list(explorer).getAdapter().getCount());
		assertEquals("f204.txt", ((FileNode) list(explorer).getItemAtPosition(204)).getFileName());
	}

	@Test
	public void pullOnThePartitionListAddsNothing() throws Exception {
		File disk = virtualUsbDisk();
		write(new File(disk, "x.txt"), 1);
		write(new File(disk, "y.txt"), 1);
		// The external storage bar shows the partition list, a single row; a pull there must not
		// append the disk's files to it.
		TabBarActivity explorer = fromHomeBar(R.id.rl_homeview_externalStorage);
		waitFor(() -> names(explorer).equals(Arrays.asList("External storage")));
		pull(explorer);
		// There is no new row count to wait for, so a fixed pause and an idle give any load
		// started by the pull time to post.
		Thread.sleep(300);
		idle();
		assertEquals(1, list(explorer).getAdapter().getCount());
	}

	@Test
	public void showAndSortStyles() throws Exception {
		write(new File(phone, "a.txt"), 1);
		write(new File(phone, "b.txt"), 1);
		TabBarActivity explorer = openPhoneRoot();
		// the explorer's pages build no timeline pane, and offer none
		assertEquals(2, chooseStyle(page(explorer), "View", 1));
		// Option 1 under View stores show style 102 and swaps the list for a grid with a.txt in
		// its first cell; option 0 brings the list back.
		assertEquals(102, WDApplication.getInstance().getShowStyle());
		GridView grid = find(page(explorer), GridView.class, null);
		assertTrue(grid.isShown());
		assertFalse(list(explorer).isShown());
		assertEquals("a.txt", ((TextView) grid.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
		chooseStyle(page(explorer), "View", 0);
		assertTrue(list(explorer).isShown());

		// Option 2 under Sort stores sort style 203 and reverses the order to b.txt, then a.txt.
		chooseStyle(page(explorer), "Sort", 2);
		assertEquals(203, WDApplication.getInstance().getSortStyle());
		waitFor(() -> names(explorer).equals(Arrays.asList("b.txt", "a.txt")));
	}

	@Test
	public void aGridCellTappedAfterItsRowWentIsIgnored() throws Exception {
		write(new File(phone, "a.txt"), 1);
		write(new File(phone, "b.txt"), 1);
		TabBarActivity explorer = openPhoneRoot();
		chooseStyle(page(explorer), "View", 1);
		find(explorer.getWindow().getDecorView(), TextView.class, "Select").performClick();
		idle();
		// The check box belongs to the second grid cell, taken while both rows are still in the
		// array.
		View lastBox = find(page(explorer), GridView.class, null).getChildAt(1).findViewById(R.id.item_ischeckbox);
		// a delete drops the row from the shown array before the grid is redrawn
		List<FileNode> shown = ((FileListShowView) page(explorer)).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray();
		shown.remove(1);
		// After the removal, index 1 is past the end of the array; the tap must not select the
		// remaining row.
		lastBox.performClick();
		idle();
		assertFalse(shown.get(0).isFileIsSelected());
	}

	@Test
	public void shareAPhoneFileAndAUsbDiskFile() throws Exception {
		write(new File(phone, "pic.jpg"), 8);
		TabBarActivity explorer = openPhoneRoot();
		longPress(list(explorer), "pic.jpg");
		explorer.findViewById(R.id.bottom_share_rl).performClick();
		idle();
		// The started activity is a chooser; the send intent itself travels in its EXTRA_INTENT.
		Intent send = shadowOf(explorer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals("com.ustorage.valsadex.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
		controller.pause().stop().destroy();

		File disk = virtualUsbDisk();
		// The 300000-byte USB file is copied into the transfer cache first, so the test waits for
		// the chooser to start and then checks that the cached copy has the full length.
		write(new File(disk, "song.mp3"), 300000);
		TabBarActivity diskExplorer = openUsbRoot();
		longPress(list(diskExplorer), "song.mp3");
		diskExplorer.findViewById(R.id.bottom_share_rl).performClick();
		waitFor(() -> shadowOf(diskExplorer).peekNextStartedActivity() != null);
		Intent diskSend = shadowOf(diskExplorer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = diskSend.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(stream.getPath().endsWith("/transfercache/song.mp3"));
		assertEquals(300000, new File(AppPathInfo.getTransferCachePath(), "song.mp3").length());
	}

	@Test
	public void copyRecordsTheSelectionAndPasteTakesTheCurrentFolder() throws Exception {
		new File(phone, "A").mkdirs();
		new File(phone, "AB").mkdirs();
		TabBarActivity explorer = openPhoneRoot();
		// Copy opens the destination picker and records the selection in the batch object. Source
		// key 0 and the local origin come from copying a phone folder, and delete-origin is false
		// because this is a copy, not a cut.
		longPress(list(explorer), "A");
		explorer.findViewById(R.id.bottom_copy_rl).performClick();
		Intent picker = shadowOf(explorer).getNextStartedActivity();
		assertEquals(CopyAndMoveActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(0, picker.getIntExtra("FileOptSourceKey", -1));
		BatchTransferTaskObject batch = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject();
		waitFor(() -> batch.getClipBoardArray().size() == 1);
		assertEquals("A", batch.getClipBoardArray().get(0).getFileName());
		assertEquals(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL, batch.getOriginSource());
		assertFalse(batch.isDelOrigin());
		find(explorer.getWindow().getDecorView(), TextView.class, "Cancel").performClick();

		// Pasting into A itself, the folder being copied, is refused with a toast.
		tap(list(explorer), "A");
		waitFor(() -> find(page(explorer), TextView.class, "This folder is empty").isShown());
		paste(explorer);
		waitFor(() -> "Cannot paste into the folder the files come from".equals(ShadowToast.getTextOfLatestToast()));

		explorer.findViewById(R.id.top_tool_back_bt).performClick();
		// The path of AB starts with the path of A, so this paste shows that only the copied
		// folder itself is refused, not a folder whose path merely begins with it; the batch takes
		// AB as its destination, and the copy ends there.
		tap(list(explorer), "AB");
		waitFor(() -> find(page(explorer), TextView.class, "This folder is empty").isShown());
		paste(explorer);
		waitFor(() -> batch.getDestiPath() != null);
		assertEquals(phone.getPath() + "/AB", batch.getDestiPath());
		waitFor(() -> new File(phone, "AB/A").isDirectory()
				&& !TransferFileHandleInStance.getInstance().getTransferFileParserHandle().isExistCoppyingTask());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhonePictureRowShowsItsThumbnail() throws Exception {
		write(new File(phone, "red.png"), redPng());
		TabBarActivity explorer = openPhoneRoot();
		// The only file is the first row, so child 0 is its view.
		ImageView thumb = list(explorer).getChildAt(0).findViewById(R.id.item_thumb);
		// the row shows the picture itself (red), no longer the image type icon
		waitFor(() -> centreColour(thumb) == Color.RED);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aRowReboundWhileItsPictureLoadsKeepsItsOwnIcon() throws Exception {
		File disk = virtualUsbDisk();
		for (int i = 0; i < 40; i++) {
			write(new File(disk, String.format("t%02d.txt", i)), 1);
		}
		// Forty text files t00 to t39 sort before z.png, putting the picture at position 40, below
		// the rows on screen.
		write(new File(disk, "z.png"), redPng());
		TabBarActivity explorer = openUsbRoot();
		ListView list = list(explorer);
		View row = list.getChildAt(0);
		// the first row shows the picture (off the screen so far), then at once its text file again
		list.getAdapter().getView(40, row, list);
		list.getAdapter().getView(0, row, list);
		ImageView thumb = row.findViewById(R.id.item_thumb);
		// For about two seconds (40 × 50 ms) the thumbnail must never turn red, so a picture load
		// started for position 40 must not land on the row now bound to t00.txt.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			idle();
			assertFalse(centreColour(thumb) == Color.RED);
		}
	}

	private byte[] redPng() {
		// A 64×64 solid red PNG, so even a scaled-down drawing has red at its centre.
		Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/** The centre pixel of what the image view ends on (the new picture when it fades in). */
	private int centreColour(ImageView view) {
		Drawable shown = view.getDrawable();
		// A fading image is a transition whose last layer is the new picture, so that layer is the
		// one measured.
		if (shown instanceof TransitionDrawable) {
			shown = ((TransitionDrawable) shown).getDrawable(((TransitionDrawable) shown).getNumberOfLayers() - 1);
		}
		Bitmap drawn = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		Rect bounds = shown.copyBounds();
		// The drawable is drawn at 16×16 and then given back its bounds, so the view's own drawing
		// is not changed; pixel (8, 8) is the centre.
		shown.setBounds(0, 0, 16, 16);
		shown.draw(new Canvas(drawn));
		shown.setBounds(bounds);
		return drawn.getPixel(8, 8);
	}

	// --- the screens as a user reaches them

	private TabBarActivity fromHomeBar(int barId) {
		HomePageEMTCActivity home = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		home.findViewById(barId).performClick();
		// The explorer is built from the intent the home screen started, and its controller is
		// kept so tearDown can destroy it.
		controller = Robolectric.buildActivity(TabBarActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		return controller.get();
	}

	private TabBarActivity openPhoneRoot() throws Exception {
		// This helper sets show status 2 before listing the phone; openUsbRoot sets 1 for the USB
		// disk.
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
		controller = Robolectric.buildActivity(TabBarActivity.class).setup();
		TabBarActivity explorer = controller.get();
		waitFor(() -> names(explorer).contains(phone.getName()));
		tap(list(explorer), phone.getName());
		// Waits until the adapter holds one row per entry of the phone folder and every row is
		// laid out, so later lookups of a row by its name's index are valid.
		waitFor(() -> list(explorer).getCount() == phone.list().length && names(explorer).size() == list(explorer).getChildCount());
		return explorer;
	}

	private TabBarActivity openUsbRoot() throws Exception {
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
		controller = Robolectric.buildActivity(TabBarActivity.class).setup();
		TabBarActivity explorer = controller.get();
		waitFor(() -> names(explorer).contains("External storage"));
		tap(list(explorer), "External storage");
		// Once the folder is open, a new page replaces the root as the last child of the content,
		// and the wait also needs at least one row listed.
		waitFor(() -> page(explorer) != root(explorer) && list(explorer).getCount() > 0);
		return explorer;
	}

	private void paste(TabBarActivity explorer) {
		command(page(explorer), "Paste");
	}

	private void search(TabBarActivity explorer, String key) {
		EditText searchBox = find(explorer.getWindow().getDecorView(), EditText.class, null);
		searchBox.setText(key);
		searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private void pull(TabBarActivity explorer) {
		PullToRefreshListView pullView = find(page(explorer), PullToRefreshListView.class, null);
		// Scrolls to the last row, then drags up from y 300 to y 50 within 100 ms, the gesture
		// that asks the list for its next page.
		pullView.getRefreshableView().setSelection(pullView.getRefreshableView().getCount() - 1);
		idle();
		long now = android.os.SystemClock.uptimeMillis();
		pullView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 300, 0));
		pullView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 10, 50, 0));
	}

	private View checkBox(TabBarActivity explorer, String name) {
		// The child index equals the name's index only while every row is on screen, as in these
		// short listings.
		return list(explorer).getChildAt(names(explorer).indexOf(name)).findViewById(R.id.item_ischeckbox);
	}

	private List<FileNode> selected(TabBarActivity explorer) {
		List<FileNode> nodes = new ArrayList<FileNode>();
		// Walks the adapter's items rather than the on-screen rows, so checked rows that are off
		// the screen count too.
		for (int i = 0; i < list(explorer).getCount(); i++) {
			FileNode node = (FileNode) list(explorer).getItemAtPosition(i);
			if (node.isFileIsSelected()) {
				nodes.add(node);
			}
		}
		return nodes;
	}

	private ViewGroup root(TabBarActivity explorer) {
		// The root is child 1 of the tab bar content and page() takes the last child; the two
		// differ once a folder page has been opened.
		return (ViewGroup) ((ViewGroup) explorer.findViewById(R.id.rl_tabbar_content)).getChildAt(1);
	}

	private ViewGroup page(TabBarActivity explorer) {
		return lastChild(explorer.findViewById(R.id.rl_tabbar_content));
	}

	private ExplorerFileListToolBarView toolBar(TabBarActivity explorer) {
		return find(page(explorer), ExplorerFileListToolBarView.class, null);
	}

	private ListView list(TabBarActivity explorer) {
		return find(page(explorer), PullToRefreshListView.class, null).getRefreshableView();
	}

	/** The names the rows on screen show. */
	private List<String> names(TabBarActivity explorer) {
		return TestSupport.names(list(explorer));
	}
}
