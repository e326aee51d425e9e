/*
 * Finds a USB storage source and starts the native storage module for it, reporting progress
 * through an init callback. tryAttcheDeviceHandle checks sources in a fixed order: a USB accessory
 * (AOA), then an OTG USB device, then a virtual disk, each gated by a FunctionSwitch flag. When
 * the OS has not yet granted USB permission, the request is sent with mPermissionIntent, and the
 * reply comes back as a broadcast to one of the two receivers, which finishes the same init path.
 * mUsbManager, mPermissionIntent and mIFileSystemInitSucc are shared by all paths, so
 * tryAttcheDeviceHandle and registerReceiver must run before the receivers can do any work. On
 * every callback, the third argument marks the source: 0 for OTG, 1 for AOA and 2 for the virtual
 * disk.
 */
package com.SelvoTro.initframe;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.filemanagersdk.logmanage.LogWD;
import com.filemanagersdk.utils.Constants;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.SpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UstorageDeviceInstance {
    private static UstorageDeviceInstance instance;
    public static final String ACTION_USB_PERMISSION = "wfd.action.USB_PERMISSION";

    public static final String ACTION_AOA_PERMISSION = "com.smartdisk2.application.action.USB_PERMISSION";

    private UsbManager mUsbManager;

    private PendingIntent mPermissionIntent;
    /**
     * Static lock that guards only the lazy creation of the singleton.
     */
    private static Lock mLock = new ReentrantLock();

    //手机界面显示
    public static int SHOWING_PAGE = 0;
    //手机初始化结束
    public static int FILESYSTEM_INITEND = 1;
    //手机初始化SD结束
    public static int FILESYSTEM_INIT_SD_END = 5;
    //拔掉OTG设备断开
    public static int DEVICE_PULLOUT = 3;
    //拔掉SD卡设备
    public static int DEVICE_SD_PULLOUT = 6;
    //初始化文件系统成功
    public static int INIT_FILESYSTEN_SUCC = 0;
    //设备请求操作异常
    public static int DEVICE_REQUEST_ERROR = -2;
    public static int FILESYSTEM_INITEND_ERR = 10;

    public static final String MANUFACTURER = "valsadex";
    public static final String MODEL = "U-Storage";
    public static final String VERSION = "1.0";

    private AOADevicePlugHandle.IFileSystemInitSucc mIFileSystemInitSucc;

    private boolean isPullOut = true;

    private UstorageDeviceInstance() {

    }

    /**
     * The lock is taken only while instance is still null, and the second null check inside it
     * lets concurrent first callers create a single instance.
     */
    public static UstorageDeviceInstance getInstance() {
        if (instance == null) {
            mLock.lock();
            if (instance == null) {
                instance = new UstorageDeviceInstance();
            }
            mLock.unlock();
        }
        return instance;
    }

    /**
     * 尝试探测设备及是否使用虚拟磁盘
     *
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void tryAttcheDeviceHandle(Context context) {
        // Passes on the callback stored by an earlier call to the two-argument overload, so that
        // overload must have run first or the init paths would work with a null callback.
        tryAttcheDeviceHandle(context, mIFileSystemInitSucc);
    }

    /**
     * 尝试探测设备及是否使用虚拟磁盘
     *
     * @param context
     * @param iFileSystemInitSucc
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void tryAttcheDeviceHandle(Context context, AOADevicePlugHandle.IFileSystemInitSucc iFileSystemInitSucc) {
        LogWD.writeMsg(this, 1, "tryAttcheDeviceHandle()");
        // Stored here because the receivers and the later init steps report through this field,
        // not through the parameter.
        mIFileSystemInitSucc = iFileSystemInitSucc;
        //USBManager初始化
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // AOA wins when both an accessory and an OTG device are present; an accessory found while
        // DEVICE_AOA is off falls through to the OTG check.
        UsbAccessory aoaDevice = acceptAOADeviceInfo(mUsbManager);
        if (aoaDevice != null && FunctionSwitch.DEVICE_AOA) {
            Constants.loginDeviceType = Constants.LoginDdevice.USTORAGE_AOADEVICE;
            initAOADeviceModule(context);
        } else {
            UsbDevice otgDevice = acceptOTGDeviceInfo(mUsbManager);
            if (otgDevice != null && FunctionSwitch.DEVICE_OTG) {
                // The OTG path shows the page before the permission check, so the UI is notified
                // even when the actual init waits for the permission broadcast.
                iFileSystemInitSucc.fileSystemInitType(SHOWING_PAGE, INIT_FILESYSTEN_SUCC, 0);
                Constants.loginDeviceType = Constants.LoginDdevice.USTORAGE_OTGDEVICE;
                initOTGDeviceModule(context, otgDevice);
            } else if (FunctionSwitch.DEVICE_VIRTUAL) {
                initVirtualDiskDeviceModule(context);
            }
        }
    }

    public void dectoryDeviceModule() {
        // Locks the outer instance, and clears the pending intent so the next OTG or AOA init
        // builds a new one.
        synchronized (this) {
            UStorageDeviceModule.getInstance().destoryUStorageDeviceModule();
            mPermissionIntent = null;
        }
    }

    public void registerReceiver(Context context) {
        // The OTG receiver is conditional while the AOA receiver is always registered;
        // unRegisterReceiver mirrors these exact conditions, because Android throws
        // IllegalArgumentException when unregistering a receiver that was never registered.
        if (FunctionSwitch.DEVICE_OTG) {
            registerOTGReceiver(context);
        }
        registerAOAReceiver(context);
    }

    public void unRegisterReceiver(Context context) {
        if (FunctionSwitch.DEVICE_OTG) {
            unRegisterOTGReceiver(context);
        }
        unRegisterAOAReceiver(context);
    }

    /**
     * 初始化虚拟磁盘数据
     *
     * @param context
     */
    public void initVirtualDiskDeviceModule(Context context) {
        LogWD.writeMsg(this, 1, "initVirtualDiskDeviceModule()");
        // Sends three callbacks in order: show page, SD end, then init end, all with source 2; the
        // last one always carries FILESYSTEM_INITEND_ERR (10) as its code, the same code the OTG
        // path sends when its module returns 0.
        mIFileSystemInitSucc.fileSystemInitType(SHOWING_PAGE, INIT_FILESYSTEN_SUCC, 2);
        SpUtils spUtils = new SpUtils(context);
        // The saved file-system choice, or FunctionSwitch.DEFAYLT_FILESYSTEM when none is stored,
        // is written to the static fstype_switch before the module's init call.
        int mFileSystem = spUtils.getInt("SAVW_FILE_SYSTEM", FunctionSwitch.DEFAYLT_FILESYSTEM);
        UStorageDeviceModule.fstype_switch = mFileSystem;
        UStorageDeviceModule.getInstance().initUStorageDeviceModuleWithVirtualDisk();
        // Blocks the calling thread for 500 ms between the init call and the completion callbacks.
        SystemClock.sleep(500);
        mIFileSystemInitSucc.fileSystemInitType(FILESYSTEM_INIT_SD_END, INIT_FILESYSTEN_SUCC, 2);
        mIFileSystemInitSucc.fileSystemInitType(FILESYSTEM_INITEND, FILESYSTEM_INITEND_ERR, 2);
    }

    /**
     * OTG设备的接受处理
     *
     * @param manager usb管理类
     * @return OTG设备信息
     */

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings({"unused"})
    private UsbDevice acceptOTGDeviceInfo(UsbManager manager) {
        LogWD.writeMsg(this, 1, "acceptOTGDeviceInfo() usbManager = " + manager);
        UsbDevice udisk = null;
        // getDeviceList is a HashMap, so iteration order is not defined; when several devices
        // qualify, any one of them may be picked.
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        LogWD.writeMsg(this, 1, "acceptOTGDeviceInfo() deviceList = " + deviceList);
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();
            // If the name getters throw NoSuchMethodError, productName stays "error", which is
            // non-empty and passes the name filter. For example, such a device with productId
            // 0x1234 is accepted, while a device whose getProductName returns null or "" is
            // skipped.
            String productName = "error";
            try {
                LogWD.writeMsg(this, 1, "acceptOTGDeviceInfo() deviceName = " + device.getDeviceName() + "; manufacturerName = "
                        + device.getManufacturerName() + "; productName = " + device.getProductName() + "; vendorId = " + device.getVendorId());
                productName = device.getProductName();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            int productId = device.getProductId();
            // Skips devices whose product name contains a fixed substring or whose product id
            // equals 0x904c; the first device left is returned, or null if none is.
            if (TextUtils.isEmpty(productName) || productName.contains("Qualcomm") || productId == 0x904c) {
                continue;
            }

            udisk = device;
            break;
        }
        LogWD.writeMsg(this, 1, "acceptOTGDeviceInfo() device = " + udisk);
        return udisk;
    }

    /**
     * OTG设备初始化
     *
     * @param context  上下文
     * @param usbDisk OTG设备
     */
    private void initOTGDeviceModule(Context context, UsbDevice usbDisk) {
        // Request code 0 and flags 0, and the explicit package keeps the permission broadcast
        // inside this app so that mUsbReceiver gets it.
        mPermissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), 0);
        tryAttcheOTGDeviceHandle(context, usbDisk);
    }

    /**
     * 尝试OTG设备信息
     *
     * @param context  上下文
     * @param usbDisk OTG设备
     */
    private void tryAttcheOTGDeviceHandle(Context context, UsbDevice usbDisk) {
        // Either inits at once or asks the OS; in the second case, init continues only when
        // mUsbReceiver receives the ACTION_USB_PERMISSION reply, which needs registerReceiver to
        // have run.
        if (mUsbManager.hasPermission(usbDisk)) {
            LogWD.writeMsg(UstorageDeviceInstance.this, 1, "tryAttcheOTGDeviceHandle：OTGDeviceHandle发现OTG设备授权成功！");
            initOTGDeviceHandle(context, usbDisk);
        } else {
            LogWD.writeMsg(UstorageDeviceInstance.this, 1, "tryAttcheOTGDeviceHandle：OTG没有权限，请求授权！");
            mUsbManager.requestPermission(usbDisk, mPermissionIntent);
        }
    }

    /**
     * 初始化OTG设备数据节点
     *
     * @param context
     * @param usbDevice
     */
    private void initOTGDeviceHandle(Context context, UsbDevice usbDevice) {
        LogWD.writeMsg(UstorageDeviceInstance.this, 1, "OTG设备插入,系统初始化---");
        SpUtils spUtils = new SpUtils(context);
        int mFileSystem = spUtils.getInt("SAVW_FILE_SYSTEM", FunctionSwitch.DEFAYLT_FILESYSTEM);
        UStorageDeviceModule.fstype_switch = mFileSystem;
        int isModuleRunning = UStorageDeviceModule.getInstance().initUStorageDeviceModuleWithOTG(context, usbDevice);
        // The SD-end callback is always sent first. Then a module return of 0 reports init end
        // with code 10, and any other return reports code -10.
        mIFileSystemInitSucc.fileSystemInitType(FILESYSTEM_INIT_SD_END, INIT_FILESYSTEN_SUCC, 0);
        if (isModuleRunning == 0) {
            mIFileSystemInitSucc.fileSystemInitType(FILESYSTEM_INITEND, FILESYSTEM_INITEND_ERR, 0);
        } else {
            mIFileSystemInitSucc.fileSystemInitType(FILESYSTEM_INITEND, -10, 0);
        }
    }

    /**
     * OTG设备注册广播
     * 注册OTG设备插入广播
     * 注册OTG设备拔出广播
     *
     * @param context
     */
    private void registerOTGReceiver(Context context) {
        // One filter covers the permission reply plus attach and detach, so a single receiver
        // drives the whole OTG life cycle.
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        context.registerReceiver(mUsbReceiver, filter);
    }

    private void unRegisterOTGReceiver(Context context) {
        if (mUsbReceiver != null) {
            context.unregisterReceiver(mUsbReceiver);
        }
    }

    /**
     * Inside this anonymous class, synchronized(this) locks the receiver object, so its blocks are
     * ordered only against each other and not against dectoryDeviceModule.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LogWD.writeMsg(this, 1, "mUsbReceiver onReceive() action = " + action);
            // Broadcasts with no action are dropped before any comparison.
            if (action == null) {
                return;
            }
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    requestPremissionHandler(context, intent);
                }

            } else if (android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                LogWD.writeMsg(this, 1, "BroadcastReceiver：" + "action :" + action + ",接收到OTG插入的广播");
                synchronized (this) {
                    // The log line below calls mUsbManager, so tryAttcheDeviceHandle must have set
                    // it before an attach broadcast arrives.
                    UsbDevice otgDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    LogWD.writeMsg(this, 1, "BroadcastReceiver：" + "device = " + otgDevice
                            + ",是否有权限 :" + mUsbManager.hasPermission(otgDevice));
                    if (otgDevice != null) {
                        // A new permission intent is built on each attach, because
                        // dectoryDeviceModule may have set the field to null.
                        mPermissionIntent = PendingIntent.getBroadcast(context, 0,
                                new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), 0);

                        mIFileSystemInitSucc.fileSystemInitType(UstorageDeviceInstance.SHOWING_PAGE, UstorageDeviceInstance.INIT_FILESYSTEN_SUCC, 0);
                        // An attached device skips the name and id filter of acceptOTGDeviceInfo
                        // and goes straight to the permission check.
                        tryAttcheOTGDeviceHandle(context, otgDevice);
                    }
                }
            } else if (android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                synchronized (this) {
                    // Any detach that carries a device sends two callbacks, SD pullout and then
                    // device pullout, whichever device was removed.
                    UsbDevice otgDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (otgDevice != null) {
                        LogWD.writeMsg(this, 1, "BroadcastReceiver：" + "监听到OTG拔出的广播");
                        mIFileSystemInitSucc.fileSystemInitType(UstorageDeviceInstance.DEVICE_SD_PULLOUT, UstorageDeviceInstance.INIT_FILESYSTEN_SUCC, 0);
                        mIFileSystemInitSucc.fileSystemInitType(UstorageDeviceInstance.DEVICE_PULLOUT, UstorageDeviceInstance.INIT_FILESYSTEN_SUCC, 0);
                    }
                }
            }

        }

        private void requestPremissionHandler(Context context, Intent intent) {
            LogWD.writeMsg(this, 1, "requestPremissionHandler()");
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Granted requires the extra flag to be true and a fresh hasPermission check on a
            // non-null manager and device. Any other case reports DEVICE_REQUEST_ERROR as both
            // state and code, with source 0.
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                //打开通道 初始化UStorageDeviceModule
                if (mUsbManager != null && device != null && mUsbManager.hasPermission(device)) {
                    LogWD.writeMsg(this, 1, "requestPremissionHandler() OTG授权成功！" +
                            "打开通道 mDevice = " + device +
                            "; 是否有权限: " + mUsbManager.hasPermission(device));
                    initOTGDeviceHandle(context, device);
                } else {
                    mIFileSystemInitSucc.fileSystemInitType(UstorageDeviceInstance.DEVICE_REQUEST_ERROR, UstorageDeviceInstance.DEVICE_REQUEST_ERROR, 0);
                }
            } else {
                //初始化出错
                LogWD.writeMsg(this, 1, "requestPremissionHandler() OTG授权失败！mDevice = " + device);
                mIFileSystemInitSucc.fileSystemInitType(UstorageDeviceInstance.DEVICE_REQUEST_ERROR, UstorageDeviceInstance.DEVICE_REQUEST_ERROR, 0);
            }
        }
    };

    /**
     * 业务
     * AOA设备的接受处理
     * 设备信息
     *
     * @param manager usb管理类
     * @return UsbAccessory AOA设备的信息
     */
    @SuppressWarnings("unused")
    private UsbAccessory acceptAOADeviceInfo(UsbManager manager) {
        LogWD.writeMsg(this, 1, "UsbAccessory() usbManager = " + manager);
        UsbAccessory foundAccessory = null;
        UsbAccessory[] accessoryList = manager.getAccessoryList();
        // A null or empty accessory list returns null. Otherwise the first accessory is returned
        // whatever its manufacturer, model or version.
        if (accessoryList != null && 0 < accessoryList.length) {
            UsbAccessory accessory = accessoryList[0];
            accessory.getManufacturer();
            accessory.getModel();
            accessory.getVersion();
            foundAccessory = accessory;
            LogWD.writeMsg(this, 1, "存在符合设备");
        }

        return foundAccessory;
    }

    /**
     * 业务
     * 创建AOA权限请求
     * 发送AOA设备的的处理
     *
     * @param context 上下文
     */
    public void initAOADeviceModule(Context context) {

        // Uses a different action string from the OTG path, so the reply reaches mAOAReceiver and
        // not mUsbReceiver.
        Intent intent = new Intent(ACTION_AOA_PERMISSION);
        intent.setPackage(context.getPackageName());
        mPermissionIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // detectUsbDeviceState reads the accessory list again, and does nothing if the accessory
        // is gone by then.
        if (mPermissionIntent != null) {
            detectUsbDeviceState(context);
        }
    }

    /**
     * AOA的中转
     * 侦测USB设备的状态
     * 如果存在设备 初始化文件
     *
     * @param context 上下文
     */
    private void detectUsbDeviceState(Context context) {
        UsbAccessory accessoryInfo = acceptAOADeviceInfo(mUsbManager);
        if (accessoryInfo != null) {
            LogWD.writeMsg(this, 1, "初始化文件系统");
            attachAOADeviceHandle(accessoryInfo, context);
        }
    }

    /**
     * 业务
     * AOA设备权限处理
     *
     * @param accessory AOA设备
     * @param context  上下文
     */
    private void attachAOADeviceHandle(UsbAccessory accessory, Context context) {
        // Same pattern as the OTG path: init at once if permitted, or else wait for mAOAReceiver
        // to handle the ACTION_AOA_PERMISSION reply.
        if (mUsbManager.hasPermission(accessory)) {//有权限
            LogWD.writeMsg(this, 1, "AOA 有权限");
            initAOADeviceHandle(context, accessory);
        } else {//申请权限
            LogWD.writeMsg(this, 1, "AOA 无权限");
            mUsbManager.requestPermission(accessory, mPermissionIntent);
        }
    }

    /**
     * 业务
     * 初始化AOA设备文件信息
     * 注册AOA设备回调
     *
     * @param context  上下文
     * @param accessory AOA设备
     */
    private void initAOADeviceHandle(Context context, UsbAccessory accessory) {
        // Unlike the OTG path, no init-state callbacks are sent here; the callback is handed to
        // the module call.
        LogWD.writeMsg(UstorageDeviceInstance.this, 1, "AOA设备插入,系统初始化---");
        UStorageDeviceModule.getInstance()
                .initUStorageDeviceModuleWithAOA(context, accessory, mIFileSystemInitSucc);
    }

    /**
     * 注册AOA权限广播
     *
     * @param context
     */
    private void registerAOAReceiver(Context context) {
        // Only the permission action is filtered; accessory attach and detach broadcasts are not
        // registered by this class.
        IntentFilter filter = new IntentFilter(ACTION_AOA_PERMISSION);
        context.registerReceiver(mAOAReceiver, filter);
    }

    private void unRegisterAOAReceiver(Context context) {
        if (mAOAReceiver != null) {
            context.unregisterReceiver(mAOAReceiver);
        }
    }

    private final BroadcastReceiver mAOAReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 1, "BroadcastReceiver：监听到的广播action： " + action);
            // All other actions are ignored, so a broadcast with a null action does nothing.
            if (ACTION_AOA_PERMISSION.equals(action)) {
                synchronized (this) {
                    requestPremissionHandler(context, intent);
                }
            }
        }

        private void requestPremissionHandler(Context context, Intent intent) {
            UsbAccessory ustorageDevice = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
            // Mirrors the OTG handler: a granted flag plus a fresh hasPermission check lead to
            // init, and every failure reports DEVICE_REQUEST_ERROR with source 1.
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                //打开通道 初始化UStorageDeviceModule
                if (mUsbManager != null && ustorageDevice != null && mUsbManager.hasPermission(ustorageDevice)) {
                    LogWD.writeMsg(this, 1, "requestPremissionHandler：AOA授权成功！" +
                            "打开通道，accessory" + ustorageDevice + ",是否有权限 :" + mUsbManager.hasPermission(ustorageDevice));
                    initAOADeviceHandle(context, ustorageDevice);

                } else {
                    //初始化错误
                    mIFileSystemInitSucc.fileSystemInitType(UstorageDeviceInstance.DEVICE_REQUEST_ERROR, UstorageDeviceInstance.DEVICE_REQUEST_ERROR, 1);
                }
            } else {
                //初始化错误
                LogWD.writeMsg(this, 1, "requestPremissionHandler：AOA授权失败！，accessory" + ustorageDevice);
                mIFileSystemInitSucc.fileSystemInitType(UstorageDeviceInstance.DEVICE_REQUEST_ERROR, UstorageDeviceInstance.DEVICE_REQUEST_ERROR, 1);
            }
        }
    };

}
