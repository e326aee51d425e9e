/*
 * Builds one DeviceInfo for locally attached storage, with the kind chosen by the static
 * CURRENT_DEVICE_TYPE: the first OTG USB device, the first AOA accessory, or a virtual device.
 * Each kind gets the loopback address, its fixed serial and name constants and the USBSTORAGE type
 * line, with vendor details taken from the hardware when present. The result is null when the type
 * is FIND_NO_DEVICE or no hardware qualifies. DeviceSearchTotalInstantence matches the name
 * constants to replace or drop such entries in the searched device list.
 */
package valsadex.LibRelated.searchmodule;

import android.annotation.TargetApi;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.wd.jnibean.DeviceInfo;
import com.wd.vendor.DeviceVendor;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @类描述:存储型设备查找类
 * @功能描述:存储型设备查找类
 */

public class DeviceSearchStorageInstance {


    /**
     * Values of CURRENT_DEVICE_TYPE that pick the branch in getUStorageDeviceInfo.
     */
    public static final int FIND_NO_DEVICE = 0;
    public static final int FIND_OTG_DEVICE = 1;
    public static final int FIND_AOA_DEVICE = 2;
    public static final int FIND_VIRTUAL_DEVICE = 3;

    public static final String USBDEV_TYPELINE = "USBSTORAGE";
    public static final String OTG_DEV_NAME = "AStorage";
    public static final String AOA_DEV_NAME = "UStorage";
    public static final String VIRTUAL_DEV_NAME = "AStorage-Virtual";

    /**
     * Fixed ids, one per kind, so a storage entry keeps the same mId across calls.
     */
    public static final String OTG_DEV_SN = "11111111";
    public static final String AOA_DEV_SN = "22222222";
    public static final String VIRTUAL_DEV_SN = "33333333";

    //存储设备查找单例
    private static DeviceSearchStorageInstance deviceSearchStorageInstance = null;

    /**
     * Public and mutable; this class only reads it, at the start of each getUStorageDeviceInfo
     * call.
     */
    public static int CURRENT_DEVICE_TYPE = FIND_NO_DEVICE;

    //线程锁对象
    private static Lock reentantLock = new ReentrantLock();


    /**
     * Creates the instance lazily; the second null check under the lock stops two threads from
     * both constructing it.
     */
    public static DeviceSearchStorageInstance getInstance() {

        //双重锁定
        if (deviceSearchStorageInstance == null) {
            try {
                //需要执行的代码放置到锁定的前面
                reentantLock.lock();
                //临界资源
                if (deviceSearchStorageInstance == null) {
                    deviceSearchStorageInstance = new DeviceSearchStorageInstance();
                }

            } finally {
                //同步处理结束，解锁
                reentantLock.unlock();
            }

        }
        return deviceSearchStorageInstance;
    }

