/*
 * Makes three sides, a temporary folder served as Dropbox by startDropbox, a temporary folder used
 * as the USB root through a system property, and a phone folder, then logs in the disk and clears
 * the queue. A transfer selects names in a data source view of the source side, pastes them into
 * the destination folder and waits for the queue; tests then read files and the stored task
 * records through done and records. The server's interceptor can hold a download request at a
 * gate, letting tests pause or delete a task while its download runs. tearDown opens any held gate
 * before stopping the server and resets the property and the static source type.
 */
package valsadex.BasicHandleRelated.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.content.Intent;
import android.net.Uri;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.TabBarActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.dropbox.DropboxStandInServer;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

/**
 * The Dropbox transfers (task types 9-18) between the phone, the logged-in USB disk and the
 * stand-in Dropbox server: selected and copied or cut in a folder view, pasted where the picker
 * points, then run by the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class DropboxTransferTest {
	/**
	 * Side codes; select writes side + 1 into SOURCE_PATHTYPE, so phone 1, disk 2 and Dropbox 3.
	 */
	private static final int PHONE = 0;
	private static final int DISK = 1;
	private static final int DROPBOX = 2;

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private File mDropbox;
	private File mDisk;
	private File mPhone;
	private DropboxStandInServer mServer;
	/** While set, a Dropbox download waits at the gate, once it has told mAtGate. */
	private volatile CountDownLatch mGate;
	/**
	 * Counted down by the interceptor once a download reaches the gate; volatile because the
	 * server's thread reads it.
	 */
	private volatile CountDownLatch mAtGate;

	@Before
	public void setUp() throws Exception {
		mDropbox = mTmp.newFolder("dropbox");
		mDisk = mTmp.newFolder("disk");
		mPhone = phoneFolder("dbx");
		System.setProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT, mDisk.getPath());
		logIn(DeviceSearchStorageInstance.OTG_DEV_SN, DeviceSearchStorageInstance.OTG_DEV_NAME);
		clearQueue();
		// mGate is read once into a local, so a test setting it to null mid-request cannot change
		// the request's path; only requests to /2/files/download wait, and an interrupt is
		// rethrown as InterruptedIOException because an OkHttp interceptor may only throw
		// IOException.
		mServer = startDropbox(mDropbox, chain -> {
			CountDownLatch gate = mGate;
			if (gate != null && chain.request().url().encodedPath().equals("/2/files/download")) {
				mAtGate.countDown();
				try {
					gate.await();
				} catch (InterruptedException e) {
					throw new java.io.InterruptedIOException();
				}
			}
			return chain.proceed(chain.request());
		});
		// Signed in earlier (the token stored), then started anew: no client is made yet.
		signInToDropbox();
		WDApplication.getInstance().getOrSaveDbxAccessToken();
		ReflectionHelpers.setStaticField(DropboxClientFactory.class, "sDbxClient", null);
	}

	@After
	public void tearDown() throws Exception {
		// A gate still closed would leave a server thread blocked in await; opening it lets that
		// request finish before the server stops.
		if (mGate != null) {
			mGate.countDown();
		}
		stopDropbox(mServer);
		System.clearProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT);
		// select sets this static field, so it is reset for the next test.
		TabBarActivity.SOURCE_PATHTYPE = -1;
	}

	@Test
	public void copyIntoDropboxAndMoveBackToThePhone() throws Exception {
		write(new File(mPhone, "a b.txt"), "hello");
		write(new File(mPhone, "dir/sub/x.txt"), "x");
		for (int i = 0; i < DropboxStandInServer.PAGE + 5; i++) {
			write(new File(mDropbox, "Many/f" + (100 + i) + ".txt"), "f" + i);
		}
		new File(mDropbox, "In").mkdir();
		// The picker of a phone copy lists Dropbox.
		Intent intent = new Intent().putExtra("FileOptSourceKey", CopyAndMoveActivity.SourceIndexLocal);
		// The picker is opened for a phone source; after choosing the Dropbox pane it must list
		// the Dropbox root, In and Many.
		CopyAndMoveActivity picker = Robolectric.buildActivity(CopyAndMoveActivity.class, intent).setup().get();
		choosePane(picker, CopyAndMoveActivity.SourceIndexDropbox);
		waitFor(() -> pickerNames(picker).equals(Arrays.asList("In", "Many")));

		transfer(PHONE, mPhone, false, DROPBOX, "/In", "a b.txt", "dir");
		assertEquals("hello", read(new File(mDropbox, "In/a b.txt")));
		assertEquals("x", read(new File(mDropbox, "In/dir/sub/x.txt")));
		assertTrue(new File(mPhone, "a b.txt").exists());
		// One record per pasted item, the file and the folder, each of type 9 at progress 100.
		assertEquals(Arrays.asList("9 100", "9 100"), done());

		File out = new File(mPhone, "out");
		out.mkdir();
		// Both cuts empty the Dropbox side, leaving only the empty In, and add three type 12
		// records; Many needs more than one listing page to be read whole.
		transfer(DROPBOX, "/In", true, PHONE, out, "a b.txt", "dir");
		transfer(DROPBOX, "", true, PHONE, out, "Many");
		assertEquals("hello", read(new File(out, "a b.txt")));
		assertEquals("x", read(new File(out, "dir/sub/x.txt")));
		assertEquals(DropboxStandInServer.PAGE + 5, new File(out, "Many").list().length);
		// File f124 was written as i = 24, so it holds "f24".
		assertEquals("f24", read(new File(out, "Many/f124.txt")));
		assertEquals(Arrays.asList("In"), Arrays.asList(mDropbox.list()));
		assertEquals(0, new File(mDropbox, "In").list().length);
		assertEquals(Arrays.asList("9 100", "9 100", "12 100", "12 100", "12 100"), done());
	}

	@Test
	public void moveFromTheDiskIntoDropboxAndCopyAndMoveBack() throws Exception {
		write(new File(mDisk, "up/a.txt"), "a");
		write(new File(mDisk, "up/dir/b.txt"), "b");

		// A cut from the disk, so up is left empty once both items have gone.
		transfer(DISK, new File(mDisk, "up"), true, DROPBOX, "", "dir", "a.txt");
		assertEquals("a", read(new File(mDropbox, "a.txt")));
		assertEquals("b", read(new File(mDropbox, "dir/b.txt")));
		assertEquals(0, new File(mDisk, "up").list().length);

		new File(mDisk, "down").mkdir();
		// A copy of dir then a cut of a.txt, so Dropbox keeps dir only.
		transfer(DROPBOX, "", false, DISK, new File(mDisk, "down"), "dir");
		transfer(DROPBOX, "", true, DISK, new File(mDisk, "down"), "a.txt");
		assertEquals("b", read(new File(mDisk, "down/dir/b.txt")));
		assertEquals("a", read(new File(mDisk, "down/a.txt")));
		assertEquals(Arrays.asList("dir"), Arrays.asList(mDropbox.list()));
		// The tasks through the phone's cache go on as uploads (16 file to 10, 14 file to 2).
		assertEquals(Arrays.asList("16 100", "10 100", "13 100", "2 100"), done());
	}

	@Test
	public void copyAndMoveInsideDropbox() throws Exception {
		write(new File(mDropbox, "dir/b.txt"), "b");
		write(new File(mDropbox, "a.txt"), "a");
		new File(mDropbox, "to").mkdir();

		// Inside Dropbox a copy records type 17 and a move type 18, both stored with progress 0.
		transfer(DROPBOX, "", false, DROPBOX, "/to", "dir");
		transfer(DROPBOX, "", true, DROPBOX, "/to", "a.txt");
		assertEquals("b", read(new File(mDropbox, "to/dir/b.txt")));
		assertEquals("a", read(new File(mDropbox, "to/a.txt")));
		assertTrue(new File(mDropbox, "dir/b.txt").exists());
		assertFalse(new File(mDropbox, "a.txt").exists());
		assertEquals(Arrays.asList("17 0", "18 0"), done());
	}

	@Test
	public void runningDownloadPausedResumedAndDeletedAndAMissingSourceFails() throws Exception {
		write(new File(mDropbox, "a.txt"), "aaaa");
		downloadHeldAtGate();
		// Paused while its download is held; opening the gate lets that request return, and the
		// wait is for one record with status 2.
		queue().pauseDowningCopyTaskCommand();
		mGate.countDown();
		waitFor(() -> records(2).size() == 1);
		// Cleared so the resumed download is not held again.
		mGate = null;
		// Resumes the first task of the copying array, the paused download.
		queue().startPauseCopyTaskCommand(queue().getM_CoppingTaskArray().get(0));
		waitForQueue();
		assertEquals("aaaa", read(new File(mPhone, "a.txt")));
		assertEquals(Arrays.asList("11 100"), done());

		// Deleted while it runs, the task fails; so does one whose source has gone.
		downloadHeldAtGate();
		// Deleted while held, then released; the run ends as failed.
		queue().deleteDowningCopyTaskCommand();
		mGate.countDown();
		waitForQueue();
		mGate = null;
		// Selected while a.txt still exists, then deleted before the paste, so the node is listed
		// but the download finds no source; both runs add a status 4 record, two in all.
		select(DROPBOX, "", false, "a.txt");
		new File(mDropbox, "a.txt").delete();
		paste(PHONE, mPhone.getPath());
		waitForQueue();
		assertEquals(2, records(4).size());
		assertEquals(1, records(5).size());
	}

	@Test
	public void downloadIntoANewFolderOfTheSecondCard() throws Exception {
		File card = mTmp.newFolder("card");
		write(new File(mDropbox, "a.txt"), "aaaa");
		// Sets card as the second card; the finally block sets none again so later tests do not
		// see it.
		secondCard(card);
		try {
			pasteIntoCard(new File(card, "new"));
			assertEquals("aaaa", read(new File(card, "new/a.txt")));
			// where that folder is a file now nothing can be saved, and the task fails
			new File(card, "new/a.txt").delete();
			new File(card, "new").delete();
			// A plain file now takes the folder's name, so the second paste cannot save: done
			// still shows one finished task and records(4) gains one.
			write(new File(card, "new"), "");
			pasteIntoCard(new File(card, "new"));
		} finally {
			secondCard(null);
		}
		assertEquals(Arrays.asList("11 100"), done());
		assertEquals(1, records(4).size());
	}

	/** Dropbox's a.txt pasted into the phone's folder as the Dropbox file manager pastes it. */
	private void pasteIntoCard(File folder) throws Exception {
		select(DROPBOX, "", false, "a.txt");
		// A fresh Dropbox view's command handle, with no observer, does the paste as the Dropbox
		// file manager would.
		FileListWebDavCommandHandle handle = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), null,
				FileListDataSourceOptHandle.GET_DATA_WEBDAVE_TO_DROPBOX).getWebDavCommandHandle();
		handle.setCopyDestPath(path(PHONE, folder));
		TabBarActivity.DEST_PATHTYPE = PHONE;
		handle.pasteData(false);
		waitForQueue();
	}

	@Test
	public void aFolderThatCannotBeMadeOrListedFails() throws Exception {
		write(new File(mDropbox, "dir/b.txt"), "b");
		new File(mDropbox, "gone").mkdir();
		// A volume's tree is granted, but its documents cannot be made; no second card is known.
		ApplySdcardPermission.getInstance().setSaveUriPreference(Uri.parse("content://com.android.externalstorage.documents/tree/CARD%3A"));
		// The second card path is saved to be put back, and the ApplySdcardPermission instance is
		// dropped afterwards so the granted tree does not reach later tests.
		String card = AppPathInfo.EXTENDSD_PATH;
		AppPathInfo.setSecondCardPath(null);
		try {
			transfer(DROPBOX, "", false, PHONE, mTmp.newFolder("volume"), "dir");
		} finally {
			AppPathInfo.setSecondCardPath(card);
			ReflectionHelpers.setStaticField(ApplySdcardPermission.class, "mInstance", null);
		}
		// The folder is deleted after being selected, so its paste fails too: two status 4 records
		// in all.
		select(DROPBOX, "", false, "gone");
		new File(mDropbox, "gone").delete();
		paste(PHONE, mPhone.getPath());
		waitForQueue();
		assertEquals(2, records(4).size());
		// No receiver for the folder speed action may be left registered after these failures.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("CopyTaskFolderSpeedNotification")));
	}

	/** Dropbox's a.txt copied to the phone, its download held at the gate. */
	private void downloadHeldAtGate() throws Exception {
		// Fresh latches each call; the await fails the test if no download reaches the gate within
		// 30 seconds.
		mAtGate = new CountDownLatch(1);
		mGate = new CountDownLatch(1);
		select(DROPBOX, "", false, "a.txt");
		paste(PHONE, mPhone.getPath());
		assertTrue(mAtGate.await(30, TimeUnit.SECONDS));
	}

	// --- helpers

	private static List<CopyTaskInfoBean> records(int status) {
		return SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().acceptCopyTaskArrayWithTaskInfo(1, status);
	}

	/** Type and progress of each finished task. */
	private static List<String> done() {
		List<String> tasks = new java.util.ArrayList<String>();
		for (CopyTaskInfoBean task : records(5)) {
			// One entry per finished record as "type progress", such as "9 100".
			tasks.add(task.getTaskType() + " " + task.getProgerss());
		}
		return tasks;
	}

	/**
	 * fromFolder and toFolder are Files for the phone and disk and Strings for Dropbox; path turns
	 * either into what the views take.
	 */
	private void transfer(int from, Object fromFolder, boolean isCut, int to, Object toFolder, String... names) throws Exception {
		select(from, path(from, fromFolder), isCut, names);
		paste(to, path(to, toFolder));
		waitForQueue();
	}

	/** A folder as its view names it: a phone path, a disk path (URL-encoded) or a Dropbox path. */
	private String path(int side, Object folder) {
		if (side == DROPBOX) {
			return (String) folder;
		}
		String path = ((File) folder).getPath();
		// A disk path is made relative to the disk root, so root /tmp/disk and folder /tmp/disk/up
		// give "/up"; phone paths stay whole; both are then URL-encoded, while Dropbox paths pass
		// through unchanged.
		return UtilTools.getURLCodeInfoFromUTF8(side == PHONE ? path : path.substring(mDisk.getPath().length()));
	}

	/** Opens the folder in a view of its side, selects the names and copies or cuts them. */
	private void select(int side, String folder, boolean isCut, String... names) throws Exception {
		TabBarActivity.SOURCE_PATHTYPE = side + 1;
		// The third argument picks the source: the Dropbox constant, or true for the phone and
		// false for the disk.
		FileListDataSourceOptHandle view = side == DROPBOX
				? new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), null, FileListDataSourceOptHandle.GET_DATA_WEBDAVE_TO_DROPBOX)
				: new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), null, side == PHONE);
		// An empty folder stands for the Dropbox root, read with queryRootFolderList.
		if (folder.isEmpty()) {
			view.getFileListDataSourceAcceptHandle().queryRootFolderList();
		} else {
			view.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(folder);
		}
		// The wait needs at least one listed node, so an empty source folder never satisfies it.
		waitFor(() -> !view.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().isEmpty());
		copy(view, isCut, names);
	}

	/** The picker's choice, pasted as the explorer pastes it. */
	private void paste(int side, String folder) {
		// The paste result is ignored here.
		pasteInto(side, folder, type -> { });
	}
}
