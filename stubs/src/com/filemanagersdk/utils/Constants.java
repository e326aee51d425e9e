// Stand-in for the USB storage device library: the file manager's shared state and constants.
package com.filemanagersdk.utils;

public class Constants {

    public enum LoginDdevice {
        SMARTHDDDEVICE, DEFAULTDEVICE, AIGODEVICE, USTORAGE_AOADEVICE, USTORAGE_OTGDEVICE, WIFIDISKDEVICE
    }

    /** The sort modes of a file listing; 0 lists in name order too. */
    public enum FileListSortType {
        FileListSortTypeWithNameAscending(1),
        FileListSortTypeWithNameDescending(2),
        FileListSortTypeWithTimeAscending(3),
        FileListSortTypeWithTimeDescending(4),
        FileListSortTypeWithTypeAscending(5),
        FileListSortTypeWithTypeDescending(6);

        private final int mSortType;

        FileListSortType(int sortType) {
            this.mSortType = sortType;
        }

        public int getSortType() {
            return mSortType;
        }
    }

    /** How many cards of the device have finished init. */
    public static int CARD = 0;
    public static boolean CARD0_IS_ONLINE = false;
    public static boolean CARD1_IS_ONLINE = false;
    public static LoginDdevice loginDeviceType = LoginDdevice.DEFAULTDEVICE;
}
