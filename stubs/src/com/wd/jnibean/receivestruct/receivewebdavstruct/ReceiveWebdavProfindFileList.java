// Stand-in for the Wi-Fi disk vendor library: reply to a PROPFIND folder listing (2101).
package com.wd.jnibean.receivestruct.receivewebdavstruct;

import java.util.ArrayList;
import java.util.List;

public class ReceiveWebdavProfindFileList {

    /** One entry of the listing. */
    public static class ProfindFileInfo {
        private final String mFilePath;
        private final String mFileName;
        private final long mFileSize;
        private final long mFileTime;
        private final boolean mIsFolder;

        /**
         * filePath: the device path, URL-encoded as a WebDAV href (e.g. "/Music/a%20b.mp3");
         * fileName: the decoded name; fileTime: last change in ms since 1970.
         */
        public ProfindFileInfo(String filePath, String fileName, long fileSize, long fileTime, boolean isFolder) {
            this.mFilePath = filePath;
            this.mFileName = fileName;
            this.mFileSize = fileSize;
            this.mFileTime = fileTime;
            this.mIsFolder = isFolder;
        }

        public String getFilePath() { return mFilePath; }
        public String getFileName() { return mFileName; }
        public long getFileSize() { return mFileSize; }
        public long getFileTime() { return mFileTime; }
        public boolean isFolder() { return mIsFolder; }
    }

    // The listed folder itself is not an entry: only its children are.
    private final List<ProfindFileInfo> mListFileInfo = new ArrayList<ProfindFileInfo>();

    public List<ProfindFileInfo> getmListFileInfo() { return mListFileInfo; }

    public void addFileInfo(ProfindFileInfo fileInfo) { mListFileInfo.add(fileInfo); }
}
