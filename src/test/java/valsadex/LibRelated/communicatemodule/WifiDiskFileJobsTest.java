/*
 * Runs the Wi-Fi disk, served from a temporary folder, through the explorer's data source, command
 * handle and transfer queue under Robolectric. setUp writes a small tree into that folder, logs in
 * to the disk and empties the transfer queue. tearDown resets the switches, the login, the device
 * list, the clipboard and the database records, so each test starts from the same state. Each view
 * is a FileListDataSourceOptHandle whose observer pushes every data and command result onto one of
 * two blocking queues, and the tests read those with next in arrival order. A transfer is copied
 * or cut in one view and pasted in another, and the test waits until the shared queue is empty
 * before checking the files on both sides.
 */
package valsadex.LibRelated.communicatemodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static valsadex.TestSupport.*;

import android.app.Activity;
import android.widget.FrameLayout;

import com.SelvoTro.basicframe.TabBarActivity;
import com.filemanagersdk.utils.Constants;
import com.wd.jni.SearchDevice;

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

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.OkHttp3Util;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerDeviceDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.BatchTransferTaskObject;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

/** The Wi-Fi disk in the explorer (support_storage_sdk off) and its file commands. */
@RunWith(RobolectricTestRunner.class)
public class WifiDiskFileJobsTest {
	/**
	 * JUnit gives each test a fresh folder and removes it afterwards; it holds the disk and, in
	 * one test, the second card.
	 */
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	/**
	 * The disk's root: its Storage and SDCard folders come back as the disk's root folders.
	 */
	private File mDisk;
	/**
	 * Unbounded, so the observer's add never blocks; next waits up to 30 s for each result, so a
	 * missing result fails instead of hanging.
	 */
	private final LinkedBlockingQueue<Integer> mDataResults = new LinkedBlockingQueue<Integer>();
	private final LinkedBlockingQueue<Integer> mCommandResults = new LinkedBlockingQueue<Integer>();

	/** The explorer view's part: it gets the data and command results. */
	private final FileListDataSourceOptHandleObserver mObserver = observer(mCommandResults, mDataResults);

	@Before
	public void setUp() throws Exception {
		mDisk = mTmp.newFolder("disk");
		write(new File(mDisk, "Storage/docs/a.txt"), "hello");
		write(new File(mDisk, "Storage/b c.bin"), 3000);
		write(new File(mDisk, "Storage/.hidden"), 1);
		new File(mDisk, "SDCard").mkdirs();
		// Blocks until the login reports status 1 with the Wi-Fi disk's name, so every test starts
		// logged in.
		logInToWifiDisk(mDisk);
		// Deletes the task records of statuses 1 to 5 and drops the queue singleton, so queue()
		// builds an empty one.
		clearQueue();
		// no destination the copy/move picker chose: a paste goes where the view is
		TabBarActivity.DEST_PATHTYPE = -1;
	}

	@After
	public void tearDown() {
		// Static switches and system properties outlive a test, so each one that the login or the
		// tests change is set back here.
		FunctionSwitch.support_storage_sdk = true;
		FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_NO_HTTP;
		Constants.loginDeviceType = Constants.LoginDdevice.DEFAULTDEVICE;
		System.clearProperty(SearchDevice.WIFIDISK_ROOT);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(new RegistDeviceUserInfo());
		DeviceSearchJniLibInstance.getInstance().clearDeviceList();
		// Without this, a copy left on the clipboard would be pasted by the next test.
		queue().getBatchObject().setClipBoardArray(new ArrayList<FileNode>());
		// Deletes the login records that logInToWifiDisk stored in the database.
		forgetDevices();
	}

	/**
	 * Marks exactly the named node as selected and clears all others, so the next command acts on
	 * that one alone; an unknown name leaves nothing selected.
	 */
	private static void select(FileListDataSourceOptHandle opt, String name) {
		for (FileNode node : opt.getFileNodeArrayManage().getFileNodeArray()) {
			node.setFileIsSelected(node.getFileName().equals(name));
		}
	}

