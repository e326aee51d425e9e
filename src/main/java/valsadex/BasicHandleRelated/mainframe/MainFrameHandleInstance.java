package valsadex.BasicHandleRelated.mainframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.Login.LoginActivity;
import com.SelvoTro.setting.WiFiConfigActivity;
import com.SelvoTro.setting.WifiSettingActivity;
import com.SelvoTro.HomePage.DropboxFileManagerActivity;
import com.SelvoTro.HomePage.QRCodeActivity;
import com.SelvoTro.HomePage.TakePictureActivity;
import com.SelvoTro.newContactBackup.ContactBackupActivity;
import com.SelvoTro.setting.cloudrelative.SettingCloudManagerActivity;
import com.SelvoTro.transfer.TransferActivity;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.transfer.dialog.ReplaceFileDialog;
import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;

import emtec.wd.activities.R;

import java.util.List;

import com.filemanagersdk.httpserver.HttpserverInstanse;
import com.filemanagersdk.utils.Constants;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RegisterDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchTotalInstantence;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.MainThreadRecallHandle;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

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
	/** The page shown while the USB disk initialises. */
	private Dialog mInitFileSystemDialog = null;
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

	/** Logs in again to the last registered device that the search or the USB disk offers; else opens the login screen. */
	public void beginAutoRegisterDeviceHandle(Context context) {
		LogWD.writeMsg(this, 2, "beginAutoRegisterDeviceHandle()");
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		List<DeviceInfo> offered = DeviceSearchTotalInstantence.getInstance().getLanDeviceInfoList(usbManager).getmListDeviceInfo();
		for (RegisterDeviceInfoBean record : SqliteObjInStance.getInstance().getRegisterDeviceInfoDataOpt().acceptAllRegisterDeviceInfo()) {
			for (DeviceInfo device : offered) {
				if (device.getmId().equals(record.getDevID())) {
					record.setDevIP(device.getmIp());
					registerDeviceHandleWithInput(record);
					return;
				}
			}
		}
		showLoginActivity(context);
	}

	/** Logs the user in to the device of the record: the USB disk here, a Wi-Fi disk by its commands. */
	public void registerDeviceHandleWithInput(RegisterDeviceInfoBean bean) {
		LogWD.writeMsg(this, 2, "registerDeviceHandleWithInput() devID = " + bean.getDevID());
		if (UtilTools.isStorageDevSN(bean.getDevID())) {
			registerStorageDevice(bean);
		} else {
			registerWifiDiskDevice(bean);
		}
	}

	/** The USB disk needs no login: it is served on loopback by HttpserverInstanse. */
	private void registerStorageDevice(RegisterDeviceInfoBean bean) {
		RegistDeviceUserInfo userInfo = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
		DeviceInfoBean deviceInfo = new DeviceInfoBean();
		deviceInfo.setDeviceName(bean.getmDevName());
		deviceInfo.setDeviceSN(bean.getDevID());
		deviceInfo.setDeviceIP(bean.getDevIP());
		deviceInfo.setDeviceSSID(bean.getDevSSID());
		deviceInfo.setDeviceTypeLine(DeviceSearchStorageInstance.USBDEV_TYPELINE);
		deviceInfo.setPort(HttpserverInstanse.getInstance().getPort());
		userInfo.setDeviceInfoBean(deviceInfo);
		RegistDeviceUserInfo.UserInfoBean user = new RegistDeviceUserInfo.UserInfoBean();
		user.setUID(1);
		user.setUname(bean.getUserName());
		user.setUPassword(bean.getUserPwd());
		userInfo.setUserInfoBean(user);
		bean.setRegStatus(1);
		RegisterDeviceInfoDataOpt dataOpt = SqliteObjInStance.getInstance().getRegisterDeviceInfoDataOpt();
		for (RegisterDeviceInfoBean record : dataOpt.acceptAllRegisterDeviceInfo()) {
			if (bean.getDevID().equals(record.getDevID()) && bean.getUserName().equals(record.getUserName())) {
				bean.setRegID(record.getRegID());
			}
		}
		dataOpt.updateRegisterDeviceInfoRecord(bean);
		userInfo.setDevUserInfoBean(bean);
		// After the Wi-Fi disk the settings show the USB disk's pages again (as OTG and AOA do).
		if (Constants.loginDeviceType == Constants.LoginDdevice.WIFIDISKDEVICE)
			Constants.loginDeviceType = Constants.LoginDdevice.DEFAULTDEVICE;
		FunctionSwitch.support_storage_sdk = true;
		FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_NO_HTTP;
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(1);
		sendDeviceStatusChangeBoradcastNotify(1);
	}

	/**
	 * Registers the user on the Wi-Fi disk (601). On success the device takes the HTTP port of the
	 * reply, the record is saved as the last one, the explorer and the transfers take the Wi-Fi
	 * disk's way (the USB disk's login sets them back), and status 1 is set and broadcast; on
	 * failure the reason is shown.
	 */
	private void registerWifiDiskDevice(final RegisterDeviceInfoBean bean) {
		RegisterInfo registerInfo = new RegisterInfo(bean.getDevID(), bean.getDevIP(), bean.getUserName(),
				bean.getUserPwd(), new ConnectMode(1, 0, 0), 0, 2, 30 * 1000);
		DeviceCommunicateJniLibInstance.getInstance().sendRegisterDeviceCommand(new MainThreadRecallHandle() {
			@Override
			protected void onReply(int taskTypeID, Object data, RecErrorInfo error) {
				showCenterProgressDialog(false);
				if (error != null) {
					LogWD.writeMsg(this, 2, "registerWifiDiskDevice() error = " + error.getErrCode());
					WDApplication.getInstance().showToast(GetRecErrorInfo.getErrorString(WDApplication.getInstance(),
							error.getErrCode()), Toast.LENGTH_SHORT);
					return;
				}
				RegistDeviceUserInfo userInfo = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
				DeviceInfoBean deviceInfo = new DeviceInfoBean();
				for (DeviceInfo found : DeviceSearchJniLibInstance.getInstance().getDevicelist().getmListDeviceInfo()) {
					if (found.getmId().equals(bean.getDevID())) {
						deviceInfo.setDeviceModules(found.getmDType());
						deviceInfo.setDeviceTypeLine(found.getDTypeLine());
						deviceInfo.setDeviceVendor(found.getmFactory());
						deviceInfo.setDeviceVersion(found.getVersion());
						deviceInfo.setDeviceMac0(found.getMac0());
						deviceInfo.setDeviceMac1(found.getMac1());
					}
				}
				deviceInfo.setDeviceName(bean.getmDevName());
				deviceInfo.setDeviceSN(bean.getDevID());
				deviceInfo.setDeviceIP(bean.getDevIP());
				deviceInfo.setDeviceSSID(bean.getDevSSID());
				deviceInfo.setRemoteDevice(bean.getRegStatus() == 2);
				deviceInfo.setPort((Integer) data);
				userInfo.setDeviceInfoBean(deviceInfo);
				RegistDeviceUserInfo.UserInfoBean user = new RegistDeviceUserInfo.UserInfoBean();
				user.setUID(1);
				user.setUname(bean.getUserName());
				user.setUPassword(bean.getUserPwd());
				userInfo.setUserInfoBean(user);
				RegisterDeviceInfoDataOpt dataOpt = SqliteObjInStance.getInstance().getRegisterDeviceInfoDataOpt();
				for (RegisterDeviceInfoBean record : dataOpt.acceptAllRegisterDeviceInfo()) {
					if (bean.getDevID().equals(record.getDevID())) {
						dataOpt.deleteRegisterDeviceInfoWithRegID(record.getRegID());
					}
				}
				bean.setRegID(0);
				dataOpt.updateRegisterDeviceInfoRecord(bean);
				userInfo.setDevUserInfoBean(bean);
				Constants.loginDeviceType = Constants.LoginDdevice.WIFIDISKDEVICE;
				FunctionSwitch.support_storage_sdk = false;
				FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_HTTP;
				RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(1);
				sendDeviceStatusChangeBoradcastNotify(1);
			}
		}, registerInfo);
	}

	/** Shows the page "the USB disk is being initialised" over the screen. */
	public void startInitFileSystemPageShow(final Context context) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (mInitFileSystemDialog != null && mInitFileSystemDialog.isShowing()) {
					return;
				}
				LinearLayout layout = new LinearLayout(context);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.setBackgroundColor(Color.WHITE);
				layout.setPadding(32, 32, 32, 32);
				layout.addView(new ProgressBar(context));
				TextView textView = new TextView(context);
				textView.setText(Strings.getString(R.string.Main_MSG_Init_FileSystem, context));
				textView.setTextColor(Color.BLACK);
				textView.setPadding(32, 0, 0, 0);
				layout.addView(textView);
				Dialog dialog = new Dialog(context, R.style.wdDialog);
				dialog.setContentView(layout);
				dialog.setCancelable(false);
				dialog.show();
				mInitFileSystemDialog = dialog;
			}
		});
	}

	/** Closes the init page. */
	public void stopInitFileSystemPageShow(Context context) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (mInitFileSystemDialog != null) {
					mInitFileSystemDialog.dismiss();
					mInitFileSystemDialog = null;
				}
			}
		});
	}

	public void showQRCodeActivity() {
		mCurrentContext.startActivity(new Intent(mCurrentContext, QRCodeActivity.class));
	}

	/** Makes the Dropbox client with the stored token and opens the Dropbox file manager. */
	public void showDropboxManagerActivity() {
		DropboxClientFactory.init(WDApplication.getInstance().getOrSaveDbxAccessToken());
		mCurrentContext.startActivity(new Intent(mCurrentContext, DropboxFileManagerActivity.class));
	}

	public void showCloudManagerActivity() {
		mCurrentContext.startActivity(new Intent(mCurrentContext, SettingCloudManagerActivity.class));
	}

	/** Opens the device's Wi-Fi configuration screen (WSConfigurationCV, SmartHDD internet row). */
	public void showWiFiConfigActivity() {
		mCurrentContext.startActivity(new Intent(mCurrentContext, WiFiConfigActivity.class));
	}

	/** Opens the login screen. */
	public void showLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Opens the login screen after a logout (WifiSettingActivity). */
	public void showLoginActivityFromLogout() {
		showLoginActivity(mContext != null ? mContext : WDApplication.getInstance());
	}

	/** Opens the transfer manager; may be called from any thread. */
	public void showTransferManageActivity() {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Context context = mCurrentContext != null ? mCurrentContext : WDApplication.getInstance();
				Intent intent = new Intent(context, TransferActivity.class);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		});
	}

	/** Asks how to resolve the name clash of a queued task (the answer goes to TransferFileParserHandle). */
	public void showReplaceFileDialog(CopyTaskInfoBean taskInfo) {
		showReplaceFileDialog(taskInfo, false);
	}

	/** Asks how to resolve a name clash; the answer goes to the delegate given to ReplaceFileDialog.setCallBack. */
	public void showReplaceFileDialog(final CopyTaskInfoBean taskInfo, boolean isFolderChild) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Context context = mCurrentContext;
				if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
					context = mContext;
				}
				if (context != null) {
					new ReplaceFileDialog(context, taskInfo).show();
				}
			}
		});
	}

	public void showMusicPlayerActivity(Context context) {
		Intent intent = new Intent(context, MusicPlayerActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Plays the audio files (local paths or http URLs) from index and opens the player. */
	public void showMusicPlayerActivity(Context context, List<String> playList, int index) {
		MusicPlayerInstance.getInstance().setPlayList(playList, index);
		showMusicPlayerActivity(context);
	}

	public void showBackupActivity(Context context) {
		context.startActivity(new Intent(context, ContactBackupActivity.class));
	}

	/** Opens the explorer (TabBarActivity) on the phone or the device, as getCurShowStatus() says (2 / 1). */
	public void showExplorerActivity(Context context) {
		Intent intent = new Intent(context, TabBarActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void showSettingActivity(Context context) {
		context.startActivity(new Intent(context, WifiSettingActivity.class));
	}

	public void showDocumentActivity(Context context) {
		showDlnaActivity(context, 4);
	}

	public void showMovieActivity(Context context) {
		showDlnaActivity(context, 2);
	}

	public void showAudioActivity(Context context) {
		showDlnaActivity(context, 1);
	}

	public void showImageActivity(Context context) {
		showDlnaActivity(context, 3);
	}

	/** Opens the media list of the type on the explorer's screen. */
	private void showDlnaActivity(Context context, int dlnaType) {
		Intent intent = new Intent(context, TabBarActivity.class);
		intent.putExtra(TabBarActivity.DLNA_TYPE_KEY, dlnaType);
		context.startActivity(intent);
	}

	public void showCameraAndTakePictureActivity(Context context) {
		context.startActivity(new Intent(context, TakePictureActivity.class));
	}
}
