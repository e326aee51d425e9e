/*
 * Shares one selected file that is not a folder; any other selection returns at once. A local file
 * is shared directly. A device file is first copied into the transfer cache, by a URL download on
 * a worker thread when support_storage_sdk is set, otherwise through DownloadFileProgressPop,
 * which calls downloadFileSuccess or downloadFileFailed. Every successful path ends in shareFile,
 * which wraps the file in a FileProvider Uri and starts a chooser.
 */
package com.SelvoTro.sharepop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListShowView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;
import java.util.Locale;

/**
 * Shares the selected file with another app (ACTION_SEND through the system chooser): a phone
 * file through the FileProvider (FunctionSwitch.authorities), a device file once downloaded into
 * the transfer cache: from the USB disk's loopback server, from a Wi-Fi disk with the download
 * popup. Mode 3 (files) and mode 5 (a selection with virtual cloud nodes) share alike here.
 */
public class SharePopWindowView extends PopupWindow implements IDownloadFileProgress {
	private Context mContext;
	private List<FileNode> mFileNodes;
	private FileListShowView mShowProgressView;
	private DownloadFileProgressPop mDownloadFileProgressPop;

	public SharePopWindowView(Context context, Handler handler, int mode, List<FileNode> fileNodes) {
		super(context);
		mContext = context;
		mFileNodes = fileNodes;
	}

	public void setShowProgressView(FileListShowView showProgressView) {
		mShowProgressView = showProgressView;
	}

	public void showSharePopupWindow(View anchor, int backgroundResId) {
		// Several files, none, or a folder produce no message and no share.
		if (mFileNodes.size() != 1 || mFileNodes.get(0).isFileFolder()) {
			return;
		}
		final FileNode fileNode = mFileNodes.get(0);
		if (fileNode.isFileIsLocal()) {
			shareFile(new File(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath())));
		} else if (FunctionSwitch.support_storage_sdk) {
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String savePath = downloadDeviceFile(fileNode);
					// Posted to the main looper because the dialog and startActivity belong on the
					// UI thread; the worker does only the copy.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
							// A null path comes from an exception in downloadDeviceFile;
							// downloadFileFailed closes no popup when none was opened and then
							// shows the toast.
							if (savePath == null) {
								downloadFileFailed();
							} else {
								shareFile(new File(savePath));
							}
						}
					});
				}
			}).start();
		} else {
			mDownloadFileProgressPop = new DownloadFileProgressPop(mShowProgressView, this, fileNode);
			mDownloadFileProgressPop.Open_Menu_PopWin();
		}
	}

	/**
	 * GET of the file's http URL into the transfer cache; null on failure.
	 */
	private String downloadDeviceFile(FileNode fileNode) {
		// Named after the file inside the transfer cache, so a later share of a file with the same
		// name overwrites the earlier copy.
		File saveFile = new File(AppPathInfo.getTransferCachePath() + UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
		saveFile.getParentFile().mkdirs();
		try {
			// getFilePath is opened as a URL, so it has to be a full URL; any exception from the
			// URL, the connection or the write returns null.
			UtilTools.copyStream(new URL(fileNode.getFilePath()).openStream(), new FileOutputStream(saveFile));
			return saveFile.getAbsolutePath();
		} catch (Exception e) {
			LogWD.writeMsg(e);
			return null;
		}
	}

	private void shareFile(File file) {
		// FileProvider throws IllegalArgumentException for a file outside the paths configured for
		// this authority.
		Uri uri = FileProvider.getUriForFile(mContext, FunctionSwitch.authorities, file);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				UtilTools.getFileTypeFromName(file.getName()).toLowerCase(Locale.US));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType(mimeType == null ? "*/*" : mimeType);
		intent.putExtra(Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, mContext));
		intent.putExtra(Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, mContext));
		// Lets the receiving app read the content Uri through this grant.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(Intent.createChooser(intent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share, mContext)));
	}

	@Override
	public void downloadFileSuccess(String path) {
		mDownloadFileProgressPop.Close_Menu_PopWin();
		shareFile(new File(path));
	}

	@Override
	public void downloadFileFailed() {
		if (mDownloadFileProgressPop != null) {
			mDownloadFileProgressPop.Close_Menu_PopWin();
		}
		Toast.makeText(mContext, Strings.getString(R.string.DLNA_MSG_Get_File_Fail, mContext), Toast.LENGTH_SHORT).show();
	}
}
