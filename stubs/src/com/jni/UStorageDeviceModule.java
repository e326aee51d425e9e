// Stand-in for the USB storage device library's module: the disk is the folder named by the system property ustorage.root.
package com.jni;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;

public class UStorageDeviceModule {

    /** 1 writes the module's log, 0 does not. */
    public static int sdk_switch = 0;
    /** File system access: 1 = fuse/total, 2 = fat/ext. The folder disk reads the same either way. */
    public static int fstype_switch = 1;

    private static UStorageDeviceModule instance = null;

    private UStorageDeviceModule() {
    }

    public static synchronized UStorageDeviceModule getInstance() {
        if (instance == null) {
            instance = new UStorageDeviceModule();
        }
        return instance;
    }

    /** The module's own licence: the library is licensed for this app. */
    public static boolean getLic() {
        return true;
    }

    public void initUStorageDeviceModuleWithVirtualDisk() {
        LogWD.writeMsg(this, 1, "initUStorageDeviceModuleWithVirtualDisk() disk = " + UStorageDeviceCommandAPI.getDiskRoot());
    }

    /** Opens the disk behind an OTG device; 0 when the disk is there, -1 otherwise. */
    public int initUStorageDeviceModuleWithOTG(Context context, UsbDevice usbDevice) {
        boolean isReady = UStorageDeviceCommandAPI.getDiskRoot() != null;
        LogWD.writeMsg(this, 1, "initUStorageDeviceModuleWithOTG() ready = " + isReady);
        return isReady ? 0 : -1;
    }

    /**
     * Opens the disk behind an AOA accessory and reports it itself (deviceType 1): init start,
     * card 0 coming and ready, then init end with rec 10; init end with rec 0 (no card) when there
     * is no disk.
     */
    public int initUStorageDeviceModuleWithAOA(Context context, UsbAccessory usbAccessory, AOADevicePlugHandle.IFileSystemInitSucc initSucc) {
        boolean isReady = UStorageDeviceCommandAPI.getDiskRoot() != null;
        LogWD.writeMsg(this, 1, "initUStorageDeviceModuleWithAOA() ready = " + isReady);
        initSucc.fileSystemInitType(0, 0, 1);
        if (!isReady) {
            initSucc.fileSystemInitType(1, 0, 1);
            return -1;
        }
        initSucc.fileSystemInitType(4, 0, 1);
        initSucc.fileSystemInitType(5, 0, 1);
        initSucc.fileSystemInitType(1, 10, 1);
        return 0;
    }

    public void destoryUStorageDeviceModule() {
        LogWD.writeMsg(this, 1, "destoryUStorageDeviceModule()");
    }
}
