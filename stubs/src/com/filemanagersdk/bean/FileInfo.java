// Stand-in for the USB storage device library: one file or folder on the device.
package com.filemanagersdk.bean;

public class FileInfo {
    private final String mFilePath;
    private final String mFileName;
    private final long mFileSize;
    private final long mFileMotifyTime;
    private final boolean mIsFolder;

    /** filePath: the decoded device path, e.g. "/Music/a b.mp3"; motifyTime in ms since 1970. */
    public FileInfo(String filePath, String fileName, long fileSize, long motifyTime, boolean isFolder) {
        this.mFilePath = filePath;
        this.mFileName = fileName;
        this.mFileSize = fileSize;
        this.mFileMotifyTime = motifyTime;
        this.mIsFolder = isFolder;
    }

    public String getFilePath() { return mFilePath; }
    public String getFileName() { return mFileName; }
    public long getFileSize() { return mFileSize; }
    public long getFileMotifyTime() { return mFileMotifyTime; }
    public boolean isFolder() { return mIsFolder; }
}
