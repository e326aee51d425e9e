/*
 * Wraps the native SearchDevice library as one shared instance for device discovery.
 * initSearchDevice starts the library with the logging settings from setIsLog, then starts a
 * thread that has the library fill devicelist every 500 ms. sendSearchDeviceCommand sends one
 * search message, and loopSend sends one every 3 seconds while isLoop is true; each message
 * carries the phone's Wi-Fi IPv4 address. Other classes read and change the same devicelist
 * through getDevicelist.
 */
package valsadex.LibRelated.searchmodule;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.wd.jni.SearchDevice;
import com.wd.jnibean.DeviceInfoList;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @类描述:设备搜索JNI库单例类
 * @功能描述:设备搜索JNI库单例类
 */
public class DeviceSearchJniLibInstance {

    //设备搜索设备单例
    private static volatile DeviceSearchJniLibInstance searchDeviceJniLib = null;
    //线程锁对象
    private static Lock reentantLock = new ReentrantLock();

    private String logPath = "";
    private boolean isLog = false;

    /**
     * Volatile so a change made on another thread is seen by the loopSend thread; it must be true
     * before loopSend is called, or that loop exits at once.
     */
    public volatile boolean isLoop = false;

    private WifiManager mWiFiManager;
    private WifiInfo mWifiInfo;

    private SearchDevice searchDevice = new SearchDevice();

    private DeviceInfoList devicelist = new DeviceInfoList();


    private DeviceSearchJniLibInstance() {
        super();
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists.
     */
    public static DeviceSearchJniLibInstance getInstance() {

        //双重锁定
        if (searchDeviceJniLib == null) {
            try {
                //需要执行的代码放置到锁定的前面
                reentantLock.lock();
                //临界资源
                if (searchDeviceJniLib == null) {
                    searchDeviceJniLib = new DeviceSearchJniLibInstance();
                }

            } finally {
                //同步处理结束，解锁
                reentantLock.unlock();
            }

        }
        return searchDeviceJniLib;
    }


    //初始化设备sdk
    public void initSearchDevice() {

        LogWD.writeMsg(this, 8192, "initSearchDevice()");

        // isLog and logPath are read only here, so setIsLog has to run before this call to take
        // effect.
        searchDevice.InitSearchDeviceDll(isLog, logPath);

        UtilTools.createThreadPool("searchDev-pool-1", new Runnable() {

            @Override
            public void run() {
                // The loop has no exit condition, and an interrupt is logged while polling
                // continues. It reads the devicelist field on each pass, so a list set through
                // setDevicelist receives later results.
                while (true) {
                    searchDevice.RecallDeviceInfo(devicelist);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        LogWD.writeMsg(e);
                    }
                }
            }
        });

    }

    /**
     * @方法功能描述:初始化循环测试
     */
    public void loopSend(final Context context) {

        LogWD.writeMsg(this, 8192, "loopSend()");

        UtilTools.createThreadPool("getDevList-pool-1", new Runnable() {

            @Override
            public void run() {
                while (isLoop) {

                    // The sleep comes first, so the first message goes out 3 seconds after start
                    // and isLoop is checked only between sends; SystemClock.sleep does not stop on
                    // interruption.
                    SystemClock.sleep(3000);

                    searchDevice.SendSearchMessage(false, false, getIp(context));
                }

            }
        });

    }

    /**
     * @param context
     * @方法功能：发送搜索设备命令
     */
    public void sendSearchDeviceCommand(Context context) {


        LogWD.writeMsg(this, 8192, "sendSearchDeviceCommand()");

        searchDevice.SendSearchMessage(false, false, getIp(context));


    }


    /**
     * @方法功能：清除设备列表
     */
    public void clearDeviceList() {

        //每次下拉进行刷新时，清除设备列表_以保证设备列表数据为动态更新设备数据
        if (devicelist != null) {
            devicelist.clearList();
        }

    }

    //获得ip地址
    private String getIp(Context context) {

        String IPAddress = "";
        // A null context yields an empty address string.
        if (context != null) {
            mWiFiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mWifiInfo = mWiFiManager.getConnectionInfo();
            IPAddress = formatIpAddress(mWifiInfo.getIpAddress());
        }
        return IPAddress;
    }

    /**
     * 返回本地IP地址
     *
     * @param ipAdress
     * @return
     */
    private static String formatIpAddress(int ipAdress) {
        return ipAdress == 0 ? "0" : ((ipAdress & 0xFF) + "." +
                ((ipAdress >> 8) & 0xFF) + "." +
                ((ipAdress >> 16) & 0xFF) + "." +
                (ipAdress >> 24 & 0xFF));
    }


    //设置是否写入日志文件
    public void setIsLog(boolean isLog, String logPath) {

        LogWD.writeMsg(this, 8192, "setIsLog() isLog = " + isLog + " logPath = " + logPath);
        this.isLog = isLog;
        this.logPath = logPath;
    }

    //终止设备搜索
    public void destroySearchDevice() {
        searchDevice.ExitSearchDeviceDll();

    }

    public SearchDevice getSearchDevice() {
        return searchDevice;
    }

    public void setSearchDevice(SearchDevice searchDevice) {
        this.searchDevice = searchDevice;
    }

    public DeviceInfoList getDevicelist() {
        return devicelist;
    }

    public void setDevicelist(DeviceInfoList devicelist) {
        this.devicelist = devicelist;
    }


}
