/*
 * Downloads one file from the connected device to the phone and picks a route by transfer mode and
 * save location. In HTTP mode, saves to the app sdcard folder, or any save when
 * SystemUtil.isAndroid5() is false, go through JNI commands. Their replies come back through the
 * recallHandle methods by task type: 2111 for a download, 2118 for a range download, 2114 for a
 * delete. Other HTTP saves stream an OkHttp reply into a DocumentFile on the extended SD card. USB
 * mode copies through the storage SDK while a thread polls progress. Every route reports one
 * result code to the delegate, and startCopyTaskCommand must run first.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.ProccessPointInfo;
import com.filemanagersdk.utils.FileMimeType;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import static valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch.TRANSFER_CURRENT_WAY;
import static valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch.TRANSFER_HTTP;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.OkHttp3Util;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 内容摘要  下载的命令
*/
public class DownloadTaskTransferHandle extends FileCopyTaskTransferHandle implements
        IRecallHandle {
    /**
     * Request id sent with every JNI download and cancel command; replies are told apart by their
     * task type IDs 2111, 2118 and 2114, not by this value.
     */
    private final static int TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID = 111;
    /**
     * Set only in startCopyTaskCommand; getSavePath and downloadFinish read it, so types 15 and 16
     * get the backup cache path and the success code 6.
     */
    private int mTaskType = 0;//传输文件的的类型
    /**
     * Made anew for each USB-storage download; the poller reads its progress, and the USB cancel
     * marks it through setIsCancel.
     */
    private ProccessPointInfo proccessPointInfo = null;//进度信息
    /**
     * Loop condition of both polling threads; cancel, failure or the end of the copy clears it to
     * stop them.
     */
    private boolean isGetProcess = true;
    /**
     * Written by the OkHttp thread in writeExtendSd and read by the extend-SD poller to work out
     * the percent.
     */
    private long culDownloadSize = 0;//当前下载的字节数
    private long totalDownloadSize = 0;//总共下载的字节数
    /**
     * Set by a cancel only on the extended-SD HTTP route; the write loop checks it after each
     * chunk and resets it once the partial file is deleted.
     */
    private boolean isCancel = false;

    /**
     * Passes the decoded save name to the storage SDK and records the task type, then dispatches.
     * HTTP mode uses the range download for operate type 2 and the plain download otherwise; USB
     * mode makes the same SDK call in both branches.
     */
    @Override
    public void startCopyTaskCommand() {
        LogWD.writeMsg(this, 4, "startCopyTaskCommand()");
        String taskFileName = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveName());
        UStorageDeviceCommandAPI.getInstance().setmCurrentFileName(taskFileName);
        mTaskType = mCurTransferFile.getTaskType();
        if (TRANSFER_CURRENT_WAY == TRANSFER_HTTP) {
            if (mCurTransferFile.getOperateType() == 2) {
                sendDownloadRangeTaskCommand();
            } else {
                sendDownloadTaskCommand();
            }
        } else {
            if (mCurTransferFile.getOperateType() == 2) {
                sendDownloadTaskCommandForUStorage();
            } else {
                sendDownloadTaskCommandForUStorage();
            }
        }
    }

    ;

    /**
     * 内容摘要 ：取消下载的命令<br/>
     */
    @Override
    public void sendCancelTaskCommand() {
        LogWD.writeMsg(this, 4, "sendCancelTaskCommand()");
        // Cancels the same way the download was started: a JNI cancel for the app sdcard and
        // non-isAndroid5 routes, the isCancel flag that the write loop reads for the extended SD,
        // and the SDK progress object in USB mode.
        if (TRANSFER_CURRENT_WAY == TRANSFER_HTTP) {
            String strSavePath = Uri.parse(
                    mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
            if (strSavePath.contains(AppPathInfo.app_sdcard) || !SystemUtil.isAndroid5()) {
                sendCancelTaskCommandForWiFiDisk();
            } else isCancel = true;
        } else {
            sendCancelTaskCommandForUStorage();
        }
    }

    ;

    /**
     * 内容摘要  取消下载的命令<br/>
     */
    private void sendCancelTaskCommandForUStorage() {
        LogWD.writeMsg(this, 4, "sendCancelTaskCommandForUStorage()");
        // Null if no USB download has started, and then only the status is reported.
        if (proccessPointInfo != null) proccessPointInfo.setIsCancel(true);
        // Reports pause, delete or failure at once instead of waiting for the SDK copy to return;
        // the poller is stopped afterwards.
        setTransferHandlerStatus();
        isGetProcess = false;
    }

    ;

    private void sendCancelTaskCommandForWiFiDisk() {
        LogWD.writeMsg(this, 4, "sendCancelTaskCommandForWiFiDisk()");
        int commandid = 0;
        // The cancel must name the command that started the download: 2118 for a range download
        // (operate type 2), 2111 otherwise.
        if (mCurTransferFile.getOperateType() == 2) {
            commandid = 2118;
        } else {
            commandid = 2111;
        }
        wifiDJniDaoImpl.cancelTask(this, commandid, TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID);
    }

    ;

    /**
     * 内容摘要  下载命令的返回信息的处理<br/>
     */
    private void downloadTaskFinishHandle(int resultInfo) {
        LogWD.writeMsg(this, 4, "downloadTaskFinishHandle() result = " + resultInfo);
        // Only a successful result (0) on task type 4 (or 16, the move to Dropbox through the
        // cache) deletes the source before finishing. That delete's reply, type 2114, then ends
        // the task. Any other result is reported as it is.
        if (resultInfo == 0 && (mCurTransferFile.getTaskType() == 4 || mCurTransferFile.getTaskType() == 16) && !isDeleteFile) {
            sendDeleteOriginFileCommand();
        } else if (resultInfo != 0) {
            delegate.finishCopyTaskCommandHandle(resultInfo);
        } else {
            downloadFinish();
        }
    }

    ;

    /**
     * 内容摘要  下载完成之后的状态处理<br/>
     */
    private void downloadFinish() {
        LogWD.writeMsg(this, 4, "downloadFinish() mTaskType = " + mTaskType);
        // Task types 15 and 16 report 6 instead of 0 on success; any other type reports 0.
        switch (mTaskType) {
            case 15://备份短信
            case 16://备份通话记录
                delegate.finishCopyTaskCommandHandle(6);
                break;
            default:
                delegate.finishCopyTaskCommandHandle(0);
                break;
        }
    }

    ;

    /**
     * 内容摘要  下载文件的命令<br/>
     */
    private void sendDownloadTaskCommand() {
        LogWD.writeMsg(this, 4, "sendDownloadTaskCommand()");
        String strFilePath = Uri.parse(
                mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
        String strSavePath = getSavePath();

        // Same route test as sendCancelTaskCommand, so a cancel always finds the command or the
        // flag that this download used.
        if (strSavePath.contains(AppPathInfo.app_sdcard) || !SystemUtil.isAndroid5()) {
            wifiDJniDaoImpl.sendDownloadCommand(this, strFilePath, strSavePath, TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID);
        } else {
            String hostname = RegistDeviceUserInfoInStance.getInstance().
                    getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
            int host_port = RegistDeviceUserInfoInStance.getInstance().
                    getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
            final String downLoadUrl = "http://" + hostname +
                    ":" + host_port + strFilePath;

            // The poller starts before the request is queued; the callback then does the copy on
            // an OkHttp thread.
            startThread2GetProcessForExtend();
            Request request = new Request.Builder().url(downLoadUrl).build();
            OkHttp3Util.getInstance().enqueue(request, callback);
        }
    }

    ;

    /**
     * 内容摘要 ：U-storage下载命令的发送<br/>
     */
    private void sendDownloadTaskCommandForUStorage() {
        LogWD.writeMsg(this, 4, "sendDownloadTaskCommandForUStorage()");
        int rtnCode = 0;
        String strFilePath = Uri.parse(
                mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
        /**
         * 获取到存放路径
         */
        String strSavePath = getSavePath();
        // Only the SDK route passes its paths through getUTF8CodeInfoFromURL; the JNI routes send
        // them as built.
        strFilePath = UtilTools.getUTF8CodeInfoFromURL(strFilePath);
        strSavePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);

        // The progress object has to exist before the poller starts, because the poller reads it
        // after its first 700 ms sleep.
        proccessPointInfo = new ProccessPointInfo();
        startThread2GetProcess();

        // The extended SD needs the granted root DocumentFile; without a grant rtnCode becomes -1.
        if (strSavePath.contains(AppPathInfo.app_sdcard) || !SystemUtil.isAndroid5()) {
            rtnCode = UStorageDeviceCommandAPI.getInstance().readFileFromPath(strFilePath, strSavePath, 0, 0, proccessPointInfo);
        } else {
            DocumentFile documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();
            if (documentFile != null) {
                rtnCode = UStorageDeviceCommandAPI.getInstance().readFileFromPath2ExtendSD
                        (documentFile, strFilePath, strSavePath, 0, 0, proccessPointInfo);
            } else rtnCode = -1;
        }
        // Any non-zero code, such as -1 for a missing SD grant, stops the poller and fails the
        // task with 1.
        if (rtnCode != 0) {
            //如果没有命令的返回不再管
            isGetProcess = false;
            downloadTaskFinishHandle(1);
        }
    }

    ;

    /**
     * 内容摘要 ：周期读取的下载命令的发送<br/>
     */
    private void sendDownloadRangeTaskCommand() {
        LogWD.writeMsg(this, 4, "sendDownloadRangeTaskCommand()");
        String strFilePath = Uri.parse(
                mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
        String strSavePath = getSavePath();
        // Differs from sendDownloadTaskCommand only in the JNI command; the extended-SD route is
        // the same OkHttp copy.
        if (strSavePath.contains(AppPathInfo.app_sdcard) || !SystemUtil.isAndroid5()) {
            wifiDJniDaoImpl.sendDownloadRangeCommand(this, strFilePath, strSavePath, TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID);
        } else {
            String hostname = RegistDeviceUserInfoInStance.getInstance().
                    getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
            int host_port = RegistDeviceUserInfoInStance.getInstance().
                    getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
            final String downLoadUrl = "http://" + hostname +
                    ":" + host_port + strFilePath;
            startThread2GetProcessForExtend();
            Request request = new Request.Builder().url(downLoadUrl).build();
            OkHttp3Util.getInstance().enqueue(request, callback);
        }
    }

    ;

    /**
     * 内容摘要 ：根据类型不相同,需要处理下载的路径<br/>
     */
    private String getSavePath() {
        LogWD.writeMsg(this, 4, "getSavePath()");
        String strSavePath = "";
        // Types 15 and 16 join the cache constant and the save name with no separator between
        // them; other types join folder and name with "/", e.g. "/DCIM" and "a.jpg" give
        // "/DCIM/a.jpg".
        switch (mTaskType) {
            case 15://备份短信
                //得到备份到本地的路径
            case 16://备份通话记录
                //得到备份到本地的路径
                strSavePath = Uri.parse(BackupConstants.BACK_UP_CACHE_DATA + mCurTransferFile.getSaveName()).toString();
                break;
            default:
                strSavePath = Uri
                        .parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
                break;
        }
        LogWD.writeMsg(this, 4, "getSavePath() strSavePath = " + strSavePath);
        return strSavePath;
    }

    /**
     * 内容摘要  发送删除原文件的命令<br/>
     */
    private void sendDeleteOriginFileCommand() {
        LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand()");
        String strFilePath = Uri.parse(
                mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
        // In USB mode the SDK result decides at once: 0 goes through downloadFinish, anything else
        // reports 2. In HTTP mode the JNI delete is answered as type 2114 in recallHandleSuccess
        // or recallHandleError.
        if (TRANSFER_CURRENT_WAY != TRANSFER_HTTP) {
            // The USB disk deletes at once, through the storage SDK.
            if (UStorageDeviceCommandAPI.getInstance().deleteFile(UtilTools.getUTF8CodeInfoFromURL(strFilePath)) == 0) {
                downloadFinish();
            } else {
                delegate.finishCopyTaskCommandHandle(2);
            }
            return;
        }
        wifiDJniDaoImpl.deleteFile(strFilePath, this);
    }

    ;

    /**
     * 内容摘要 ：通知媒体数据库刷新<br/>
     */
    private void updateLocalMediaLib(String savePath) {
        LogWD.writeMsg(this, 4, "updateLocalMediaLib() savePath = " + savePath);
        String mntRoot = "/mnt/sdcard";
        // The first mntRoot.length() characters are replaced, as for a path that begins with the
        // prefix: "/mnt/sdcard/Music/a.mp3" with external storage "/storage/emulated/0" becomes
        // "/storage/emulated/0/Music/a.mp3".
        if (savePath.contains(mntRoot)) {
            String sdPath = Environment.getExternalStorageDirectory().toString();
            savePath = sdPath + savePath.substring(mntRoot.length());
        }
        OperateLocalMedia.getInstance().updateMediaSqlite(WDApplication.getInstance().getApplicationContext(),
                UtilTools.getInfoUTF8toStr(savePath));
    }

    ;


    @Override
    public void recallHandleSuccess(TaskSend tasksend,
                                    TaskReceive taskreceive) {

        // Replies are ignored while no delegate is set. A finished download (2111 or 2118)
        // refreshes the media library and then goes through downloadTaskFinishHandle, which may
        // delete the source; 2114 is that delete's reply.
        if (delegate != null) {
            int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
            LogWD.writeMsg(this, 4, "recallHandleSuccess() successTypeID = " + successTypeID);
            switch (successTypeID) {
                case 2111:
                    //下载完成后刷新媒体库
                case 2118:
                    String savePath = Uri.parse(
                            mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
                    updateLocalMediaLib(savePath);
                    downloadTaskFinishHandle(0);
                    break;
                case 2114:
                    downloadFinish();
                    break;
            }
        }
    }

    ;

    @Override
    public void recallHandleError(TaskSend tasksend,
                                  TaskReceive taskreceive) {
        if (delegate != null) {
            int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
            long errorCode = taskreceive.getErrorinfo().getErrCode();
            LogWD.writeMsg(this, 4,
                    "recallHandleError() errorTypeID = " + errorTypeID + " errorCode = " + errorCode);
            // A failed download is reported by pause or delete state through
            // setTransferHandlerStatus; a failed delete of the source reports 2; other types are
            // ignored.
            switch (errorTypeID) {
                case 2111://下载命令失败
                case 2118:
                    setTransferHandlerStatus();
                    break;
                case 2114://删除原文件
                    delegate.finishCopyTaskCommandHandle(2);
                    break;
            }
        }
    }

    ;

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // An exception is handled exactly like an error reply.
        recallHandleError(tasksend, taskreceive);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
        int processTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 4, "recallHandleProcess() processTypeId = " + processTypeId);
        // Only download replies carry progress; the value is used as a percent for both the file
        // record and the task display.
        if (tasksend.getTaskSendInfo().getTaskTypeID() == 2111 ||
                tasksend.getTaskSendInfo().getTaskTypeID() == 2118) {
            RecallProgressInfo recallProgressInfo = (RecallProgressInfo) taskreceive.getReceiveData();
            mCopyTaskTransferSpeed = recallProgressInfo.getPorgress();
            mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
            setTaskProgress(mCopyTaskTransferSpeed);
        }
    }

    ;

    /**
     * 内容摘要 ：开启线程获取下载进度信息<br/>
     */
    private void startThread2GetProcess() {
        LogWD.writeMsg(this, 4, "startThread2GetProcess()");
        // Each run polls anew, unless this task was paused or deleted before it.
        isGetProcess = !mIsCancelTask;
        // Each pass sleeps 700 ms before sampling, so the first value appears after 700 ms, and
        // the loop ends once isGetProcess is cleared or the copy reaches 100.
        new Thread() {
            @Override
            public void run() {
                LogWD.writeMsg(this, 4, "startThread2GetProcess() run()");
                while (isGetProcess) {
                    SystemClock.sleep(700);
                    mCopyTaskTransferSpeed = proccessPointInfo.getProcess();
                    if (mCopyTaskTransferSpeed < 100) {
                        mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
                        setTaskProgress(mCopyTaskTransferSpeed);
                    } else {
                        mCurTransferFile.setProgerss(100);
                        setTaskProgress(100);
                        String savePath = Uri.parse(
                                mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
                        if (mCurTransferFile.getTaskType() != 6) {
                            updateLocalMediaLib(savePath);
                        }
                        downloadTaskFinishHandle(0);
                        break;
                    }
                }
            }
        }.start();
    }

    ;

    /**
     * 内容摘要  处理正常的下载状态<br/>
     */
    private void setTransferHandlerStatus() {
        LogWD.writeMsg(this, 4, "setTransferHandlerStatus() mIsPauseTask = " + mIsPauseTask
                + " mIsCancelTask = " + mIsCancelTask);
        // Pause is checked first, so with both flags set the result is 3; with neither set the
        // download counts as failed (1).
        if (mIsPauseTask) {
            downloadTaskFinishHandle(3);
        } else if (mIsCancelTask) {
            downloadTaskFinishHandle(4);
        } else downloadTaskFinishHandle(1);
    }

    ;

    private Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, final IOException e) {
            // No reply at all (connection or request failure) stops the poller and reports 2.
            isGetProcess = false;
            delegate.finishCopyTaskCommandHandle(2);
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            // Runs on the OkHttp callback thread, so the whole copy blocks that thread until it
            // ends. A dropped connection or a failed write ends the task as failed (or paused or
            // deleted).
            try {
                writeExtendSd(response);
            } catch (IOException e) {
                LogWD.writeMsg(e);
                isGetProcess = false;
                response.close();
                setTransferHandlerStatus();
            }
        }
    };

    /**
     * Runs on the OkHttp thread and copies the reply body into a document under the granted SD
     * root. For example, a Content-Length of 1048576 takes at least eight reads of the 131072-byte
     * buffer.
     */
    private void writeExtendSd(Response response) throws IOException {
        culDownloadSize = 0;
        String dataSize = response.header("Content-Length");
        // The total from Content-Length is the denominator the extend-SD poller uses for percent;
        // a reply without it (chunked) leaves the total unknown (-1), and the poller shows 0.
        totalDownloadSize = dataSize != null ? Long.parseLong(dataSize) : -1;
        ResponseBody responseBody = response.body();
        InputStream inputStream = responseBody.byteStream();
        // A missing SD grant gives null here and leads to the failure branch at the end.
        DocumentFile rootDocumentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();
        DocumentFile currentDucumentFile = null;
        // An error reply (such as not found) saves nothing and fails the task.
        if (rootDocumentFile != null && response.isSuccessful()) {
            String strSavePath = Uri.parse(
                    mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
            strSavePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);
            // Strips the extend-SD root prefix and walks the rest segment by segment from the
            // granted root (empty parts skipped). For example, a remainder "/Movies/a.mp4" steps
            // into "Movies", then "a.mp4". Existing entries are reused; missing folders are
            // created, and a missing file with the save name's MIME type.
            String strRelativePath = strSavePath.substring(AppPathInfo.EXTENDSD_PATH.length());
            String[] pathNameList = strRelativePath.split("/");
            currentDucumentFile = rootDocumentFile;
            for (int i = 0; i < pathNameList.length; i++) {
                String locFileName = pathNameList[i];
                if (locFileName.isEmpty()) continue;
                if (currentDucumentFile != null) {
                    DocumentFile childDocumentFile = currentDucumentFile.findFile(locFileName);
                    if (childDocumentFile != null) {
                        currentDucumentFile = childDocumentFile;
                    } else {
                        String mimeType = FileMimeType.getMIMEType(mCurTransferFile.getSaveName());
                        currentDucumentFile = i < pathNameList.length - 1 ? currentDucumentFile.createDirectory(locFileName)
                                : currentDucumentFile.createFile(mimeType, locFileName);
                        // A folder or file that cannot be created stops the poller, closes the
                        // reply stream and reports 2, unlike the 1 for a bad reply.
                        if (currentDucumentFile == null) {
                            isGetProcess = false;
                            inputStream.close();
                            delegate.finishCopyTaskCommandHandle(2);
                            return;
                        }
                    }
                } else return;
            }
            ContentResolver contentResolver = WDApplication.getInstance().getContentResolver();
            // The target is a document URI, so it is opened through the ContentResolver and not as
            // a file path.
            OutputStream outputStream = contentResolver.openOutputStream(currentDucumentFile.getUri());
            byte[] buffer = new byte[128 * 1024];
            int readCount;
            try {
                // The loop ends when read reaches end of stream (-1); each chunk adds to
                // culDownloadSize, which the poller samples.
                while ((readCount = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, readCount);
                    culDownloadSize += readCount;
                    // Checked after each write, so a cancel takes effect only after the current
                    // chunk has been written.
                    if (isCancel) {
                        isGetProcess = false;
                        break;
                    }
                }
            } finally {
                // The poller stops however the copy ends.
                isGetProcess = false;
                inputStream.close();
                outputStream.close();
            }
            // A cancelled copy deletes the partial document, then reports 3 or 4, or 1 if neither
            // flag is set.
            if (isCancel) {
                isCancel = false;
                currentDucumentFile.delete();
                setTransferHandlerStatus();
            } else {
                // Sets 100 directly, since the poller may stop before it samples the last bytes.
                setTaskProgress(100);
                downloadTaskFinishHandle(0);
            }
        } else {
            // The failure path closes the reply stream and reports 1.
            isGetProcess = false;
            inputStream.close();
            downloadTaskFinishHandle(1);
        }
    }

    /**
     * Polls every 700 ms while isGetProcess holds; it starts false if the task was already paused
     * or deleted. The 100 check comes before the sleep, so the pass after a sample of 100 ends the
     * loop, and writeExtendSd also stops it when the copy ends.
     */
    private void startThread2GetProcessForExtend() {
        isGetProcess = !mIsCancelTask;
        new Thread() {
            @Override
            public void run() {
                while (isGetProcess) {
                    if (mCopyTaskTransferSpeed == 100) {
                        isGetProcess = false;
                        continue;
                    }
                    SystemClock.sleep(700);
                    mCopyTaskTransferSpeed = com.filemanagersdk.utils.UtilTools.getProcess(culDownloadSize, totalDownloadSize);
                    mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
                    setTaskProgress(mCopyTaskTransferSpeed);
                }
            }
        }.start();
    }
}
