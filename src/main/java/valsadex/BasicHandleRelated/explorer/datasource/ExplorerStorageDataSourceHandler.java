/*
 * Lists folders and search results from an attached storage device through
 * UStorageDeviceCommandAPI, one page at a time. acceptRootFolderList builds a folder node for each
 * partition of each card read. acceptFileListForFolderPath requests one page, skips dot-prefixed
 * names and decides whether more pages remain. acceptBeginSearchFile runs a device search and
 * reads back its results. Each of these fills fileNodeList and sets isComplete and isClear before
 * calling the callback. syncFileListToFileNodeArray then passes the nodes to the shared manager,
 * replacing or appending according to isClear, and records beforePath so the next request for the
 * same folder resumes.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import android.text.TextUtils;

import com.SelvoTro.Language.Strings;
import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.FileInfo;
import com.filemanagersdk.httpserver.HttpserverInstanse;
import com.filemanagersdk.logmanage.LogWD;
import com.filemanagersdk.utils.Constants;
import com.jni.AOADeviceHandle.AOADevicePartInfo;
import com.jni.UstorageDevice.UstorageSearchInfo;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.List;

public class ExplorerStorageDataSourceHandler extends ExplorerDataSourceHandle {

    /**
     * Whether the last request reached the end of its folder; sync reads it to set completion and
     * beforePath.
     */
    private boolean isComplete = false;
    /**
     * Passed to setStorageFileNodeArray: true replaces the held nodes for a fresh listing, false
     * appends a further page of the same folder.
     */
    private boolean isClear = true;
    /**
     * Nodes from the latest request, waiting for syncFileListToFileNodeArray; emptied after each
     * hand-off outside select status.
     */
    private List<FileNode> fileNodeList = new ArrayList<FileNode>();
    /** Dot-prefixed entries of the folder's pages so far: the device counts them, the held list does not. */
    private int mHiddenCount = 0;

    public ExplorerStorageDataSourceHandler(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
        super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);
    }

    @Override
    public void syncFileListToFileNodeArray() {
        mNodeArrayReadLock.lock();
        // Select status hands nothing over; every other status, named or default, passes the held
        // nodes and empties the list.
        switch (curPathStatus) {
            case CURRENT_FOLDER_STATUS_ROOT_LIST:
            case CURRENT_FOLDER_STATUS_NEXT_PAGE:
            case CURRENT_FOLDER_STATUS_SEARCH_PATH:
                mFileNodeArrayManage.setStorageFileNodeArray(fileNodeList, isClear);
                fileNodeList.clear();
                break;
            case CURRENT_FOLDER_STATUS_SELECT:
                break;
            default:
                mFileNodeArrayManage.setStorageFileNodeArray(fileNodeList, isClear);
                fileNodeList.clear();
                break;
        }
        // An unfinished page records the current folder as beforePath. The next listing of the
        // same folder then continues at the current offset instead of starting over; a finished
        // one clears it, so a later listing starts over.
        if (isComplete) {
            setComplete(true);
            beforePath = "";
        } else {
            beforePath = this.curFolderPath;
            setComplete(false);
        }
        mNodeArrayReadLock.unlock();
    }

    @Override
    public void acceptRootFolderList() {
        /**拓展双卡功能设计
         *
         */
        int rootPartCount = Constants.CARD;
        for (int i = 0; i < rootPartCount; i++) {
            // With one card, the index jumps to whichever card is online, card 0 first. If only
            // card 1 is online, i becomes 1, card 1 is read, then i++ gives 2 and the loop ends;
            // if neither is online, card 0 is tried.
            if(rootPartCount ==1){
                if(Constants.CARD0_IS_ONLINE){
                    i=0;
                    LogWD.writeMsg(this, 8, "CARD0_IS_ONLINE-----："+i);
                }else if(Constants.CARD1_IS_ONLINE){
                    i=1;
                    LogWD.writeMsg(this, 8, "CARD1_IS_ONLINE-----："+i);
                }
            }

            // A marker of 1 with several cards skips this index and resets the marker to -1, so
            // later indexes are read: with two cards, only card 1 is listed.
            if (RegistDeviceUserInfoInStance.getInstance().getmCurrentDeviceCard() == 1 && rootPartCount > 1) {
                LogWD.writeMsg(this, 8, "get card0：");
                RegistDeviceUserInfoInStance.getInstance().setmCurrentDeviceCard(-1);
                continue;
            }
            ArrayList<AOADevicePartInfo> partInfoList = new ArrayList<AOADevicePartInfo>();

            // Partitions of card i are read into partInfoList. A non-zero result adds nothing for that
            // card.
            int result = UStorageDeviceCommandAPI.getInstance().getPartInfoList(i, partInfoList, 0);
            if (result == 0) {

                for (AOADevicePartInfo aoaDevicePartInfo : partInfoList) {
                    LogWD.writeMsg(this, 8, aoaDevicePartInfo.toString());
                    FileNode fileNode = new FileNode();
                    fileNode.setFileIsLocal(false);
                    fileNode.setFileType("DIR");
                    fileNode.setFileTypeMarked(1);
                    fileNode.setFilePath(aoaDevicePartInfo.mountDir);
                    fileNode.setFileDevPath(aoaDevicePartInfo.mountDir);

                    // Card 0 partitions take the external storage title and other cards the SD
                    // card title; the volume name is appended only when the card has more than one
                    // partition and the name is not empty.
                    if (i == 0) {
                        if (!TextUtils.isEmpty(aoaDevicePartInfo.volumeName) && partInfoList.size() > 1) {
                            fileNode.setFileName(Strings.getString(R.string.Home_externalStorage_title, WDApplication.getInstance()) + "/" + aoaDevicePartInfo.volumeName);
                        } else {
                            fileNode.setFileName(Strings.getString(R.string.Home_externalStorage_title, WDApplication.getInstance()));
                        }
                    } else {
                        if (!TextUtils.isEmpty(aoaDevicePartInfo.volumeName) && partInfoList.size() > 1) {
                            fileNode.setFileName(Strings.getString(R.string.Explorer_Local_SDcard, WDApplication.getInstance()) + "/" + aoaDevicePartInfo.volumeName);
                        } else {
                            fileNode.setFileName(Strings.getString(R.string.Explorer_Local_SDcard, WDApplication.getInstance()));
                        }
                    }

                    fileNodeList.add(fileNode);

                }
            }
            // A marker of 0 stops the loop after this card is read, so with two cards only card 0
            // is listed.
            if(RegistDeviceUserInfoInStance.getInstance().getmCurrentDeviceCard() == 0){
                RegistDeviceUserInfoInStance.getInstance().setmCurrentDeviceCard(-1);
                LogWD.writeMsg(this, 8, "get card1：");
                break;
            }
        }
        // The marker is reset after every walk, so the next root listing reads all cards unless it
        // is set again.
        RegistDeviceUserInfoInStance.getInstance().setmCurrentDeviceCard(-1);
        // The root list is built in one pass, so it is complete and replaces what the manager
        // held.
        isComplete = true;
        isClear = true;
        idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
    }

    /**
     * Custom-sort listing does nothing for this source; sorting goes through getSortTypeModel in
     * the normal listing.
     */
    @Override
    protected void acceptFileListForFolderPathCustomSort(String filePath,int sorMode,int sortType) {

    }

    @Override
    public void acceptFileListForFolderPath(String filePath) {

        /**当数据源访问的文件夹路径是之前访问的路径*/
        int sortTypeModel = getSortTypeModel();
        int fileOffset = 0;
        // This compares the curFolderPath field, not the filePath argument. On a match, existing
        // entries are kept and the offset equals the count already held plus the hidden entries
        // skipped: 47 nodes held and 3 hidden means the request starts at 50.
        if (beforePath.equals(curFolderPath)) {
            isClear = false;
            fileOffset = mFileNodeArrayManage.getFileNodeArray().size() + mHiddenCount;
        } else {
            isClear = true;
            mHiddenCount = 0;
        }

        // Paged requests use the page size; without paging, one request asks from offset 0 for up
        // to 10000 entries.
        int fileLimitNumber = getPageCount();

        if (!isNeedPage) {
            fileOffset = 0;
            fileLimitNumber = 10000;
        }

        List<FileInfo> fileListForPath = null;
        String folderPath = UtilTools.getUTF8CodeInfoFromURL(filePath);
        // Directory-only mode uses a call without offset, limit or sort.
        if (isOnlyGetDir()) {
            fileListForPath = UStorageDeviceCommandAPI.getInstance().getFileDirListForPath(folderPath);
        } else {
            fileListForPath = UStorageDeviceCommandAPI.getInstance().getFileListForPath(folderPath, fileOffset, fileLimitNumber, sortTypeModel, false);
        }
        if (fileListForPath != null) {
            for (FileInfo fileInfo : fileListForPath) {

                /** 对于.开头的文件 都当做隐藏文件 不添加打印 */
                if (fileInfo.getFileName().startsWith(".")) {
                    // Hidden entries are not shown but are counted, so the next offset matches the
                    // device's positions.
                    mHiddenCount++;
                    continue;
                }

                FileNode fileNode = new FileNode();
                fileNode.setFileIsLocal(false);

                String devPath = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
                // The file path is a loopback URL on the local HTTP server's port followed by the
                // device path; the device path alone is kept as the dev path.
                fileNode.setFilePath("http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + devPath);
                fileNode.setFileDevPath(devPath);
                fileNode.setFileSize(fileInfo.getFileSize() + "");
                String fileType = UtilTools.getFileTypeFromName(fileInfo.getFileName());
                fileNode.setFileType(fileType);
                int markType = AdapterType.getFileTypeMarked(fileType);
                // Folders get mark 1 whatever type their name suggests.
                if (fileInfo.isFolder()) {
                    markType = 1;
                }
                fileNode.setFileTypeMarked(markType);
                fileNode.setFileName(fileInfo.getFileName());
                String fileMotifyTime = UtilTools.getTimeFromLong(fileInfo.getFileMotifyTime());
                fileNode.setFileCreateTime(fileMotifyTime);

                fileNodeList.add(fileNode);
            }
        }

        // A full page means more may follow, and hidden entries still count toward it. With a
        // limit of 50, 50 returned and 3 hidden, 47 are added and isComplete is false. The
        // directory-only call returns the whole list at once, so it is always complete.
        if (!isOnlyGetDir() && fileListForPath != null && fileListForPath.size() >= fileLimitNumber) {
            isComplete = false;
        } else {
            isComplete = true;
        }

        idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
    }

    /**
     * Maps sort codes 201 to 206 to the device's time, name and type orders; any other value falls
     * back to name descending, the same as 203.
     */
    private int getSortTypeModel() {
        int sortTypeModel = Constants.FileListSortType.FileListSortTypeWithNameDescending.getSortType();
        switch (this.sortType) {
            case 201:
                sortTypeModel = Constants.FileListSortType.FileListSortTypeWithTimeDescending.getSortType();
                break;
            case 202:
                sortTypeModel = Constants.FileListSortType.FileListSortTypeWithTimeAscending.getSortType();
                break;
            case 203:
                sortTypeModel = Constants.FileListSortType.FileListSortTypeWithNameDescending.getSortType();
                break;
            case 204:
                sortTypeModel = Constants.FileListSortType.FileListSortTypeWithNameAscending.getSortType();
                break;
            case 205:
                sortTypeModel = Constants.FileListSortType.FileListSortTypeWithTypeAscending.getSortType();
                break;
            case 206:
                sortTypeModel = Constants.FileListSortType.FileListSortTypeWithTypeDescending.getSortType();
                break;
            default:
                break;
        }
        return sortTypeModel;
    }

    @Override
    protected void acceptBeginSearchFile(String path, String key) {
        UstorageSearchInfo vsSearchInfo = new UstorageSearchInfo();

        String keyWord = UtilTools.getUTF8CodeInfoFromURL(key);
        LogWD.writeMsg(this, 8, "searchKey--------："+keyWord);

        // The search key and path go to the device search; a zero result means results can be read
        // back.
        int errorCode = UStorageDeviceCommandAPI.getInstance().vsSearch(keyWord, 5, UtilTools.getUTF8CodeInfoFromURL(path), vsSearchInfo);

        if(errorCode == 0){
            isClear = true;
            // Results are read from offset 0 with a limit of 200, so later hits are not fetched,
            // and the search is then marked complete.
            List<FileInfo> fileListForPath = UStorageDeviceCommandAPI.getInstance().getFileListForType(5, 0, 200, 1, false);

            for (FileInfo fileInfo : fileListForPath) {

                /** 对于.开头的文件 都当做隐藏文件 不添加打印 */
                if (fileInfo.getFileName().startsWith(".")) {
                    continue;
                }

                FileNode fileNode = new FileNode();
                fileNode.setFileIsLocal(false);

                String devPath = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
                fileNode.setFilePath("http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + devPath);
                fileNode.setFileDevPath(devPath);
                fileNode.setFileSize(fileInfo.getFileSize() + "");
                String fileType = UtilTools.getFileTypeFromName(fileInfo.getFileName());
                fileNode.setFileType(fileType);
                int markType = AdapterType.getFileTypeMarked(fileType);
                if (fileInfo.isFolder()) {
                    markType = 1;
                }
                fileNode.setFileTypeMarked(markType);
                fileNode.setFileName(fileInfo.getFileName());
                String fileMotifyTime = UtilTools.getTimeFromLong(fileInfo.getFileMotifyTime());
                fileNode.setFileCreateTime(fileMotifyTime);

                fileNodeList.add(fileNode);
            }

            isComplete = true;
            idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
        } else {
            // On a non-zero error code the callback gets 8 instead of RESULT_SUCCESS, and the
            // list, isClear and isComplete are left as they were.
            idatafinishCallBack.finishAcceptDataHandle(8);
        }

    }

    /**
     * Search without starting a new one does nothing for this source.
     */
    @Override
    protected void acceptSearchFile(String path, String key) {

    }


}
