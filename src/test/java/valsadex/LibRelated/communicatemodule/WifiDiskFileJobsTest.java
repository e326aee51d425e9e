package valsadex.LibRelated.communicatemodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;

import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.wd.jni.SearchDevice;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

/** The Wi-Fi disk in the explorer (support_storage_sdk off) and its file commands. */
@RunWith(RobolectricTestRunner.class)
public class WifiDiskFileJobsTest {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private File mDisk;
	private final LinkedBlockingQueue<Integer> mDataResults = new LinkedBlockingQueue<Integer>();
	private final LinkedBlockingQueue<Integer> mCommandResults = new LinkedBlockingQueue<Integer>();

	/** The explorer view's part: it gets the data and command results. */
	private final FileListDataSourceOptHandleObserver mObserver = new FileListDataSourceOptHandleObserver() {
		@Override
		public void callback(int type) {
			mCommandResults.add(type);
		}

		@Override
		public void finishAcceptDataHandle(int commandType) {
			mDataResults.add(commandType);
		}

		@Override
		public void didFinishedAddTop25File(FileNode fileNode, Boolean result) {
		}

		@Override
		public void didFinishedDelTop25File(FileNode fileNode, Boolean result) {
		}

		@Override
		public void didFinishedAddFavoriteFile(FileNode fileNode, Boolean result) {
		}

		@Override
		public void didFinishedDelFavoriteFile(FileNode fileNode, Boolean result) {
		}
	};

	@Before
	public void setUp() throws Exception {
		mDisk = mTmp.newFolder("disk");
		write(new File(mDisk, "Storage/docs/a.txt"), "hello".getBytes("UTF-8"));
		write(new File(mDisk, "Storage/b c.bin"), new byte[3000]);
		write(new File(mDisk, "Storage/.hidden"), new byte[1]);
		new File(mDisk, "SDCard").mkdirs();
		System.setProperty(SearchDevice.WIFIDISK_ROOT, mDisk.getPath());
		FunctionSwitch.support_storage_sdk = false;
		RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
		bean.setUserName("admin");
		bean.setDevID(SearchDevice.diskSN(mDisk));
		bean.setDevIP("127.0.0.1");
		bean.setmDevName(SearchDevice.WIFIDISK_NAME);
		bean.setRegStatus(1);
		MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);
		for (int i = 0; i < 100 && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1; i++) {
			idle();
		}
		assertEquals(1, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
	}

	@After
	public void tearDown() {
		FunctionSwitch.support_storage_sdk = true;
		System.clearProperty(SearchDevice.WIFIDISK_ROOT);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(new RegistDeviceUserInfo());
		DeviceSearchJniLibInstance.getInstance().clearDeviceList();
		TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject().setClipBoardArray(new ArrayList<FileNode>());
		for (RegisterDeviceInfoBean record : SqliteObjInStance.getInstance().getRegisterDeviceInfoDataOpt().acceptAllRegisterDeviceInfo()) {
			SqliteObjInStance.getInstance().deleteSqliteRecodeByRegID(record.getRegID());
		}
	}

	private static void write(File file, byte[] data) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int next(LinkedBlockingQueue<Integer> results) throws InterruptedException {
		Integer result = results.poll(5, TimeUnit.SECONDS);
		return result == null ? -1 : result;
	}

	private static List<String> names(FileListDataSourceOptHandle opt) {
		List<String> names = new ArrayList<String>();
		for (FileNode node : opt.getFileNodeArrayManage().getFileNodeArray()) {
			names.add(node.getFileName());
		}
		return names;
	}

	private static FileNode select(FileListDataSourceOptHandle opt, String name) {
		FileNode found = null;
		for (FileNode node : opt.getFileNodeArrayManage().getFileNodeArray()) {
			node.setFileIsSelected(node.getFileName().equals(name));
			found = node.getFileName().equals(name) ? node : found;
		}
		return found;
	}