	@Test
	public void browseCreateRenameAndDeleteOnTheDisk() throws Exception {
		// as the explorer's device view makes it: the login chose the Wi-Fi disk's data source
		FileListDataSourceOptHandle opt = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), mObserver, false);
		// With false as the third argument the view is built on the device side, so the data
		// source must be the explorer's device one.
		FileListDataSourceHandle dataSource = opt.getFileListDataSourceAcceptHandle();
		assertTrue(dataSource instanceof ExplorerDeviceDataSourceHandle);
		FileListWebDavCommandHandle command = opt.getWebDavCommandHandle();

		dataSource.queryRootFolderList();
		assertEquals(0, next(mDataResults));
		// The empty SDCard folder is listed too, and the roots come back in the asserted order.
		assertEquals("[SDCard, Storage]", names(opt).toString());

		// Index 1 is Storage, given the root order just asserted.
		dataSource.queryFileListForRootFolder(opt.getFileNodeArrayManage().getFileNodeArray().get(1).getFileDevPath());
		assertEquals(0, next(mDataResults));
		// Folders come before files, and .hidden is not listed.
		assertEquals("[docs, b c.bin]", names(opt).toString());
		FileNode file = opt.getFileNodeArrayManage().getFileNodeArray().get(1);
		// The device path percent-encodes the space, the size is the byte count as text, and
		// getFilePath points at an HTTP server on loopback.
		assertEquals("/Storage/b%20c.bin", file.getFileDevPath());
		assertEquals("3000", file.getFileSize());
		assertTrue(file.getFilePath().startsWith("http://127.0.0.1:"));

		command.createFolder("New folder");
		assertEquals(4, next(mCommandResults));
		assertTrue(new File(mDisk, "Storage/New folder").isDirectory());
		// The view's nodes are updated without a new query.
		assertTrue(names(opt).contains("New folder"));
		command.createFolder("New folder");
		// A second folder with the same name gives a different result code from the first.
		assertEquals(3, next(mCommandResults));

		select(opt, "b c.bin");
		command.renameData("d.bin");
		assertEquals(6, next(mCommandResults));
		assertTrue(new File(mDisk, "Storage/d.bin").isFile());
		assertFalse(new File(mDisk, "Storage/b c.bin").exists());
		assertTrue(names(opt).contains("d.bin"));

		select(opt, "docs");
		command.deleteData();
		// docs still held a.txt, and the whole folder goes.
		assertEquals(8, next(mCommandResults));
		assertFalse(new File(mDisk, "Storage/docs").exists());
		assertFalse(names(opt).contains("docs"));

		// A rename onto a name that is taken fails and keeps both files.
		select(opt, "d.bin");
		command.renameData("New folder");
		// The existing name is a folder, so this is a clash between a file and a folder.
		assertEquals(5, next(mCommandResults));
		assertTrue(new File(mDisk, "Storage/d.bin").isFile());

		// Copy and paste into the folder it came from is refused.
		command.copyData();
		// d.bin is still selected, and with DEST_PATHTYPE at -1 the paste targets the view's own
		// folder; the result is 0, not the 1 that a queued paste gives in transfer.
		command.pasteData(true);
		assertEquals(0, next(mCommandResults));
	}

	@Test
	public void foldersOnlyPagingAndSearch() throws Exception {
		// The names are zero-padded, so sorting them as text matches their numbers.
		for (int i = 0; i < 205; i++) {
			write(new File(mDisk, String.format("Storage/many/f%03d.txt", i)), 1);
		}
		new File(mDisk, "Storage/many/sub").mkdirs();
		FileListDataSourceOptHandle opt = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), mObserver,
				FileListDataSourceOptHandle.GET_DATA_WEBDAVE_TO_WiFiDisk);
		FileListDataSourceHandle dataSource = opt.getFileListDataSourceAcceptHandle();

		dataSource.queryFileListForFolderPath("/Storage/many");
		assertEquals(0, next(mDataResults));
		// One page holds 200 nodes: the folder sub first, then the 199 files f000 to f198.
		assertEquals(200, opt.getFileNodeArrayManage().getFileNodeArray().size());
		assertEquals("sub", names(opt).get(0));
		assertFalse(dataSource.isDataComplete());
		// a row deleted from the first page: the next page neither repeats nor skips one
		select(opt, "f000.txt");
		opt.getWebDavCommandHandle().deleteData();
		assertEquals(8, next(mCommandResults));
		// After the delete the view holds 199 nodes. The next page has to add f199 to f204, six in
		// all, giving 205 with f199 at index 199. A page taken at offset 200 of the shrunken
		// listing would skip f199.
		dataSource.queryFileListForNextPage();
		assertEquals(0, next(mDataResults));
		assertEquals(205, opt.getFileNodeArrayManage().getFileNodeArray().size());
		// A set of the same size proves that no name was added twice.
		assertEquals(205, new HashSet<String>(names(opt)).size());
		assertEquals("f199.txt", names(opt).get(199));
		assertEquals("f204.txt", names(opt).get(204));
		assertTrue(dataSource.isDataComplete());

		dataSource.setOnlyGetDir(true);
		dataSource.queryFileListForFolderPath("/Storage");
		assertEquals(0, next(mDataResults));
		// Only folders: b c.bin and .hidden are left out.
		assertEquals("[docs, many]", names(opt).toString());

		// Still finds the file a.txt inside docs although only folders were asked for, and matches
		// the text regardless of case.
		dataSource.beginSearchFileListForPath("/Storage", "A.TX");
		assertEquals(0, next(mDataResults));
		assertEquals("[a.txt]", names(opt).toString());

		dataSource.queryFileListForFolderPath("/Storage/none");
		// A folder that does not exist gives data result 1 instead of 0.
		assertEquals(1, next(mDataResults));
	}

	@Test
	public void openADeviceFileThroughTheDownloadPopup() throws Exception {
		// The popup needs a parent view inside a live activity's window.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		// Sets the phone's storage, which holds the transfer cache the popup saves into.
		phoneStorage();
		FileNode node = new FileNode();
		node.setFileName("a.txt");
		node.setFileDevPath("/Storage/docs/a.txt");
		// The size matches the five bytes of "hello" that setUp wrote.
		node.setFileSize("5");
		// A one-element array lets the anonymous callback store the outcome; it stays null until
		// either callback runs.
		final String[] result = new String[1];
		new DownloadFileProgressPop(parent, new IDownloadFileProgress() {
			@Override
			public void downloadFileFailed() {
				result[0] = "failed";
			}

			@Override
			public void downloadFileSuccess(String path) {
				result[0] = path;
			}
		}, node);
		waitFor(() -> result[0] != null);
		// The file is saved under its own name in the transfer cache.
		assertEquals(AppPathInfo.getTransferCachePath() + "a.txt", result[0]);
		assertEquals("hello", read(new File(result[0])));
	}

	/** A folder view: the phone's, or the disk's as the explorer opens it. */
	private FileListDataSourceOptHandle open(boolean isPhone, String folder) throws Exception {
		FileListDataSourceOptHandle opt = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), mObserver, isPhone);
		opt.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(folder);
		// Each open takes its own listing result off the queue, so later next calls see only later
		// results.
		assertEquals(0, next(mDataResults));
		return opt;
	}

	/** Copy or cut in one view, paste in the other, and the queue runs. */
	private void transfer(FileListDataSourceOptHandle from, FileListDataSourceOptHandle to, boolean isCut, String... names) throws Exception {
		copy(from, isCut, names);
		to.getWebDavCommandHandle().pasteData(true);
		// A paste that queues tasks reports 1; the files are only checked after the queue has run
		// dry.
		assertEquals(1, next(mCommandResults));
		waitForQueue();
	}

	@Test
	public void downloadUploadAndMoveFilesAndFoldersOnTheHttpWay() throws Exception {
		// nanoTime in the name keeps folders from different tests apart, because phone storage is
		// shared for the whole run.
		File phone = phoneFolder("wifi");
		write(new File(phone, "up.txt"), "up");
		write(new File(phone, "pdir/x.txt"), "x");
		// pdir already exists on the disk, so the upload puts x.txt into it.
		new File(mDisk, "Storage/pdir").mkdirs();
		FileListDataSourceOptHandle disk = open(false, "/Storage");
		// The phone view takes its folder path URL-encoded.
		FileListDataSourceOptHandle local = open(true, UtilTools.getURLCodeInfoFromUTF8(phone.getPath()));

		transfer(disk, local, false, "docs");
		transfer(disk, local, true, "b c.bin");
		// the folder is on the disk already: its files go into it
		transfer(local, disk, false, "up.txt", "pdir");

		assertEquals("hello", read(new File(phone, "docs/a.txt")));
		assertTrue(new File(mDisk, "Storage/docs/a.txt").exists());
		assertEquals(3000, new File(phone, "b c.bin").length());
		// A cut removes the source once it has been downloaded.
		assertFalse(new File(mDisk, "Storage/b c.bin").exists());
		assertEquals("up", read(new File(mDisk, "Storage/up.txt")));
		assertEquals("x", read(new File(mDisk, "Storage/pdir/x.txt")));
		assertEquals(0, queue().getM_ErrorTaskArray().size());
	}

	@Test
	public void pausedDownloadAndUploadGoOnFromTheirRange() throws Exception {
		byte[] data = new byte[300000];
		for (int i = 0; i < data.length; i++) {
			// Values cycle from 1 to 251 and are never zero, so zero bytes show where the
			// destination's first half was kept.
			data[i] = (byte) (i % 251 + 1);
		}
		byte[] part = new byte[data.length / 2];
		// whole is 150000 zero bytes followed by the second half of data. A transfer that goes on
		// from byte 150000 of a destination already holding 150000 zeros gives exactly this;
		// starting over would give data itself.
		byte[] whole = Arrays.copyOf(part, data.length);
		System.arraycopy(data, part.length, whole, part.length, data.length - part.length);
		File phone = phoneFolder("wifi");
		write(new File(mDisk, "Storage/big.bin"), data);
		write(new File(phone, "up.bin"), data);
		FileListDataSourceOptHandle disk = open(false, "/Storage");
		FileListDataSourceOptHandle local = open(true, UtilTools.getURLCodeInfoFromUTF8(phone.getPath()));
		// Gives the queue a context in which a name-clash dialog could show, so that asserting
		// there is none means something.
		MainFrameHandleInstance.getInstance().setCurrentContext(Robolectric.buildActivity(Activity.class).setup().get());
		// queued and paused (the queue's lock keeps its worker off them) as if partway: what
		// they had moved is there
		TransferFileParserHandle queue = queue();
		List<CopyTaskInfoBean> tasks;
		// The lock is held while both tasks are added and paused, so the worker cannot start them
		// before they are paused.
		synchronized (queue) {
			BatchTransferTaskObject batch = queue.getBatchObject();
			copy(disk, false, "big.bin");
			batch.setDestiPath(UtilTools.getURLCodeInfoFromUTF8(phone.getPath()));
			batch.setDestiSource(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL);
			queue.addCopyTaskFileArrayFromBatch();
			copy(local, false, "up.bin");
			batch.setDestiPath("/Storage");
			batch.setDestiSource(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_DEVICE);
			queue.addCopyTaskFileArrayFromBatch();
			tasks = new ArrayList<CopyTaskInfoBean>(queue.getM_CoppingTaskArray());
			for (CopyTaskInfoBean task : tasks) {
				queue.pauseWaitingCopyTaskCommand(task);
				task.setProgerss(50);
			}
		}
		// The part files are written only after the lock is released, standing in for the bytes
		// already moved.
		write(new File(phone, "big.bin"), part);
		write(new File(mDisk, "Storage/up.bin"), part);

		for (CopyTaskInfoBean task : tasks) {
			queue.startPauseCopyTaskCommand(task);
		}
		// each goes on from its own part there, with no name clash asked again
		waitFor(() -> queue.getM_CoppingTaskArray().isEmpty());
		assertNull(ShadowDialog.getLatestDialog());
		assertArrayEquals(whole, Files.readAllBytes(new File(phone, "big.bin").toPath()));
		assertArrayEquals(whole, Files.readAllBytes(new File(mDisk, "Storage/up.bin").toPath()));
		// Both tasks end as finished, none as errors.
		assertEquals(2, queue.getM_FinishTaskArray().size());
	}

	@Test
	public void downloadIntoNewFoldersOfTheSecondCard() throws Exception {
		File card = mTmp.newFolder("card");
		write(new File(mDisk, "Storage/c.txt"), "chunked");
		write(new File(mDisk, "Storage/d.txt"), "dropped");
		write(new File(mDisk, "Storage/e.txt"), "gone");
		copy(open(false, "/Storage"), false, "b c.bin", "c.txt", "d.txt", "e.txt");
		// e.txt stays on the clipboard although it is gone from the disk.
		new File(mDisk, "Storage/e.txt").delete();
		// c.txt comes as a chunked reply (no Content-Length), d.txt's connection drops in its body
		OkHttpClient client = OkHttp3Util.getInstance().getOkHttpClient();
		setClient(client.newBuilder().addInterceptor(chain -> {
			Response response = chain.proceed(chain.request());
			String path = chain.request().url().encodedPath();
			if (path.endsWith("/c.txt")) {
				return response.newBuilder().removeHeader("Content-Length").build();
			}
			// d.txt's body claims its 7 bytes but throws on the first read.
			return !path.endsWith("/d.txt") ? response : response.newBuilder().body(ResponseBody.create(null, 7,
					Okio.buffer(new ForwardingSource(response.body().source()) {
						@Override
						public long read(Buffer sink, long count) throws IOException {
							throw new IOException("connection dropped");
						}
					}))).build();
		}).build());
		secondCard(card);
		try {
			// queued as a paste queues it
			BatchTransferTaskObject batch = queue().getBatchObject();
			// new/sub does not exist on the card yet, so the download must create both folders.
			batch.setDestiPath(UtilTools.getURLCodeInfoFromUTF8(card.getPath() + "/new/sub"));
			batch.setDestiSource(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL);
			queue().addCopyTaskFileArrayFromBatch();
			// Nothing is pasted here, so the queue is started by hand.
			queue().beginCopyTaskFileHandleProcess();
			waitForQueue();
		} finally {
			// Runs even if the wait fails, so the card and the client do not leak into later
			// tests.
			secondCard(null);
			setClient(client);
		}
		assertEquals(3000, new File(card, "new/sub/b c.bin").length());
		assertEquals("chunked", read(new File(card, "new/sub/c.txt")));
		// the one that was gone from the disk saves nothing
		assertFalse(new File(card, "new/sub/e.txt").exists());
		// b c.bin and c.txt arrive, so the two errors are d.txt and e.txt.
		assertEquals(2, queue().getM_ErrorTaskArray().size());
	}
}
