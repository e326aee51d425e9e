// Stand-in for the Wi-Fi disk vendor library's LAN search: finds the disk folder named by the system property wifidisk.root.
package com.wd.jni;

import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;
import com.wd.vendor.DeviceVendor;

import java.io.File;

/**
 * The simulated disk answers a search when the system property "wifidisk.root" names an existing
 * folder. It is reported at 127.0.0.1 under the name "Wi-FiHDD".
 */
public class SearchDevice {

    public static final String WIFIDISK_ROOT = "wifidisk.root";
    public static final String WIFIDISK_NAME = "Wi-FiHDD";

    private volatile DeviceInfo mFoundDevice = null;
    private volatile boolean isInit = false;

    public void InitSearchDeviceDll(boolean isLog, String logPath) {
        isInit = true;
    }

    /** Looks for the disk; an answer is kept until the next search. */
    public void SendSearchMessage(boolean isBroadcast, boolean isRemote, String phoneIp) {
        File rootDir = diskRoot();
        if (rootDir == null) {
            mFoundDevice = null;
            return;
        }
        String sn = diskSN(rootDir);
        DeviceInfo found = mFoundDevice;
        if (found != null && sn.equals(found.getmId())) {
            return;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setmIp("127.0.0.1");
        deviceInfo.setmId(sn);
        deviceInfo.setmName(WIFIDISK_NAME);
        deviceInfo.setmDType(WIFIDISK_NAME);
        deviceInfo.setDTypeLine("WIFIDISK");
        deviceInfo.setmFactory(DeviceVendor.DEVICEVENDOR);
        deviceInfo.setVersion("1.0.0");
        deviceInfo.setMac0("02:00:00:00:00:01");
        deviceInfo.setMac1("02:00:00:00:00:02");
        deviceInfo.setSSID(WIFIDISK_NAME);
        mFoundDevice = deviceInfo;
    }

    /** The disk's folder, or null when wifidisk.root names none. */
    static File diskRoot() {
        String root = System.getProperty(WIFIDISK_ROOT);
        File rootDir = root == null || root.isEmpty() ? null : new File(root);
        return rootDir != null && rootDir.isDirectory() ? rootDir : null;
    }

    /** The serial number of the disk kept in the folder. */
    public static String diskSN(File rootDir) {
        return "WD" + String.format("%08d", (rootDir.getAbsolutePath().hashCode() & 0x7fffffff) % 100000000);
    }

    /**
     * Adds the devices found so far to the list, once each (by serial number). Entries the app put
     * there itself stay as they are.
     */
    public synchronized void RecallDeviceInfo(DeviceInfoList deviceInfoList) {
        DeviceInfo found = mFoundDevice;
        if (!isInit || deviceInfoList == null || found == null) {
            return;
        }
        for (DeviceInfo deviceInfo : deviceInfoList.getmListDeviceInfo()) {
            if (found.getmId().equals(deviceInfo.getmId())) {
                return;
            }
        }
        deviceInfoList.addListDeviceInfo(found);
    }

    public void ExitSearchDeviceDll() {
        isInit = false;
        mFoundDevice = null;
    }
}
