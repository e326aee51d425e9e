package valsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.dropbox.core.android.AuthActivity;
import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.utils.Constants;
import com.wd.jni.SearchDevice;

import emtec.wd.activities.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import standin.dropbox.DropboxStandInServer;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.OkHttp3Util;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListLocalWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

/** Helpers the test classes share: waiting, views, files, the phone's storage, device logins, the Dropbox stand-in. */
public final class TestSupport {
	private static OkHttpClient sClient;

	private TestSupport() {
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper's tasks, also those posted with a delay of up to a quarter second: between
	 * the idles the clock moves on 50 ms at a time. Under the paused looper SystemClock.sleep only
	 * moves Robolectric's clock on, so no real time passes and other threads are not waited for.
	 */
	public static void settle() {
		for (int i = 0; i < 5; i++) {
			idle();
			SystemClock.sleep(50);
		}
		idle();
	}

	/** Waits until the condition holds (30 s at most), idling the main looper meanwhile. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			idle();
			if (condition.call()) {
				idle();
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** The transfer queue has no task left to run. */
	public static boolean queueIsEmpty() {
		return queue().getM_CoppingTaskArray().isEmpty();
	}

	/** Waits until the transfer queue has run all its tasks. */
	public static void waitForQueue() throws Exception {
		waitFor(TestSupport::queueIsEmpty);
	}

	/** The next result a queue gets (30 s at most). */
	public static int next(BlockingQueue<Integer> results) throws InterruptedException {
		Integer result = results.poll(30, TimeUnit.SECONDS);
		assertNotNull("no result", result);
		return result;
	}

	/** The first view under view of the type that shows the text (any, when null). */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static File write(File file, byte[] data) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file;
	}

	public static File write(File file, String text) throws Exception {
		return write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	/** A file of that many zero bytes. */
	public static File write(File file, int size) throws Exception {
		return write(file, new byte[size]);
	}

	/** The file's text, "" when there is none. */
	public static String read(File file) throws Exception {
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	/**
	 * The phone's storage, mounted with room. The app fixes its folders once a process
	 * (AppPathInfo.app_sdcard, BackupConstants.BACK_UP_CACHE_DATA) while Robolectric gives each test
	 * its own external storage: all are pointed at the folder of the cache, one for the whole run.
	 */
	public static File phoneStorage() throws Exception {
		String cache = BackupConstants.BACK_UP_CACHE_DATA;
		AppPathInfo.app_sdcard = cache.substring(0, cache.indexOf("/WiFiDisk/"));
		File phone = new File(AppPathInfo.app_sdcard);
		phone.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(phone.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(phone, 100000, 100000, 100000);
		// FileProvider keeps the roots it found first
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		return phone;
	}

	/** A new folder on the phone's storage. */
	public static File phoneFolder(String name) throws Exception {
		File folder = new File(phoneStorage(), name + System.nanoTime());
		folder.mkdirs();
		return folder;
	}

	/** The folder as the phone's second card, its whole tree granted to the app; null: none. */
	public static void secondCard(File folder) {
		Uri tree = null;
		if (folder != null) {
			ProviderInfo info = new ProviderInfo();
			info.authority = "secondcard";
			Robolectric.buildContentProvider(SecondCard.class).create(info);
			ShadowStatFs.registerStats(folder, 100000, 100000, 100000);
			tree = DocumentsContract.buildTreeDocumentUri(info.authority, ".");
		}
		SecondCard.sRoot = folder;
		AppPathInfo.setSecondCardPath(folder == null ? null : folder.getPath());
		ReflectionHelpers.setField(ApplySdcardPermission.getInstance(), "mSaveUri", tree);
	}

	/** The documents of the second card, as the system gives a granted tree: an id is a path in the folder. */
	public static class SecondCard extends ContentProvider {
		static File sRoot;

		public boolean onCreate() {
			return true;
		}

		/** A document, or the children of a folder. */
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sort) {
			String id = DocumentsContract.getDocumentId(uri);
			String[] names = uri.getPath().endsWith("/children") ? new File(sRoot, id).list() : new String[] { "" };
			MatrixCursor cursor = new MatrixCursor(columns);
			for (String name : names) {
				File file = new File(new File(sRoot, id), name);
				cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, name.isEmpty() ? id : id + "/" + name)
						.add(Document.COLUMN_DISPLAY_NAME, file.getName()).add(Document.COLUMN_FLAGS, 0x7f)
						.add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
			}
			return cursor;
		}

		/** DocumentsContract's create (a name given) and delete. */
		public Bundle call(String method, String arg, Bundle extras) {
			Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
			String id = DocumentsContract.getDocumentId(uri);
			String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
			File file = name == null ? new File(sRoot, id) : new File(new File(sRoot, id), name);
			try {
				if (!(name == null ? file.delete() : Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE))
						? file.mkdir() : file.createNewFile()))
					throw new IOException(method + " " + file);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			Bundle out = new Bundle();
			out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, id + "/" + name));
			return out;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(sRoot, DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The login the login list makes (HomePageEMTCActivity.storageDeviceLogin): user admin, local. */
	public static void logIn(String devID, String devName) {
		RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
		bean.setUserName("admin");
		bean.setDevID(devID);
		bean.setDevIP("127.0.0.1");
		bean.setmDevName(devName);
		bean.setRegStatus(1);
		MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);
	}

