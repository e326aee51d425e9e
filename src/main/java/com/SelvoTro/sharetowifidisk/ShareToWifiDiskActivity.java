/*
 * onCreate first adds the streams of the incoming intent to the shared list, then stops early when
 * the list is empty or the device status is not 1. Otherwise it builds the layout in code and
 * starts a folder listing. Each listing runs on a worker thread through
 * FileListDataSourceOptHandle, which is set to return folders only. Its observer posts showFolders
 * to the UI thread, and showFolders rebuilds the adapter from the handle's node array. mPaths is
 * the navigation stack shared by item taps, the back key, listFolder and uploadShareFiles.
 */
package com.SelvoTro.sharetowifidisk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.AutoBackup.Util.DeviceFolderHandle;
import com.SelvoTro.HomePage.HomePageEMTCActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.newContactBackup.common.BackupConstants;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.sharetowifidisk.Adapter.ShareToWifiDiskSelectFolderAdpater;
import valsadex.BasicHandleRelated.sharetowifidisk.Adapter.ShareToWifiDiskSelectFolderBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Files shared into the app (SEND / SEND_MULTIPLE; a content Uri is copied into the backup cache
 * folder) wait in WDApplication.getSharePaths(). With the device online, the user opens a device
 * folder (a tap opens it, back goes up) and uploads them there; the list is then emptied, as it is
 * when the user backs out, so the home screen does not open this screen again. Offline, the files
 * wait and the home screen opens to log in.
 */
public class ShareToWifiDiskActivity extends Activity {
	private FileListDataSourceOptHandle mOptHandle;
	private ShareToWifiDiskSelectFolderAdpater mAdapter;
	private TextView mTitleView;
	private Button mUploadButton;
	/** Device paths of the opened folders; the last is shown. */
	private LinkedList<String> mPaths = new LinkedList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 2, "ShareToWifiDiskActivity onCreate() action = " + getIntent().getAction());
		// Added before the empty check, so files still waiting from an earlier share are kept and
		// the new ones join them.
		addSharedFiles(getIntent());
		List<String> sharePaths = WDApplication.getInstance().getSharePaths();
		if (sharePaths.isEmpty()) {
			Toast.makeText(this, Strings.getString(R.string.Share_MSG_No_Files, this), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Any status other than 1 sends the user to the home screen while the collected paths stay
		// in the list.
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
			Toast.makeText(this, Strings.getString(R.string.Share_MSG_Login_First, this), Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, HomePageEMTCActivity.class));
			finish();
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mTitleView = new TextView(this);
		mTitleView.setPadding(20, 20, 20, 20);
		layout.addView(mTitleView);
		mUploadButton = new Button(this);
		mUploadButton.setText(Strings.getString(R.string.Share_Button_Upload_Here, this));
		mUploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadShareFiles();
			}
		});
		layout.addView(mUploadButton);
		ListView listView = new ListView(this);
		// Starts empty; showFolders fills it after each query.
		mAdapter = new ShareToWifiDiskSelectFolderAdpater(this, new ArrayList<ShareToWifiDiskSelectFolderBean>(), null);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped folder's device path becomes the new top of the stack, and its
				// sub-folders are listed next.
				mPaths.add(mAdapter.getObjects().get(position).getStrPath());
				listFolder();
			}
		});
		layout.addView(listView);
		setContentView(layout);
		mOptHandle = new FileListDataSourceOptHandle(this, mObserver, false);
		mOptHandle.getFileListDataSourceAcceptHandle().setOnlyGetDir(true);
		listFolder();
	}

	private void addSharedFiles(Intent intent) {
		List<Uri> uris = new ArrayList<Uri>();
		// SEND carries one stream Uri and SEND_MULTIPLE a list; any other action, or a missing
		// extra, adds nothing.
		if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
			uris.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()) && intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM) != null) {
			uris.addAll(intent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		}
		for (Uri uri : uris) {
			// A file Uri is used by its path; any other scheme is copied into the cache first.
			// Null results and paths already in the list are skipped, so one file shared twice is
			// listed once.
			String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
			if (path != null && !WDApplication.getInstance().getSharePaths().contains(path)) {
				WDApplication.getInstance().getSharePaths().add(path);
			}
		}
	}

	/** A shared content Uri copied into the cache folder under its name; null when unreadable. */
	private String copyToCache(Uri uri) {
		// Fallback when the provider returns no cursor, no row or a null display name.
		String name = uri.getLastPathSegment();
		Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				name = cursor.getString(0);
			}
			// Closed whether or not a row was read.
			cursor.close();
		}
		File file = new File(BackupConstants.BACK_UP_CACHE_DATA + name);
		try {
			file.getParentFile().mkdirs();
			// Any failure, such as a null stream or a folder that cannot be created, is caught and
			// returns null, so that Uri is left out.
			UtilTools.copyStream(getContentResolver().openInputStream(uri), new FileOutputStream(file));
			return file.getPath();
		} catch (Exception e) {
			LogWD.writeMsg(e);
			return null;
		}
	}

	/** Lists the sub-folders of the folder shown (the device's root list at first). */
	private void listFolder() {
		// Disabled while a query runs; showFolders enables it only when a folder is open, since
		// uploadShareFiles reads mPaths.getLast(), which throws on an empty list.
		mUploadButton.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An empty stack means the device's root folder list.
				if (mPaths.isEmpty()) {
					mOptHandle.getFileListDataSourceAcceptHandle().queryRootFolderList();
				} else {
					mOptHandle.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(mPaths.getLast());
				}
			}
		}).start();
	}

	private void showFolders() {
		List<ShareToWifiDiskSelectFolderBean> folders = new ArrayList<ShareToWifiDiskSelectFolderBean>();
		for (FileNode fileNode : mOptHandle.getFileNodeArrayManage().getFileNodeArray()) {
			if (fileNode.isFileFolder()) {
				ShareToWifiDiskSelectFolderBean bean = new ShareToWifiDiskSelectFolderBean();
				bean.setStrName(fileNode.getFileName());
				bean.setStrPath(fileNode.getFileDevPath());
				folders.add(bean);
			}
		}
		// The adapter is replaced whole on each listing, never merged.
		mAdapter.clear();
		mAdapter.addAll(folders);
		// At the root the title is the select-folder label; inside a folder it is the decoded path
		// of the top entry.
		mTitleView.setText(mPaths.isEmpty() ? Strings.getString(R.string.Share_Label_Select_Folder, this)
				: UtilTools.getUTF8CodeInfoFromURL(mPaths.getLast()));
		mUploadButton.setEnabled(!mPaths.isEmpty());
	}

	private void uploadShareFiles() {
		List<String> sharePaths = WDApplication.getInstance().getSharePaths();
		// A copy is handed over because the shared list is cleared on the next line.
		DeviceFolderHandle.uploadFiles(new ArrayList<String>(sharePaths), mPaths.getLast());
		sharePaths.clear();
		MainFrameHandleInstance.getInstance().showTransferManageActivity();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes up one level and relists; at the root it falls through to the default
		// handling, which closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && !mPaths.isEmpty()) {
			mPaths.removeLast();
			listFolder();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clearing here keeps the home screen from reopening this screen for the same files.
			WDApplication.getInstance().getSharePaths().clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	private FileListDataSourceOptHandleObserver mObserver = new FileListDataSourceOptHandleObserver() {
		@Override
		public void finishAcceptDataHandle(int result) {
			// The query runs on a worker thread, so the adapter and views are updated through
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showFolders();
				}
			});
		}

		@Override
		public void callback(int type) {
		}
	};
}
