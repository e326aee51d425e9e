/*
 * Lists a Dropbox folder on a background thread and hands the entries to the shared file-node
 * manager. acceptRootFolderList sets root status and lists the empty path.
 * acceptFileListForFolderPath records the folder and then starts a worker. The worker pages
 * through listFolder and listFolderContinue, turns each page into FileNode objects held in
 * fileNodeList, and reports success or failure to the callback. syncFileListToFileNodeArray then
 * sorts the held nodes, keeps only folders if asked, passes them to the manager under the read
 * lock, and empties the list. The worker thread and the sync call share fileNodeList, so sync
 * belongs after the callback.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExplorerDropboxDataSourceHandler extends ExplorerDataSourceHandle{

    /**
     * Nodes gathered from every page of the current listing: the worker thread fills it in
     * changeDbxListToFileNode, and syncFileListToFileNodeArray empties it after the hand-off.
     */
    private List<FileNode> fileNodeList;

    public ExplorerDropboxDataSourceHandler(IDataSourceHandleCallBack idatafinishCallBack,
                                            FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
        super(idatafinishCallBack,fileNodeArrayManage,isNeedPage);
        LogWD.writeMsg(this,4096,"ExplorerDropboxDataSourceHandler()");
        fileNodeList = new ArrayList<FileNode>();
    }

    @Override
    public void syncFileListToFileNodeArray() {
        LogWD.writeMsg(this,4096,"syncFileListToFileNodeArray()");
        // In select status nothing is handed over, and the held nodes stay where they are.
        if(curPathStatus != CURRENT_FOLDER_STATUS_SELECT) {
            mNodeArrayReadLock.lock();
            // Order comes from the comparator for the current sortType, not from the order Dropbox
            // returned.
            Collections.sort(fileNodeList, FileNodeArrayManage.getComparator(sortType));
            if(isOnlyGetDir()) {
                ArrayList<FileNode> fileDirList = new ArrayList<FileNode>();
                for (FileNode fileNode : fileNodeList) {
                    // Only folder entries are given the "DIR" type in changeDbxListToFileNode, so
                    // this keeps folders only.
                    if("DIR".equals(fileNode.getFileType())) {
                        fileDirList.add(fileNode);
                    }
                }
                mFileNodeArrayManage.setStorageFileNodeArray(fileDirList,true);
            } else {
                mFileNodeArrayManage.setStorageFileNodeArray(fileNodeList,true);
            }
            // Emptied after the hand-off so the next listing does not append to entries from this
            // one.
            fileNodeList.clear();
            mNodeArrayReadLock.unlock();
        }
    }

    @Override
    public void acceptRootFolderList() {
        LogWD.writeMsg(this,4096,"acceptRootFolderList()");
        // Root status is set before listing because the worker changes status only for a non-empty
        // path; the empty string is the Dropbox root path.
        curPathStatus = CURRENT_FOLDER_STATUS_ROOT_PATH;
        acceptFileListForFolderPath("");
    }

    @Override
    public void acceptFileListForFolderPath(String filePath) {
        LogWD.writeMsg(this,4096,"acceptFileListForFolderPath() filePath = "+ filePath);
        curFolderPath = filePath;
        mFileNodeArrayManage.setCurFolderPath(filePath);
        UtilTools.createThreadPool("getDropboxData-pool-1", new Runnable() {
            @Override
            public void run() {
                // A null path ends the worker without calling setComplete or the callback.
                if(filePath==null){
                    return;
                }

                try {
                    // Only a non-empty path switches to child status; the root listing keeps the
                    // status set by acceptRootFolderList.
                    if(!filePath.isEmpty()) {
                        curPathStatus = CURRENT_FOLDER_STATUS_CHILD_PATH;
                    }
                    ListFolderResult fileList = DropboxClientFactory.getClient().files().listFolder(filePath);
                    changeDbxListToFileNode(fileList);
                    // Dropbox returns a folder in pages; hasMore and the cursor drive
                    // listFolderContinue until the last page, and each page is appended to
                    // fileNodeList.
                    while (fileList.getHasMore()) {
                        fileList = DropboxClientFactory.getClient().files().listFolderContinue(fileList.getCursor());
                        changeDbxListToFileNode(fileList);
                    }
                    setComplete(true);
                    idatafinishCallBack.finishAcceptDataHandle(RESULT_SUCCESS);
                } catch (DbxException e) {
                    setComplete(true);
                    idatafinishCallBack.finishAcceptDataHandle(RESULT_FAIL);
                    LogWD.writeMsg(e);
                }
            }
        });
    }

    /**
     * Converts one page of Dropbox entries to FileNode objects and appends them to fileNodeList,
     * keeping the display path as file path and the lower-case path as device path.
     */
    private void changeDbxListToFileNode(ListFolderResult listFolderResult) {
        LogWD.writeMsg(this,4096,"changeDbxListToFileNode() getFileSize = "+ listFolderResult.getEntries().size());
        List<Metadata> entries        = listFolderResult.getEntries();
        Metadata        metadata       = null;
        FileNode        fileNode       = null;
        int             fileTypeMarked = 0;
        String          fileType       = null;
        for (int i = 0; i < entries.size(); i++) {
            metadata = entries.get(i);
            fileNode = new FileNode();
            fileNode.setFileName(metadata.getName());
            fileNode.setFilePath(metadata.getPathDisplay());
            fileNode.setFileDevPath(metadata.getPathLower());
            fileNode.setFileIsLocal(false);
            // The name-based type and its mark are computed for every entry but used only for
            // files.
            fileType = UtilTools.getFileTypeFromName(metadata.getName());
            fileTypeMarked = AdapterType.getFileTypeMarked(fileType);
            // Folders get "DIR" and mark 1 with no size, id or time; an entry that is neither
            // folder nor file keeps only its name and paths but is still added.
            if (metadata instanceof FolderMetadata) {
                fileNode.setFileType("DIR");
                fileNode.setFileTypeMarked(1);
            } else if (metadata instanceof FileMetadata) {
                fileNode.setFileType(fileType);
                fileNode.setFileTypeMarked(fileTypeMarked);
                fileNode.setFileSize(String.valueOf(((FileMetadata) metadata).getSize()));
                fileNode.setFileID(String.valueOf(((FileMetadata) metadata).getId()));
                Date date = ((FileMetadata) metadata).getServerModified();
                // A new formatter per file, using the device's default locale and time zone for
                // the server modification time.
                SimpleDateFormat dataFormat       = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String           formattedDate    = dataFormat.format(date);
                fileNode.setFileCreateTime(formattedDate);
            }

            fileNodeList.add(fileNode);
        }
    }
}