	/** The USB disk (the folder) plugged in, its file system up as the home screen records it, and logged in. */
	public static void logInToUsbDisk(File disk) {
		logInToUsbDisk(disk, DeviceSearchStorageInstance.OTG_DEV_SN, DeviceSearchStorageInstance.OTG_DEV_NAME);
	}

	/** A new USB disk (a temp folder) started as the virtual disk, and logged in. */
	public static File virtualUsbDisk() throws Exception {
		File disk = Files.createTempDirectory("usbdisk").toFile();
		System.setProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT, disk.getPath());
		UStorageDeviceCommandAPI.getInstance().initiStorageDeviceManagerDll(RuntimeEnvironment.getApplication());
		logInToUsbDisk(disk, DeviceSearchStorageInstance.VIRTUAL_DEV_SN, "USB disk");
		return disk;
	}

	private static void logInToUsbDisk(File disk, String devID, String devName) {
		System.setProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT, disk.getPath());
		Constants.CARD = 1;
		Constants.CARD0_IS_ONLINE = true;
		logIn(devID, devName);
		idle();
		assertEquals(1, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
	}

	/** The Wi-Fi disk on the folder, found on the LAN and logged in. */
	public static void logInToWifiDisk(File disk) throws Exception {
		System.setProperty(SearchDevice.WIFIDISK_ROOT, disk.getPath());
		logIn(SearchDevice.diskSN(disk), SearchDevice.WIFIDISK_NAME);
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1
				&& SearchDevice.WIFIDISK_NAME.equals(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
						.getDeviceInfoBean().getDeviceName()));
	}

	/** The login records of the devices deleted. */
	public static void forgetDevices() {
		for (RegisterDeviceInfoBean record : SqliteObjInStance.getInstance().getRegisterDeviceInfoDataOpt().acceptAllRegisterDeviceInfo()) {
			SqliteObjInStance.getInstance().deleteSqliteRecodeByRegID(record.getRegID());
		}
	}

	public static UsbDevice usbDisk() {
		return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1d6b, 0x0101, 8, 6, 80, "Stand-in", "USB Disk", "1.0",
				new UsbConfiguration[0], "0001", false, false, false, false, false).build(new IUsbSerialReader.Default());
	}

	public static TransferFileParserHandle queue() {
		return TransferFileHandleInStance.getInstance().getTransferFileParserHandle();
	}

	/** An empty transfer queue: the task records deleted, the queue built again. */
	public static void clearQueue() throws Exception {
		for (int status = 1; status <= 5; status++) {
			SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyTaskArrayWithTaskStatus(1, status);
		}
		newQueue();
	}

	/** As a new start of the app: the transfer queue is built again from the records. */
	public static void newQueue() throws Exception {
		Field queue = TransferFileHandleInStance.class.getDeclaredField("mInstance");
		queue.setAccessible(true);
		queue.set(null, null);
	}

	/** The phone connected through Wi-Fi. */
	public static void setWifi() {
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The token the Dropbox sign-in leaves where the SDK's Auth reads it. */
	public static void signInToDropbox() {
		AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "test-token")
				.putExtra("UID", "1");
	}

	/** The stand-in Dropbox server on the folder; the app's OkHttp client trusts its certificate. */
	public static DropboxStandInServer startDropbox(File root, Interceptor... interceptors) throws Exception {
		System.setProperty("dropbox.root", root.getPath());
		DropboxStandInServer server = DropboxStandInServer.start(0);
		System.setProperty("dropbox.host", "127.0.0.1");
		System.setProperty("dropbox.port", String.valueOf(server.getPort()));
		X509TrustManager trustManager = DropboxStandInServer.trustManager();
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, new TrustManager[] { trustManager }, null);
		sClient = OkHttp3Util.getInstance().getOkHttpClient();
		OkHttpClient.Builder client = sClient.newBuilder().sslSocketFactory(ssl.getSocketFactory(), trustManager);
		for (Interceptor interceptor : interceptors) {
			client.addInterceptor(interceptor);
		}
		setClient(client.build());
		return server;
	}

	public static void stopDropbox(DropboxStandInServer server) throws Exception {
		server.stop();
		setClient(sClient);
		AuthActivity.result = null;
		System.clearProperty("dropbox.host");
		System.clearProperty("dropbox.port");
	}

	public static void setClient(OkHttpClient client) throws Exception {
		Field field = OkHttp3Util.class.getDeclaredField("mOkHttpClient");
		field.setAccessible(true);
		field.set(OkHttp3Util.getInstance(), client);
	}

	/** An explorer view's part: the command results and the data results go to the queues. */
	public static FileListDataSourceOptHandleObserver observer(BlockingQueue<Integer> commands, BlockingQueue<Integer> data) {
		return new FileListDataSourceOptHandleObserver() {
			public void callback(int type) {
				commands.add(type);
			}

			public void finishAcceptDataHandle(int type) {
				data.add(type);
			}
		};
	}

	/** The names of the nodes the view holds. */
	public static List<String> names(FileListDataSourceOptHandle view) {
		List<String> names = new ArrayList<String>();
		for (FileNode node : view.getFileNodeArrayManage().getFileNodeArray()) {
			names.add(node.getFileName());
		}
		return names;
	}

	/** The item_name texts of the rows a list shows. */
	public static List<String> names(AbsListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
		}
		return names;
	}

	/** The list of the copy/move picker's pane shown. */
	public static ListView pickerList(CopyAndMoveActivity picker) {
		ViewGroup panes = picker.findViewById(R.id.show_view_layout);
		for (int i = 0; i < panes.getChildCount(); i++) {
			if (panes.getChildAt(i).getVisibility() == View.VISIBLE) {
				return find(panes.getChildAt(i), ListView.class, null);
			}
		}
		return null;
	}

	/** The item_name texts of all the rows of the picker's list (those off the screen too); none when no list is shown. */
	public static List<String> pickerNames(CopyAndMoveActivity picker) {
		ListView list = pickerList(picker);
		List<String> names = new ArrayList<String>();
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null) {
				names.add(((TextView) row.findViewById(R.id.item_name)).getText().toString());
			}
		}
		return names;
	}

	/** The position of the picker's row that shows the name, or -1. */
	public static int pickerRow(CopyAndMoveActivity picker, String name) {
		return pickerNames(picker).indexOf(name);
	}

	/** A tap on the picker's row that shows the name. */
	public static void openPickerRow(CopyAndMoveActivity picker, String name) {
		ListView list = pickerList(picker);
		int position = pickerRow(picker, name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The picker's pane (phone, disk or Dropbox, by CopyAndMoveActivity's source index) chosen from its pane list. */
	public static void choosePane(CopyAndMoveActivity picker, int pane) {
		picker.findViewById(R.id.change_show).performClick();
		ListView panes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_listview);
		panes.performItemClick(panes.getAdapter().getView(pane, null, panes), pane, pane);
	}

	/** The last view in the group: the page shown on a screen's content. */
	public static ViewGroup lastChild(View group) {
		return (ViewGroup) ((ViewGroup) group).getChildAt(((ViewGroup) group).getChildCount() - 1);
	}

	/** The shown popup's entry with the text, or null. */
	public static TextView popupItem(String text) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup == null || !popup.isShowing() ? null : find(popup.getContentView(), TextView.class, text);
	}

	/** An entry of the command popup of a file list page's tool bar, clicked. */
	public static void command(View page, String entry) {
		find(page, ExplorerFileListToolBarView.class, null).getCommandBtn().performClick();
		idle();
		popupItem(entry).performClick();
		idle();
	}

	/** New folder from the tool bar: the name typed in the dialog, OK. */
	public static void createFolder(View page, String name) {
		command(page, "New folder");
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(dialog, EditText.class, null).setText(name);
		find(dialog, Button.class, "OK").performClick();
		idle();
	}

	/** A show or sort style chosen from the tool bar; the count of the styles offered. */
	public static int chooseStyle(View page, String entry, int which) {
		command(page, entry);
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		items.performItemClick(items.getChildAt(which), which, which);
		idle();
		return items.getCount();
	}

	/** A tap on the list's row that shows the name. */
	public static void tap(AbsListView list, String name) {
		int position = names(list).indexOf(name);
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	public static void longPress(AbsListView list, String name) {
		int position = names(list).indexOf(name);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		idle();
	}

	/** Selects the names in the view's folder and copies or cuts them, as the explorer's Copy and Cut do. */
	public static void copy(FileListDataSourceOptHandle view, boolean isCut, String... names) {
		FileNodeArrayManage nodes = view.getFileListDataSourceAcceptHandle().getFileNodeArrayManage();
		for (FileNode node : nodes.getFileNodeArray()) {
			node.setFileIsSelected(Arrays.asList(names).contains(node.getFileName()));
		}
		view.getWebDavCommandHandle().setFileNodeArrayManage(nodes);
		if (isCut) {
			view.getWebDavCommandHandle().cutData();
		} else {
			view.getWebDavCommandHandle().copyData();
		}
	}

	/** The copy/move picker's choice (TabBarActivity.DEST_PATHTYPE and folder), pasted as the explorer pastes it. */
	public static void pasteInto(int destType, String folder, ICommandCallback callback) {
		TabBarActivity.DEST_PATHTYPE = destType;
		FileListLocalWebDavCommandHandle handle = new FileListLocalWebDavCommandHandle(callback, RuntimeEnvironment.getApplication());
		FileNodeArrayManage destFolder = new FileNodeArrayManage();
		destFolder.setCurFolderPath(folder);
		handle.setFileNodeArrayManage(destFolder);
		handle.pasteData(false);
	}
}
