// Stand-in for the Wi-Fi disk vendor library: the guest lock state of the disk.
package com.wd.jnibean.receivestruct.receivesecuritystruct;

public class UserLock {
    private final boolean mUserLock;

    public UserLock(boolean userLock) {
        this.mUserLock = userLock;
    }

    public boolean isUserLock() { return mUserLock; }
}
