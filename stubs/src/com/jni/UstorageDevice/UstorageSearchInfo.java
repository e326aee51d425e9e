// Stand-in for the USB storage device library: the state of a name search.
package com.jni.UstorageDevice;

public class UstorageSearchInfo {
}