    /**
     * Calls such as UsbDevice.getVersion need newer platform levels; the try below catches
     * NoSuchMethodError where a method is missing.
     */
    @TargetApi(23)
    public DeviceInfo getUStorageDeviceInfo(UsbManager usbManager) {

        LogWD.writeMsg(this, 2, "getUStorageDeviceInfo() CURRENT_DEVICE_TYPE = " + CURRENT_DEVICE_TYPE);
        DeviceInfo uStorageDeviceInfo = null;

        switch (CURRENT_DEVICE_TYPE) {
            case FIND_OTG_DEVICE:
                UsbDevice usbDevice = acceptOTGDeviceInfo(usbManager);
                LogWD.writeMsg(this, 2, "getUStorageDeviceInfo() usbDevice = " + usbDevice);

                if (usbDevice != null) {
                    uStorageDeviceInfo = new DeviceInfo();
                    uStorageDeviceInfo.setmIp("127.0.0.1");
                    uStorageDeviceInfo.setmId(OTG_DEV_SN);
                    uStorageDeviceInfo.setmName(OTG_DEV_NAME);
                    uStorageDeviceInfo.setDTypeLine(USBDEV_TYPELINE);
                    uStorageDeviceInfo.setPid(usbDevice.getProductId() + "");
                    // If getProductName is missing, neither factory nor version is set; if only
                    // getVersion is missing, the factory is kept and the version stays unset.
                    try {
                        uStorageDeviceInfo.setmFactory(usbDevice.getProductName());
                        uStorageDeviceInfo.setVersion(usbDevice.getVersion());
                    } catch (NoSuchMethodError noSuchMethodError) {
                        LogWD.writeMsg(noSuchMethodError);
                    }
                }

                break;
            case FIND_AOA_DEVICE:
                UsbAccessory usbAccessory = acceptAOADeviceInfo(usbManager);
                LogWD.writeMsg(this, 2, "getUStorageDeviceInfo() usbAccessory = " + usbAccessory);
                if (usbAccessory != null) {
                    uStorageDeviceInfo = new DeviceInfo();
                    uStorageDeviceInfo.setmIp("127.0.0.1");
                    uStorageDeviceInfo.setmId(AOA_DEV_SN);
                    uStorageDeviceInfo.setmName(AOA_DEV_NAME);
                    uStorageDeviceInfo.setmFactory(usbAccessory.getManufacturer());
                    uStorageDeviceInfo.setVersion(usbAccessory.getVersion());
                    uStorageDeviceInfo.setDTypeLine(USBDEV_TYPELINE);
                    uStorageDeviceInfo.setmDType(usbAccessory.getModel());
                }
                break;
            // The virtual kind needs no hardware, so this branch always yields a device.
            case FIND_VIRTUAL_DEVICE:
                uStorageDeviceInfo = new DeviceInfo();
                uStorageDeviceInfo.setmIp("127.0.0.1");
                uStorageDeviceInfo.setmId(VIRTUAL_DEV_SN);
                uStorageDeviceInfo.setmName(VIRTUAL_DEV_NAME);
                uStorageDeviceInfo.setDTypeLine(USBDEV_TYPELINE);
                // Upper-cased with the default locale here, but
                // DeviceSearchTotalInstantence.selectDevice later overwrites the factory with the
                // unconverted DEVICEVENDOR.
                uStorageDeviceInfo.setmFactory(DeviceVendor.DEVICEVENDOR.toUpperCase(Locale.getDefault()));
                break;
            // No device kind selected, so the method returns null.
            case FIND_NO_DEVICE:
                break;
        }

        return uStorageDeviceInfo;
    }

    private UsbDevice acceptOTGDeviceInfo(UsbManager usbManager) {

        LogWD.writeMsg(this, 2, "acceptOTGDeviceInfo()");

        UsbDevice usbDevice = null;

        // Without a UsbManager there is nothing to query, so no device is returned.
        if (usbManager == null) {
            return usbDevice;
        }

        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

        // The same count also goes to the logger in the com.filemanagersdk package.
        com.filemanagersdk.logmanage.LogWD.writeMsg(this, 1, "tryAttcheOTGDeviceHandle:checkInfo() deviceList的数量为: " + deviceList.size());

        LogWD.writeMsg(this, 2, "acceptOTGDeviceInfo() deviceListSize = " + deviceList.size());

        Iterator<UsbDevice> iterator = deviceList.values().iterator();

        //查询存储设备_只检查第一个USB设备
        if (iterator.hasNext()) {

            UsbDevice device = iterator.next();
            int productId = device.getProductId();
            LogWD.writeMsg(this, 2, "acceptOTGDeviceInfo() productId = " + productId);

            // Product ids 1091 and 37022 are rejected. Because only the first device is examined,
            // such a device first in the map yields null even if other devices are attached.
            if (productId != 1091 && productId != 37022) {
                usbDevice = device;
            }

        }

        return usbDevice;
    }


    private UsbAccessory acceptAOADeviceInfo(UsbManager usbManager) {

        LogWD.writeMsg(this, 2, "acceptAOADeviceInfo()");

        UsbAccessory accessory = null;

        if (usbManager == null) {
            return accessory;
        }

        // getAccessoryList returns null when no accessory is attached; the check below covers that
        // case along with an empty array.
        UsbAccessory[] accessoryList = usbManager.getAccessoryList();

        LogWD.writeMsg(this, 2, "acceptAOADeviceInfo() accessoryList = " + accessoryList + " accessoryListSize = " + accessoryList);

        if (accessoryList != null && 0 < accessoryList.length) {
            // Only the first accessory is used; its manufacturer, model and version are read just
            // for the log.
            UsbAccessory usbAccessory = accessoryList[0];
            String manufacturer = usbAccessory.getManufacturer();
            String model = usbAccessory.getModel();
            String version = usbAccessory.getVersion();

            LogWD.writeMsg(this, 2, "acceptAOADeviceInfo() manufacturer = " + manufacturer + " model = " + model + " version = " + version);
            accessory = usbAccessory;
        }

        return accessory;
    }

}
