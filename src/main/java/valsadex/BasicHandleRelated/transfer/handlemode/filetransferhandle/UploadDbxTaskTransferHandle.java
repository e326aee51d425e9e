package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.files.WriteMode;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads the current transfer file to Dropbox in one blocking call. Results are reported as 0 on
 * success, 1 on failure and 2 when the source could not be deleted.
 */
public class UploadDbxTaskTransferHandle extends FileCopyTaskTransferHandle {

    @Override
    public void startCopyTaskCommand() {
        sendUploadDbxFileCommand();
    }

    private void sendUploadDbxFileCommand() {
        LogWD.writeMsg(this, Log.INFO, "sendUploadDbxFileCommand()");
        String filePath = UtilTools.getUTF8CodeInfoFromURL(Uri.parse(mCurTransferFile.getFileFolder() + File.separator + mCurTransferFile.getFileName()).toString());
        // Only the save name goes through getUTF8CodeInfoFromURL; the folder is used as parsed.
        String saveFolderPath = Uri.parse(mCurTransferFile.getSaveFolder()).toString();
        String saveName = UtilTools.getUTF8CodeInfoFromURL(Uri.parse(mCurTransferFile.getSaveName()).toString());
        String savePath = saveFolderPath + File.separator + saveName;
        LogWD.writeMsg(this, Log.INFO, "sendUploadDbxFileCommand() filePath = " + filePath + " savePath = " + savePath);
        final File file = new File(filePath);
        try {
            InputStream inputStream = new FileInputStream(file);
            try{
                // OVERWRITE replaces any file already at savePath. uploadAndFinish sends the whole
                // stream before returning; its listener moves the progress and stops the upload
                // when the task is paused or deleted.
                DropboxClientFactory.getClient().files().uploadBuilder(savePath)
                        .withMode(WriteMode.OVERWRITE)
                        .uploadAndFinish(inputStream, new IOUtil.ProgressListener() {
                            @Override
                            public void onProgress(long bytesWritten) {
                                if (mIsCancelTask)
                                    throw new IllegalStateException("transfer cancelled");
                                int progress = (int) (bytesWritten * 100 / Math.max(1, file.length()));
                                if (progress != mCopyTaskTransferSpeed)
                                    setTaskProgress(progress);
                            }
                        });
                // A pause or delete that came after the last bytes still reports 3 or 4. For task
                // type 10 the local source is removed after upload, and
                // sendDeleteOriginFileCommand reports completion instead.
                if (mIsCancelTask) {
                    delegate.finishCopyTaskCommandHandle(mIsPauseTask ? 3 : 4);
                } else if (mCurTransferFile.getTaskType() == 10) {
                    sendDeleteOriginFileCommand();
                } else {
                    delegate.finishCopyTaskCommandHandle(0);
                }
            }finally {
                // The stream is closed on both the success and the exception path.
                inputStream.close();
            }
        } catch (DbxException | IOException | IllegalStateException e) {
            // Errors from opening, uploading or closing end up here as result 1, a pause or
            // delete as 3 or 4.
            delegate.finishCopyTaskCommandHandle(mIsPauseTask ? 3 : mIsCancelTask ? 4 : 1);
            LogWD.writeMsg(e);
        }

    }

    /**
     * Nothing is sampled here: the upload's listener reports the progress.
     */
    @Override
    public void acceptCopySpeedForTimer() {
        LogWD.writeMsg(this, Log.INFO, "acceptCopySpeedForTimer()");
    }

    private void sendDeleteOriginFileCommand() {
        LogWD.writeMsg(this, Log.INFO, "sendDeleteOriginFileCommand()");
        String sourcePath = mCurTransferFile.getFileFolder() + File.separator + mCurTransferFile.getFileName();
        sourcePath = UtilTools.getUTF8CodeInfoFromURL(sourcePath);
        LogWD.writeMsg(this, Log.INFO, "sendDeleteOriginFileCommand() sourcePath = " + sourcePath);
        boolean isSuccess = false;
        File sourceFile = new File(sourcePath);
        // On Android 5 and later, paths outside app_sdcard are deleted through the granted
        // DocumentFile root instead of File.
        if (!sourcePath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) {
            DocumentFile document = ApplySdcardPermission.getInstance().getRootDocumentFile();
            if (document != null) {
                // Each path segment after EXTENDSD_PATH is looked up under the previous one,
                // starting at the root.
                sourcePath = sourcePath.substring(AppPathInfo.EXTENDSD_PATH.length());
                String[] splits = sourcePath.split(File.separator);
                for (String split : splits) {
                    DocumentFile tempDocumentFile = document.findFile(split);
                    if (tempDocumentFile != null) {
                        document = tempDocumentFile;
                    } else if (!split.isEmpty()) {
                        // A missing part: nothing is deleted (not the folder reached so far).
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
            // The whole path (sourcePath has lost the EXTENDSD_PATH prefix in the DocumentFile
            // branch).
            OperateLocalMedia.getInstance().updateDeleteMediaSqlite(WDApplication.getInstance().getApplicationContext(), sourceFile.getPath());
            delegate.finishCopyTaskCommandHandle(0);
        } else {
            delegate.finishCopyTaskCommandHandle(2);
        }
    }
}
