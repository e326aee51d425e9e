// Stand-in for the USB storage device library: the state of a name search.
package com.jni.UstorageDevice;

public class UstorageSearchInfo {
    public String searchPath;
    public String searchKey;
    /** How many entries the search found. */
    public int resultCount;
}
