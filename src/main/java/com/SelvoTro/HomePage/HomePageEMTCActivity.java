/*
 * Runs the home screen, which links to the media, explorer, settings, camera, backup and Dropbox
 * screens and shows phone storage beside the storage of a connected Wi-Fi or USB device. Device
 * state is kept in RegistDeviceUserInfoInStance, where status 1 means online and 2 means offline.
 * Status broadcasts are routed into receiveDeviceStatusChangeNotifyHandle, which switches the
 * views and starts queries for power, LED, SD/USB, disk and firmware data. Helper objects and
 * worker threads report back through the main-thread handler, which is the only place their
 * results reach the views. The USB file-system callback iFileSystemInitSucc counts attached cards
 * in Constants.CARD, keeps an init page shown while work is pending, and logs a storage device in
 * or out.
 */
package com.SelvoTro.HomePage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.AutoBackup.Util.InitBackupDataInstance;
import com.SelvoTro.HomePage.FirmUpgrade.HomeAutoUpgradeLogic;
import com.SelvoTro.HomePage.LicenseCheck.LicenseCheckInstance;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.AppExitDialog;
import com.SelvoTro.dialog.UpdataDialog;
import com.SelvoTro.initframe.UstorageDeviceInstance;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.sharetowifidisk.ShareToWifiDiskActivity;
import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.UsbDiskInfo;
import com.filemanagersdk.filemanager.localfilemanager.LocalFileDevices;
import com.filemanagersdk.utils.Constants;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.cache.CacheSetHandle;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogManagerWD;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomePageEMTCActivity extends Activity implements ISuperHomePageActivity {
    /**
     * Firmware upgrade codes. MSG_UPDATA_CAN carries the new version string in obj and opens
     * UpdataDialog. MSG_UPDATA_START makes mHomeAutoUpgradeLogic send the upgrade command.
     */
    public static final int MSG_UPDATA_CAN = 16;
    public static final int MSG_UPDATA_START = 17;
    /**
     * States compared by musicPlayerIsOpen. refreshMusicStatusView picks one music icon for each
     * state.
     */
    public static final int MUSIC_PLAY_STATUS_NULL = 1;
    public static final int MUSIC_PLAY_STATUS_PLAY = 2;
    public static final int MUSIC_PLAY_STATUS_PAUSE = 3;
    /**
     * Codes 0-2 and 11-15 are handled by the handler below. The power and network helpers are
     * built with that same handler, so these codes are shared with them.
     */
    public static final int HANDLER_MESSAGE_REFRESH_LED_STATUS = 0;
    public static final int HANDLER_MESSAGE_GET_LED_STATUS = 1;
    public static final int HANDLER_MESSAGE_REFRESH_LED_OFFLINE = 2;
    public static final int HANDLER_MESSAGE_REFRESH_POWER_STATUS = 11;
    public static final int HANDLER_MESSAGE_GET_POWER_STATUS = 12;
    public static final int HANDLER_MESSAGE_NOTIFY_DEVICE_LOW_POWER = 13;
    public static final int HANDLER_MESSAGE_TEMP_HIGH = 14;
    public static final int HANDLER_MESSAGE_TEMP_LOW = 15;
    public static final int CMD_RESULT_BATTERY_SUCCESS = 3;
    public static final int CMD_RESULT_BATTERY_FAIL = 4;
    /**
     * Codes 5-10 drive the SD card and USB flow. For MSG_SDCARD_USB_FINISH_REMOVE_DEVICE, arg1
     * holds the result, where 1 is success and 2 is failure.
     */
    public static final int MSG_SDCARD_USB_GET_DISK_INFO = 5;
    public static final int MSG_SDCARD_USB_SET_OFFLINE = 6;
    public static final int MSG_SDCARD_USB_REFRUSH_UI = 7;
    public static final int MSG_SDCARD_USB_REMOVE_SDCARD = 8;
    public static final int MSG_SDCARD_USB_REMOVE_USB = 9;
    public static final int MSG_SDCARD_USB_FINISH_REMOVE_DEVICE = 10;
    public static final int MSG_HANDLE_OVER = 19;
    /**
     * showStorageInfo compares these against the registered device's name. Only these two models
     * get the Wi-Fi disk-size query; any other name hides the external storage bar.
     */
    public static final String EMTEC_PI_535 = "Wi-FiHDD";
    public static final String EMTEC_PI_671 = "Wi-FiHDD02";
    /**
     * getStorageSize posts this once it has summed the partition sizes, so that reflashStorage
     * updates the views on the main thread.
     */
    public static final int MSG_GET_STORAGE_END = 20;
    /**
     * The worker thread in isShowExternalStorageView posts this code with a UsbDiskInfo in obj and
     * the SDK result code in arg1.
     */
    private static final int REFLASH_CARD0_STORAGE = 21;
    private static final int USBDEVICE_DEVICE_INPUT = 0;
    private static final int USBDEVICE_DEVICE_INPUT_END = 1;
    private static final int USBDEVICE_DEVICE_OUTPUT = 2;
    private static final int USBDEVICE_DEVICE_OUTPUT_END = 3;
    private static final int USBDEVICE_CARD_INPUT = 4;
    private static final int USBDEVICE_CARD_INPUT_END = 5;
    private static final int USBDEVICE_CARD_OUTPUT = 6;
    private static final int USBDEVICE_CARD_OUTPUT_END = 7;

    private String sendIp = "";
    private int sendPort = 0;
    /**
     * Holds the license check result. It gates both storageDeviceLogin and the USB external
     * storage query in isShowExternalStorageView, and it is forced to true when
     * FunctionSwitch.lincese_check_switch is off.
     */
    private boolean isCheck = false;
    /**
     * Counts taps on the top logo. On the twelfth tap the stored log switch is flipped and the
     * count goes back to 0. Nothing else resets it, so taps add up for the life of the activity.
     */
    private int switchLogClick = 0;
    //菜单栏+其他图标
    private RelativeLayout main_music_layout, main_video_layout, main_photo_layout;
    private ImageView main_settings_layout, main_documents_layout, ivQrcode, isSdcardIcon, isUsbIcon, mIvMusicControl;
    private TextView main_explore_layout, mOpenCameraImageView, loginOrLogoutTv, isBackupIcon, dropboxBtnTV;
    private TextView main_video_text, main_picture_text, main_music_text;
    private ImageView loginOrLogout;
    private LinearLayout main_bottom_ll_online_offline;
    private boolean isHaveChangeDev = false;
    private AppExitDialog mAppExitdDialog = null;
    /**
     * Holds the last music state drawn, so the icon is redrawn only when the state changes. It
     * starts at MUSIC_PLAY_STATUS_NULL, so the first check changes nothing until the player is
     * initialised.
     */
    private int musicStaus = MUSIC_PLAY_STATUS_NULL;
    private ImageView mPowerImageView, mNetStatusImageView, homeTopLogoIV;

    //用于切换显示的控制变量
    private boolean mIsShowLocal = true;

    //在线\离线状态
    private PowerStatusLogicHandler mPowerStatusLogic = null;
    private NetworkStatusLogicHandler mNetStatusLogic = null;
    //控制发送\处理回调消息的组件
    private WifiDeviceHandle mWifiDeviceHandle = null;

    //查看WIFI设备容量所需的变量
    private List<DiskPartInfoList> mDiskPartInfoLists = null;
    /**
     * Set from the 606 reply. Only its first disk is asked for partitions.
     */
    private DiskInfoList mDiskInfoList = null;

    /**
     * True until the first onResume. It makes onStart skip the refresh on the first start, since
     * onCreate has just filled the views.
     */
    private boolean isFirst = true;

    private SdcardUsbStatusLogicHandler mSdcardLogic;

    //Storage Control
    private RelativeLayout insideStorageLayoutRL = null;
    private ProgressBar insideStoragePB = null;
    private RelativeLayout externalStorageLayoutRL = null;
    private ProgressBar externalStoragePB = null;
    private TextView insideStorageTitleTV = null;
    private TextView insideStorageUsedContentTV = null;
    private TextView insideStorageAvaliableContentTV = null;
    private TextView externalStorageTitleTV = null;
    private TextView externalStorageUsedContentTV = null;
    private TextView externalStorageAvaliableContentTV = null;
    /**
     * Running sums over all partitions of the Wi-Fi device. showStorageInfo resets them to 0,
     * getStorageSize adds to them, and reflashStorage turns them into text and a percentage.
     */
    private long free, unFree, total;

    /**
     * Persists the "logSwitch" flag and reads the "AUTO_BACKUP_IS_OPEN_OR_OFF" flag.
     */
    private SpUtils spUtil;

    /**
     * Receives the mini player notification actions. It is registered in
     * registerNotificationClickReciver and released in unRegisterBoadcastReceiverHandle.
     */
    private BroadcastReceiver mNotificationClickReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emtc_homepage);
        UtilTools.setStatusBarColor(this,R.color.appwhite);
        // The translucent flags let the layout draw under the status and navigation bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The Flyme helper is tried first, then the MIUI helper. Only when both return false does
        // the code fall back to the platform light-status-bar flag, which needs API 23 or later,
        // so the status icons turn dark over the white bar.
        boolean isResult = UtilTools.FlymeSetStatusBarLightMode(getWindow(), true);
        if (!isResult) {
            if (!UtilTools.MIUISetStatusBarLightMode(getWindow(), true)) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        }
        // The center progress dialog is bound to this activity here, before the SD card or USB
        // removal messages can show it.
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        // Phones are locked to portrait and other screens to landscape.
        if(AppSrceenInfo.getInstance().isPhoneVersion()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // spUtil must exist before initChildViewControlValue runs, because setLogStatus reads the
        // stored log switch from it.
        spUtil = new SpUtils(this);
        // Both calls start background threads and return at once. Device attach results arrive
        // later through iFileSystemInitSucc, possibly after onCreate has finished.
        initDeviceSDK();
        initUstorageManager();
        MainFrameHandleInstance.getInstance().setmContext(this);
        // The receivers registered here are released in onDestroy, and onConfigurationChanged
        // swaps them in between.
        registerBoadcastReceiverHandle();
        initChildViewControlValue();
        // The exit dialog is created once and shown from onKeyDown when Back is pressed.
        mAppExitdDialog = new AppExitDialog(this);
        initTelephonyManager();
        LogWD.writeMsg(this, 2, "Homepage init finish  __onCreate__");
        // Starts the cache watcher, which stopClearCache turns off in onDestroy.
        autoClearCache();
        MusicSQLManager.getInstance().initDao(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On each later start, local disk sizes are read again. Device storage is requested again
        // only while the device is online; otherwise the external bar is hidden.
        if (!isFirst) {
            setCompanentValue();
            if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
                showStorageInfo();
            } else {
                externalStorageLayoutRL.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Making this the current context means helpers such as handlerNotifyLowPower, which make
        // toasts through getCurrentContext, use this activity.
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        // The player may have changed state while another screen was in front, so the music icon
        // is checked again here.
        musicPlayerIsOpen();
        LogWD.writeMsg(this, 2, "HomepaegActivity onWindowFocusChanged");
        // Auto-registration runs here at most once through the isFirst path, and only when the
        // first resume finds the device offline. The first resume clears isFirst either way.
        if ((isFirst == true) && (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2)) {
            autoRegisterDevice();
        }
        isFirst = false;
        // Power, LED and SD/USB state are requested again on every resume, not just when the
        // device status changes.
        checkPowerLedStatus();
        checkSDCardAndUsb();

        // When the application holds share paths and the device is online, the share screen is
        // opened on top of the home page.
        if ((WDApplication.getInstance().getSharePaths().size() != 0) && (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1)) {
            Intent intent = new Intent(this, ShareToWifiDiskActivity.class);
            startActivity(intent);
        }

        // Value 2 together with an offline device triggers one registration attempt. The value is
        // then set to 3, so later resumes do not repeat it.
        if ((MainFrameHandleInstance.getInstance().isNFCorQRcodeConnectWifi() == 2) && (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2)) {
            autoRegisterDevice();
            MainFrameHandleInstance.getInstance().setNFCorQRcodeConnectWifi(3);
        }
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Inflating the layout again drops the old view objects, so every view field, listener and
        // label is bound afresh by initChildViewControlValue below, which also rebuilds the logic
        // helpers.
        setContentView(R.layout.activity_emtc_homepage);
        // Unregistering first keeps each receiver registered once. A second registerReceiver
        // without this would leave the old receiver live.
        unRegisterBoadcastReceiverHandle();
        registerBoadcastReceiverHandle();
        initChildViewControlValue();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any queued low-power toast so it does not appear over another screen.
        handler.removeMessages(HANDLER_MESSAGE_NOTIFY_DEVICE_LOW_POWER);
    }

    @Override
    protected void onDestroy() {
        // Receivers must come off before super.onDestroy. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        unRegisterBoadcastReceiverHandle();
        stopClearCache();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Leaving the home page cancels the mini player notification, stops playback and stops the
        // listener service through whichever activity is current.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(MiniPlayerUtils.NOTIFICATION_ID);
        MiniPlayerUtils.stop();
        if (MainFrameHandleInstance.getInstance().getCurrentContext() != null) {
            MiniPlayerUtils.stopListenerService(MainFrameHandleInstance.getInstance().getCurrentContext());
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog. super.onKeyDown is not called for any key, so the app is
        // left only through AppExitDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mAppExitdDialog.dialogshow(R.string.Login_MSG_Exit_Info);
        }
        return false;
    }

    @Override
    public void initChildViewControlValue() {
        // View lookup comes first because every later step uses the fields it fills. setLogStatus,
        // for example, needs homeTopLogoIV.
        initUIViewValue();
        bandingClickListener();
        setLogStatus();
        setTextValue();
        setCompanentValue();
        // The power and network helpers and mWifiDeviceHandle must exist before
        // receiveDeviceStatusChangeNotifyHandle runs, because checkPowerLedStatus and
        // showStorageInfo use them. mHomeAutoUpgradeLogic and mSdcardLogic are
        // created afterwards, so on the first call from onCreate their null checks skip the
        // version query and the disk info request.
        mPowerStatusLogic = new PowerStatusLogicHandler(handler);
        mNetStatusLogic = new NetworkStatusLogicHandler(handler);
        mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
        receiveDeviceStatusChangeNotifyHandle(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
        mHomeAutoUpgradeLogic = new HomeAutoUpgradeLogic(handler);
        mSdcardLogic = new SdcardUsbStatusLogicHandler(this, handler);
    }

    private void initUIViewValue() {
        LogWD.writeMsg(this, 2, "Homepage init widget  __initUIViewValue__");
        main_music_layout = (RelativeLayout) findViewById(R.id.main_centre_music_rl);
        main_video_layout = (RelativeLayout) findViewById(R.id.main_centre_video_rl);
        main_photo_layout = (RelativeLayout) findViewById(R.id.main_centre_photo_rl);

        main_explore_layout = (TextView) findViewById(R.id.main_centre_explore_ll);
        main_settings_layout = (ImageView) findViewById(R.id.main_centre_settings_ll);
        main_documents_layout = (ImageView) findViewById(R.id.main_centre_documents_ll);

        main_bottom_ll_online_offline = (LinearLayout) findViewById(R.id.main_bottom_ll_online_offline);
        ivQrcode = (ImageView) findViewById(R.id.main_bottom_ll_qrcode);
        isBackupIcon = (TextView) findViewById(R.id.main_bottom_ll_backup_icon);
        isSdcardIcon = (ImageView) findViewById(R.id.main_bottom_ll_sdcard_icon);
        isUsbIcon = (ImageView) findViewById(R.id.main_bottom_ll_usb_icon);

        main_video_text = (TextView) findViewById(R.id.main_text_video);
        main_picture_text = (TextView) findViewById(R.id.main_text_picture);
        main_music_text = (TextView) findViewById(R.id.main_text_music);
        mIvMusicControl = (ImageView) findViewById(R.id.main_centre_music_control_iv);


        loginOrLogout = (ImageView) findViewById(R.id.main_top_ll_ll02_ivnetwork);
        loginOrLogoutTv = (TextView) findViewById(R.id.main_bottom_ll_ll02_txlogin_or_out);
        //上方的图标
        mPowerImageView = (ImageView) findViewById(R.id.homepgae_topbar_ll_power);
        // The power and network icons start hidden, and the network icon starts with the
        // disconnected image.
        mPowerImageView.setVisibility(View.GONE);
        mNetStatusImageView = (ImageView) findViewById(R.id.homepgae_topbar_ll_net);
        mNetStatusImageView.setImageResource(R.drawable.homepage_netwrok_disconnect);
        mNetStatusImageView.setVisibility(View.GONE);
        mOpenCameraImageView = (TextView) findViewById(R.id.homepgae_topbar_iv_camera);
        mOpenCameraImageView.setOnClickListener(on_Click);

        //Storage
        insideStorageLayoutRL = (RelativeLayout) findViewById(R.id.rl_homeview_insideStorage);
        externalStorageLayoutRL = (RelativeLayout) findViewById(R.id.rl_homeview_externalStorage);
        insideStorageTitleTV = (TextView) findViewById(R.id.tv_homeview_insideStorage_title);
        insideStorageUsedContentTV = (TextView) findViewById(R.id.tv_homeview_insideStorage_used_content);
        insideStorageAvaliableContentTV = (TextView) findViewById(R.id.tv_homeview_insideStorage_avaliable_content);
        externalStorageTitleTV = (TextView) findViewById(R.id.tv_homeview_externalStorage_title);
        externalStorageUsedContentTV = (TextView) findViewById(R.id.tv_homeview_externalStorage_used_content);
        externalStorageAvaliableContentTV = (TextView) findViewById(R.id.tv_homeview_externalStorage_avaliable_content);
        insideStoragePB = (ProgressBar) findViewById(R.id.pb_homeview_insideStorage);
        externalStoragePB = (ProgressBar) findViewById(R.id.pb_homeview_externalStorage);
        homeTopLogoIV = (ImageView) findViewById(R.id.homepage_topbar_logo);

        dropboxBtnTV = (TextView) findViewById(R.id.homepgae_topbar_iv_dropbox);
        // Feature switches decide which optional buttons appear. Each view is null-checked because
        // a layout might not contain it.
        if (ivQrcode != null) {
            if (FunctionSwitch.qrcode_function_switch) {
                ivQrcode.setVisibility(View.VISIBLE);
            } else {
                ivQrcode.setVisibility(View.GONE);
            }
        }
        if (isBackupIcon != null) {
            if (FunctionSwitch.backup_function_switch) {
                isBackupIcon.setVisibility(View.VISIBLE);
                // Backup starts disabled and grey. receiveDeviceStatusChangeNotifyHandle enables
                // it only when the device comes online.
                isBackupIcon.setEnabled(false);
                isBackupIcon.setTextColor(Color.parseColor("#C4D2D6"));
            } else {
                isBackupIcon.setVisibility(View.GONE);
            }
        }
        if (dropboxBtnTV != null) {
            if (FunctionSwitch.support_Dropbox_Transfer) {
                dropboxBtnTV.setVisibility(View.VISIBLE);
            } else {
                dropboxBtnTV.setVisibility(View.GONE);
            }
        }

        // The camera button stays disabled and grey until the device comes online.
        mOpenCameraImageView.setEnabled(false);
        mOpenCameraImageView.setTextColor(Color.parseColor("#C4D2D6"));
    }


    /**
     * Every label is fetched through Strings.getString, so languageChange can rerun this method to
     * switch the whole page to the new language.
     */
    private void setTextValue() {
        LogWD.writeMsg(this, 2, "Homepage set statusinfo  __setTextValue__");
        //底部
        main_explore_layout.setText(Strings.getString(R.string.Main_Label_Explorer, this));

        mOpenCameraImageView.setText(Strings.getString(R.string.HomePage_Camera_Lable, this));
        isBackupIcon.setText(Strings.getString(R.string.Backup_Label, this));

        // The login label follows mIsShowLocal. When true, the offline text is shown.
        if (mIsShowLocal == true) {
            loginOrLogoutTv.setText(Strings.getString(R.string.Main_Label_Login_Out_Status, this));
        } else {
            loginOrLogoutTv.setText(Strings.getString(R.string.Main_Label_Login_In_Status, this));
        }

        //中间的
        main_video_text.setText(Strings.getString(R.string.Main_Label_Vedio, this));
        main_music_text.setText(Strings.getString(R.string.Main_Label_Music, this));
        main_picture_text.setText(Strings.getString(R.string.Main_Label_Photo, this));

        dropboxBtnTV.setText(Strings.getString(R.string.Settings_Label_Dropbox, this));
    }

    /**
     * 实现类绑定组件的监听器
     */
    @Override
    public void bandingClickListener() {
        LogWD.writeMsg(this, 2, "Homepage bind clickListener  __bandingClickListener__");

        main_music_layout.setOnClickListener(on_Click);
        main_video_layout.setOnClickListener(on_Click);
        main_photo_layout.setOnClickListener(on_Click);
        mIvMusicControl.setOnClickListener(on_Click);

        main_explore_layout.setOnClickListener(on_Click);
        main_settings_layout.setOnClickListener(on_Click);
        main_documents_layout.setOnClickListener(on_Click);

        loginOrLogoutTv.setOnClickListener(on_Click);
        loginOrLogout.setOnClickListener(on_Click);
        main_bottom_ll_online_offline.setOnClickListener(on_Click);
        ivQrcode.setOnClickListener(on_Click);
        isBackupIcon.setOnClickListener(on_Click);
        isSdcardIcon.setOnClickListener(on_Click);
        isUsbIcon.setOnClickListener(on_Click);
        insideStorageLayoutRL.setOnClickListener(on_Click);
        externalStorageLayoutRL.setOnClickListener(on_Click);
        homeTopLogoIV.setOnClickListener(on_Click);

        dropboxBtnTV.setOnClickListener(on_Click);
    }

    View.OnClickListener on_Click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // These three views all act as the login control, and logoutOrLogin does something
                // only while the device is offline.
                case R.id.main_top_ll_ll02_ivnetwork:
                case R.id.main_bottom_ll_online_offline:
                case R.id.main_bottom_ll_ll02_txlogin_or_out:
                    logoutOrLogin();
                    break;
                // A hidden toggle for verbose logging. Taps 1 to 11 only count. The twelfth tap
                // reads "logSwitch", stores its opposite, applies it with openLog or closeLog,
                // shows a toast and resets the count.
                case R.id.homepage_topbar_logo:
                    ++switchLogClick;
                    if (switchLogClick == 12) {
                        boolean isOpenLog = spUtil.getBoolean("logSwitch", false);
                        if (isOpenLog) {
                            spUtil.putBoolean("logSwitch", false);
                            closeLog();
                            UtilTools.showToast(HomePageEMTCActivity.this, "Log is Close");
                        } else {
                            spUtil.putBoolean("logSwitch", true);
                            openLog();
                            UtilTools.showToast(HomePageEMTCActivity.this, "Log is Open");
                        }

                        switchLogClick = 0;
                    }
                    break;
                case R.id.main_centre_settings_ll:
                    openSettingActivity();
                    break;
                case R.id.main_bottom_ll_qrcode: {
                    MainFrameHandleInstance.getInstance().showQRCodeActivity();
                }
                break;
                case R.id.main_centre_documents_ll:
                    openDocumentsActivity();
                    break;
                // The SD and USB icons post removal messages. The handler then shows the progress
                // dialog and asks mSdcardLogic to eject.
                case R.id.main_bottom_ll_sdcard_icon: {
                    handler.sendEmptyMessage(MSG_SDCARD_USB_REMOVE_SDCARD);
                }
                break;
                case R.id.main_bottom_ll_usb_icon: {
                    handler.sendEmptyMessage(MSG_SDCARD_USB_REMOVE_USB);
                }
                break;
                case R.id.main_bottom_ll_music_status:
                    musicPlayStatusChange();
                    break;
                case R.id.main_centre_video_rl:
                    openVedioActivity();
                    break;
                case R.id.main_centre_photo_rl:
                    openImageActivity();
                    break;
                case R.id.main_centre_music_rl:
                    openAudioActivity();
                    break;
                // If the player is already initialised, this opens the player screen; otherwise it
                // opens the audio list so a track can be picked.
                case R.id.main_centre_music_control_iv:
                    if (MusicPlayerInstance.getInstance().isInitPlayer()) {
                        MainFrameHandleInstance.getInstance().showMusicPlayerActivity(HomePageEMTCActivity.this);
                    } else {
                        openAudioActivity();
                    }
                    break;
                case R.id.main_bottom_ll_backup_icon:
                    MainFrameHandleInstance.getInstance().showBackupActivity(HomePageEMTCActivity.this);


                    break;
                case R.id.main_centre_explore_ll:
                case R.id.main_centre_explore_ll_ll:
                    openExplorerActivity();
                    break;
                case R.id.homepgae_topbar_iv_camera:
                    openCameraAndTakePictureActivity();

                    break;
                // Dropbox needs a Wi-Fi network and a stored token. Without a network, the toast
                // is shown and onClick returns early.
                case R.id.homepgae_topbar_iv_dropbox: {
                    boolean isCanConnectNetwork = UtilTools.isHaveWifiNet(HomePageEMTCActivity.this);
                    if (!isCanConnectNetwork) {
                        UtilTools.showToast(HomePageEMTCActivity.this, "手机未连接网络, 请连接互联网.");
                        return;
                    }

                    boolean isHaveToken = WDApplication.getInstance().hasDbxToken();
                    if (isHaveToken) {
                        MainFrameHandleInstance.getInstance().showDropboxManagerActivity();
                    } else {
                        UtilTools.showToast(HomePageEMTCActivity.this, "Dropbox未登录, 请先登录Dropbox");
                    }
                }
                break;

                // The show status is set before the explorer opens: 2 for phone storage, 1 for
                // device storage, the same values showLocalView and showDeviceView use.
                case R.id.rl_homeview_insideStorage://内部存储
                    RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
                    openExplorerActivity();
                    break;
                case R.id.rl_homeview_externalStorage://外部存储
                    RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
                    openExplorerActivity();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Each open method hands navigation to MainFrameHandleInstance, passing this activity as the
     * caller.
     */
    public void openExplorerActivity() {
        MainFrameHandleInstance.getInstance().showExplorerActivity(this);
    }

    public void openSettingActivity() {
        MainFrameHandleInstance.getInstance().showSettingActivity(this);
    }

    public void openDocumentsActivity() {
        MainFrameHandleInstance.getInstance().showDocumentActivity(this);
    }

    public void openVedioActivity() {
        MainFrameHandleInstance.getInstance().showMovieActivity(this);
    }

    public void openAudioActivity() {
        MainFrameHandleInstance.getInstance().showAudioActivity(this);
    }

    public void openImageActivity() {
        MainFrameHandleInstance.getInstance().showImageActivity(this);
    }

    public void openCameraAndTakePictureActivity() {
        MainFrameHandleInstance.getInstance().showCameraAndTakePictureActivity(this);
    }

    /**
     * Log开关控制
     */
    private void setLogStatus() {
        LogWD.writeMsg(this, 2, "setLogStatus()");
        boolean isOpenLog = spUtil.getBoolean("logSwitch", false);
        if (isOpenLog) {
            openLog();
        } else {
            closeLog();
        }
    }

    /**
     * Sets the same LOG_SWITCH value on the app's, the JNI layer's and the file manager SDK's log
     * managers, sets sdk_switch, and tints the logo so the open state is visible.
     */
    private void openLog() {
        homeTopLogoIV.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        LogManagerWD.LOG_SWITCH = 16777215;
        UStorageDeviceModule.getInstance();
        UStorageDeviceModule.sdk_switch = 1;
        com.jni.logmanage.LogManagerWD.LOG_SWITCH = 16777215;
        com.filemanagersdk.logmanage.LogManagerWD.LOG_SWITCH = 16777215;
        LogManagerWD.LOG_SWITCH = 16777215;
    }

    /**
     * Sets every log switch and sdk_switch to 0 and clears the logo tint, the reverse of openLog.
     */
    private void closeLog() {
        homeTopLogoIV.setBackgroundColor(0);
        LogManagerWD.LOG_SWITCH = 0;
        UStorageDeviceModule.getInstance();
        UStorageDeviceModule.sdk_switch = 0;
        com.jni.logmanage.LogManagerWD.LOG_SWITCH = 0;
        com.filemanagersdk.logmanage.LogManagerWD.LOG_SWITCH = 0;
        LogManagerWD.LOG_SWITCH = 0;
    }

    @Override
    public void autoRegisterDevice() {
        LogWD.writeMsg(this, 2, "autoRegisterDevice()");
        MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle(this);
    }

    @Override
    public void initTelephonyManager() {
        // Listens for call-state changes only. MyPhoneStateListener pauses music when a call
        // rings.
        final TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        manager.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void initUpdataApk() {
    }


    @Override
    public void autoClearCache() {
        // Cache watching is delegated to CacheSetHandle. stopClearCache stops it by setting its
        // running flag to false.
        LogWD.writeMsg(this, 2, "Begin ClearCache  __autoClearCache__ ");
        CacheSetHandle.getInstance(this).startWatchOnCache();
    }

    @Override
    public void stopClearCache() {
        LogWD.writeMsg(this, 2, "__stopClearCache__ ");
        CacheSetHandle.getInstance(this).setRunning(false);
    }

    /**
     * Status 1 takes the online path; any other value, including 0 from a broadcast with no extra,
     * takes the offline path and stores 2. Online enables backup and camera, shows device storage,
     * asks for the firmware version, power, LED and SD/USB state, and disables the login control.
     * Offline reverses each of these.
     */
    private void receiveDeviceStatusChangeNotifyHandle(int status) {
        LogWD.writeMsg(this, 2, "Homepage set power; network; isOnline status  __receiveDeviceStatusChangeNotifyHandle__");
        musicPlayerIsOpen();
        boolean isCanBackup = FunctionSwitch.backup_function_switch;
        if (status == 1) {
            // The status is stored first because checkPowerLedStatus, checkSDCardAndUsb and
            // checkLoginBtnEnable read it back from the singleton, not from the argument.
            RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(1);
            if (isCanBackup) {
                isBackupIcon.setEnabled(true);
                isBackupIcon.setTextColor(Color.BLACK);
            }
            LogWD.writeMsg(this, 4096, "device online start get storage space");
            showStorageInfo();
            showDeviceView();
            sendGetNewVersion();
            checkPowerLedStatus();
            mOpenCameraImageView.setEnabled(true);
            mOpenCameraImageView.setTextColor(Color.BLACK);
            checkSDCardAndUsb();
            checkLoginBtnEnable();
        } else {
            RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
            externalStorageLayoutRL.setVisibility(View.GONE);
            // Going offline clears battery-status support, which has to be set again elsewhere
            // after reconnecting.
            FunctionSwitch.support_get_battery_status = false;
            isBackupIcon.setEnabled(false);
            isBackupIcon.setTextColor(Color.parseColor("#C4D2D6"));
            showLocalView();
            checkPowerLedStatus();
            mOpenCameraImageView.setEnabled(false);
            mOpenCameraImageView.setTextColor(Color.parseColor("#C4D2D6"));
            checkSDCardAndUsb();
            checkLoginBtnEnable();
        }
    }


    /**
     * Switches the login control to its offline look and sets the show status to 2, the
     * phone-storage value.
     */
    public void showLocalView() {
        LogWD.writeMsg(this, 2, "Homepage show local view  __showLocalView__");
        mIsShowLocal = true;
        loginOrLogoutTv.setText(Strings.getString(R.string.Main_Label_Login_Out_Status, this));
        loginOrLogout.setImageResource(R.drawable.homepage_offline_icon);
        RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
    }

    /**
     * Switches the login control to its online look and sets the show status to 1, the
     * device-storage value.
     */
    public void showDeviceView() {
        LogWD.writeMsg(this, 2, "Homepage show device view  __showDeviceView__");
        mIsShowLocal = false;
        loginOrLogoutTv.setText(Strings.getString(R.string.Main_Label_Login_In_Status, this));
        loginOrLogout.setImageResource(R.drawable.homepage_logged);
        RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
    }

    /**
     * A tap while online does nothing. checkLoginBtnEnable also makes the login views unclickable
     * in that state.
     */
    private void logoutOrLogin() {
        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2) {
            autoRegisterDevice();
        }
    }

    private void showNoDevieDialogOrLogin() {
    }


    /**
     * mHomeAutoUpgradeLogic is null during the first pass of initChildViewControlValue, so the
     * version query is skipped then.
     */
    private void sendGetNewVersion() {
        if (mHomeAutoUpgradeLogic != null) {
            mHomeAutoUpgradeLogic.sendGetUpgrade();
        }
    }

    @Override
    public void deviceStatusChange(Intent intent) {
        int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
        receiveDeviceStatusChangeNotifyHandle(nDeviceStatus);
    }

    @Override
    public void languageChange() {
        setTextValue();
    }

    @Override
    public void unRegisterBoadcastReceiverHandle() {
        LogWD.writeMsg(this, 2, "Homepage unRegisterBroadcast  __unRegisterBoadcastReceiverHandle__");
        unregisterReceiver(mRegisterBoadcastReceiver);
        unregisterReceiver(mNotificationClickReceiver);
        UstorageDeviceInstance.getInstance().unRegisterReceiver(this);
    }

    @Override
    public void registerBoadcastReceiverHandle() {
        LogWD.writeMsg(this, 2, "Homepage registerBroadcast  __registerBoadcastReceiverHandle__");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DeviceStatusChangeNotifyReflash");
        intentFilter.addAction("languageChangeNotify");
        intentFilter.addAction("ClearCacheFileNotify");
        intentFilter.addAction("languageChangeNotify");
        intentFilter.addAction("updata dialog dismiss");
        mRegisterBoadcastReceiver = new HomePageRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, intentFilter);

        UstorageDeviceInstance.getInstance().registerReceiver(this);
        registerNotificationClickReciver();
    }

    /**
     * 判断当前音乐播放器状态
     */
    @Override
    public void musicPlayerIsOpen() {
        int status = MUSIC_PLAY_STATUS_NULL; // 1.播放器没有打开
        if (!MusicPlayerInstance.getInstance().isInitPlayer()) {
            status = MUSIC_PLAY_STATUS_NULL;
        } else {
            if (MusicPlayerInstance.getInstance().getMusicStatus()) {
                status = MUSIC_PLAY_STATUS_PLAY;
            } else {
                status = MUSIC_PLAY_STATUS_PAUSE;
            }
        }

        if (status != musicStaus) {
            musicStaus = status;
            refreshMusicStatusView(musicStaus);

        }

    }

    /**
     * 显示当前播放状态
     *
     * @param status
     */
    @Override
    public void refreshMusicStatusView(int status) {
        if (status == MUSIC_PLAY_STATUS_NULL) {
            mIvMusicControl.setImageResource(R.drawable.homepage_title_music_icon);
        } else if (status == MUSIC_PLAY_STATUS_PLAY) {
            mIvMusicControl.setImageResource(R.drawable.music_play_animation);
            // The cast depends on music_play_animation being an animation drawable. start() is
            // needed because the frames do not run by themselves.
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvMusicControl.getDrawable();
            animationDrawable.start();
        } else if (status == MUSIC_PLAY_STATUS_PAUSE) {
            mIvMusicControl.setImageResource(R.drawable.ic_homeview_muiscstatus_plag3);
        }
    }


    private void musicPlayStatusChange() {

    }

    /**
     * Online: posts a power query message, which the handler turns into sendGetPowerStatus, and
     * requests LED state directly. Offline: hides the power icon, marks both helpers disconnected
     * and removes queued poll messages so no query runs after the device drops.
     */
    private void checkPowerLedStatus() {
        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
            if (mPowerStatusLogic != null) {
                handler.sendEmptyMessage(HANDLER_MESSAGE_GET_POWER_STATUS);
            }
            if (mNetStatusLogic != null) {
                mNetStatusLogic.sendGetLedStatus();
            }
        } else {
            if (mPowerStatusLogic != null) {
                mPowerImageView.setVisibility(View.GONE);
                mPowerStatusLogic.setPowerDisconnect();
                handler.removeMessages(HANDLER_MESSAGE_GET_POWER_STATUS);

            }
            if (mNetStatusLogic != null) {
                mNetStatusLogic.setLedDisconnect();
                mNetStatusImageView.setImageResource(R.drawable.homepage_netwrok_disconnect);
                handler.removeMessages(HANDLER_MESSAGE_GET_LED_STATUS);
            }
        }


    }

    /**
     * Online asks mSdcardLogic for disk info. Offline posts MSG_SDCARD_USB_SET_OFFLINE instead of
     * acting at once.
     */
    private void checkSDCardAndUsb() {
        LogWD.writeMsg(this, 2, "HomePage checkSDCardAndUsb");

        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
            if (mSdcardLogic != null) {
                mSdcardLogic.sendGetDiskInfoCmd();
            }
        } else {
            handler.sendEmptyMessage(MSG_SDCARD_USB_SET_OFFLINE);
        }
    }

    /**
     * The login views are clickable only while offline (status 2), so a tap can start
     * registration. Any other status disables them.
     */
    private void checkLoginBtnEnable() {
        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2) {
            loginOrLogout.setEnabled(true);
            loginOrLogout.setClickable(true);
            loginOrLogout.setSoundEffectsEnabled(true);
            loginOrLogoutTv.setClickable(true);
            main_bottom_ll_online_offline.setClickable(true);

        } else {
            loginOrLogout.setEnabled(false);
            loginOrLogout.setClickable(false);
            loginOrLogout.setSoundEffectsEnabled(false);
            loginOrLogoutTv.setClickable(false);
            main_bottom_ll_online_offline.setClickable(false);
        }

    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LED_STATUS:
                    handlerRefreshLedStatus();
                    break;
                case HANDLER_MESSAGE_GET_LED_STATUS:
                    mNetStatusLogic.sendGetLedStatus();
                    break;
                case HANDLER_MESSAGE_REFRESH_LED_OFFLINE:
                    handlerRefreshLedOffline();
                    break;
                case HANDLER_MESSAGE_GET_POWER_STATUS:
                    mPowerStatusLogic.sendGetPowerStatus();
                    break;
                case HANDLER_MESSAGE_NOTIFY_DEVICE_LOW_POWER:
                    handlerNotifyLowPower();
                    break;
                case HANDLER_MESSAGE_TEMP_HIGH:
                    handlerNotifyTempHigh();
                    break;
                case HANDLER_MESSAGE_TEMP_LOW:
                    handlerNotifyTempLow();
                    break;
                // A null check here because this code may arrive before or after mSdcardLogic is
                // rebuilt.
                case MSG_SDCARD_USB_GET_DISK_INFO:
                    if (mSdcardLogic != null) {
                        mSdcardLogic.sendGetDiskInfoCmd();
                    }
                    break;
                case MSG_SDCARD_USB_SET_OFFLINE:
                    handlerSdcardUsbOffline();
                    break;
                case MSG_SDCARD_USB_REFRUSH_UI:
                    handlerSdcardUsbRefrushUI();
                    break;
                case MSG_SDCARD_USB_REMOVE_SDCARD:
                    // The progress dialog is shown before the removal command and closed in
                    // MSG_SDCARD_USB_FINISH_REMOVE_DEVICE.
                    if (mSdcardLogic != null) {
                        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                        mSdcardLogic.sendRemoveSDCard();
                    }
                    break;
                case MSG_SDCARD_USB_REMOVE_USB:
                    if (mSdcardLogic != null) {
                        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                        mSdcardLogic.SendRemoveUsb();
                    }
                    break;
                case MSG_SDCARD_USB_FINISH_REMOVE_DEVICE:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    handlerSdcardUsbFinishRemove(msg.arg1);
                    break;
                case MSG_GET_STORAGE_END:
                    reflashStorage();
                    break;
                // Unpacks what the storage worker thread sent: the filled UsbDiskInfo and the SDK
                // result code.
                case REFLASH_CARD0_STORAGE:
                    int externalResult = msg.arg1;
                    UsbDiskInfo valsadexDeviceInfo = (UsbDiskInfo) msg.obj;
                    reflashCard0STorage(valsadexDeviceInfo, externalResult);
                    break;
                // If an upgrade dialog is already showing, the message is dropped, so only one
                // dialog is open at a time. Otherwise a new dialog gets this handler and the
                // version from obj.
                case MSG_UPDATA_CAN:
                    if (updataDialog != null) {
                        if (updataDialog.isShowing()) {
                            return;
                        }
                    }
                    updataDialog = new UpdataDialog(HomePageEMTCActivity.this, handler);
                    updataDialog.show();
                    String version = (String) msg.obj;
                    updataDialog.setVersion(version);
                    break;
                // Dereferences mHomeAutoUpgradeLogic without a check, relying on it being built
                // before any upgrade message arrives.
                case MSG_UPDATA_START:
                    mHomeAutoUpgradeLogic.sendFrameUpgradeCmd();
                    break;
                default:
                    break;
            }
        }
    };
    private HomePageRegisterReceiver mRegisterBoadcastReceiver = null;

    @Override
    public void registerNotificationClickReciver() {
        IntentFilter notificationIntentFilter = new IntentFilter();
        notificationIntentFilter.addAction("ActionMiniPlayerLast");
        notificationIntentFilter.addAction("ActionMiniPlayerNext");
        notificationIntentFilter.addAction("ActionMiniPlayerPlayOrPause");
        notificationIntentFilter.addAction("ActionMiniPlayerClose");
        mNotificationClickReceiver = new NotificationInforReceiver();
        registerReceiver(mNotificationClickReceiver, notificationIntentFilter);
    }

    /**
     * The Wi-Fi disk query runs in two steps. Reply 606 brings the disk list, and
     * sendAcceptPartInfo then asks for the first disk's partitions. Reply 605 appends those
     * partitions and calls getStorageSize, which hands the UI update to the handler.
     */
    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int commandSendID) {
            LogWD.writeMsg(this, 4096, "successRecall() commandSendID = " + commandSendID);
            switch (commandSendID) {
                case 606:
                    if (mWifiDeviceHandle != null) {
                        mDiskInfoList = mWifiDeviceHandle.getDiskInfoList();
                        LogWD.writeMsg(this, 4096, "get diskinfo successful");
                        sendAcceptPartInfo();
                    }
                    break;
                case 605:
                    if (mWifiDeviceHandle != null) {
                        // Appends to the list created in showStorageInfo for this query round.
                        mDiskPartInfoLists.add(mWifiDeviceHandle.getDiskPartInfoList());
                        LogWD.writeMsg(this, 4096, "AcceptPartInfo successful start get storage");
                        getStorageSize();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void errorRecall(int commandSendID) {
            // Errors are only logged, so the storage bar keeps whatever text it showed before.
            long errorCode = mWifiDeviceHandle.getErrorCode();
            LogWD.writeMsg(this, 4096, "errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
        }
    };


    /**
     * 获取电池信息相关
     */

    public void handlerRefreshPowerStatus() {
    }

    /**
     * One toast is reused for low-power and temperature warnings, so a new warning replaces the
     * text of the last one instead of stacking.
     */
    private Toast mToast;

    /**
     * The toast is built on the current context from MainFrameHandleInstance, which may be another
     * activity.
     */
    public void handlerNotifyLowPower() {
        if (mToast != null) {
            mToast.setText(Strings.getLow_BettryTop(MainFrameHandleInstance.getInstance().getCurrentContext()));
        } else {
            mToast = Toast.makeText(MainFrameHandleInstance.getInstance().getCurrentContext(), Strings.getLow_BettryTop(MainFrameHandleInstance.getInstance().getCurrentContext()), Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    public void handlerNotifyTempHigh() {
        if (mToast != null) {
            mToast.setText(Strings.getTemperature_HeightTop(MainFrameHandleInstance.getInstance().getCurrentContext()));
        } else {
            mToast = Toast.makeText(MainFrameHandleInstance.getInstance().getCurrentContext(), Strings.getTemperature_HeightTop(MainFrameHandleInstance.getInstance().getCurrentContext()), Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void handlerNotifyTempLow() {
        if (mToast != null) {
            mToast.setText(Strings.getTemperature_LowerTop(MainFrameHandleInstance.getInstance().getCurrentContext()));
        } else {
            mToast = Toast.makeText(MainFrameHandleInstance.getInstance().getCurrentContext(), Strings.getTemperature_LowerTop(MainFrameHandleInstance.getInstance().getCurrentContext()), Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * 获取网络状态相关处理
     */
    public void handlerRefreshLedStatus() {
        // The icon stays hidden; only its image changes. Status 0 shows connected, 1 shows
        // disconnected, and any other value keeps the current image.
        mNetStatusImageView.setVisibility(View.GONE);
        int status = mNetStatusLogic.getLedStatus();
        if (status == 0) {
            mNetStatusImageView.setImageResource(R.drawable.homepage_network_connect);
        } else if (status == 1) {
            mNetStatusImageView.setImageResource(R.drawable.homepage_netwrok_disconnect);
        }
    }

    /**
     * Marks the LED helper disconnected and shows the disconnected image.
     */
    public void handlerRefreshLedOffline() {
        mNetStatusLogic.setLedDisconnect();
        mNetStatusImageView.setImageResource(R.drawable.homepage_netwrok_disconnect);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCompanentValue() {
        insideStorageTitleTV.setText(Strings.getString(R.string.Home_InternalStorage_Title, this));
        UsbDiskInfo localDeviceInfo = new UsbDiskInfo();
        int localResult = LocalFileDevices.getDiskInfo(localDeviceInfo);
        LogWD.writeMsg(this, 2, "设置磁盘容量, 查询Local的结果为: " + localResult);
        if (localResult == 0) {
            // Byte counts are passed to FormetFileSize as decimal strings.
            String valsadexUsedStorage = UtilTools.FormetFileSize(String.valueOf(localDeviceInfo.getDiskUsedSize()));
            String valsadexAvaliableStorage = UtilTools.FormetFileSize(String.valueOf(localDeviceInfo.getDiskAvailSize()));
            insideStorageUsedContentTV.setText(Strings.getString(R.string.Homepage_Storage_Used_Size, this) + " " + valsadexUsedStorage);
            insideStorageAvaliableContentTV.setText(Strings.getString(R.string.Homepage_Storage_Free_Size, this) + " " + valsadexAvaliableStorage);
            long insideProgressValue = localDeviceInfo.getDiskUsedSize() * 100 / localDeviceInfo.getDiskAllSize();
            LogWD.writeMsg(this, 2, "设置磁盘容量, 计算后的进度值为: " + insideProgressValue);
            insideStoragePB.setProgress((int) insideProgressValue);
            insideStorageLayoutRL.setEnabled(true);
        } else {
            insideStorageUsedContentTV.setText(Strings.getString(R.string.Homepage_Storage_Used_Size, this) + " 0 G");
            insideStorageAvaliableContentTV.setText(Strings.getString(R.string.Homepage_Storage_Free_Size, this) + " 0 G");
            insideStoragePB.setProgress(0);
            insideStorageLayoutRL.setEnabled(false);
            insideStorageLayoutRL.setVisibility(View.GONE);
        }
    }

    /**
     * With TRANSFER_CURRENT_WAY 1, only the two named Wi-Fi models are queried. Their sums and
     * list are reset before sendGetDiskInfo because replies add onto them. With any other transfer
     * way, the USB path runs, and the external bar is shown only while online.
     */
    private void showStorageInfo() {
        LogWD.writeMsg(this, 4096, "start get storage space");
        String curDevStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();

        if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
            if (EMTEC_PI_535.equals(curDevStr) || EMTEC_PI_671.equals(curDevStr)) {
                LogWD.writeMsg(this, 4096, "start get storage space EMTEC_PI_535/EMTEC_PI_671");
                externalStorageTitleTV.setText(Strings.getString(R.string.Home_externalStorage_title, this));
                externalStorageLayoutRL.setVisibility(View.VISIBLE);
                total = 0;
                unFree = 0;
                free = 0;
                // A fresh list per query keeps partitions from earlier rounds out of the new
                // totals.
                mDiskPartInfoLists = new ArrayList<>();
                mWifiDeviceHandle.sendGetDiskInfo();
            } else {
                LogWD.writeMsg(this, 4096, "Stroage bar is GONE");
                externalStorageLayoutRL.setVisibility(View.GONE);
            }
        } else {
            int deviceStatus = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus();
            isShowExternalStorageView(deviceStatus == 1);
        }
    }

    /**
     * Only the first disk's partitions are requested. A null or empty list sends nothing, so no
     * 605 reply comes and the bar keeps its earlier text.
     */
    private void sendAcceptPartInfo() {
        if (mDiskInfoList != null && mDiskInfoList.getmListDiskInfo().size() > 0) {
            DiskInfo diskInfo = mDiskInfoList.getmListDiskInfo().get(0);
            mWifiDeviceHandle.sendAcceptPartInfo(diskInfo.getDiskName());
        }
    }

    /**
     * Adds each partition's total, free and used sizes onto the sums. For example, partitions with
     * totals 500 and 300 leave total at 800. An exception is logged and no end message is posted,
     * so the views are not refreshed.
     */
    private void getStorageSize() {
        LogWD.writeMsg(this, 4096, "开始计算 容量大小 mDiskPartInfoLists： " + mDiskPartInfoLists);
        try {
            for (DiskPartInfoList mDiskPartInfoList : mDiskPartInfoLists) {
                List<DiskPartInfo> listDiskPartInfo = mDiskPartInfoList.getListDiskPartInfo();
                for (DiskPartInfo diskPartInfo : listDiskPartInfo) {
                    total += diskPartInfo.getTotal();
                    free += diskPartInfo.getFree();
                    unFree += diskPartInfo.getUnFree();
                    LogWD.writeMsg(this, 4096, "计算 容量大小 total： " + total + "free" + free + "unFree" + unFree);
                }
            }
            LogWD.writeMsg(this, 4096, "结束计算 容量大小");
            handler.sendEmptyMessage(MSG_GET_STORAGE_END);
        } catch (Exception e) {
            LogWD.writeMsg(this, 4096, "结束计算 error" + e.getMessage());
        }
    }

    private void reflashStorage() {
        LogWD.writeMsg(this, 4096, "刷新容量");

        try {
            // Float division, rounded to two decimals, then scaled. For example, unFree 250 and
            // total 1000 give 0.25, which formats as "0.25" and becomes progress 25. The format
            // keeps the point in every locale, so parseFloat reads it back. Any exception is
            // caught and only logged, leaving the views unchanged.
            float progressValue = (float) unFree / total;
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//格式化小数
            String dfStr = df.format(progressValue);//返回的是String类型的
            float changeProgress = Float.parseFloat(dfStr) * 100;
            LogWD.writeMsg(this, 4096, "计算容量百分比 changeProgress：" + changeProgress);
            // The summed used and free sizes are formatted with FormetkbTo, not FormetFileSize as
            // the local and USB paths use.
            String deviceUsedStorage = UtilTools.FormetkbTo(String.valueOf(unFree));
            String deviceAvaliableStorage = UtilTools.FormetkbTo(String.valueOf(free));
            externalStorageUsedContentTV.setText(Strings.getString(R.string.Homepage_Storage_Used_Size, this) + " " + deviceUsedStorage);
            externalStorageAvaliableContentTV.setText(Strings.getString(R.string.Homepage_Storage_Free_Size, this) + " " + deviceAvaliableStorage);
            externalStoragePB.setProgress((int) changeProgress);
        } catch (Exception e) {
            LogWD.writeMsg(this, 4096, "计算容量百分比 error：" + e.getMessage());

        }
    }


    private void isShowExternalStorageView(boolean isShow) {
        com.filemanagersdk.logmanage.LogWD.writeMsg(this, 2, "isShowExternalStorageView() isShow = " + isShow);
        // The query runs only when the device is online and isCheck is set. The SDK call runs on
        // its own thread, and its result returns through REFLASH_CARD0_STORAGE so views change
        // only on the UI thread.
        if (isShow && isCheck) {
            Thread getStorageThread = new Thread() {
                @Override
                public void run() {
                    UsbDiskInfo valsadexDeviceInfo = new UsbDiskInfo();
                    com.filemanagersdk.logmanage.LogWD.writeMsg(this, 1, "isShowExternalStorageView() 开始获取磁盘容量");
                    // Index 0 asks for the first card's disk info.
                    int externalResult = UStorageDeviceCommandAPI.getInstance().getDiskInfo(valsadexDeviceInfo, 0);
                    com.filemanagersdk.logmanage.LogWD.writeMsg(this, 1, "isShowExternalStorageView() 获取磁盘容量结果为: " + externalResult);
                    Message msg = Message.obtain();
                    msg.obj = valsadexDeviceInfo;
                    msg.arg1 = externalResult;
                    msg.what = REFLASH_CARD0_STORAGE;
                    handler.sendMessage(msg);
                }
            };
            getStorageThread.start();
        } else {
            externalStorageLayoutRL.setVisibility(View.GONE);
        }
    }

    /**
     * Same percentage rule as the local block: used * 100 / all, truncated. A non-zero result
     * shows "0 G", disables the block and hides it.
     */
    private void reflashCard0STorage(UsbDiskInfo valsadexDeviceInfo, int externalResult) {
        com.filemanagersdk.logmanage.LogWD.writeMsg(this, 2, "reflashCard0STorage() externalResult = " + externalResult);
        if (externalResult == 0) {
            externalStorageTitleTV.setText(Strings.getString(R.string.Home_externalStorage_title, this));

            String valsadexUsedStorage = UtilTools.FormetFileSize(String.valueOf(valsadexDeviceInfo.getDiskUsedSize()));
            String valsadexAvaliableStorage = UtilTools.FormetFileSize(String.valueOf(valsadexDeviceInfo.getDiskAvailSize()));
            externalStorageUsedContentTV.setText(Strings.getString(R.string.Homepage_Storage_Used_Size, this) + " " + valsadexUsedStorage);
            externalStorageAvaliableContentTV.setText(Strings.getString(R.string.Homepage_Storage_Free_Size, this) + " " + valsadexAvaliableStorage);
            long externalProgressValue = valsadexDeviceInfo.getDiskUsedSize() * 100 / valsadexDeviceInfo.getDiskAllSize();
            externalStoragePB.setProgress((int) externalProgressValue);
            externalStorageLayoutRL.setEnabled(true);
            com.filemanagersdk.logmanage.LogWD.writeMsg(this, 1, "显示磁盘容量---");
            externalStorageLayoutRL.setVisibility(View.VISIBLE);
        } else {
            externalStorageUsedContentTV.setText(Strings.getString(R.string.Homepage_Storage_Used_Size, this) + "0 G");
            externalStorageAvaliableContentTV.setText(Strings.getString(R.string.Homepage_Storage_Free_Size, this) + "0 G");
            externalStoragePB.setProgress(0);
            externalStorageLayoutRL.setEnabled(false);
            externalStorageLayoutRL.setVisibility(View.GONE);
        }
    }

    /**
     * Ringing pauses playback and idle calls playpause. Off-hook is ignored. Each handled state
     * redraws the music icon to match.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    MiniPlayerUtils.playpause(HomePageEMTCActivity.this);
                    musicPlayerIsOpen();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    MiniPlayerUtils.pauseMusicPlay(HomePageEMTCActivity.this);
                    musicPlayerIsOpen();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }


    /**
     * Each action maps to a mini player call and then updates the music icon. Close also cancels
     * the notification and finishes the player screen when it is the current activity.
     */
    class NotificationInforReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ActionMiniPlayerLast":
                    MiniPlayerUtils.playMusic(false, HomePageEMTCActivity.this);
                    break;
                case "ActionMiniPlayerNext":
                    MiniPlayerUtils.playMusic(true, HomePageEMTCActivity.this);
                    break;
                case "ActionMiniPlayerPlayOrPause":
                    MiniPlayerUtils.playpause(HomePageEMTCActivity.this);
                    musicPlayerIsOpen();
                    break;
                case "ActionMiniPlayerClose":
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(MiniPlayerUtils.NOTIFICATION_ID);
                    if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof MusicPlayerActivity) {
                        MainFrameHandleInstance.getInstance().finishCurrActivity();
                    }
                    MiniPlayerUtils.stop();
                    musicPlayerIsOpen();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Show type 1 means SD only, 2 USB only, 3 neither and 4 both; other values hide both icons.
     * The USB icon appears only when support_can_remove_usb is set, and otherwise is left as it
     * was.
     */
    private void handlerSdcardUsbRefrushUI() {
        if (mSdcardLogic != null) {
            if (mSdcardLogic.getShowType() == 3) {
                isSdcardIcon.setVisibility(View.GONE);
                isUsbIcon.setVisibility(View.GONE);
            } else if (mSdcardLogic.getShowType() == 1) {
                isSdcardIcon.setVisibility(View.VISIBLE);
                isUsbIcon.setVisibility(View.GONE);
            } else if (mSdcardLogic.getShowType() == 2) {
                isSdcardIcon.setVisibility(View.GONE);
                if(FunctionSwitch.support_can_remove_usb) {
                    isUsbIcon.setVisibility(View.VISIBLE);
                }
            } else if (mSdcardLogic.getShowType() == 4) {
                isSdcardIcon.setVisibility(View.VISIBLE);
                if(FunctionSwitch.support_can_remove_usb) {
                    isUsbIcon.setVisibility(View.VISIBLE);
                }
            } else {
                isSdcardIcon.setVisibility(View.GONE);
                isUsbIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Result 1 shows the success toast and 2 the failure toast; other values show nothing.
     */
    private void handlerSdcardUsbFinishRemove(int status) {
        if (status == 1) {
            Toast.makeText(this, Strings.getString(R.string.Main_MSG_SD_CARD_USB_Remove_Success, this), Toast.LENGTH_SHORT).show();
        } else if (status == 2) {
            Toast.makeText(this, Strings.getString(R.string.Main_MSG_SD_CARD_USB_Remove_Fail, this), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs from a posted message, so on the first offline pass from onCreate it executes after
     * initChildViewControlValue has returned and mSdcardLogic exists. Visibility is set only when
     * an icon is not already gone.
     */
    private void handlerSdcardUsbOffline() {
        if (mSdcardLogic != null) {
            mSdcardLogic.setSdcardUsbOffline();
            if (isSdcardIcon.getVisibility() != View.GONE) {
                isSdcardIcon.setVisibility(View.GONE);
            }
            if (isUsbIcon.getVisibility() != View.GONE) {
                isUsbIcon.setVisibility(View.GONE);
            }
        }
    }

    private HomeAutoUpgradeLogic mHomeAutoUpgradeLogic;

    /**
     * "DeviceStatusChangeNotifyReflash" and "languageChangeNotify" feed the status and language
     * handlers. "updata dialog dismiss" closes the upgrade dialog if it is showing. Other actions
     * in the filter, such as "ClearCacheFileNotify", reach default and are ignored here.
     */
    private class HomePageRegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionCode = intent.getAction();
            switch (actionCode) {
                case "DeviceStatusChangeNotifyReflash":
                    deviceStatusChange(intent);
                    break;
                case "languageChangeNotify":
                    languageChange();
                    break;
                case "updata dialog dismiss":
                    if (updataDialog != null) {
                        if (updataDialog.isShowing()) {
                            updataDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private UpdataDialog updataDialog;

    /**
     * Counts file-system inits still pending. Type 0 resets it to 0 before counting 1, type 4 adds
     * 1, and types 1 and 5 subtract 1. For example, types 0, 4, 5, 5 give 1, 2, 1, 0, and the last
     * type 5 hides the init page.
     */
    private int showPage = 0;

    /**
     * Receives the event type, a result code rec and deviceType. Every branch moves its work onto
     * the UI thread with runOnUiThread, so the callback may arrive on any thread. Types 0 and 4
     * start an init, 1 reports its outcome in rec, 3 handles detach, 5 reports success, 6 a card
     * that went away, and 7 does nothing.
     */
    private AOADevicePlugHandle.IFileSystemInitSucc iFileSystemInitSucc = new AOADevicePlugHandle.IFileSystemInitSucc() {

        @Override
        public void fileSystemInitType(int type, int rec, int deviceType) {

            LogWD.writeMsg(this, 2,
                    "iFileSystemInitSucc fileSystemInitType() 设备插入,系统初始化 type = " + type + " rec = " + rec);
            com.filemanagersdk.logmanage.LogWD.writeMsg(this, 8,
                    "iFileSystemInitSucc fileSystemInitType() 设备插入,系统初始化 type = " + type + " rec = " + rec);
            switch (type) {
                case 0:
                case 4:
                    // 文件系统初始化开始
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 0) {
                                showPage = 0;
                            }
                            showPage++;
                            LogWD.writeMsg(this, 2,
                                    "iFileSystemInitSucc fileSystemInitType() showPage = " + showPage);
                            com.filemanagersdk.logmanage.LogWD.writeMsg(this, 8,
                                    "iFileSystemInitSucc fileSystemInitType() showPage = " + showPage);
                            MainFrameHandleInstance.getInstance().startInitFileSystemPageShow(HomePageEMTCActivity.this);
                            // Card 0 is marked online for type 4 with rec 0, or for deviceType 0
                            // or 2; type 4 with rec 1 marks card 1. For example, type 0 with
                            // deviceType 1 marks neither.
                            if ((type == 4 && rec == 0)
                                    || deviceType == 0
                                    || deviceType == 2) {
                                Constants.CARD0_IS_ONLINE = true;
                            } else if ((type == 4 && rec == 1)) {
                                Constants.CARD1_IS_ONLINE = true;
                            }
                        }
                    });
                    break;

                case 1:

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPage--;
                            // A negative rec stops the init page and shows an error toast unless
                            // rec is -1 or -10. A rec of 0 stops the page and reports a missing SD
                            // card.
                            if (rec < 0) {
                                // 文件系统初始化异常
                                MainFrameHandleInstance.getInstance().stopInitFileSystemPageShow(HomePageEMTCActivity.this);
                                if (rec != -1 && rec != -10) {
                                    Toast.makeText(
                                            HomePageEMTCActivity.this,
                                            Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Title, HomePageEMTCActivity.this),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (rec == 0) {

                                // 文件系统初始化没有sdcard
                                MainFrameHandleInstance.getInstance().stopInitFileSystemPageShow(HomePageEMTCActivity.this);
                                Toast.makeText(HomePageEMTCActivity.this,
                                        Strings.getString(R.string.Error_MSG_No_Sdcard, HomePageEMTCActivity.this),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                MainFrameHandleInstance.getInstance().stopInitFileSystemPageShow(HomePageEMTCActivity.this);
                                // storageDevOfflineHandler stores status 2 just before the next
                                // test, so an online device is treated as offline there and goes
                                // through the license check and login again.
                                if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
                                    storageDevOfflineHandler();
                                }

                                if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
                                    try {
                                        // If the check throws, the exception is logged and isCheck
                                        // keeps its previous value. With lincese_check_switch off,
                                        // isCheck becomes true anyway.
                                        isCheck = LicenseCheckInstance.getInstance().startLicenseCheck();
                                    } catch (Exception e) {
                                        LogWD.writeMsg(e);
                                    }
                                    if (!FunctionSwitch.lincese_check_switch) {
                                        isCheck = true;
                                    }
                                    addStorageDev(deviceType);
                                    if (isCheck == true) {
                                        storageDeviceLogin();
                                    }
                                }
                                addStorageDev(deviceType);
                                // Auto backup starts only when its stored flag is true, and it
                                // reports back through this activity's handler.
                                boolean isOpen = spUtil.getBoolean("AUTO_BACKUP_IS_OPEN_OR_OFF", false);
                                if (isOpen) {
                                    InitBackupDataInstance.getInstance().initBackupData(HomePageEMTCActivity.this, handler);
                                }

                            }
                        }
                    });
                    break;
                // 插拔分离
                case 3:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On detach, the card count is reset and the device module torn down.
                            // If the registered serial belongs to a storage device, status 2 is
                            // broadcast and registration is tried again.
                            Constants.CARD = 0;
                            Constant.isHomepageShow = false;
                            UstorageDeviceInstance.getInstance().dectoryDeviceModule();
                            String curDevStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
                            if (UtilTools.isStorageDevSN(curDevStr)) {
                                MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
                                //重新自动登陆
                                autoRegisterDevice();
                            }
                        }
                    });
                    break;
                case 5:
                    //文件系统初始化成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPage--;
                            if (showPage == 0) {
                                MainFrameHandleInstance.getInstance().stopInitFileSystemPageShow(HomePageEMTCActivity.this);
                            }
                            // Auto-registration runs only for deviceType 1, while offline and with
                            // isCheck true.
                            if (!FunctionSwitch.lincese_check_switch) {
                                isCheck = true;
                            }
                            if ((RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) && isCheck && deviceType == 1) {
                                MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle(HomePageEMTCActivity.this);
                            }
                            // The first successful card (CARD becomes 1) shows external storage if
                            // the device is online. A second card changes nothing here.
                            Constants.CARD++;
                            if (Constants.CARD == 1) {
                                if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
                                    isShowExternalStorageView(true);
                                }


                            } else if (Constants.CARD == 2) {
                            }

                            LogWD.writeMsg(this, 2,
                                    "iFileSystemInitSucc fileSystemInitType() rec = " + rec);
                            com.filemanagersdk.logmanage.LogWD.writeMsg(this, 8,
                                    "iFileSystemInitSucc fileSystemInitType() rec = " + rec);
                        }
                    });
                    break;
                case 6:
                    // 某个设备文件系统不可用,，扫描过程中被拔掉
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // rec names which card went away (0 or 1). When the count falls to 0
                            // and the registered device is a storage device, its database record
                            // is deleted by regID and it goes offline. Otherwise a card-pulled
                            // broadcast carries rec.
                            if (rec == 0) {
                                Constants.CARD0_IS_ONLINE = false;
                            } else if (rec == 1) {
                                Constants.CARD1_IS_ONLINE = false;
                            }
                            Constants.CARD--;
                            if (Constants.CARD == 0) {
                                String curDevStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
                                LogWD.writeMsg(this, 2,
                                        "iFileSystemInitSucc fileSystemInitType() curDevStr = " + curDevStr);
                                if (UtilTools.isStorageDevSN(curDevStr)) {
                                    int regID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegID();
                                    LogWD.writeMsg(this, 2,
                                            "Storage注销_删除数据库 regID = " + regID);
                                    boolean isDeleteSuccess = SqliteObjInStance.getInstance().deleteSqliteRecodeByRegID(regID);
                                    LogWD.writeMsg(this, 2,
                                            "Storage注销_删除数据库 isDeleteSuccess = " + isDeleteSuccess);
                                    storageDevOfflineHandler();
                                }
                            } else {
                                MainFrameHandleInstance.getInstance().sendCardPullOutBoradcastNotify(rec);
                            }
                            com.filemanagersdk.logmanage.LogWD.writeMsg(this, 8, "Exception");
                        }
                    });
                    break;
                case 7:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    break;
                default:
                    break;
            }

            // DEVICE_REQUEST_ERROR in rec closes the init page whatever the event type.
            if (rec == UstorageDeviceInstance.DEVICE_REQUEST_ERROR) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainFrameHandleInstance.getInstance().stopInitFileSystemPageShow(HomePageEMTCActivity.this);
                    }
                });
            }
        }
    };

    /**
     * 初始化设备SDK
     */
    private void initDeviceSDK() {
        // The attach runs on a new thread and passes iFileSystemInitSucc, which receives every
        // later plug and init event.
        LogWD.writeMsg(this, 2, "initDeviceSDK()");
        new Thread() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(HomePageEMTCActivity.this, iFileSystemInitSucc);
            }
        }.start();
    }

    /**
     * The storage manager library is started on its own thread, separate from the attach thread,
     * with no ordering between the two.
     */
    private void initUstorageManager() {
        LogWD.writeMsg(this, 2, "initUstorageManager()");
        new Thread() {
            @Override
            public void run() {
                UStorageDeviceCommandAPI.getInstance().initiStorageDeviceManagerDll(HomePageEMTCActivity.this);
            }
        }.start();
    }


    /**
     * Storage登陆
     */
    private void storageDeviceLogin() {
        // Looks up the attached storage device through UsbManager. If one is found, its id, IP,
        // name and SSID go into a registration bean with status 1 and remember off. A null result
        // does nothing.
        LogWD.writeMsg(this, 2, "storageDeviceLogin()");

        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        DeviceInfo uStorageDeviceInfo = DeviceSearchStorageInstance.getInstance().getUStorageDeviceInfo(usbManager);
        LogWD.writeMsg(this, 2, "storageDeviceLogin() uStorageDeviceInfo = " + uStorageDeviceInfo);
        System.out.println("uStorageDeviceInfo = " + uStorageDeviceInfo);
        if (uStorageDeviceInfo != null) {
            //存在i4season设备信息
            //数据转换!
            RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
            bean.setUserName("admin");
            bean.setUserPwd("");
            bean.setDevID(uStorageDeviceInfo.getmId());
            bean.setDevIP(uStorageDeviceInfo.getmIp());
            bean.setmDevName(uStorageDeviceInfo.getmName());
            bean.setDevSSID(uStorageDeviceInfo.getSSID());
            bean.setRemb(false);
            bean.setRegStatus(1);
            MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);
        }
    }

    /**
     * 添加Storage Device设备标识
     *
     * @param deviceType
     */
    private void addStorageDev(int deviceType) {
        // Maps callback deviceType 0, 1, 2 to CURRENT_DEVICE_TYPE 1, 2, 3. Any other value leaves
        // the current type unchanged.
        LogWD.writeMsg(this, 2, "addStorageDev() deviceType = " + deviceType);
        if (deviceType == 0) {
            DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 1;
        } else if (deviceType == 1) {
            DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 2;

        } else if (deviceType == 2) {
            DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 3;
        }
    }

    /**
     * Sets both device status and show status to 2, then broadcasts status 2 so listening screens
     * switch to offline.
     */
    private void storageDevOfflineHandler() {
        LogWD.writeMsg(this, 2, "storageDevOfflineHandler()");

        RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
        RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
        MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
    }
}
