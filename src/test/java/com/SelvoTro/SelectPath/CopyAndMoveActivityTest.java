package com.SelvoTro.SelectPath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;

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
		System.setProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT, mDiskRoot.getRoot().getPath());
		mDiskRoot.newFolder("Music");
		mDiskRoot.newFile("a.txt");
		// The disk's file system is up, as the home screen records it.
		Constants.CARD = 1;
		Constants.CARD0_IS_ONLINE = true;
		RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
		bean.setUserName("admin");
		bean.setDevID(DeviceSearchStorageInstance.OTG_DEV_SN);
		bean.setDevIP("127.0.0.1");
		bean.setmDevName(DeviceSearchStorageInstance.OTG_DEV_NAME);
		bean.setRegStatus(1);
		MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);
		Intent intent = new Intent();
		intent.putExtra("FileOptSourceKey", CopyAndMoveActivity.SourceIndexLocal);
		intent.putExtra(CopyAndMoveActivity.FILE_TRANSFER_TYPE, CopyAndMoveActivity.FILE_COPY);
		mPicker = Robolectric.buildActivity(CopyAndMoveActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		TabBarActivity.DEST_PATHTYPE = -1;
		Constants.CARD = 0;
		Constants.CARD0_IS_ONLINE = false;
		System.clearProperty(UStorageDeviceCommandAPI.USTORAGE_ROOT);
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The list of the pane shown. */
	private ListView shownList() {
		ViewGroup panes = (ViewGroup) mPicker.findViewById(R.id.show_view_layout);
		for (int i = 0; i < panes.getChildCount(); i++) {
			if (panes.getChildAt(i).getVisibility() == View.VISIBLE) {
				return findList(panes.getChildAt(i));
			}
		}
		return null;
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = findList(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	private List<String> shownFolders() {
		ListView list = shownList();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null) {
				names.add(((TextView) row.findViewById(R.id.item_name)).getText().toString());
			}
		}
		return names;
	}

	private static View findView(View view, Class<?> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findView(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void picksADiskFolderMadeThereAndPastesIntoIt() throws Exception {
		waitUntil(() -> shownFolders().contains("Music"));
		assertEquals("Wi-Fi disk", ((TextView) mPicker.findViewById(R.id.change_show)).getText().toString());
		assertEquals(View.VISIBLE, mPicker.findViewById(R.id.change_show_bottom_bar).getVisibility());

		mPicker.findViewById(R.id.create).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) findView(dialog.getWindow().getDecorView(), EditText.class, null)).setText("New");
		findView(dialog.getWindow().getDecorView(), Button.class, "OK").performClick();
		waitUntil(() -> shownFolders().contains("New"));
		assertTrue(mDiskRoot.getRoot().toPath().resolve("New").toFile().isDirectory());

		ListView list = shownList();
		int position = shownFolders().indexOf("New") + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		waitUntil(() -> shownFolders().isEmpty() && !mPicker.isFinishing());
		mPicker.findViewById(R.id.paste).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(mPicker.isFinishing());
		assertEquals(CopyAndMoveActivity.SourceIndexDevice, TabBarActivity.DEST_PATHTYPE);
		Intent pasted = null;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("FileShowViewEditChangeNotification".equals(intent.getAction())) {
				pasted = intent;
			}
		}
		assertEquals(99, pasted.getIntExtra("BroadcastDefaultParam1Key", 0));
		assertEquals("/New", pasted.getStringExtra("BroadcastDefaultStringKey"));
	}

	@Test
	public void switchesToThePhone() throws Exception {
		waitUntil(() -> shownFolders().contains("Music"));
		mPicker.findViewById(R.id.change_show).performClick();
		ListView disks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialog_listview);
		disks.performItemClick(disks.getAdapter().getView(CopyAndMoveActivity.SourceIndexLocal, null, disks),
				CopyAndMoveActivity.SourceIndexLocal, CopyAndMoveActivity.SourceIndexLocal);
		waitUntil(() -> !shownFolders().contains("Music"));

		assertEquals("My phone", ((TextView) mPicker.findViewById(R.id.change_show)).getText().toString());
		assertEquals(CopyAndMoveActivity.SourceIndexLocal, TabBarActivity.DEST_PATHTYPE);
	}
}
