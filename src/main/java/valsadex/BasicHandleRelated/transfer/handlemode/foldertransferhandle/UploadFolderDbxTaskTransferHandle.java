/*
 * Uploads a local folder to Dropbox as one step of a folder copy task. startCopyTaskCommand
 * records the task type and creates the destination folder with the Dropbox client. If the folder
 * is created, or a folder already sits at that path, the inherited createFolderSuccessHandle and
 * then beginCopyTaskHandle run; any other error goes to createFolderFauilHandle.
 * acceptFileNodeListForFolderPath lists a local folder's children and saves them as child transfer
 * tasks. sendDeleteOriginFileCommand removes the local source afterwards, and the IRecallHandle
 * callbacks route results of task type 2115 to the same success and failure handlers.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle;

import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

/**
 * @类描述:上传文件夹传输
 * @功能描述:上传文件夹传输
 */
public class UploadFolderDbxTaskTransferHandle extends FolderCopyTaskTransferHandle implements IRecallHandle {

    @Override
    public void startCopyTaskCommand() {
        LogWD.writeMsg(this, 4, "startCopyTaskCommand() 开始传输_文件夹判断完成开始传输_上传");

        // Must be set before any child listing, because getFileFolderPath switches on mTaskType to
        // choose which local folder is read.
        mTaskType = mCurTransferFile.getTaskType();
        // The folder is created synchronously on the calling thread, so this call blocks for the
        // whole Dropbox request.
        createFolder();
    }


    @Override
    public void createFolder() {
        LogWD.writeMsg(this, 4, "createFolder()");

        // Cleared on each attempt so a cancel flag left from an earlier run does not carry into
        // this one.
        isCancelFolder = false;
        // The remote path joins save folder and save name with a slash, e.g. save folder "/Backup"
        // and name "Photos" give "/Backup/Photos".
        String strFolderPath = mCurTransferFile.getSaveFolder() + "/"
                + mCurTransferFile.getSaveName();
        LogWD.writeMsg(this, 4, "createFolder() strFolderPath = " + strFolderPath);
        try {
            DropboxClientFactory.getClient().files().createFolderV2(strFolderPath);
            // The success handler runs before beginCopyTaskHandle, both here and in the conflict
            // branch below.
            createFolderSuccessHandle();
            beginCopyTaskHandle();
        } catch (CreateFolderErrorException e) {
            //文件夹已存在时按创建成功处理
            if (e.errorValue.isPath() && e.errorValue.getPathValue().isConflict()) {
                createFolderSuccessHandle();
                beginCopyTaskHandle();
            } else {
                // Any other create-folder error stops the task here: beginCopyTaskHandle is not
                // called, so no children are uploaded.
                createFolderFauilHandle();
                LogWD.writeMsg(e);
            }
        } catch (DbxException e) {
            createFolderFauilHandle();
            LogWD.writeMsg(e);
        }

    }

    @Override
    public void sendCancelTaskCommand() {
        LogWD.writeMsg(this, 4, "sendCancelTaskCommand()");
        // The folder stops after its running child and reports a pause (3) or a delete (4).
        super.sendCancelTaskCommand();
    }

    @Override
    public void acceptFileNodeListForFolderPath(String folderPath) {
        LogWD.writeMsg(this, 4, "acceptFileNodeListForFolderPath() folderPath = " + folderPath);

        String fileFolderPath = getFileFolderPath(folderPath);

        File folderFile = new File(fileFolderPath);
        FileNodeArrayManage fileNodeArrManage = new FileNodeArrayManage();
        // Only the direct children returned by listFiles are added; the argument 4 is passed as it
        // stands.
        fileNodeArrManage.addLocalFileInfoToArray(folderFile.listFiles(), 4);
        saveChildTransferTaskInfo(fileNodeArrManage.getFileNodeArray());
        fileNodeArrManage.getFileNodeArray().clear();

    }

    //获取上传文件夹路径
    private String getFileFolderPath(String folderPath) {

        LogWD.writeMsg(this, 4, "getFileFolderPath() folderPath = " + folderPath);

        String strSaveFolderPath;
        // Task types 13 and 14 ignore folderPath and read from BackupConstants.BACK_UP_CACHE_DATA
        // plus the current file name; every other type uses folderPath itself, and both go through
        // getUTF8CodeInfoFromURL.
        switch (mTaskType) {
            case 13:
            case 14:
                strSaveFolderPath = BackupConstants.BACK_UP_CACHE_DATA + UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getFileName());
                break;
            default:
                strSaveFolderPath = UtilTools.getUTF8CodeInfoFromURL(folderPath);
                break;
        }

        LogWD.writeMsg(this, 4, "getSavePath() strSaveFolderPath = " + strSaveFolderPath);
        return strSaveFolderPath;
    }


    @Override
    public void sendDeleteOriginFileCommand() {
        LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand()");

        boolean isSuccess;

        // The local source is rebuilt from the current transfer's folder and file name, then
        // passed through getUTF8CodeInfoFromURL.
        String sourcePath = mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName();
        sourcePath = UtilTools.getUTF8CodeInfoFromURL(sourcePath);
        LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand() sourcePath = " + sourcePath);

        // DocumentFile is used only when the path lacks AppPathInfo.app_sdcard and
        // SystemUtil.isAndroid5() holds; otherwise java.io.File deletes the path directly.
        if (!sourcePath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) {

            DocumentFile documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();

            if (documentFile != null) {//Android5.0以上_通过DocumentFile删除外置SD卡文件
                // Strips the EXTENDSD_PATH prefix and walks the rest down from the granted root,
                // e.g. EXTENDSD_PATH + "/Music/a.mp3" gives the segments "", "Music", "a.mp3" and
                // ends on the node for a.mp3.
                String pathFolder = sourcePath.substring(AppPathInfo.EXTENDSD_PATH.length());
                String[] folders = pathFolder.split("/");

                for (String folder : folders) {
                    // findFile returns null when no child has that name, such as the leading empty
                    // segment. That segment is then skipped; any other missing part deletes nothing.
                    DocumentFile tempDocumentFile = documentFile.findFile(folder);
                    if (tempDocumentFile != null) {
                        documentFile = tempDocumentFile;
                    } else if (!folder.isEmpty()) {
                        documentFile = null;
                        break;
                    }
                }

                isSuccess = documentFile != null && documentFile.delete();
            } else {
                // Without a granted root document, the delete is reported as failed.
                isSuccess = false;
            }

        } else {//直接删除文件
            File sourceFile = new File(sourcePath);
            isSuccess = sourceFile.delete();
        }

        // 0 reports success and 2 reports failure to the inherited finish handler.
        sendDeleteOriginFileFinishHandle(isSuccess ? 0 : 2);

    }


    /**
     * -------------------------发送命令处理------------------------------
     */


    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 4, "recallHandleSuccess() successTypeID = " + successTypeID);

        // Only task type 2115 is handled; successes of any other type are logged and ignored.
        switch (successTypeID) {
            case 2115:
                createFolderSuccessHandle();
                beginCopyTaskHandle();
                break;
        }

    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        // The error code is only logged; every 2115 error leads to the same failure handling.
        long errorCode = taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, 4, "recallHandleError() errorTypeID = " + errorTypeID + " errorCode = " + errorCode);

        switch (errorTypeID) {
            case 2115:
                createFolderFauilHandle();
                break;
        }

    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        int exceptionTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 4, "recallHandleError() exceptionTypeID = " + exceptionTypeID);
        // Exceptions are handled exactly like errors, so a 2115 exception also reports folder
        // creation failure.
        recallHandleError(tasksend, taskreceive);

    }

}
