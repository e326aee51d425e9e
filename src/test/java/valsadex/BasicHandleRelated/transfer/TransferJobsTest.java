/*
 * Runs copy, move and transfer queue jobs between a phone folder and a temporary folder that a
 * system property makes the USB disk root, after logging in the disk and clearing the queue.
 * select lists a folder in a data source view and copies or cuts names; paste sends them to a
 * destination, records the result code in mPasteResults and, when a transfer manager was started,
 * rebuilds mTransferActivity from that intent. Tests wait for the queue, then check file contents,
 * the queue's arrays, stored task records by status, and the manager's rows as its adapter builds
 * them. answerReplace answers the name clash dialog, and the row buttons pause, start or delete
 * tasks and lists. tearDown clears the queue and resets DEST_PATHTYPE and the property.
 */
package valsadex.BasicHandleRelated.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.transfer.TransferActivity;
import com.filemanagersdk.UStorageDeviceCommandAPI;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.CopyTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DownloadTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

/**
 * The copy, move and transfer queue jobs between the phone and the logged-in USB disk: the
 * selection is copied or cut in a folder view and pasted where the picker points, as the
 * explorer does, then the queue runs.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {
	private static final int PHONE = 0;
	private static final int DISK = 1;

	@Rule
	public TemporaryFolder mDiskRoot = new TemporaryFolder();
	private File mPhoneRoot;
	private TransferActivity mTransferActivity;
	/**
	 * Each paste's result code in order; tests expect 1 for a paste that queued and 0 for each one
	 * refused.
	 */
	private final List<Integer> mPasteResults = new CopyOnWriteArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		// Set before logIn, so the disk side uses this temporary folder as its root.
		System.setProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT, mDiskRoot.getRoot().getPath());
		mPhoneRoot = phoneFolder("transfer");
		logIn(DeviceSearchStorageInstance.OTG_DEV_SN, DeviceSearchStorageInstance.OTG_DEV_NAME);
		clearQueue();
		mTransferActivity = Robolectric.buildActivity(TransferActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		clearQueue();
		TabBarActivity.DEST_PATHTYPE = -1;
		System.clearProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT);
	}

	private static CopyTaskInfoDataOpt records() {
		return SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt();
	}

	private String folderPath(int side, File folder) {
		// Disk folders are given relative to the disk root, so root /tmp/r and folder /tmp/r/in
		// give "/in" and the root itself gives ""; the path is then URL-encoded, so names with
		// spaces reach the views encoded.
		String path = side == PHONE ? folder.getPath()
				: folder.getPath().substring(mDiskRoot.getRoot().getPath().length());
		return UtilTools.getURLCodeInfoFromUTF8(path);
	}

	private void select(int side, File folder, boolean isCut, String... names) throws Exception {
		select(side, folderPath(side, folder), isCut, names);
	}

	/** Opens the folder in a view of the phone or the disk, selects the names and copies or cuts them. */
	private void select(int side, String folderPath, boolean isCut, String... names) throws Exception {
		// The boolean picks the source: true for the phone, false for the disk.
		FileListDataSourceOptHandle view = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), null, side == PHONE);
		view.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(folderPath);
		waitFor(() -> !view.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().isEmpty());
		copy(view, isCut, names);
	}

	private void paste(int side, File folder) {
		paste(side, folderPath(side, folder));
	}

	/** The picker's choice, pasted as the explorer screen pastes it. */
	private void paste(int side, String folderPath) {
		pasteInto(side, folderPath, mPasteResults::add);
		// A paste that queues opens the transfer manager.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (started != null) {
			assertEquals(TransferActivity.class.getName(), started.getComponent().getClassName());
			mTransferActivity = Robolectric.buildActivity(TransferActivity.class, started).setup().get();
		}
	}

	private void transfer(int fromSide, File from, boolean isCut, int toSide, File to, String... names) throws Exception {
		select(fromSide, from, isCut, names);
		paste(toSide, to);
		waitForQueue();
	}

	private static List<String> names(List<CopyTaskInfoBean> tasks) {
		List<String> names = new ArrayList<String>();
		// Iterates a copy of the given list, since callers also pass the queue's own arrays.
		for (CopyTaskInfoBean task : new ArrayList<CopyTaskInfoBean>(tasks)) {
			names.add(task.getSaveName());
		}
		return names;
	}

	private static List<CopyTaskInfoBean> recordsOf(int status) {
		return records().acceptCopyTaskArrayWithTaskInfo(1, status);
	}

	private File disk(String path) {
		return new File(mDiskRoot.getRoot(), path);
	}

	private File phone(String path) {
		return new File(mPhoneRoot, path);
	}

	/** The latest replace dialog, answered. */
	private void answerReplace(boolean isOverwrite, boolean isForAll) throws Exception {
		// The wait requires the newest dialog to be showing and to hold replace_overwrite, so it
		// is the replace dialog and not another.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.replace_overwrite) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// replace_all is clicked before the answer so the answer covers the remaining clashes too.
		if (isForAll) {
			dialog.findViewById(R.id.replace_all).performClick();
		}
		dialog.findViewById(isOverwrite ? R.id.replace_overwrite : R.id.replace_skip).performClick();
		idle();
	}

	/** The texts of the transfer manager's rows, name and status. */
	private List<String> managerRows() {
		ListView list = (ListView) mTransferActivity.findViewById(R.id.transfer_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter; a hidden status view, as on the header rows
			// "Running", "Waiting", "Finished" and "Failed", gives the bare name, and a visible
			// one adds its text, as in "small.txt Running 0%".
			View row = list.getAdapter().getView(i, null, list);
			TextView status = (TextView) row.findViewById(R.id.transfer_item_status);
			rows.add(((TextView) row.findViewById(R.id.transfer_item_name)).getText()
					+ (status.getVisibility() == View.VISIBLE ? " " + status.getText() : ""));
		}
		return rows;
	}

	/** The first row of the transfer manager that starts with the text, or -1. */
	private int findRow(String text) {
		List<String> rows = managerRows();
		for (int i = 0; i < rows.size(); i++) {
			// A prefix match, so "big Paused" finds "big Paused 0%".
			if (rows.get(i).startsWith(text)) {
				return i;
			}
		}
		return -1;
	}

	private void clickRowButton(String text, int buttonId) {
		ListView list = (ListView) mTransferActivity.findViewById(R.id.transfer_list);
		int index = findRow(text);
		assertTrue(text + " in " + managerRows(), index >= 0);
		// Clicks the button on a freshly built row view; in these tests transfer_item_first pauses
		// a waiting or running task and restarts a paused one, and transfer_item_second fails a
		// task, removes a failed one or clears a header's list.
		list.getAdapter().getView(index, null, list).findViewById(buttonId).performClick();
		idle();
	}

	@Test
	public void copyFileAndFolderFromPhoneToDisk() throws Exception {
		write(phone("a b.txt"), "hello");
		write(phone("dir/sub/x.txt"), "x");
		disk("in").mkdirs();

		transfer(PHONE, mPhoneRoot, false, DISK, disk("in"), "a b.txt", "dir");

		assertEquals("hello", read(disk("in/a b.txt")));
		assertEquals("x", read(disk("in/dir/sub/x.txt")));
		assertTrue(phone("a b.txt").exists());
		// A single paste of two names gives one result, 1.
		assertEquals(Arrays.asList(1), mPasteResults);
		List<CopyTaskInfoBean> finished = recordsOf(5);
		// The folder's task comes before the file's, each with its own task ID, and type 1 marks a
		// phone to disk copy.
		assertEquals(Arrays.asList("dir", "a b.txt"), names(finished));
		assertTrue(finished.get(0).getTaskID() != finished.get(1).getTaskID());
		assertEquals(1, finished.get(0).getTaskType());
		// The two tasks account for all records under statuses 5, 7 and 4 together.
		assertEquals(2, recordsOf(5).size() + recordsOf(7).size() + recordsOf(4).size());
	}

	@Test
	public void copyFileAndFolderFromDiskToPhone() throws Exception {
		write(disk("Music/s.mp3"), "song");
		write(disk("Music/Album/t.mp3"), "track");

		transfer(DISK, disk("Music"), false, PHONE, mPhoneRoot, "s.mp3", "Album");

		assertEquals("song", read(phone("s.mp3")));
		assertEquals("track", read(phone("Album/t.mp3")));
		assertTrue(disk("Music/s.mp3").exists());
		assertEquals(Arrays.asList("Album", "s.mp3"), names(queue().getM_FinishTaskArray()));
	}

	@Test
	public void copyOnThePhone() throws Exception {
		write(phone("a.txt"), "a");
		write(phone("dir/b.txt"), "b");
		phone("to").mkdirs();

		transfer(PHONE, mPhoneRoot, false, PHONE, phone("to"), "a.txt", "dir");

		assertEquals("a", read(phone("to/a.txt")));
		assertEquals("b", read(phone("to/dir/b.txt")));
		assertTrue(phone("a.txt").exists());
		// A copy within the phone records type 7.
		assertEquals(7, recordsOf(5).get(0).getTaskType());
	}

	@Test
	public void copyOnTheDisk() throws Exception {
		write(disk("from/a.txt"), "a");
		write(disk("from/dir/b.txt"), "b");
		disk("to").mkdirs();

		transfer(DISK, disk("from"), false, DISK, disk("to"), "a.txt", "dir");

		assertEquals("a", read(disk("to/a.txt")));
		assertEquals("b", read(disk("to/dir/b.txt")));
		assertTrue(disk("from/dir/b.txt").exists());
		// A copy within the disk records type 5, and both tasks reach progress 100.
		assertEquals(5, recordsOf(5).get(0).getTaskType());
		assertEquals(100, recordsOf(5).get(0).getProgerss());
		assertEquals(100, recordsOf(5).get(1).getProgerss());
	}

	@Test
	public void moveTakesTheSourceAway() throws Exception {
		write(phone("up/a.txt"), "a");
		write(phone("up/dir/b.txt"), "b");
		write(disk("down/dir/c.txt"), "c");
		write(disk("down/d.txt"), "d");
		disk("in").mkdirs();
		phone("out").mkdirs();

		transfer(PHONE, phone("up"), true, DISK, disk("in"), "a.txt", "dir");
		// The folder goes first: a file moved after it loses its source too.
		transfer(DISK, disk("down"), true, PHONE, phone("out"), "dir", "d.txt");
		// A cut within the phone moves d.txt back into up.
		transfer(PHONE, phone("out"), true, PHONE, phone("up"), "d.txt");
		// down/dir was emptied and taken by the second cut, so this move leaves it holding just
		// b.txt.
		transfer(DISK, disk("in"), true, DISK, disk("down"), "dir");

		assertEquals("a", read(disk("in/a.txt")));
		assertFalse(phone("up/a.txt").exists());
		assertEquals("c", read(phone("out/dir/c.txt")));
		assertFalse(disk("down/dir/c.txt").exists());
		assertEquals("d", read(phone("up/d.txt")));
		assertFalse(phone("out/d.txt").exists());
		assertFalse(disk("down/d.txt").exists());
		assertEquals("b", read(disk("down/dir/b.txt")));
		assertFalse(disk("in/dir").exists());
		assertFalse(phone("up/dir").exists());
		assertEquals(0, queue().getM_ErrorTaskArray().size());
	}

	@Test
	public void nameClashSkippedOrOverwrittenForAll() throws Exception {
		write(phone("a.txt"), "new a");
		write(phone("b.txt"), "new b");
		write(disk("in/a.txt"), "old a");
		write(disk("in/b.txt"), "old b");

		// A lone clash answered skip keeps the old a.txt.
		select(PHONE, mPhoneRoot, false, "a.txt");
		paste(DISK, disk("in"));
		answerReplace(false, false);
		waitForQueue();
		assertEquals("old a", read(disk("in/a.txt")));

		select(PHONE, mPhoneRoot, false, "a.txt", "b.txt");
		paste(DISK, disk("in"));
		answerReplace(true, true);
		waitForQueue();
		assertEquals("new a", read(disk("in/a.txt")));
		assertEquals("new b", read(disk("in/b.txt")));
		// Three finished tasks: the skipped one plus the two overwrites, so a skip still counts as
		// finished and none as errors.
		assertEquals(3, queue().getM_FinishTaskArray().size());
		assertEquals(0, queue().getM_ErrorTaskArray().size());

		// a folder moved with a child skipped keeps that child on the phone
		write(phone("dir/c.txt"), "new c");
		write(disk("in/dir/c.txt"), "old c");
		select(PHONE, mPhoneRoot, true, "dir");
		paste(DISK, disk("in"));
		// The child is skipped during a cut: the disk keeps its old file and the phone keeps its
		// own.
		answerReplace(false, false);
		waitForQueue();
		assertEquals("old c", read(disk("in/dir/c.txt")));
		assertEquals("new c", read(phone("dir/c.txt")));
	}

	@Test
	public void transferManagerPausesStartsAndDeletesTasksAndLists() throws Exception {
		for (int i = 0; i < 3; i++) {
			// big holds three files, and f0.txt also exists on the phone, so copying big clashes
			// on it.
			write(disk("big/f" + i + ".txt"), "data " + i);
		}
		write(phone("big/f0.txt"), "old");
		write(disk("small.txt"), "small");
		write(phone("small.txt"), "there");
		write(disk("other.txt"), "other");

		// A name clash holds the first task, so the others wait.
		select(DISK, mDiskRoot.getRoot(), false, "small.txt");
		paste(PHONE, mPhoneRoot);
		select(DISK, mDiskRoot.getRoot(), false, "big");
		paste(PHONE, mPhoneRoot);
		select(DISK, mDiskRoot.getRoot(), false, "other.txt");
		paste(PHONE, mPhoneRoot);
		waitFor(() -> findRow("other.txt Waiting") >= 0);
		assertEquals(Arrays.asList("Running", "small.txt Running 0%", "Waiting", "big Waiting", "other.txt Waiting"), managerRows());
		// The first button on a waiting task pauses it at 0%, and its record is stored with status
		// 2.
		clickRowButton("big Waiting", R.id.transfer_item_first);
		assertTrue(managerRows().toString(), findRow("big Paused 0%") >= 0);
		assertEquals(2, recordsOf(2).get(0).getStatus());
		// A second click of the first button puts big back to waiting; the second button then
		// fails other.txt.
		clickRowButton("big Paused", R.id.transfer_item_first);
		clickRowButton("other.txt Waiting", R.id.transfer_item_second);
		assertEquals(Arrays.asList("Running", "small.txt Running 0%", "Waiting", "big Waiting", "Failed", "other.txt Failed"), managerRows());
		// Skipping small.txt's clash lets it finish and big start.
		answerReplace(false, false);

		// The folder runs and its first file clashes: paused there, it is paused, not failed.
		waitFor(() -> findRow("big Running") >= 0 && ShadowDialog.getLatestDialog().isShowing());
		// Paused while its clash dialog is open; the old answer is given after the pause and, once
		// restarted, the overwrite for all brings f0.txt its disk content.
		clickRowButton("big Running", R.id.transfer_item_first);
		waitFor(() -> findRow("big Paused") >= 0);
		answerReplace(false, false);
		clickRowButton("big Paused", R.id.transfer_item_first);
		answerReplace(true, true);
		waitForQueue();
		assertEquals("data 0", read(phone("big/f0.txt")));
		assertEquals("data 2", read(phone("big/f2.txt")));
		assertEquals(Arrays.asList("Finished", "small.txt Done", "big Done", "Failed", "other.txt Failed"), managerRows());

		// Deleted while running, it goes to the failed list.
		select(DISK, mDiskRoot.getRoot(), false, "big");
		paste(PHONE, mPhoneRoot);
		waitFor(() -> findRow("big Running") >= 0 && ShadowDialog.getLatestDialog().isShowing());
		// The second button on the running big fails it; its open dialog is then answered and the
		// second button removes the failed big, leaving other.txt as the only status 4 record.
		clickRowButton("big Running", R.id.transfer_item_second);
		waitFor(() -> findRow("big Failed") >= 0);
		answerReplace(false, false);
		clickRowButton("big Failed", R.id.transfer_item_second);
		assertEquals(Arrays.asList("other.txt"), names(recordsOf(4)));
		// The second button on the Finished and Failed headers clears both lists, and their
		// records with them.
		clickRowButton("Finished", R.id.transfer_item_second);
		clickRowButton("Failed", R.id.transfer_item_second);
		assertEquals(Arrays.asList(), managerRows());
		assertEquals(0, recordsOf(5).size() + recordsOf(4).size());
	}
	@Test
	public void queueReloadedAfterRestart() throws Exception {
		write(phone("a.txt"), "new a");
		write(disk("in/a.txt"), "old a");
		write(phone("b.txt"), "b");
		write(phone("c.txt"), "c");
		// c.txt finishes before the interrupted pastes.
		transfer(PHONE, mPhoneRoot, false, DISK, disk("in"), "c.txt");
		// The app stops while a.txt waits for the clash answer and b.txt is paused.
		select(PHONE, mPhoneRoot, false, "a.txt");
		paste(DISK, disk("in"));
		select(PHONE, mPhoneRoot, false, "b.txt");
		paste(DISK, disk("in"));
		// a.txt's clash dialog is up while b.txt waits; b.txt is then paused.
		waitFor(() -> findRow("b.txt Waiting") >= 0 && ShadowDialog.getLatestDialog().isShowing());
		clickRowButton("b.txt Waiting", R.id.transfer_item_first);

		// The dialog is closed unanswered before the queue and manager are built anew.
		ShadowDialog.getLatestDialog().dismiss();
		newQueue();
		mTransferActivity = Robolectric.buildActivity(TransferActivity.class).setup().get();
		// The task that was running goes on by itself, and asks again.
		answerReplace(true, false);
		waitFor(() -> findRow("a.txt Done") >= 0);
		// b.txt comes back paused and c.txt done, with a.txt done once its clash is answered
		// again.
		assertEquals(Arrays.asList("Waiting", "b.txt Paused 0%", "Finished", "c.txt Done", "a.txt Done"), managerRows());
		assertEquals("new a", read(disk("in/a.txt")));
		clickRowButton("b.txt Paused", R.id.transfer_item_first);
		waitForQueue();
		assertEquals("b", read(disk("in/b.txt")));
	}

	@Test
	public void pasteIntoTheSourceFolderOrIntoItselfIsRefused() throws Exception {
		write(phone("a.txt"), "a");
		write(phone("dir/sub/x.txt"), "x");

		// A copy into the source folder, a cut into the source folder and a cut of dir into its
		// own subfolder each return 0, queue nothing and leave the files untouched.
		select(PHONE, mPhoneRoot, false, "a.txt", "dir");
		paste(PHONE, mPhoneRoot);
		select(PHONE, mPhoneRoot, true, "dir");
		paste(PHONE, mPhoneRoot);
		select(PHONE, mPhoneRoot, true, "dir");
		paste(PHONE, phone("dir/sub"));

		assertEquals(Arrays.asList(0, 0, 0), mPasteResults);
		assertEquals(0, queue().getM_CoppingTaskArray().size());
		assertEquals(0, recordsOf(7).size());
		assertEquals("a", read(phone("a.txt")));
		assertEquals("x", read(phone("dir/sub/x.txt")));
	}

	@Test
	public void taskFailsWhenThePhoneHasNoRoom() throws Exception {
		// The phone storage reports one block total, one free and one available, and the file is
		// one character longer than a block, so the task fails with "not enough space".
		ShadowStatFs.registerStats(AppPathInfo.app_sdcard, 1, 1, 1);
		write(disk("big.bin"), new String(new char[ShadowStatFs.BLOCK_SIZE + 1]));

		transfer(DISK, mDiskRoot.getRoot(), false, PHONE, mPhoneRoot, "big.bin");

		assertFalse(phone("big.bin").exists());
		assertEquals(Arrays.asList("Failed", "big.bin Failed: not enough space"), managerRows());
		assertEquals(Arrays.asList("big.bin"), names(recordsOf(4)));
	}

	@Test
	public void copyAndMoveOnTheWifiDisk() throws Exception {
		File wifiDisk = mDiskRoot.newFolder("wifi");
		write(new File(wifiDisk, "Storage/a b.txt"), "a");
		write(new File(wifiDisk, "Storage/dir/b.txt"), "b");
		write(new File(wifiDisk, "Storage/to/a b.txt"), "old");
		new File(wifiDisk, "Storage/moved").mkdirs();
		// Static switches: storage SDK off and HTTP transfer; the finally block restores true and
		// TRANSFER_NO_HTTP and clears the wifi disk root property.
		FunctionSwitch.support_storage_sdk = false;
		FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_HTTP;
		try {
			logInToWifiDisk(wifiDisk);

			// The copy clashes on "a b.txt", overwritten for this file only; then dir is cut into
			// moved, giving finished tasks dir, "a b.txt", dir.
			select(DISK, "/Storage", false, "a b.txt", "dir");
			paste(DISK, "/Storage/to");
			answerReplace(true, false);
			waitForQueue();
			select(DISK, "/Storage", true, "dir");
			paste(DISK, "/Storage/moved");
			waitForQueue();
		} finally {
			FunctionSwitch.support_storage_sdk = true;
			FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_NO_HTTP;
			System.clearProperty(SearchDevice.WIFIDISK_ROOT);
		}
		assertEquals("a", read(new File(wifiDisk, "Storage/to/a b.txt")));
		assertEquals("b", read(new File(wifiDisk, "Storage/to/dir/b.txt")));
		assertEquals("b", read(new File(wifiDisk, "Storage/moved/dir/b.txt")));
		assertFalse(new File(wifiDisk, "Storage/dir").exists());
		assertEquals(Arrays.asList("dir", "a b.txt", "dir"), names(queue().getM_FinishTaskArray()));
	}

	@Test
	public void aDownloadRunAgainOnItsHandleAfterAFailureFinishes() throws Exception {
		write(disk("a.txt"), "a");
		LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<Integer>();
		// Only finish results are recorded; the other callbacks do nothing.
		ICopyTaskTransferDelegate delegate = new ICopyTaskTransferDelegate() {
			public void checkCopyTaskCommandHandle(JudgeType judgeType, int status) {
			}

			public void finishCopyTaskCommandHandle(int result) {
				results.add(result);
			}

			public void finishChooiceReplaceResult(int result) {
			}
		};
		// A bare type 3 task: empty source folder, a name that does not exist, the phone root as
		// save folder and size "1", the length of "a".
		CopyTaskInfoBean task = new CopyTaskInfoBean();
		task.setTaskType(3);
		task.setFileFolder("");
		task.setFileName("gone.txt");
		task.setSaveFolder(folderPath(PHONE, mPhoneRoot));
		task.setSaveName("a.txt");
		task.setFileSize("1");
		DownloadTaskTransferHandle handle = new DownloadTaskTransferHandle();
		// its source is not there: the run fails; then the handle runs it with one that is
		handle.beginThreadToTransferFile(task, delegate);
		// Missing source gives result 1; the same handle given a.txt then returns 0 and writes the
		// file.
		assertEquals(1, next(results));
		task.setFileName("a.txt");
		handle.beginThreadToTransferFile(task, delegate);
		assertEquals(0, next(results));
		assertEquals("a", read(phone("a.txt")));
	}

	@Test
	public void folderThatCannotBeMadeOnAnotherVolumeFails() throws Exception {
		write(disk("dir/a.txt"), "a");
		File volume = mDiskRoot.newFolder("volume");
		// A volume's tree is granted, but its documents cannot be made; no second card is known.
		ApplySdcardPermission.getInstance().setSaveUriPreference(Uri.parse("content://com.android.externalstorage.documents/tree/CARD%3A"));
		// The second card path is saved to be put back, and the ApplySdcardPermission instance is
		// dropped afterwards.
		String card = AppPathInfo.EXTENDSD_PATH;
		AppPathInfo.setSecondCardPath(null);
		try {
			transfer(DISK, mDiskRoot.getRoot(), false, PHONE, volume, "dir");
		} finally {
			AppPathInfo.setSecondCardPath(card);
			ReflectionHelpers.setStaticField(ApplySdcardPermission.class, "mInstance", null);
		}
		assertEquals(Arrays.asList("dir"), names(recordsOf(4)));
		// The folder ends failed, and no receiver for the folder speed action is left registered.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("CopyTaskFolderSpeedNotification")));
	}

	@Test
	public void fileMoveSkippedOnANameClashKeepsTheFilesFavourite() throws Exception {
		write(phone("a.txt"), "new a");
		write(disk("in/a.txt"), "old a");
		// A favourite for the phone's a.txt under the current user's UID with save type 2, the
		// same values isExistRecord checks below.
		DlnaFileInfoBean favourite = new DlnaFileInfoBean();
		favourite.setUserID(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID());
		favourite.setFilePath(phone("a.txt").getPath());
		favourite.setSaveType(2);
		SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().updateDlnaFileInfoRecord(favourite);

		select(PHONE, mPhoneRoot, true, "a.txt");
		paste(DISK, disk("in"));
		// Skipping the clash of a cut leaves a.txt on the phone, and its favourite record remains.
		answerReplace(false, false);
		waitForQueue();
		assertEquals("new a", read(phone("a.txt")));
		assertTrue(SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().isExistRecord(favourite.getUserID(), favourite.getFilePath(), 2));
	}
}
