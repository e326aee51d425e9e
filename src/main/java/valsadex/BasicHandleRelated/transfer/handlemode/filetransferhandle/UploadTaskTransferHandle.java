/*
 * Uploads a local file to the device by one of two routes chosen by TRANSFER_CURRENT_WAY. The HTTP
 * route sends wifiDJniDaoImpl commands and learns their outcome through the IRecallHandle
 * callbacks, told apart by task type id: 2119 for the range query and 2120 for the upload. The
 * other route calls UStorageDeviceCommandAPI.writeFileFromPath while a background thread polls a
 * shared ProccessPointInfo for progress. Both routes end in uploadTaskFinishHandle, which reports
 * 0 (done), 1 (failed), 2 (source not deleted), 3 (paused) or 4 (cancelled) to the delegate. The
 * base class's pause and cancel flags choose between 3 and 4 when a transfer stops.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.ProccessPointInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveUploadFileRangeGet;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import static valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch.TRANSFER_CURRENT_WAY;
import static valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch.TRANSFER_HTTP;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

public class UploadTaskTransferHandle extends FileCopyTaskTransferHandle implements IRecallHandle {
    /**
     * Command id used both for the upload and for cancelling it, so a cancel reaches the running
     * upload command.
     */
    private static final int TRANSFER_TASK_UPLOAD_TASK_COMMANDID = 211;

    /**
     * Null until a UStorage transfer starts, so a UStorage cancel before then does nothing.
     */
    private ProccessPointInfo proccessPointInfo=null;
    /**
     * Loop flag for the polling thread; clearing it ends the loop within one 700 ms sleep.
     */
    private boolean isGetProcess = true;

    @Override
    public void startCopyTaskCommand() {
        int uploadType = mCurTransferFile.getOperateType();
        UStorageDeviceCommandAPI.getInstance().setmCurrentFileName(UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveName()));
        LogWD.writeMsg(this, Log.INFO, "startCopyTaskCommand() 开始传输_文件判断完成开始传输_本地到设备 uploadType = " + uploadType);
        // An upload with operate type 2 resumes: it first asks the device how much of the file it
        // already holds, and recallHandleSuccess then sends the upload from that offset.
        if (TRANSFER_CURRENT_WAY == TRANSFER_HTTP) {
            // 断点续传时先获取设备上已上传的位置
            if (uploadType == 2) {
                sendGetUploadRangeCommand();
            } else {
                sendUploadFileCommand(1, 0);
            }
        } else {
            // On the UStorage route both operate types take the same path.
            if(uploadType == 2){
                sendGetUploadRangeCommandForUStorage();
            }else{
                sendGetUploadRangeCommandForUStorage();
            }
        }

    }

    @Override
    public void sendCancelTaskCommand() {
        LogWD.writeMsg(this, Log.INFO, "sendCancelTaskCommand()");
        if (TRANSFER_CURRENT_WAY == TRANSFER_HTTP) {
            sendCancelTaskCommandForWiFiDisk();
        } else {
            sendCancelTaskCommandForUStorage();
        }
    }

    private void sendCancelTaskCommandForUStorage() {
        LogWD.writeMsg(this, Log.INFO, "sendCancelTaskCommandForUStorage()");
        // Setting the cancel flag on the shared progress object is what lets the write see the
        // cancel; the pause or cancel result is reported here, and the polling thread is stopped.
        if(proccessPointInfo!=null){
            proccessPointInfo.setIsCancel(true);
            setTransferHandlerStatus();
            isGetProcess = false;
        }
    }

    private void sendCancelTaskCommandForWiFiDisk() {
        LogWD.writeMsg(this, Log.INFO, "sendCancelTaskCommandForWiFiDisk()");
        int operateType = mCurTransferFile.getOperateType();
        if (operateType == 2) {
        }
        // The device answers through recallHandleError with type 2120, which also maps the stop to
        // 3 or 4 through setTransferHandlerStatus.
        wifiDJniDaoImpl.cancelTask(this, 2120, TRANSFER_TASK_UPLOAD_TASK_COMMANDID);
    }

    private void uploadTaskFinishHandle(int result) {
        LogWD.writeMsg(this, Log.INFO, "uploadTaskFinishHandle() isSuccess = " + result);
        // Task type 2 removes the local source after a successful upload, so success is reported
        // only once the delete has been attempted.
        if (result == 0 && mCurTransferFile.getTaskType() == 2) {
            sendDeleteOriginFileCommand();
        } else {
            delegate.finishCopyTaskCommandHandle(result);
        }
    }

    private void sendUploadFileCommand(int updateOpt, long range) {
        LogWD.writeMsg(this, Log.INFO, "sendUploadFileCommand() updateOpt = " + updateOpt + " range = " + range);
        String filePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
        String savePath = Uri.parse(mCurTransferFile.getSaveFolder()).toString();
        String saveName = Uri.parse(mCurTransferFile.getSaveName()).toString();
        // updateOpt 1 with range 0 starts a fresh upload; recallHandleSuccess passes 2 with the
        // device's range to resume.
        wifiDJniDaoImpl.sendUploadRangeFile(this, filePath, savePath, saveName, range, updateOpt, TRANSFER_TASK_UPLOAD_TASK_COMMANDID);
    }

    private void sendGetUploadRangeCommand() {
        LogWD.writeMsg(this, Log.INFO, "sendGetUploadRangeCommand()");
        String savePath = Uri.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
        wifiDJniDaoImpl.sendUploadFileRangeGet(this, savePath, 12);
    }

    private void sendGetUploadRangeCommandForUStorage(){
        LogWD.writeMsg(this, Log.INFO, "sendGetUploadRangeCommandForUStorage()");
        String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
        String strSavePath = Uri.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
        strFilePath = UtilTools.getUTF8CodeInfoFromURL(strFilePath);
        strSavePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);
        // A fresh progress object for each transfer. It is assigned before the thread starts
        // because the thread reads it on its first poll.
        proccessPointInfo = new ProccessPointInfo();
        startThread2GetProcess();
        // The polling thread, not this return value, reports success once the progress reaches
        // 100.
        int errCode = UStorageDeviceCommandAPI.getInstance().writeFileFromPath(strFilePath, strSavePath,0, 0,proccessPointInfo);
        LogWD.writeMsg(this, Log.INFO, "sendGetUploadRangeCommandForUStorage() errCode = " + errCode);
        // 传输失败，需要取消获取进度的线程，上报传输失败
        if (errCode !=0) {
            isGetProcess = false;
            uploadTaskFinishHandle(1);
        }
    }

    private void sendDeleteOriginFileCommand() {
        LogWD.writeMsg(this, Log.INFO, "sendDeleteOriginFileCommand()");
        String sourcePath = mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName();
        sourcePath = UtilTools.getUTF8CodeInfoFromURL(sourcePath);
        LogWD.writeMsg(this, Log.INFO, "sendDeleteOriginFileCommand() sourcePath = " + sourcePath);
        boolean isSuccess = false;
        File sourceFile = new File(sourcePath);
        // Outside the app's own storage on Android 5 and later, the file is deleted through the
        // granted DocumentFile tree instead of File.delete.
        if (!sourcePath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) {
            DocumentFile document = ApplySdcardPermission.getInstance().getRootDocumentFile();
            if (document != null) {
                // The path is made relative to the external card root and walked one name at a
                // time. For example, with the prefix "/storage/ext", "/storage/ext/a/b.mp3" gives
                // "", "a", "b.mp3"; the empty first part matches nothing and is skipped.
                sourcePath = sourcePath.substring(AppPathInfo.EXTENDSD_PATH.length());
                String[] splits = sourcePath.split("/");
                for (String split : splits) {
                    DocumentFile tempDocumentFile = document.findFile(split);
                    if (tempDocumentFile != null) {
                        document = tempDocumentFile;
                    } else if (!split.isEmpty()) {
                        // A name that is missing means nothing is deleted, not even the folder
                        // reached so far.
                        document = null;
                        break;
                    }
                }
                isSuccess = document != null && document.delete();
            }

        } else {
            isSuccess = sourceFile.delete();
        }
        if (isSuccess) {
            // sourceFile still holds the full path, while sourcePath may have lost its prefix
            // above.
            OperateLocalMedia.getInstance().updateDeleteMediaSqlite(WDApplication.getInstance().getApplicationContext(), sourceFile.getPath());
            delegate.finishCopyTaskCommandHandle(0);
        } else {
            delegate.finishCopyTaskCommandHandle(2);
        }
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, Log.INFO, "recallHandleSuccess() successTypeId = " + successTypeId);
        if (successTypeId == 2119) {
            ReceiveUploadFileRangeGet receiveUploadFileRangeGet = (ReceiveUploadFileRangeGet) taskreceive.getReceiveData();
            // The offset the device already holds becomes the resume point for the upload.
            long nRange = receiveUploadFileRangeGet.getTmpRange();
            sendUploadFileCommand(2, nRange);
        } else if (successTypeId == 2120) {
            uploadTaskFinishHandle(0);
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int errorTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
        long errorCode = taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, Log.INFO, "recallHandleError() errorTypeId = " + errorTypeId + " errorCode = " + errorCode);
        if (errorTypeId == 2119) {
            uploadTaskFinishHandle(1);
        } else if (errorTypeId == 2120) {
            // An upload error after a pause or cancel reports 3 or 4 rather than a plain failure.
            setTransferHandlerStatus();
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Exceptions follow the same mapping as errors: type 2119 gives failure 1, type 2120 gives
        // a stop status.
        recallHandleError(tasksend, taskreceive);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
        int processTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, Log.INFO, "recallHandleProcess() processTypeId = " + processTypeId);
        if (processTypeId == 2120) {
            RecallProgressInfo recallProgressInfo = (RecallProgressInfo) taskreceive.getReceiveData();
            // Device progress is stored in the shared speed field and on the file before it is
            // shown.
            mCopyTaskTransferSpeed = recallProgressInfo.getPorgress();
            mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
            setTaskProgress(mCopyTaskTransferSpeed);
        }
    }



    private void startThread2GetProcess(){
        LogWD.writeMsg(this, Log.INFO, "startThread2GetProcess()");
        // Each run polls anew, also after one that cleared it.
        isGetProcess = true;
        Thread thread = new Thread(){
            @Override
            public void run() {
                LogWD.writeMsg(this, Log.INFO, "startThread2GetProcess() run()");
                // Finishes in one of two ways: a reading of 100 or more, which reports success
                // itself, or isGetProcess being cleared by a cancel or by a failed write.
                while (isGetProcess){
                    SystemClock.sleep(700);
                    mCopyTaskTransferSpeed = proccessPointInfo.getProcess();
                    // Progress is capped at 100. Success then goes through uploadTaskFinishHandle
                    // on this background thread, so a task of type 2 also deletes its source here.
                    if(mCopyTaskTransferSpeed >= 100){
                        mCurTransferFile.setProgerss(100);
                    setTaskProgress(100);
                        uploadTaskFinishHandle(0);
                        break;
                    }else {
                        mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
                        setTaskProgress(mCopyTaskTransferSpeed);
                    }


                }
            }
        };
        thread.start();
    }

    private void setTransferHandlerStatus() {
        LogWD.writeMsg(this, Log.INFO, "setTransferHandlerStatus() mIsPauseTask = " + mIsPauseTask + " mIsCancelTask = " + mIsCancelTask);
        // Pause is checked before cancel, so a task flagged as both reports 3.
        if (mIsPauseTask) {
            uploadTaskFinishHandle(3);
        } else if (mIsCancelTask) {
            uploadTaskFinishHandle(4);
        } else {
            uploadTaskFinishHandle(1);
        }
    }


}
