/*
 * Serves a temporary folder through the Dropbox server from startDropbox, signs in and drives a
 * FileListDataSourceOptHandle of the Dropbox kind directly, with no list screen. Each query or
 * command posts an integer result through the handle's observer into mResults, and next() takes
 * one, so every step is awaited before its checks. Tests cover listing a folder longer than one
 * server page, creating a folder or renaming onto a name that already exists, and listing a folder
 * that is not there.
 */
package valsadex.BasicHandleRelated.explorer.dropboxv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valsadex.TestSupport.*;

import android.app.Activity;
import android.content.Intent;

import com.SelvoTro.HomePage.DropboxFileManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import standin.dropbox.DropboxStandInServer;
import valsadex.TestSupport;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/** The Dropbox data source and commands (Opt handle type 3) against the stand-in Dropbox server. */
@RunWith(RobolectricTestRunner.class)
public class DropboxDataLayerTest {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private File mRoot;
	private DropboxStandInServer mServer;
	private Activity mHome;
	private FileListDataSourceOptHandle mOpt;
	/**
	 * Both observer callbacks feed this one queue; the tests expect 0 after a listing, 1 for a
	 * missing folder, 4 after the new-folder command and 5 after the rename onto an existing name.
	 */
	private final BlockingQueue<Integer> mResults = new LinkedBlockingQueue<>();

	@Before
	public void setUp() throws Exception {
		mRoot = mTmp.newFolder("dropbox");
		new File(mRoot, "Docs").mkdir();
		// PAGE + 5 files put Docs beyond one server page; names run from f100 upward, so f124.txt
		// is i = 24.
		for (int i = 0; i < DropboxStandInServer.PAGE + 5; i++) {
			write(new File(mRoot, "Docs/f" + (100 + i) + ".txt"), "x");
		}
		// "hello" is five bytes, which is why a.txt's size reads "5".
		write(new File(mRoot, "a.txt"), "hello");
		write(new File(mRoot, "c.txt"), "see");
		mServer = startDropbox(mRoot);
		signInToDropbox();

		mHome = Robolectric.buildActivity(Activity.class).setup().get();
		MainFrameHandleInstance.getInstance().setCurrentContext(mHome);
		// The manager activity is started from mHome; the first test checks the intent it left.
		MainFrameHandleInstance.getInstance().showDropboxManagerActivity();
		mOpt = new FileListDataSourceOptHandle(mHome, observer(mResults, mResults), FileListDataSourceOptHandle.GET_DATA_WEBDAVE_TO_DROPBOX);
	}

	@After
	public void tearDown() throws Exception {
		stopDropbox(mServer);
	}

	@Test
	public void browseRootAndFolderPastFirstPage() throws Exception {
		Intent opened = shadowOf(mHome).getNextStartedActivity();
		assertEquals(DropboxFileManagerActivity.class.getName(), opened.getComponent().getClassName());

		listRoot();
		assertEquals("[Docs, a.txt, c.txt]", names(mOpt).toString());
		FileNode docs = node("Docs");
		assertTrue(docs.isFileFolder());
		assertEquals("/Docs", docs.getFilePath());
		assertEquals("5", node("a.txt").getFileSize());

		mOpt.getFileListDataSourceAcceptHandle().queryFileListForFolderPath("/Docs");
		assertEquals(0, next());
		// All PAGE + 5 names must arrive, so the listing went on past the first page the server
		// returned.
		assertEquals(DropboxStandInServer.PAGE + 5, names(mOpt).size());
		assertEquals("/Docs/f124.txt", node("f124.txt").getFilePath());
	}

	/** A name that exists: a new folder is taken as there, a rename onto it fails; a missing folder fails to list. */
	@Test
	public void existingNamesAndMissingFolder() throws Exception {
		listRoot();
		// Later is made on disk after the listing, so the new-folder command meets a name already
		// there; result 4 and still four root entries mean it was taken as existing, not made
		// twice.
		new File(mRoot, "Later").mkdir();
		command(2, "Later");
		assertEquals(4, next());
		assertEquals(4, mRoot.list().length);

		// a.txt is selected, then command 6 with c.txt gives result 5; both contents and a.txt's
		// node path stay as they were.
		node("a.txt").setFileIsSelected(true);
		command(6, "c.txt");
		assertEquals(5, next());
		assertEquals("hello", read(new File(mRoot, "a.txt")));
		assertEquals("see", read(new File(mRoot, "c.txt")));
		assertEquals("/a.txt", node("a.txt").getFilePath());

		mOpt.getFileListDataSourceAcceptHandle().queryFileListForFolderPath("/Missing");
		assertEquals(1, next());
	}

	private void listRoot() throws Exception {
		mOpt.getFileListDataSourceAcceptHandle().queryRootFolderList();
		assertEquals(0, next());
	}

	/** Runs a file command as the explorer does: on the node array shown, codes of FileListWebDavCommandRunnable. */
	private void command(int code, String value) {
		// The command handle gets the node array the listing filled, so commands act on the nodes
		// and selections shown.
		mOpt.getWebDavCommandHandle().setFileNodeArrayManage(mOpt.getFileListDataSourceAcceptHandle().getFileNodeArrayManage());
		// run is called on the test thread, so the result is queued before next reads it.
		new FileListWebDavCommandRunnable(mOpt.getWebDavCommandHandle(), code, value).run();
	}

	private int next() throws InterruptedException {
		return TestSupport.next(mResults);
	}

	/**
	 * Linear search by name; a missing name fails the test with the names that were listed.
	 */
	private FileNode node(String name) {
		for (FileNode fileNode : mOpt.getFileNodeArrayManage().getFileNodeArray()) {
			if (name.equals(fileNode.getFileName())) {
				return fileNode;
			}
		}
		throw new AssertionError("no node " + name + " in " + names(mOpt));
	}
}
