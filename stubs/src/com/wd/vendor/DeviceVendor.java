// Stand-in for the Wi-Fi disk vendor library: the vendor name stamped on device entries.
package com.wd.vendor;

public class DeviceVendor {
    public static String DEVICEVENDOR = "valsadex";
}
