// Stand-in for the USB storage device library: one partition of the device.
package com.jni.AOADeviceHandle;

public class AOADevicePartInfo {
    /** Where the partition sits in the device's path space; starts with "/". */
    public String mountDir;
    public String volumeName;

    public AOADevicePartInfo(String mountDir, String volumeName) {
        this.mountDir = mountDir;
        this.volumeName = volumeName;
    }

    @Override
    public String toString() {
        return "AOADevicePartInfo[mountDir=" + mountDir + ", volumeName=" + volumeName + "]";
    }
}
