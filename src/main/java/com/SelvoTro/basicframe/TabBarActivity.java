/*
 * Runs a file explorer screen as a stack of folder pages under a navigate bar, with a tab bar at
 * the bottom that appears in edit mode. onCreate reads the optional media type extra and derives
 * isLocal from it. It then builds the root page with its tool bar and content view, wraps the page
 * in an ExplorerNavigateView, and queries the root folder list on a worker thread. The tab bar's
 * commands arrive through IFileEditModelHandle and go to the handler of the last page on the
 * stack. A broadcast receiver, registered in onCreate and unregistered in onDestroy, applies show
 * and sort style changes and starts pastes.
 */
package com.SelvoTro.basicframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.SelvoTro.Explorer.FileOperation.Popview.DeleteFileDialog;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowContentView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Explorer.newfilerwapi.ApplyPermiTipsDialog;
import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;
import com.SelvoTro.basicframe.navigate.NavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListLocalWebDavCommandHandle;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.List;

/**
 * Explorer screen of the phone or the device (RegistDeviceUserInfoInStance cur show status 2 or
 * 1): the navigate bar and a stack of folder pages starting at the root list, and the bottom tab
 * bar (TabBarView) of the edit mode. Its statics tell the copy and paste commands where a
 * selection comes from and where it goes.
 */
public class TabBarActivity extends Activity implements View.OnClickListener, IFileEditModelHandle {
	/**
	 * Source of the current selection: 1 local, 2 device, 3 Dropbox; -1 while unset.
	 */
	public static int SOURCE_PATHTYPE = -1;
	/**
	 * Destination picked in CopyAndMoveActivity: 0 local, 1 device, 2 Dropbox; -1 while unset.
	 */
	public static int DEST_PATHTYPE = -1;
	/**
	 * Extra of a media list (MainFrameHandleInstance): its type, 1 music, 2 video, 3 photo, 4
	 * documents; it lists the device's files when the device is online, else the phone's.
	 */
	public static final String DLNA_TYPE_KEY = "DlnaFileType";
	/**
	 * Indexed by mDlnaType - 1, so a media type must lie in 1 to 4; for example, type 1 reads
	 * index 0, the music label.
	 */
	private static final int[] DLNA_TITLES = {R.string.Main_Label_Music, R.string.Main_Label_Vedio,
			R.string.Main_Label_Photo, R.string.Home_Label_Documents};

