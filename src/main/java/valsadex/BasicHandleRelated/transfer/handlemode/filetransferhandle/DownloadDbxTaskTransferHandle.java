/*
 * Copies a Dropbox file to local storage and reports the outcome to the delegate as an integer
 * status. startCopyTaskCommand sends task types 13 and 14 to a download into the backup cache
 * folder and every other type to a download into the task's save folder. Both paths stream through
 * a ProgressOutputStream whose listener updates the task's progress and starts a one-second timer
 * that pushes that progress with setTaskProgress. Types 12 and 14 delete the Dropbox original
 * after a successful download. Save paths that need it are opened through the granted document
 * tree instead of a plain file stream.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.dropbox.core.DbxException;
import com.filemanagersdk.utils.FileMimeType;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.ProgressOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class DownloadDbxTaskTransferHandle extends FileCopyTaskTransferHandle {

	/**
	 * Progress timer. It is created by the first progress callback and shut down when the byte
	 * count reaches the total or the download ends.
	 */
	private ScheduledExecutorService mExecutorService;

	/**
	 * Types 13 and 14 go to the cache-folder download. All others go to the save-folder download.
	 */
	@Override
	public void startCopyTaskCommand() {
		LogWD.writeMsg(this, 4, "startCopyTaskCommand()");
		int curTaskType = mCurTransferFile.getTaskType();
		switch (curTaskType) {
		case 13:
		case 14:
			sendDownloadDbxToLocalTaskCommand();
			break;

		default:
			sendDownloadDbxTaskCommand();
			break;
		}

	}

	private void sendDownloadDbxTaskCommand() {
		LogWD.writeMsg(this, 4, "sendDownloadDbxTaskCommand()");
		// The Dropbox source path is the task's folder and file name joined by the platform
		// separator.
		String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + File.separator + mCurTransferFile.getFileName()).toString();
		String strSavePath = UtilTools.getInfoUTF8toStr(Uri.parse(mCurTransferFile.getSaveFolder() + File.separator + mCurTransferFile.getSaveName()).toString());
		LogWD.writeMsg(this, 4, "sendDownloadDbxTaskCommand() strFilePath = " + strFilePath + " strSavePath = " + strSavePath);
		try {
			OutputStream outputStream = null;
			// The document tree is used when the save path does not contain AppPathInfo.app_sdcard
			// and SystemUtil.isAndroid5() holds. Otherwise a plain FileOutputStream is opened,
			// which throws into the outer catch if it fails.
			if (!strSavePath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) {
				outputStream = getFileSaveOutputStream(strSavePath);
			} else {
				outputStream = new FileOutputStream(new File(strSavePath));
			}
			if (outputStream != null) {
				// Progress is measured against the file size recorded on the task, not against the
				// size Dropbox reports.
				ProgressOutputStream downloadOS = new ProgressOutputStream(Long.valueOf(mCurTransferFile.getFileSize()), outputStream, downloadListener);
				try {
					DropboxClientFactory.getClient().files().download(strFilePath).download(downloadOS);
					// The media library is updated only after the download has returned without
					// throwing, and before any delete of the original.
					updateLocalMediaLib(strSavePath);
					// move tasks also remove the Dropbox original
					if (mCurTransferFile.getTaskType() == 12 || mCurTransferFile.getTaskType() == 14)
						sendDeleteDbxOriginFileCommand(0);
					else
						delegate.finishCopyTaskCommandHandle(0);
				} finally {
					// The stream is closed even when the download throws. The exception then
					// reaches the outer catch, which reports 1, or 3/4 when paused or deleted.
					outputStream.close();
					// Runs after close whether or not the download succeeded, so the timer thread
					// ends on failure too.
					stopProgressTimer();
				}
			} else {
				// No grant of the card's tree, or its file could not be made or opened.
				delegate.finishCopyTaskCommandHandle(1);
			}
		} catch (Exception e) {
			delegate.finishCopyTaskCommandHandle(mIsPauseTask ? 3 : mIsCancelTask ? 4 : 1);
			LogWD.writeMsg(e);
		}
	}

	private void stopProgressTimer() {
		if (mExecutorService != null)
			mExecutorService.shutdown();
	}

	@Override
	public void acceptCopySpeedForTimer() {
		LogWD.writeMsg(this, 4, "acceptCopySpeedForTimer()");
		createScheduleExecutorAtFixedRate(new Runnable() {
			@Override
			public void run() {
				// Progress 0, or anything above 100, is not pushed, so an idle start never resets
				// the task's progress.
				if (mCopyTaskTransferSpeed > 0 && mCopyTaskTransferSpeed <= 100 && mCurTransferFile != null)
					setTaskProgress(mCopyTaskTransferSpeed);
			}
		});
	}

	public void createScheduleExecutorAtFixedRate(Runnable task) {
		// A single daemon thread named getDownloadProgress, so the timer cannot keep the process
		// alive. The first run is immediate, then runs repeat 1000 ms after each one ends.
		mExecutorService = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().namingPattern("getDownloadProgress").daemon(true).build());
		mExecutorService.scheduleWithFixedDelay(task, 0, 1000, TimeUnit.MILLISECONDS);
	}

	private ProgressOutputStream.Listener downloadListener = new ProgressOutputStream.Listener() {
		@Override
		public void progress(long completed, long totalSize) {
			// A pause or delete stops the download here; the task reports 3 or 4.
			if (mIsCancelTask)
				throw new IllegalStateException("transfer cancelled");
			setShowProgress(completed, totalSize);
		}
	};

	private void setShowProgress(long completed, long totalSize) {
		// A positive completed that is no larger than totalSize also guarantees totalSize > 0, so
		// the divisions below cannot divide by zero.
		boolean isShowProgress = completed > 0 && completed <= totalSize && mCurTransferFile != null;
		if (isShowProgress) {
			int curTaskType = mCurTransferFile.getTaskType();
			switch (curTaskType) {
			case 13:
			case 14:
				// The cache download fills only half the bar. For example, 60 of 120 bytes gives
				// 60*100/120 = 50, halved to 25, and a full download reaches 50.
				mCopyTaskTransferSpeed = (int) (completed * 100 / totalSize) / 2;
				mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
				// The first callback starts the timer. A later callback with completed equal to
				// the total shuts it down, but the field stays non-null, so the timer is not
				// restarted.
				if (mExecutorService == null)
					acceptCopySpeedForTimer();
				else if (completed == totalSize)
					mExecutorService.shutdown();
				break;
			default:
				// For example, 30 of 120 bytes gives 30*100/120 = 25 percent.
				mCopyTaskTransferSpeed = (int) (completed * 100 / totalSize);
				mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
				if (mExecutorService == null)
					acceptCopySpeedForTimer();
				else if (completed == totalSize)
					mExecutorService.shutdown();
				break;
			}
		}
	}

	/**
	 * Downloads the Dropbox file into the backup cache folder.
	 */
	private void sendDownloadDbxToLocalTaskCommand() {
		LogWD.writeMsg(this, 4, "sendDownloadDbxToLocalTaskCommand()");
		String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + File.separator + mCurTransferFile.getFileName()).toString();
		String strSavePath = UtilTools.getInfoUTF8toStr(Uri.parse(BackupConstants.BACK_UP_CACHE_DATA + mCurTransferFile.getSaveName()).toString());
		LogWD.writeMsg(this, 4, "sendDownloadDbxToLocalTaskCommand() strFilePath = " + strFilePath + " strSavePath = " + strSavePath);
		// Creates the cache folder before the stream is opened. Its result is ignored, and a
		// failure surfaces when the file is opened.
		new File(BackupConstants.BACK_UP_CACHE_DATA).mkdirs();
		try {
			OutputStream outputStream = null;
			if (!strSavePath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) {
				outputStream = getFileSaveOutputStream(strSavePath);
			} else {
				outputStream = new FileOutputStream(new File(strSavePath));
			}
			if (outputStream != null) {
				ProgressOutputStream downloadOS = new ProgressOutputStream(Long.valueOf(mCurTransferFile.getFileSize()), outputStream, downloadListener);
				try {
					DropboxClientFactory.getClient().files().download(strFilePath).download(downloadOS);
					// The cache download reports 5 instead of 0 (the upload to the device follows);
					// a move (14) deletes the Dropbox original first.
					if (mCurTransferFile.getTaskType() == 14)
						sendDeleteDbxOriginFileCommand(5);
					else
						delegate.finishCopyTaskCommandHandle(5);
				} finally {
					outputStream.close();
					stopProgressTimer();
				}
			} else {
				delegate.finishCopyTaskCommandHandle(1);
			}
		} catch (Exception e) {
			delegate.finishCopyTaskCommandHandle(mIsPauseTask ? 3 : mIsCancelTask ? 4 : 1);
			LogWD.writeMsg(e);
		}

	}

	/**
	 * Worked example: "/mnt/sdcard/Music/a.mp3" loses its first 11 characters and becomes the
	 * external storage root plus "/Music/a.mp3" before the media database is updated.
	 */
	private void updateLocalMediaLib(String savePath) {
		LogWD.writeMsg(this, 4, "updateLocalMediaLib() savePath = " + savePath);
		if (savePath.contains("/mnt/sdcard")) {
			final String root = Environment.getExternalStorageDirectory().toString();
			savePath = root + savePath.substring("/mnt/sdcard".length());
		}
		OperateLocalMedia.getInstance().updateMediaSqlite(WDApplication.getInstance().getApplicationContext(), UtilTools.getInfoUTF8toStr(savePath));
	}

	private void sendDeleteDbxOriginFileCommand(int successResult) {
		LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand()");
		String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + File.separator + mCurTransferFile.getFileName()).toString();
		try {
			// This deletes the same Dropbox path that was downloaded. Success reports successResult
			// and a DbxException reports 1.
			DropboxClientFactory.getClient().files().deleteV2(strFilePath);
			delegate.finishCopyTaskCommandHandle(successResult);
		} catch (DbxException e) {
			delegate.finishCopyTaskCommandHandle(1);
			LogWD.writeMsg(e);
		}
	}

	/**
	 * Returns null when no root tree has been granted, when a segment cannot be created, or when
	 * opening fails.
	 */
	private OutputStream getFileSaveOutputStream(String savePath) {
		OutputStream outputStream = null;
		DocumentFile documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();
		if (documentFile != null) {
			// The path below EXTENDSD_PATH is walked one segment at a time (empty ones skipped). Each
			// segment is reused if found and created otherwise: a folder, the last one a file.
			savePath = savePath.substring(AppPathInfo.EXTENDSD_PATH.length());
			// Worked example: a remainder of "/Dropbox/a.txt" splits into "", "Dropbox" and
			// "a.txt". The empty first part is skipped, "Dropbox" is found or made as a folder,
			// and "a.txt" is found or made as a file.
			String[] folders =savePath.split("/");
			for (int i = 0; i < folders.length; i++) {
				String folder = folders[i];
				if (folder.isEmpty())
					continue;
				DocumentFile tempDocumentFile = documentFile.findFile(folder);
				if (tempDocumentFile != null) {
					documentFile = tempDocumentFile;
				} else {
					// A new file takes its MIME type from the task's save name rather than from
					// the segment.
					documentFile = i < folders.length - 1 ? documentFile.createDirectory(folder)
							: documentFile.createFile(FileMimeType.getMIMEType(mCurTransferFile.getSaveName()), folder);
					if (documentFile == null) {
						outputStream = null;
						break;
					}
				}
			}
			// The stream is opened on whatever node the walk ended at, which may be an existing
			// entry found by name.
			ContentResolver contentResolver = WDApplication.getInstance().getContentResolver();
			try {
				// If the file cannot be made or opened, null is returned and the caller writes
				// nothing.
				if (documentFile != null)
					outputStream = contentResolver.openOutputStream(documentFile.getUri());
			} catch (FileNotFoundException e) {
				LogWD.writeMsg(e);
			}
		}
		return outputStream;
	}
}
