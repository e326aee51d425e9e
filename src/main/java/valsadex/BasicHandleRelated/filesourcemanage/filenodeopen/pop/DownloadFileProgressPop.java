/*
 * Shows a full-screen popup with a progress bar while one remote file is copied into the app's
 * transfer cache, then reports the saved local path or a failure to an IDownloadFileProgress
 * caller. Construction inflates the view and starts the download at once; Open_Menu_PopWin only
 * displays the window. For device type 3 the transfer goes through the Dropbox client on a pool
 * thread; otherwise it runs as a JNI task of type 2111, whose callbacks land in the recallHandle
 * methods. Each worker or callback result is posted to mHandler, which updates the bar, notifies
 * the caller or shows an error toast on the handler's looper thread.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.StringsExplorer;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.ProgressOutputStream;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DownloadFileProgressPop implements IRecallHandle {
	/**
	 * Message what for a progress update; obj carries the percent that showInfo puts on the bar.
	 */
	private static final int DFW_CHANGE_PB = 0;
	// handler中表示下载失败信息
	private static final int DFW_DOWNLOAD_FIAL = 1;
	// handler中表示下载成功信息
	public static final int DFW_DOWNLOAD_SUCCESS = 2;
	/**
	 * Message what for an error toast; obj is either a RecErrorInfo, which is turned into text by
	 * its error code, or a ready String.
	 */
	public static final int SHOW_ERROR_INFO = 3;
	// 下载文件的发送JNI任务号
	private final int DOWNLOAD_FILE_JNI_TASK_ID = 1001;
	// 弹出窗实例变量
	private PopupWindow mPopupWindow = null;
	// 弹出窗上的布局实例
	private View popviewlayout;
	private TextView downloadfile_win_tx_title;
	private TextView downloadfile_win_tx_info;
	private ProgressBar downloadfile_win_pb_progress;
	private ColorImageView downloadfile_win_close_bt;
	// 父实例变量
	private View parent;
	// 下载文件的上一级调用接口实例
	private IDownloadFileProgress mIDownloadFileProgress = null;
	// 文件信息对象的实例
	private FileNode mfileNode;
	// 文件打开的路径
	private String mOpenFileUri;
	/**
	 * @return the openFileUri
	 */
	public String getOpenFileUri() {
		return mOpenFileUri;
	}

	/**
	 * @param openFileUri the openFileUri to set
	 */
	public void setOpenFileUri(String openFileUri) {
		this.mOpenFileUri = openFileUri;
	}

	/**
	 * Stays -1 when the three-argument constructor is used, which selects the JNI download path;
	 * only the value 3 selects Dropbox.
	 */
	private int mDevType = -1;
	// 构造方法
	public DownloadFileProgressPop(View parent, IDownloadFileProgress iDownloadFileProgress,
			FileNode fileNode) {
		this.parent = parent;
		mIDownloadFileProgress = iDownloadFileProgress;
		mfileNode = fileNode;
		initUI();
		// Field initializers, including mHandler and downloadListener, have already run at this
		// point, so the checks in startDownloadFile can post messages; the download begins before
		// the window is ever shown.
		startDownloadFile();
	}
	/**
	 * 构造方法
	 * @param parent
	 * @param iDownloadFileProgress
	 * @param fileNode
	 * @param devType
	 */
	public DownloadFileProgressPop(View parent, IDownloadFileProgress iDownloadFileProgress,
			FileNode fileNode, int devType) {
		mDevType = devType;		
		this.parent = parent;
		mIDownloadFileProgress = iDownloadFileProgress;
		mfileNode = fileNode;
		initUI();
		startDownloadFile();
	}
	// 初始化弹出窗资源
	private void initUI() {
		popviewlayout = View.inflate(parent.getContext(), R.layout.downloadfile_win, null);
		downloadfile_win_tx_title = (TextView) popviewlayout.findViewById(R.id.downloadfile_win_tx_title);
		downloadfile_win_tx_info = (TextView) popviewlayout.findViewById(R.id.downloadfile_win_tx_info);
		downloadfile_win_pb_progress = (ProgressBar) popviewlayout.findViewById(R.id.downloadfile_win_pb_progress);
		downloadfile_win_close_bt = (ColorImageView) popviewlayout.findViewById(R.id.downloadfile_win_close_bt);
		
		downloadfile_win_close_bt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Close_Menu_PopWin();
			}
		});
		
		downloadfile_win_tx_title.setText(StringsExplorer.getExplorerLoading(parent.getContext()));
		downloadfile_win_tx_info.setText("_/_");
		downloadfile_win_tx_info.setVisibility(View.INVISIBLE);
	}
	// 开始下载文件
	private void startDownloadFile() {
		// 判断存储路径是否存在,且有效
		if (deleteFileSavePathTmpFile() && isExistExternalStoragePath()
				&& judgeCapacityIsEnough() && isNeedCreateDir()) {
			// Reached only when all four checks pass, tested left to right and stopping at the
			// first false. The local name is the part after the last slash, e.g. /share/docs/a.pdf
			// gives a.pdf; with no slash idx is -1 and the whole path is kept.
			int idx = mfileNode.getFileDevPath().lastIndexOf("/");
			String fileName = mfileNode.getFileDevPath().substring(idx + 1, mfileNode.getFileDevPath().length());
			mOpenFileUri = AppPathInfo.getTransferCachePath()
					+ UtilTools.getInfoUTF8toStr(fileName);
			// 设备类型3通过Dropbox下载,其余通过JNI命令下载
			if (mDevType != -1 && mDevType == 3) {
				// Device type 3 downloads through Dropbox on a pool thread; the listener moves the
				// bar.
				UtilTools.createThreadPool("shareDownloadPool", new Runnable() {
					@Override
					public void run() {
						try {
							// The file stream is closed in the finally block whether or not the
							// download succeeds; an exception from opening, downloading or closing
							// posts the failure message.
							OutputStream outputStream = new FileOutputStream(new File(mOpenFileUri));
							ProgressOutputStream downloadOS = new ProgressOutputStream(Long.valueOf(mfileNode.getFileSize()), 
									outputStream, downloadListener);
							try {
								// The Dropbox client writes the file body into downloadOS, which
								// reports the bytes written to downloadListener.
								DropboxClientFactory.getClient().files().download(mfileNode.getFileDevPath()).download(downloadOS);
								mHandler.sendEmptyMessage(DFW_DOWNLOAD_SUCCESS);
							} finally {
								outputStream.close();
							}
						} catch (Exception e) {
							mHandler.sendEmptyMessage(DFW_DOWNLOAD_FIAL);
							LogWD.writeMsg(e);
						}	
					}
				});
			} else {
				// Passes this object as the recall target, so the JNI layer's results arrive in
				// recallHandleSuccess, recallHandleError and recallHandleProcess.
				sendDownloadCommand(this, mfileNode.getFileDevPath(), mOpenFileUri, DOWNLOAD_FILE_JNI_TASK_ID);
			}
		}	
	}
	private ProgressOutputStream.Listener downloadListener = new ProgressOutputStream.Listener() {
		/** The percent last posted: the bar is moved only when it changes. */
		private int mPercent = -1;

		@Override
		public void progress(long completed, long totalSize) {
			// For example, 512 of 2048 bytes gives 25. A total of zero or less keeps the last
			// value, so nothing is posted, and posting only on change limits the bar to one
			// message per percent.
			int percent = totalSize > 0 ? (int) (completed * 100 / totalSize) : mPercent;
			if (percent != mPercent) {
				mPercent = percent;
				mHandler.sendMessage(mHandler.obtainMessage(DFW_CHANGE_PB, percent));
			}
		}
	};
	// 返回信息显示
	private void showInfo(Object obj) {
		// obj must be an Integer percent, as downloadListener posts it.
		int  pos = (Integer) obj;		
		downloadfile_win_pb_progress.setProgress(pos);
	}
	// 显示弹出窗
	public void Open_Menu_PopWin() {
		// A new window that does not take focus is created on each call, wrapping the view
		// inflated in initUI.
		mPopupWindow = new PopupWindow(popviewlayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, false);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);// 设置动画效果
		mPopupWindow.update();
	}
	
	// 关闭弹出窗
	public void Close_Menu_PopWin() {
		
		// Acts only on a window that is open and showing, so repeated calls, or a call before
		// Open_Menu_PopWin, do nothing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			// Spins until the window no longer reports itself as showing, then clears the layout
			// background and drops the reference.
			while(mPopupWindow.isShowing()) {
				
			}
			LinearLayout layout = (LinearLayout)popviewlayout.findViewById(R.id.downloadfile_win_layout);
			layout.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}
	
	// 处理回调信息的handler
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		// Overrides dispatchMessage, so each message is handled here directly on the looper of the
		// thread that constructed this object.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case DFW_CHANGE_PB:
				showInfo(msg.obj);
				break;
			case DFW_DOWNLOAD_FIAL:
				mIDownloadFileProgress.downloadFileFailed();
				break;
			case DFW_DOWNLOAD_SUCCESS:
				mIDownloadFileProgress.downloadFileSuccess(mOpenFileUri);
				break;
			case SHOW_ERROR_INFO:
				String errorString;
				if (msg.obj instanceof RecErrorInfo) {
					errorString = GetRecErrorInfo.getErrorString(parent.getContext(),
							((RecErrorInfo) msg.obj).getErrCode());
				} else {
					errorString = (String) msg.obj;
				}
				Toast.makeText(parent.getContext(), errorString, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void recallHandleSuccess(TaskSend mTaskSend, TaskReceive mTaskReceive) {
		// 2111: 下载文件命令类型
		if (mHandler != null
				&& mTaskSend.getTaskSendInfo().getTaskTypeID() == 2111) {
			// Success is posted only for task type 2111, the download type that
			// sendDownloadCommand sends.
			mHandler.sendEmptyMessage(DFW_DOWNLOAD_SUCCESS);
		}		
	}
	@Override
	public void recallHandleError(TaskSend mTaskSend, TaskReceive mTaskReceive) {
		if (mHandler != null
				&& mTaskSend.getTaskSendInfo().getTaskTypeID() == 2111) {
			RecErrorInfo errorinfo = mTaskReceive.getErrorinfo();
			// The failure callback is queued before the toast, so the caller hears of the failure
			// first; the error code is turned into text inside mHandler.
			mHandler.sendEmptyMessage(DFW_DOWNLOAD_FIAL);
			Message message = new Message();
			message.what = SHOW_ERROR_INFO;
			message.arg1 = -1;
			message.arg2 = -1;
			message.obj = errorinfo;
			mHandler.sendMessage(message);
		}		
	}
	@Override
	public void recallHandleException(TaskSend mTaskSend, TaskReceive mTaskReceive) {
	}
	@Override
	public void recallHandleProcess(TaskSend mTaskSend, TaskReceive mTaskReceive) {
		// Unlike the other callbacks, this one does not check the task type; the receive data must
		// be a RecallProgressInfo.
		if (mHandler != null) {
			RecallProgressInfo recallProgressInfo = (RecallProgressInfo) mTaskReceive
					.getReceiveData();
			Message message = new Message();
			message.what = DFW_CHANGE_PB;
			message.obj = recallProgressInfo.getPorgress();
			mHandler.sendMessage(message);
		}		
	}
	// 删除文件存储路径下的临时文件
	private boolean deleteFileSavePathTmpFile() {
		// Empties the transfer cache and recreates it, so only the latest download's file sits
		// there; it returns true every time.
		DeleteFile deleteFile = new DeleteFile();
		deleteFile.fileAllDel(AppPathInfo.getTransferCachePath(), parent.getContext());
		UtilTools.createFolderInSdcard(AppPathInfo.getTransferCachePath());
		return true;
	}
	// 判断sd卡是否存在,且是否可用
	private boolean isExistExternalStoragePath() {
		boolean result = true;
		// A null external storage path fails the download: the caller is notified first, then a
		// no-SD-card toast follows.
		if (mHandler != null && UtilTools.getExternalStoragePath() == null) {
			mHandler.sendEmptyMessage(DFW_DOWNLOAD_FIAL);
			Message message = new Message();
			message.what = SHOW_ERROR_INFO;
			message.arg1 = -1;
			message.arg2 = -1;
			message.obj = StringsExplorer.getExplorerNoSdCard(parent.getContext());
			mHandler.sendMessage(message);
			result = false;
		}
		return result;
	}
	/**
	 * 判断App设定的存储路径 外部存储容量是否足够
	 * @return 
	 */
	public boolean judgeCapacityIsEnough() {
		boolean result = true;
		if (mfileNode != null) {
			// The size is stored as text. For example, a 5000000-byte file with 4000000 bytes free
			// posts failure and an insufficient-memory toast; a null mfileNode skips the check.
			long desFileSize = Long.parseLong(mfileNode.getFileSize());
			long availableSize = UtilTools.getAvailableStore(AppPathInfo.app_sdcard);
			if (mHandler != null && availableSize < desFileSize) {
				mHandler.sendEmptyMessage(DFW_DOWNLOAD_FIAL);
				Message message = new Message();
				message.what = SHOW_ERROR_INFO;
				message.arg1 = -1;
				message.arg2 = -1;
				message.obj = StringsExplorer.getExplorerSdcardInsMemory(parent.getContext());
				mHandler.sendMessage(message);
				result = false;
			}
		}
		return result;
	}
	public boolean isNeedCreateDir() {
		try {
			File filefolder = new File(AppPathInfo.getTransferCachePath());
			if (!filefolder.exists()) {
				// Locks on the class so that two instances creating the folder do not race. Only
				// an exception returns false; a false from mkdirs still returns true.
				synchronized (DownloadFileProgressPop.class) {
					if (filefolder.mkdirs()) {
						LogWD.writeMsg(this, Log.INFO, "create success");
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	/**
	 * 发送JNI的下载文件数据解包的结构体
	 */
	public void sendDownloadCommand(Object recall, String strFilePath, String strSavePath, int cmdID) {
		// The target host and port come from the registered device user info.
		DownloadFile downloadFile = new DownloadFile(strFilePath,
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getPort());
		downloadFile.setSavePath(strSavePath);
		// recall receives the recall callbacks, 2111 is the task type, and cmdID is the task number
		// (1001 here).
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(recall,
				2111, cmdID, downloadFile);
	}
	
}
