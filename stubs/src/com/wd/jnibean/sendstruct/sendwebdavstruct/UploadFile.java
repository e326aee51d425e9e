// Stand-in for the Wi-Fi disk vendor library: the struct of an upload command (2120).
package com.wd.jnibean.sendstruct.sendwebdavstruct;

public class UploadFile {
    private final String mFilePath;
    private final String mSaveFolder;
    private final String mSaveName;
    private final long mRange;
    private final int mUpdateOpt;

    /**
     * filePath: the local file; saveFolder/saveName: the device folder and name, URL-encoded;
     * range: bytes already on the device; updateOpt: 1 new file, 2 resume from range.
     */
    public UploadFile(String filePath, String saveFolder, String saveName, long range, int updateOpt) {
        this.mFilePath = filePath;
        this.mSaveFolder = saveFolder;
        this.mSaveName = saveName;
        this.mRange = range;
        this.mUpdateOpt = updateOpt;
    }

    public String getFilePath() { return mFilePath; }
    public String getSaveFolder() { return mSaveFolder; }
    public String getSaveName() { return mSaveName; }
    public long getRange() { return mRange; }
    public int getUpdateOpt() { return mUpdateOpt; }
}
