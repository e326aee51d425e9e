package valsadex.BasicHandleRelated.mainframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The frame of the app: the home and current screens, the centre progress dialog, the screen
 * openers, the device login and the device status broadcasts.
 */
public class MainFrameHandleInstance {
	private static MainFrameHandleInstance mInstance = null;

	/** The home screen. */
	private Context mContext = null;
	/** The screen in front. */
	private volatile Context mCurrentContext = null;
	private Dialog mCenterProgressDialog = null;
	/** True while the progress window waits for a device listing. */
	private volatile boolean mIsGetDeviceInfoInProgressWin = false;
	/** NFC or QR code Wi-Fi connect state: 2 = connected and waiting for login, 3 = login started. */
	private volatile int mNFCorQRcodeConnectWifi = 0;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static synchronized MainFrameHandleInstance getInstance() {
		if (mInstance == null) {
			mInstance = new MainFrameHandleInstance();
		}
		return mInstance;
	}

	private void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mMainHandler.post(runnable);
		}
	}

	public void setmContext(Context context) {
		mContext = context;
	}

	public Context getCurrentContext() {
		return mCurrentContext;
	}

	public void setCurrentContext(Context context) {
		mCurrentContext = context;
	}

	/** Closes the screen in front. */
	public void finishCurrActivity() {
		final Context context = mCurrentContext;
		if (context instanceof Activity) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					((Activity) context).finish();
				}
			});
		}
	}

	/** Makes the centre progress dialog for the screen; it replaces the previous screen's one. */
	public void initCenterProgressDialog(final Context context) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (mCenterProgressDialog != null && mCenterProgressDialog.isShowing()) {
					mCenterProgressDialog.dismiss();
				}
				Dialog dialog = new Dialog(context, R.style.wdDialog);
				dialog.setContentView(new ProgressBar(context));
				dialog.setCancelable(false);
				mCenterProgressDialog = dialog;
			}
		});
	}

	/** Shows or hides the centre progress dialog; may be called from any thread. */
	public void showCenterProgressDialog(final boolean isShow) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = mCenterProgressDialog;
				if (dialog == null) {
					return;
				}
				if (isShow) {
					Context context = dialog.getContext();
					while (context instanceof ContextWrapper && !(context instanceof Activity)) {
						context = ((ContextWrapper) context).getBaseContext();
					}
					if (context instanceof Activity && ((Activity) context).isFinishing()) {
						return;
					}
					if (!dialog.isShowing()) {
						dialog.show();
					}
				} else if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/** Shows or hides the progress window of a device listing. */
	public void showProgressWin(boolean isShow) {
		mIsGetDeviceInfoInProgressWin = isShow;
		showCenterProgressDialog(isShow);
	}

	/** A listing has arrived (false): the progress window it opened closes. */
	public void setCurrGetDeviceInfoInProgressWin(boolean isGetting) {
		if (mIsGetDeviceInfoInProgressWin && !isGetting) {
			showCenterProgressDialog(false);
		}
		mIsGetDeviceInfoInProgressWin = isGetting;
	}

	public int isNFCorQRcodeConnectWifi() {
		return mNFCorQRcodeConnectWifi;
	}

	public void setNFCorQRcodeConnectWifi(int state) {
		mNFCorQRcodeConnectWifi = state;
	}

	/** Broadcasts "DeviceStatusChangeNotifyReflash" with the status (1 online, 2 offline) in "DeviceStatus". */
	public void sendDeviceStatusChangeBoradcastNotify(int deviceStatus) {
		LogWD.writeMsg(this, 2, "sendDeviceStatusChangeBoradcastNotify() deviceStatus = " + deviceStatus);
		Intent intent = new Intent("DeviceStatusChangeNotifyReflash");
		intent.putExtra("DeviceStatus", deviceStatus);
		WDApplication.getInstance().sendBroadcast(intent);
	}

	/** Broadcasts "CardPullOutNotify" with the index of the card pulled out in "BroadcastDefaultParam1Key". */
	public void sendCardPullOutBoradcastNotify(int card) {
		LogWD.writeMsg(this, 2, "sendCardPullOutBoradcastNotify() card = " + card);
		NotifyCode.sendBoradcastNotify("CardPullOutNotify", card, -1, -1);
	}

	public void beginAutoRegisterDeviceHandle(Context context) {
		// TODO phase1: register again the device last registered (register records, status 2 only);
		// with none, open the login screen. Called by HomePageEMTCActivity (login icon, first offline
		// resume, NFC/QR, USB card ready).
	}

	public void registerDeviceHandleWithInput(RegisterDeviceInfoBean bean) {
		// TODO phase1: register the user on the device (DeviceCommunicateJniLibInstance), fill
		// RegistDeviceUserInfoInStance, store the record, set status 1 and broadcast it; called by
		// HomePageEMTCActivity.storageDeviceLogin() for the USB disk.
	}

	public void startInitFileSystemPageShow(Context context) {
		// TODO phase1: show the page "the USB disk is being initialised"; called by HomePageEMTCActivity
		// on file system event 0/4.
	}

	public void stopInitFileSystemPageShow(Context context) {
		// TODO phase1: close that page; called by HomePageEMTCActivity on events 1/5 and errors.
	}

	public void showQRCodeActivity() {
		// TODO phase1: open the QR code screen (HomePageEMTCActivity QR icon).
	}

	public void showDropboxManagerActivity() {
		// TODO phase1: set up the Dropbox client with WDApplication's token, then open
		// DropboxFileManagerActivity (HomePageEMTCActivity Dropbox icon).
	}

	public void showCloudManagerActivity() {
		// TODO phase1: open SettingCloudManagerActivity (WSMainCV cloud row).
	}

	public void showWiFiConfigActivity() {
		// TODO phase1: open the device's Wi-Fi configuration screen (WSConfigurationCV).
	}

	public void showLoginActivityFromLogout() {
		// TODO phase1: open the login screen after a logout (WifiSettingActivity).
	}

	public void showTransferManageActivity() {
		// TODO phase1: open TransferActivity; called from worker threads (FileListWebDavCommandHandle,
		// ExplorerFileListShowView).
	}

	public void showReplaceFileDialog(CopyTaskInfoBean taskInfo) {
		// TODO phase1: show ReplaceFileDialog for a name clash of a top task
		// (TransferFileParserHandle:752).
	}

	public void showReplaceFileDialog(CopyTaskInfoBean taskInfo, boolean isFolderChild) {
		// TODO phase1: show ReplaceFileDialog for a name clash inside a folder task
		// (FolderCopyTaskTransferHandle:513).
	}

	public void showMusicPlayerActivity(Context context) {
		// TODO phase1: open MusicPlayerActivity (HomePageEMTCActivity music icon).
	}

	public void showBackupActivity(Context context) {
		// TODO phase1: open the backup screen (HomePageEMTCActivity).
	}

	public void showExplorerActivity(Context context) {
		// TODO phase1: open the explorer on the phone or the device by getCurShowStatus()
		// (HomePageEMTCActivity).
	}

	public void showSettingActivity(Context context) {
		// TODO phase1: open WifiSettingActivity (HomePageEMTCActivity).
	}

	public void showDocumentActivity(Context context) {
		// TODO phase1: open the documents list (HomePageEMTCActivity).
	}

	public void showMovieActivity(Context context) {
		// TODO phase1: open the video list (HomePageEMTCActivity).
	}

	public void showAudioActivity(Context context) {
		// TODO phase1: open the music list (HomePageEMTCActivity).
	}

	public void showImageActivity(Context context) {
		// TODO phase1: open the photo list (HomePageEMTCActivity).
	}

	public void showCameraAndTakePictureActivity(Context context) {
		// TODO phase1: open the camera and upload the picture to the device (HomePageEMTCActivity).
	}
}
