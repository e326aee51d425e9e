/*
 * Merges discovered devices into the single DeviceInfoList held by DeviceSearchJniLibInstance and
 * returns that same object, so the native polling thread, this class and callers all work on one
 * list. getAllDeviceInfoList first adds connected remote devices from the database, then
 * reconciles the local storage entry; getLanDeviceInfoList does only the storage step. Because
 * changes stay in the shared list, later calls must not add an entry a second time.
 */
package valsadex.LibRelated.searchmodule;

import android.hardware.usb.UsbManager;

import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;
import com.wd.vendor.DeviceVendor;

import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DeviceSearchTotalInstantence {

    //设备搜索汇总单例
    private static DeviceSearchTotalInstantence deviceSearchTotalInstance = null;

    //线程锁对象
    private static Lock reentantLock = new ReentrantLock();

    public static DeviceSearchTotalInstantence getInstance() {

        //双重锁定
        if (deviceSearchTotalInstance == null) {
            try {
                //需要执行的代码放置到锁定的前面
                reentantLock.lock();
                //临界资源
                if (deviceSearchTotalInstance == null) {
                    deviceSearchTotalInstance = new DeviceSearchTotalInstantence();
                }

            } finally {
                //同步处理结束，解锁
                reentantLock.unlock();
            }

        }
        return deviceSearchTotalInstance;
    }


    /**
     * @WD:获取所有设备列表
     */
    public DeviceInfoList getAllDeviceInfoList(UsbManager usbManager){

        DeviceSearchJniLibInstance jniSearch = DeviceSearchJniLibInstance.getInstance();
        // getDevicelist returns the field itself, so changes made below remain in the list that
        // later calls return.
        DeviceInfoList devList = jniSearch.getDevicelist();

        //获得远程设备
        getRemoteDevice(devList);

        DeviceSearchStorageInstance instance = DeviceSearchStorageInstance.getInstance();
        DeviceInfo uStorageDeviceInfo = instance.getUStorageDeviceInfo(usbManager);

        List<DeviceInfo> deviceInfos = devList.getmListDeviceInfo();

        selectDevice(devList, uStorageDeviceInfo, deviceInfos);

        return devList;
    }


    /**
     * @WD:获取局域网及存储设备列表
     */
    public DeviceInfoList getLanDeviceInfoList(UsbManager usbManager){

        DeviceSearchJniLibInstance jniSearch = DeviceSearchJniLibInstance.getInstance();
        DeviceInfoList devList = jniSearch.getDevicelist();

        DeviceSearchStorageInstance instance = DeviceSearchStorageInstance.getInstance();
        DeviceInfo uStorageDeviceInfo = instance.getUStorageDeviceInfo(usbManager);

        List<DeviceInfo> deviceInfos = devList.getmListDeviceInfo();

        selectDevice(devList, uStorageDeviceInfo, deviceInfos);

        return devList;
    }



    private void getRemoteDevice(DeviceInfoList devList) {

        RemoteDeviceInfoDataOpt remoteDeviceInfoDataOpt = new RemoteDeviceInfoDataOpt();

        // Each stored remote device is checked on every call; only those for which
        // queryCustomDeviceIsConnected returns 1 are added.
        List<RemoteDeviceInfoBean> remoteDeviceDats = remoteDeviceInfoDataOpt.acceptAllRemoteDeviceInfo();

        for (RemoteDeviceInfoBean remoteDeviceDat : remoteDeviceDats) {
            //只添加已连接的远程设备
            int connectResq = TUTKP2PTunnelHandler.getInstance().queryCustomDeviceIsConnected(remoteDeviceDat.getDeviceSN());
            // An entry an earlier call added to the shared list is not added again.
            boolean isListed = false;
            for (DeviceInfo listed : devList.getmListDeviceInfo()) {
                isListed |= remoteDeviceDat.getDeviceSN().equals(listed.getmId()) && Objects.equals(remoteDeviceDat.getRemoteIp(), listed.getmIp());
            }
            if (connectResq == 1 && !isListed) {
                // Only IP and id are set, so remote entries carry no name and are never taken for
                // storage entries in selectDevice.
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setmIp(remoteDeviceDat.getRemoteIp());
                deviceInfo.setmId(remoteDeviceDat.getDeviceSN());
                devList.addListDeviceInfo(deviceInfo);
            }
        }
    }

    private void selectDevice(DeviceInfoList devList, DeviceInfo uStorageDeviceInfo, List<DeviceInfo> deviceInfos) {
        if (uStorageDeviceInfo != null) {
            //过滤掉搜索到的存储设备
            for (int i = 0; i < deviceInfos.size(); i++) {
                DeviceInfo deviceInfo = deviceInfos.get(i);
                if (DeviceSearchStorageInstance.OTG_DEV_NAME.equals(deviceInfo.getmName()) ||
                        DeviceSearchStorageInstance.AOA_DEV_NAME.equals(deviceInfo.getmName()) ||
                        DeviceSearchStorageInstance.VIRTUAL_DEV_NAME.equals(deviceInfo.getmName())) {
                    deviceInfos.remove(deviceInfo);
                    break;
                }
            }

            // Replaces the factory set by getUStorageDeviceInfo, such as the USB product name or
            // the accessory manufacturer, with DeviceVendor.DEVICEVENDOR as it stands.
            uStorageDeviceInfo.setmFactory(DeviceVendor.DEVICEVENDOR);
            //添加需要添加的存储设备
            devList.addListDeviceInfo(uStorageDeviceInfo);
        }else {
            //移除本地设备
            for (int i = deviceInfos.size() - 1; i >= 0; i--) {
                DeviceInfo deviceInfo = deviceInfos.get(i);
                if (DeviceSearchStorageInstance.AOA_DEV_NAME.equals(deviceInfo.getmName()) ||
                        DeviceSearchStorageInstance.OTG_DEV_NAME.equals(deviceInfo.getmName()) ||
                        DeviceSearchStorageInstance.VIRTUAL_DEV_NAME.equals(deviceInfo.getmName())) {
                    deviceInfos.remove(deviceInfo);
                }
            }
        }
    }

}
