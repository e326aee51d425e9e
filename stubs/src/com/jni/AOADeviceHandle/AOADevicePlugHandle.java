// Stand-in for the USB storage device library: the plug events of the device's file system.
package com.jni.AOADeviceHandle;

public class AOADevicePlugHandle {

    /**
     * type: 0 init start, 4 card coming (rec = card index), 5 a card is ready, 1 init end
     * (rec &gt; 0 ready, 0 no card, &lt; 0 error), 6 card pulled (rec = card index), 3 device pulled;
     * deviceType: 0 OTG, 1 AOA, 2 virtual disk.
     */
    public interface IFileSystemInitSucc {
        void fileSystemInitType(int type, int rec, int deviceType);
    }
}
