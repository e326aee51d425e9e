// Stand-in for the Wi-Fi disk vendor library: the list the LAN search fills.
package com.wd.jnibean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceInfoList {
    // Live and thread-safe: the search poller writes while the UI iterates and removes.
    private final List<DeviceInfo> mListDeviceInfo = new CopyOnWriteArrayList<DeviceInfo>();

    public List<DeviceInfo> getmListDeviceInfo() {
        return mListDeviceInfo;
    }

    public void addListDeviceInfo(DeviceInfo deviceInfo) {
        mListDeviceInfo.add(deviceInfo);
    }

    public void clearList() {
        mListDeviceInfo.clear();
    }
}