	/**
	 * The navigation stack; its last view is the page that every edit command acts on.
	 */
	private NavigateView mNavigateView;
	/**
	 * Holds only the root page; pages pushed later are reached through getLastListView.
	 */
	private FileListShowView mFileListShowView;
	private TabBarView mTabBarView;
	/**
	 * Decided once in onCreate: true lists the phone's storage, false the device's.
	 */
	private boolean isLocal;
	/**
	 * Stays -1 when the intent has no media type, which selects the plain explorer over a media
	 * list.
	 */
	private int mDlnaType;
	/** SD card grant: 100 shows the tips, 110 opens the document tree picker. */
	private Handler mHandler;
	/**
	 * Kept so that message 110 can dismiss the dialog that message 100 showed.
	 */
	private ApplyPermiTipsDialog mPermissionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 4096, "TabBarActivity onCreate()");
		setContentView(R.layout.activity_tabbar);
		mDlnaType = getIntent().getIntExtra(DLNA_TYPE_KEY, -1);
		// The plain explorer follows the current show status and a media list follows the device
		// status; in both, any value but 1 means phone. For example, a device status other than 1
		// makes a media list show the phone's files.
		isLocal = mDlnaType == -1 ? RegistDeviceUserInfoInStance.getInstance().getCurShowStatus() != 1
				: RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1;
		mTabBarView = (TabBarView) findViewById(R.id.tabbar_view);
		// The handler must exist before onResume passes it to ApplySdcardPermission.
		initHandleCommand();
		// mNavigateView must exist before the receiver is registered, because every branch of the
		// receiver dereferences it.
		initData();
		registViewEditModeReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// DropboxFileManagerActivity sets 3 and leaves it.
		SOURCE_PATHTYPE = isLocal ? 1 : 2;
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		ApplySdcardPermission.getInstance().initApplySdcardPermission(this);
		// The permission helper posts 100 and 110 to this activity's handler.
		ApplySdcardPermission.getInstance().setmPermissionHandler(mHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(viewEditModeChangeReceiver);
		// Edit mode is left before the pages are popped, while the bar still has a page to act on.
		if (NavigateBarXMLView.getSelected()) {
			mNavigateView.getNavigateBarView().exitEditMode();
		}
		// Pops every pushed level so that only the root remains before the root unregisters.
		while (mNavigateView.canPop()) {
			mNavigateView.popFromNavigateView();
		}
		mFileListShowView.unResgister();
	}

	private void initData() {
		ExplorerFileListShowContentView showContentViewLayout;
		ExplorerFileListToolBarView toolBarView = new ExplorerFileListToolBarView(this);
		if (mDlnaType == -1) {
			mFileListShowView = new ExplorerFileListShowView(this, isLocal);
			showContentViewLayout = new ExplorerFileListShowContentView(mFileListShowView,
					mFileListShowView.getFilelistDataSourceOptHandle());
			// For example, isLocal true titles the root with the internal storage label.
			toolBarView.getPathTextView().setText(Strings.getString(isLocal ? R.string.Home_InternalStorage_Title
					: R.string.Home_externalStorage_title, this));
		} else {
			mFileListShowView = new ExplorerFileListShowView(this, mDlnaType, isLocal);
			showContentViewLayout = new ExplorerFileListShowContentView(mFileListShowView,
					mFileListShowView.getFilelistDataSourceOptHandle(), mDlnaType, FileListShowContentView.DlnaRoot.IsDlnaRoot);
			// the root's two folders show as a list, whatever the style
			showContentViewLayout.changeShowStyleShow(101);
			// For example, mDlnaType 3 reads DLNA_TITLES[2], the photo label.
			toolBarView.getPathTextView().setText(Strings.getString(DLNA_TITLES[mDlnaType - 1], this));
		}
		// A root page ignores long presses, so edit mode cannot start on this page.
		mFileListShowView.isRootView = true;
		// Also hands the page's mHandler to the content view as its command handler.
		mFileListShowView.setShowViewLayout(toolBarView, showContentViewLayout);

		NavigateBarXMLView navigateBarView = new ExplorerNavigateBarXMLView(this, mFileListShowView);
		// The bar reports edit mode changes back to onEditModel and the select-all actions to
		// selectAllData.
		navigateBarView.setFileEditHandleHandle(this);
		navigateBarView.showSelectLayout();
		mNavigateView = new ExplorerNavigateView((RelativeLayout) findViewById(R.id.rl_tabbar_content),
				navigateBarView, mFileListShowView);

		final FileListDataSourceHandle dataSourceHandle = mFileListShowView.getFilelistDataSourceOptHandle()
				.getFileListDataSourceAcceptHandle();
		// The root query runs off the UI thread; its result returns through the page's observer as
		// message 20 and refreshes the list on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				dataSourceHandle.queryRootFolderList();
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private void initHandleCommand() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The tips dialog shows only while the activity is not finishing and no tree URI
				// has been saved yet, so a 100 that arrives after the grant is ignored.
				if (msg.what == 100 && !isFinishing() && ApplySdcardPermission.getInstance().getSaveUriPreference() == null) {
					mPermissionDialog = new ApplyPermiTipsDialog(TabBarActivity.this, mHandler);
					mPermissionDialog.dialogShow();
				} else if (msg.what == 110) {
					mPermissionDialog.dismiss();
					// The picked tree returns to onActivityResult under the same request code.
					startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
							ExplorerFileListShowView.SDCARD_AUTH_REQUESTCODE);
				}
			}
		};
	}

	/**
	 * The SD card root the user picked (ExplorerFileListShowView and the tips dialog ask for it),
	 * kept only when it is the root of a volume, as the copy picker keeps it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a missing intent leaves the saved tree unchanged.
		if (requestCode == ExplorerFileListShowView.SDCARD_AUTH_REQUESTCODE && resultCode == RESULT_OK && data != null) {
			ApplySdcardPermission.getInstance().saveVolumeTree(this, data);
		}
	}

	private void registViewEditModeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("FileShowViewModeChangeNotification");
		intentFilter.addAction("FileSortViewModeChangeNotification");
		intentFilter.addAction("FileShowViewEditChangeNotification");
		// From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps out.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(viewEditModeChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(viewEditModeChangeReceiver, intentFilter);
		}
	}

	private BroadcastReceiver viewEditModeChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionStr = intent.getAction();
			LogWD.writeMsg(this, 4096, "viewEditModeChangeReceiver onReceive() actionStr = " + actionStr);
			if ("FileShowViewModeChangeNotification".equals(actionStr)) {
				// Falls back to style 101 when the sender puts no style in the intent.
				mNavigateView.changeCurShowViewShowStyle(intent.getIntExtra("BroadcastDefaultParam2Key", 101));
			} else if ("FileSortViewModeChangeNotification".equals(actionStr)) {
				// Falls back to sort 204 when the intent has no sort value.
				mNavigateView.changeCurShowViewSortStyle(intent.getIntExtra("BroadcastDefaultParam2Key", 204));
			} else if ("FileShowViewEditChangeNotification".equals(actionStr)) {
				// Any edit change first leaves edit mode if the bar is selected.
				if (NavigateBarXMLView.getSelected()) {
					mNavigateView.getNavigateBarView().exitEditMode();
				}
				// Only a param1 of 99 carries a paste; the string extra is the destination folder
				// path.
				if (intent.getIntExtra("BroadcastDefaultParam1Key", 0) == 99) {
					filePasteHandler(intent.getStringExtra("BroadcastDefaultStringKey"));
				}
			}
		}
	};

	/**
	 * Pastes what copy or cut recorded into the folder picked in CopyAndMoveActivity: a command
	 * handle whose current folder is that folder (the paste's destination); results go to the
	 * page shown.
	 */
	private void filePasteHandler(String curFolderPath) {
		LogWD.writeMsg(this, 4096, "filePasteHandler() curFolderPath = " + curFolderPath);
		// Built on the top page's data source handle, so the paste's results refresh the page
		// being shown.
		FileListWebDavCommandHandle commandHandle = new FileListLocalWebDavCommandHandle(
				getLastListView().getFilelistDataSourceOptHandle(), this);
		// A fresh manager that carries only the destination path, not a node list.
		FileNodeArrayManage destFolder = new FileNodeArrayManage();
		destFolder.setCurFolderPath(curFolderPath);
		commandHandle.setFileNodeArrayManage(destFolder);
		// Runs command 5 on a new thread so that the transfer does not block the UI.
		new Thread(new FileListWebDavCommandRunnable(commandHandle, 5, false)).start();
	}

	private FileListShowView getLastListView() {
		// Every view pushed onto the stack must be a FileListShowView, or this cast throws.
		return (FileListShowView) mNavigateView.getLastView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_tool_back_bt) {
			backHandle();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backHandle();
			// Consumes back, so the platform's default of finishing never runs; backHandle decides
			// instead.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back leaves the edit mode, else goes up one folder, else closes the explorer.
	 */
	private void backHandle() {
		if (NavigateBarXMLView.getSelected()) {
			// The exit is posted through the root's edit handler, which all levels share.
			mFileListShowView.getmEditHandler().sendEmptyMessage(NavigateBarXMLView.EDIT_HANDLER_EXIT_EDIT);
		} else if (mNavigateView.canPop()) {
			mNavigateView.popFromNavigateView();
		} else {
			finish();
		}
	}

	@Override
	public void onEditModel(boolean edit) {
		LogWD.writeMsg(this, 65536, "onEditModel() edit = " + edit);
		// The tab bar is visible only in edit mode.
		mTabBarView.setVisibility(edit ? View.VISIBLE : View.GONE);
		if (edit) {
			getLastListView().getShowViewLayout().updateAllDataInfoToEditModel();
		} else {
			getLastListView().getShowViewLayout().updateAllDataInfo();
		}
	}

	@Override
	public void selectAllData(boolean isSelect) {
		LogWD.writeMsg(this, 65536, "selectAllData() isSelect = " + isSelect);
		FileListShowView showView = getLastListView();
		// Tells the top page to select all (arg1 1) or clear all (arg1 0).
		App.sendCommandHandlerMessage(showView.mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
				ExplorerFileListShowView.ACTION_COMMAND_SELECT_ALL, isSelect ? 1 : 0, App.DEFAULT_Obj);
		List<FileNode> fileNodes = showView.getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray();
		// The nodes are also marked here, so their state is already set before the page handles
		// the message.
		for (FileNode fileNode : fileNodes) {
			fileNode.setClicked(isSelect);
		}
		// For example, selecting all in a folder with three files sends 11 and then 14; an empty
		// folder leaves copy, delete and more unchanged, but share is always switched off.
		if (fileNodes.size() != 0) {
			TabBarView.mHandler.sendEmptyMessage(isSelect ? 11 : 12);
		}
		TabBarView.mHandler.sendEmptyMessage(14);
	}

	/**
	 * Records the selection (command 3) and opens the destination picker.
	 */
	@Override
	public void copyData() {
		App.sendCommandHandlerMessage(getLastListView().mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
				ExplorerFileListShowView.ACTION_COMMAND_COPY_FILE, -1, App.DEFAULT_Obj);
		Intent intent = new Intent(this, CopyAndMoveActivity.class);
		// Tells the picker whether the selection comes from the phone or the device.
		intent.putExtra("FileOptSourceKey", isLocal ? CopyAndMoveActivity.SourceIndexLocal : CopyAndMoveActivity.SourceIndexDevice);
		intent.putExtra(CopyAndMoveActivity.FILE_TRANSFER_TYPE, CopyAndMoveActivity.FILE_COPY);
		startActivity(intent);
	}

	@Override
	public void deleteData() {
		List<FileNode> fileNodes = getLastListView().getFilelistDataSourceOptHandle().getFileNodeArrayManage()
				.getAllSelectedFileNode();
		// With nothing selected, no dialog opens.
		if (fileNodes.size() != 0) {
			DeleteFileDialog delDialog = new DeleteFileDialog(this, fileNodes.size(),
					fileNodes.size() == 1 && fileNodes.get(0).isFileFolder(), -1);
			// The dialog reports its confirm to the top page's handler.
			delDialog.setmHandler(getLastListView().mHandler);
			delDialog.dialogShow();
		}
	}

	@Override
	public void shareData() {
		App.sendCommandHandlerEmptyMessage(getLastListView().mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_TOOLBAR_SHARE_COMMAND);
	}

	/**
	 * The page's action popup (rename, cut, paste, ...).
	 */
	@Override
	public void moreOpt(View firstView, View secondView) {
		// Neither view argument is used; the page builds the popup itself.
		App.sendCommandHandlerEmptyMessage(getLastListView().mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_TOOLBAR_ACTION_COMMAND);
	}
}
