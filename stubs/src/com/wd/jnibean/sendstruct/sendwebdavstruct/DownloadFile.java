// Stand-in for the Wi-Fi disk vendor library: the struct of a download command (2111).
package com.wd.jnibean.sendstruct.sendwebdavstruct;

public class DownloadFile {
    private final String mFilePath;
    private String mSavePath = "";

    /** filePath: the device path, URL-encoded. */
    public DownloadFile(String filePath, String deviceIp, int port) {
        this.mFilePath = filePath;
    }

    public String getFilePath() { return mFilePath; }
    public String getSavePath() { return mSavePath; }
    public void setSavePath(String savePath) { this.mSavePath = savePath; }
}
