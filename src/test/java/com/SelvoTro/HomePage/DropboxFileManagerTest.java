package com.SelvoTro.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshListView;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.dropbox.core.android.AuthActivity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import standin.dropbox.DropboxStandInServer;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.OkHttp3Util;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;

/** The Dropbox file manager, opened from the home screen's Dropbox entry, on the stand-in Dropbox server. */
@RunWith(RobolectricTestRunner.class)
public class DropboxFileManagerTest {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();
	private File mDropbox;
	private DropboxStandInServer mServer;
	private ActivityController<DropboxFileManagerActivity> mController;
	private DropboxFileManagerActivity mScreen;

	@Before
	public void setUp() throws Exception {
		mDropbox = mTmp.newFolder("dropbox");
		write("Docs/a.txt", "aaa");
		write("b.txt", "bb");
		System.setProperty("dropbox.root", mDropbox.getPath());
		mServer = DropboxStandInServer.start(0);
		System.setProperty("dropbox.host", "127.0.0.1");
		System.setProperty("dropbox.port", String.valueOf(mServer.getPort()));
		X509TrustManager trustManager = DropboxStandInServer.trustManager();
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, new TrustManager[] { trustManager }, null);
		Field client = OkHttp3Util.class.getDeclaredField("mOkHttpClient");
		client.setAccessible(true);
		client.set(OkHttp3Util.getInstance(), OkHttp3Util.getInstance().getOkHttpClient().newBuilder()
				.sslSocketFactory(ssl.getSocketFactory(), trustManager).build());
	}

	@After
	public void tearDown() {
		if (mController != null) {
			mController.pause().stop().destroy();
		}
		mServer.stop();
		AuthActivity.result = null;
		System.clearProperty("dropbox.host");
		System.clearProperty("dropbox.port");
	}

	@Test
	public void opensFromHomeWithWifiAndTokenAndBrowses() throws Exception {
		HomePageEMTCActivity home = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.homepgae_topbar_iv_dropbox).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("网络"));
		setWifi();
		home.findViewById(R.id.homepgae_topbar_iv_dropbox).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Dropbox"));
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		openScreen(home);

		waitFor(() -> names().equals(listOf("Docs", "b.txt")));
		assertEquals(3, TabBarActivity.SOURCE_PATHTYPE);
		tap("Docs");
		waitFor(() -> names().equals(listOf("a.txt")));
		mScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> names().equals(listOf("Docs", "b.txt")));
		mScreen.findViewById(R.id.top_tool_back_bt).performClick();
		assertTrue(mScreen.isFinishing());
		mController.pause().stop().destroy();
		mController = null;
		assertEquals(-1, TabBarActivity.SOURCE_PATHTYPE);
	}

	@Test
	public void editModeNewFolderRenameAndDeleteAll() throws Exception {
		openFromHome();
		// A name the folder shows already is refused, as on the phone and the disk.
		createFolder("Docs");
		waitFor(() -> "Could not create the folder".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(listOf("Docs", "b.txt"), names());
		createFolder("New");
		waitFor(() -> names().equals(listOf("New", "Docs", "b.txt")));
		assertTrue(new File(mDropbox, "New").isDirectory());

		mScreen.findViewById(R.id.navigate_bar_select).performClick();
		assertEquals(View.VISIBLE, mScreen.findViewById(R.id.include_dbxView_opt_layout).getVisibility());
		tap("b.txt");
		assertTrue(mScreen.findViewById(R.id.bottom_share_rl).isEnabled());
		moreItem(R.id.explorer_copy_dialog_rename);
		Dialog rename = ShadowDialog.getLatestDialog();
		find(rename.getWindow().getDecorView(), EditText.class, null).setText("c.txt");
		find(rename.getWindow().getDecorView(), Button.class, "OK").performClick();
		waitFor(() -> names().contains("c.txt"));
		assertEquals("bb", read(new File(mDropbox, "c.txt")));

		mScreen.findViewById(R.id.navigate_bar_select_all).performClick();
		idle();
		mScreen.findViewById(R.id.bottom_delete_rl).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "OK").performClick();
		waitFor(() -> mDropbox.list().length == 0 && names().isEmpty());
	}

	@Test
	public void shareAndPlayDownloadTheFileFirst() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(AppPathInfo.app_sdcard, 1000, 1000, 1000);
		openFromHome();
		mScreen.findViewById(R.id.navigate_bar_select).performClick();
		tap("b.txt");
		mScreen.findViewById(R.id.bottom_share_rl).performClick();
		waitFor(() -> shadowOf(mScreen).peekNextStartedActivity() != null);
		Intent send = shadowOf(mScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Shared file", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("bb", read(new File(AppPathInfo.getTransferCachePath(), "b.txt")));

		new File(AppPathInfo.getTransferCachePath(), "b.txt").delete();
		moreItem(R.id.explorer_copy_dialog_play);
		waitFor(() -> shadowOf(mScreen).peekNextStartedActivity() != null);
		Intent view = shadowOf(mScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertEquals("content", view.getData().getScheme());
		assertEquals("bb", read(new File(AppPathInfo.getTransferCachePath(), "b.txt")));
	}

	@Test
	public void copyIntoAFolderMadeInThePickerAndShowStyles() throws Exception {
		openFromHome();
		mScreen.findViewById(R.id.navigate_bar_select).performClick();
		tap("b.txt");
		mScreen.findViewById(R.id.bottom_copy_rl).performClick();
		Intent pick = shadowOf(mScreen).getNextStartedActivity();
		assertEquals(CopyAndMoveActivity.SourceIndexDropbox, pick.getIntExtra("FileOptSourceKey", -1));
		new File(mDropbox, "Music").mkdir();
		CopyAndMoveActivity picker = Robolectric.buildActivity(CopyAndMoveActivity.class, pick).setup().get();
		// The picker's Dropbox pane: into Docs, a new folder there, into it, paste.
		picker.findViewById(R.id.change_show).performClick();
		ListView panes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_listview);
		panes.performItemClick(panes.getAdapter().getView(2, null, panes), 2, 2);
		waitFor(() -> pickerRow(picker, "Docs") >= 0);
		openPickerRow(picker, "Docs");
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
		int finished = queue().getM_FinishTaskArray().size();
		int failed = queue().getM_ErrorTaskArray().size();
		picker.findViewById(R.id.paste).performClick();
		waitFor(() -> new File(mDropbox, "Docs/New/b.txt").exists() && queue().getM_CoppingTaskArray().isEmpty());
		// One paste, one task.
		assertEquals(finished + 1, queue().getM_FinishTaskArray().size());
		assertEquals(failed, queue().getM_ErrorTaskArray().size());
		assertEquals(17, queue().getM_FinishTaskArray().get(finished).getTaskType());

		chooseStyle("View", 1);
		GridView grid = find(page(), GridView.class, null);
		assertTrue(grid.isShown());
		// Name, Z to A: the list is asked again and sorted, folders first.
		write("c.txt", "c");
		chooseStyle("Sort", 2);
		waitFor(() -> grid.getChildCount() == 4
				&& "c.txt".equals(((TextView) grid.getChildAt(2).findViewById(R.id.item_name)).getText().toString()));
		assertEquals("Music", ((TextView) grid.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
	}

	/** The list of the picker's pane shown. */
	private static ListView pickerList(CopyAndMoveActivity picker) {
		ViewGroup panes = picker.findViewById(R.id.show_view_layout);
		for (int i = 0; i < panes.getChildCount(); i++) {
			if (panes.getChildAt(i).getVisibility() == View.VISIBLE) {
				return find(panes.getChildAt(i), ListView.class, null);
			}
		}
		return null;
	}

	/** The position of the picker's row that shows the name, or -1. */
	private static int pickerRow(CopyAndMoveActivity picker, String name) {
		ListView list = pickerList(picker);
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && name.equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
				return i + list.getHeaderViewsCount();
			}
		}
		return -1;
	}

	private static void openPickerRow(CopyAndMoveActivity picker, String name) {
		ListView list = pickerList(picker);
		int position = pickerRow(picker, name);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	// --- helpers

	private void openFromHome() throws Exception {
		setWifi();
		openScreen(Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get());
		waitFor(() -> names().equals(listOf("Docs", "b.txt")));
	}

	private static TransferFileParserHandle queue() {
		return TransferFileHandleInStance.getInstance().getTransferFileParserHandle();
	}

	/** The tool bar's command popup, New folder. */
	private void createFolder(String name) {
		find(page(), ExplorerFileListToolBarView.class, null).getCommandBtn().performClick();
		idle();
		popupItem("New folder").performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), EditText.class, null).setText(name);
		find(dialog.getWindow().getDecorView(), Button.class, "OK").performClick();
		idle();
	}

	private void chooseStyle(String entry, int which) {
		find(page(), ExplorerFileListToolBarView.class, null).getCommandBtn().performClick();
		idle();
		popupItem(entry).performClick();
		idle();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		items.performItemClick(items.getChildAt(which), which, which);
		idle();
	}

	/** An item of the bottom bar's More dialog. */
	private void moreItem(int id) {
		mScreen.findViewById(R.id.bottom_more_rl).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	private static TextView popupItem(String text) {
		return find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), TextView.class, text);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private void setWifi() {
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Signed in (the token where the sign-in leaves it, stored as the cloud manager does), then the home entry. */
	private void openScreen(HomePageEMTCActivity home) {
		AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "test-token")
				.putExtra("UID", "1");
		shadowOf(home).clearNextStartedActivities();
		WDApplication.getInstance().getOrSaveDbxAccessToken();
		home.findViewById(R.id.homepgae_topbar_iv_dropbox).performClick();
		mController = Robolectric.buildActivity(DropboxFileManagerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		mScreen = mController.get();
	}

	private ViewGroup page() {
		ViewGroup content = mScreen.findViewById(R.id.rl_dbxView_content);
		return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
	}

	private AbsListView list() {
		return find(page(), PullToRefreshListView.class, null).getRefreshableView();
	}

	private List<String> names() {
		AbsListView listView = list();
		List<String> names = new ArrayList<String>();
		for (int i = 0; listView.isShown() && i < listView.getChildCount(); i++) {
			names.add(((TextView) listView.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
		}
		return names;
	}

	private void tap(String name) {
		AbsListView listView = list();
		int position = names().indexOf(name);
		listView.performItemClick(listView.getChildAt(position), position, position);
		idle();
	}

	private static List<String> listOf(String... names) {
		List<String> list = new ArrayList<String>();
		for (String name : names) {
			list.add(name);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type, String text) {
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

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	private void write(String path, String text) throws Exception {
		File file = new File(mDropbox, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