	@Test
	public void browseCreateRenameAndDeleteOnTheDisk() throws Exception {
		FileListDataSourceOptHandle opt = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), mObserver,
				FileListDataSourceOptHandle.GET_DATA_WEBDAVE_TO_WiFiDisk);
		FileListDataSourceHandle dataSource = opt.getFileListDataSourceAcceptHandle();
		FileListWebDavCommandHandle command = opt.getWebDavCommandHandle();

		dataSource.queryRootFolderList();
		assertEquals(0, next(mDataResults));
		assertEquals("[SDCard, Storage]", names(opt).toString());

		dataSource.queryFileListForRootFolder(opt.getFileNodeArrayManage().getFileNodeArray().get(1).getFileDevPath());
		assertEquals(0, next(mDataResults));
		assertEquals("[docs, b c.bin]", names(opt).toString());
		FileNode file = opt.getFileNodeArrayManage().getFileNodeArray().get(1);
		assertEquals("/Storage/b%20c.bin", file.getFileDevPath());
		assertEquals("3000", file.getFileSize());
		assertTrue(file.getFilePath().startsWith("http://127.0.0.1:"));

		command.createFolder("New folder");
		assertEquals(4, next(mCommandResults));
		assertTrue(new File(mDisk, "Storage/New folder").isDirectory());
		assertTrue(names(opt).contains("New folder"));
		command.createFolder("New folder");
		assertEquals(3, next(mCommandResults));

		select(opt, "b c.bin");
		command.renameData("d.bin");
		assertEquals(6, next(mCommandResults));
		assertTrue(new File(mDisk, "Storage/d.bin").isFile());
		assertFalse(new File(mDisk, "Storage/b c.bin").exists());
		assertTrue(names(opt).contains("d.bin"));

		select(opt, "docs");
		command.deleteData();
		assertEquals(8, next(mCommandResults));
		assertFalse(new File(mDisk, "Storage/docs").exists());
		assertFalse(names(opt).contains("docs"));

		// A rename onto a name that is taken fails and keeps both files.
		select(opt, "d.bin");
		command.renameData("New folder");
		assertEquals(5, next(mCommandResults));
		assertTrue(new File(mDisk, "Storage/d.bin").isFile());

		// Copy and paste into the folder it came from is refused.
		command.copyData();
		command.pasteData(true);
		assertEquals(0, next(mCommandResults));
	}

	@Test
	public void foldersOnlyPagingAndSearch() throws Exception {
		for (int i = 0; i < 205; i++) {
			write(new File(mDisk, String.format("Storage/many/f%03d.txt", i)), new byte[1]);
		}
		new File(mDisk, "Storage/many/sub").mkdirs();
		FileListDataSourceOptHandle opt = new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), mObserver,
				FileListDataSourceOptHandle.GET_DATA_WEBDAVE_TO_WiFiDisk);
		FileListDataSourceHandle dataSource = opt.getFileListDataSourceAcceptHandle();

		dataSource.queryFileListForFolderPath("/Storage/many");
		assertEquals(0, next(mDataResults));
		assertEquals(200, opt.getFileNodeArrayManage().getFileNodeArray().size());
		assertEquals("sub", names(opt).get(0));
		assertFalse(dataSource.isDataComplete());
		dataSource.queryFileListForNextPage();
		assertEquals(0, next(mDataResults));
		assertEquals(206, opt.getFileNodeArrayManage().getFileNodeArray().size());
		assertEquals("f204.txt", names(opt).get(205));
		assertTrue(dataSource.isDataComplete());

		dataSource.setOnlyGetDir(true);
		dataSource.queryFileListForFolderPath("/Storage");
		assertEquals(0, next(mDataResults));
		assertEquals("[docs, many]", names(opt).toString());

		dataSource.beginSearchFileListForPath("/Storage", "A.TX");
		assertEquals(0, next(mDataResults));
		assertEquals("[a.txt]", names(opt).toString());

		dataSource.queryFileListForFolderPath("/Storage/none");
		assertEquals(1, next(mDataResults));
	}

	@Test
	public void openADeviceFileThroughTheDownloadPopup() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(AppPathInfo.app_sdcard, 1000, 1000, 1000);
		FileNode node = new FileNode();
		node.setFileName("a.txt");
		node.setFileDevPath("/Storage/docs/a.txt");
		node.setFileSize("5");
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
		for (int i = 0; i < 100 && result[0] == null; i++) {
			idle();
		}
		assertEquals(AppPathInfo.getTransferCachePath() + "a.txt", result[0]);
		assertEquals("hello", new String(Files.readAllBytes(new File(result[0]).toPath()), "UTF-8"));
	}

	@Test
	public void aCancelledDownloadEndsWithAnErrorAndResumesFromItsRange() throws Exception {
		byte[] data = new byte[20 * 1024 * 1024];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		write(new File(mDisk, "Storage/big.bin"), data);
		File save = new File(mTmp.getRoot(), "big.bin");
		final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<String>();
		IRecallHandle recall = new IRecallHandle() {
			@Override
			public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
				replies.add("success " + taskSend.getTaskSendInfo().getTaskTypeID());
			}

			@Override
			public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
				replies.add("error " + taskSend.getTaskSendInfo().getTaskTypeID() + " " + taskReceive.getErrorinfo().getErrCode());
			}

			@Override
			public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
				replies.add("exception");
			}

			@Override
			public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
			}
		};
		WifiDiskWebDavJNIDaoImpl dao = new WifiDiskWebDavJNIDaoImpl();
		String savePath = UtilTools.getURLCodeInfoFromUTF8(save.getPath());
		dao.sendDownloadCommand(recall, "/Storage/big.bin", savePath, 111);
		dao.cancelTask(recall, 2111, 111);
		assertEquals("error 2111 3", replies.poll(5, TimeUnit.SECONDS));
		assertTrue(save.length() < data.length);

		dao.sendDownloadRangeCommand(recall, "/Storage/big.bin", savePath, 111);
		assertEquals("success 2118", replies.poll(5, TimeUnit.SECONDS));
		assertArrayEquals(data, Files.readAllBytes(save.toPath()));
	}
}
