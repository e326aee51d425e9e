// Stand-in for the Wi-Fi disk vendor library: the struct of a folder listing (2101).
package com.wd.jnibean.sendstruct.sendwebdavstruct;

public class PropfindFile {
    private final String mFolderPath;
    private final int mDepth;

    /** folderPath: the device folder, URL-encoded; depth 1 lists its children, 2 their children too, and so on. */
    public PropfindFile(String folderPath, int depth) {
        this.mFolderPath = folderPath;
        this.mDepth = depth;
    }

    public String getFolderPath() { return mFolderPath; }
    public int getDepth() { return mDepth; }
}
