/*
 * Runs a folder copy task as a queue of child tasks, one child at a time. A subclass creates the
 * target folder and lists the source. saveChildTransferTaskInfo turns each listed node into a
 * pending child bean. beginThreadToHandleChildCopyTaskCommand then starts a loop that takes the
 * first pending child, picks a file or folder handle by task type and hands it the child, with
 * this object as its delegate. Each child's result comes back through finishCopyTaskCommandHandle,
 * which removes the child and starts the next one on a new thread, reruns it under another type,
 * or ends the folder; progress comes from a speed broadcast receiver, and a cancel flag shared
 * across threads stops the loop between children.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.transfer.dialog.ReplaceFileDialog;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DeviceCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DownloadDbxTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DownloadTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DropboxCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.LocalCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.UploadDbxTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.UploadTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拷贝任务文件夹句柄
 */
public class FolderCopyTaskTransferHandle extends CopyTaskTransferHandle implements ICopyTaskTransferDelegate{

	protected long mFolderSize = 0;  //当前处理拷贝任务的文件夹大小
	/**
	 * Children still pending or in progress; finished children are removed, so the list's size is
	 * the count left, the running child included.
	 */
	protected ArrayList<CopyTaskInfoBean> mChildCoppingTaskArray;  //文件夹中的子任务列表
	/**
	 * Assigned only after each added child and never lowered on removal, so it stays the progress
	 * denominator while the list shrinks.
	 */
	protected int mAllTaskCount = 0;  //文件总个数
	/**
	 * Points into the list and holds status 3 while it runs; the judge and replace handlers act on
	 * it.
	 */
	protected CopyTaskInfoBean mCurChildTransferFile;	//当前正在处理的文件
	/**
	 * Kept after a child starts so the replace dialog callbacks can restart the same child with
	 * the same handle.
	 */
	protected CopyTaskTransferHandle mCurChildTransferHandle;	//根据数据传输类型（本地或者设备）设置相应的句柄
	protected int mTaskType;
	/**
	 * Written by cancelFolderTransfer without the lock; read inside beginCopyTaskHandle and at the
	 * top of finishCopyTaskCommandHandle.
	 */
	protected boolean isCancelFolder = false; //是否是取消操作
	protected TransferSpeedReceiver mTransSpeedReceiver;  //子任务速度广播接收者
	
	
	
	public FolderCopyTaskTransferHandle() {
		super();
		// Every instance registers its own receiver, so each live folder handle receives every
		// speed broadcast and picks out its own children by ID and path. The receiver is
		// unregistered when the folder ends or is cancelled.
		registerBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
	}
	
	
	/**
	 * Last-chance unregister in case no finish, fail or cancel path has done it already.
	 */
	@Override
	protected void finalize() throws Throwable {
		unRegisterBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
		super.finalize();
	}
	
	
	private void registerBoadcastReceiverHandle(Context context){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CopyTaskFolderSpeedNotification");
		mTransSpeedReceiver = new TransferSpeedReceiver();
		context.registerReceiver(mTransSpeedReceiver, intentFilter);
	}
	
	private void unRegisterBoadcastReceiverHandle(Context context){
		// Nulling the field turns repeat calls from finish, fail, cancel and finalize into no-ops,
		// since unregistering a receiver twice throws on Android.
		if(null != mTransSpeedReceiver){
			context.unregisterReceiver(mTransSpeedReceiver);
			mTransSpeedReceiver = null;
		}
	}
	
	public class TransferSpeedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("CopyTaskFolderSpeedNotification")){
				// The task ID falls back to 0 when the extra is absent; the path is compared
				// against each child's folder + "/" + name.
				int taskID = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
				String filePath = intent.getStringExtra("BroadcastDefaultStringKey");
				handlerTransSpeedNotify(taskID, filePath);
			}
		}
	}


	/**
	 * 每个文件夹中文件任务报告的实际进度，只是文件总个数的几分之一(例如2个文件，报的就是进度的一半)
	 * 这里根据文件总数，加上当前文件的进度，计算出文件夹任务的真实进度
	 */
	private synchronized void handlerTransSpeedNotify(int taskID, String filePath) {
		// Synchronized: the children's threads take finished children out of the list meanwhile.
		CopyTaskInfoBean curFileTask = getTaskInfoFromTaskID(taskID, filePath);
		if(null != curFileTask){
			calculateFolderChildFileSpeed(curFileTask);
			// When no children were counted, the folder value is left unchanged and the last value
			// is saved again.
			setTaskProgress(mCopyTaskTransferSpeed);	//调用实现父类的函数，实现数据库中进度的保存
		}
	}
	
	/**
	 * A child matches only when both the task ID and the path match. The path must be built as
	 * folder + "/" + name, the same way as setTaskProgress sends it.
	 */
	private CopyTaskInfoBean getTaskInfoFromTaskID(int inTaskID, String inFilePath){
		CopyTaskInfoBean curFileTask = null;
		if(null != mChildCoppingTaskArray){
			for(int nPos = 0; nPos < mChildCoppingTaskArray.size(); nPos ++){
				CopyTaskInfoBean file = mChildCoppingTaskArray.get(nPos);
				
				String filePath = file.getFileFolder()+"/"+file.getFileName();
				if((file.getTaskID() == inTaskID) && inFilePath.equals(filePath)){
					curFileTask = mChildCoppingTaskArray.get(nPos);
					break;
				}
			}
		}
		
		return curFileTask;
	}

	/**
	 * 每个文件夹中文件任务报告的实际进度，只是文件总个数的几分之一(例如2个文件，报的就是进度的一半)
	 * 这里根据文件总数，加上当前文件已经处理的文件个数，计算文件夹任务的真实进度
	 */
	private void calculateFolderChildFileSpeed(CopyTaskInfoBean curFileTask){
		if(0 == mAllTaskCount || null == curFileTask){
			return;
		}
		
		// Worked example: 4 children, one done, so 3 remain, and the current child reports 60. The
		// share is 0.25, nPercent is 15, nDonePercent is 25, and folder progress is 40. The
		// running child is still in the list, so it does not count as done.
		int nSize = mChildCoppingTaskArray.size();
		if(nSize <= mAllTaskCount){
			float fFileShare = 1.0f/ mAllTaskCount;  //在文件总数内，该文件实际占的百分比
			// The cast truncates, so a child at 99 with a share of 0.25 adds 24, not 24.75.
			int nPercent = (int)(curFileTask.getProgerss()*fFileShare);  //文件拷贝进度计算了总百分比中后，当前进度
			int nDonePercent = (mAllTaskCount - nSize) * 100/ mAllTaskCount;
			mCopyTaskTransferSpeed = nDonePercent+ nPercent;
		}
	}
	

	/**
	 * 开始处理拷贝任务，先初始化文件夹拷贝需要的一些基本数值
	 */
	@Override
	public void beginTransferFileHandleProcess() {
		// initValue gives a fresh child list before the subclass starts the copy.
		initValue();
		startCopyTaskCommand();
	}
	
	
	public void initValue() {
		mCurChildTransferFile = null;
		mChildCoppingTaskArray = new ArrayList<CopyTaskInfoBean>();
	}
	
	
	/**
	 * 由子类实现具体的拷贝流程
	 */
	@Override
	public void startCopyTaskCommand() {
		
	}
	
	
	/**
	 * 发送句柄取消，转发给当前子任务句柄
	 */
	@Override
	public void sendCancelTaskCommand() {
		LogWD.writeMsg(this, Log.INFO, "sendCancelTaskCommand()");
		// The folder stops and reports a pause (3) or a delete (4) itself; what its child
		// reports afterwards is dropped.
		cancelFolderTransfer();
		delegate.finishCopyTaskCommandHandle(mIsPauseTask ? 3 : 4);
	}
	
	
	/* 创建文件夹任务接口，由子类实现 */
	public void createFolder() { }
	
	/*创建文件夹成功后，接收根目录下一层的文件*/
	public void createFolderSuccessHandle() {
		LogWD.writeMsg(this, Log.INFO, "createFolderSuccessHandle()");
		// The listed path is the source folder itself, built folder + "/" + name just like the
		// child paths.
		String parentFolderPath = mCurTransferFile.getFileFolder()+"/"+mCurTransferFile.getFileName();
		acceptFileNodeListForFolderPath(parentFolderPath);
	}
	
	/*创建文件夹失败则直接返回外层*/
	public void createFolderFauilHandle() {
		LogWD.writeMsg(this, Log.INFO, "createFolderFauilHandle()");
		// Also for a folder that cannot be listed. The speed receiver goes, and code 1 goes
		// straight to the outer delegate; no children are read.
		unRegisterBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
		delegate.finishCopyTaskCommandHandle(1);
	}
	
	
	/*获取文件夹中下一层的文件*/
	public void acceptFileNodeListForFolderPath(String folderPath) { 
		LogWD.writeMsg(this, Log.INFO, "acceptFileNodeListForFolderPath() folderPath = "+folderPath);
	}
	
	//发送删除命令
	public void sendDeleteOriginFileCommand() { 
		LogWD.writeMsg(this, Log.INFO, "sendDeleteOriginFileCommand()");
		
	}
	
	public void sendDeleteOriginFileFinishHandle(int result) {
		LogWD.writeMsg(this, Log.INFO, "sendDeleteOriginFileFinishHandle() status = "+result);
		// The delete result becomes the folder's final status and is passed unchanged to the outer
		// delegate.
		delegate.finishCopyTaskCommandHandle(result);
	}
	
	/*
	 * 文件夹子文件保存到子任务列表中，
	 * 只有在所有子任务处理完成后，才是父任务真实完成。
	 */
	public void saveChildTransferTaskInfo(List<FileNode> childFileArray) {
		LogWD.writeMsg(this, Log.INFO, "saveChildTransferTaskInfo() childFileArraySize = "+childFileArray.size());
		for (FileNode fileInfo : childFileArray) {
			// Every child inherits the user, the task type and the parent's replace choice; status
			// 1 marks it pending for acceptNextCopyTaskFileCommand.
			CopyTaskInfoBean childTaskInfo = new CopyTaskInfoBean();
			childTaskInfo.setUserID(mCurTransferFile.getUserID());
			childTaskInfo.setOperateType(1);
			childTaskInfo.setFileFolder(UtilTools.getFilePath(fileInfo.getFileDevPath()));
			childTaskInfo.setFileName(fileInfo.getFileName());
			
			// Only a parent replace type of 1 carries over; any other value becomes 0.
			if((null != mCurTransferFile) && (mCurTransferFile.getReplaceType() == 1)){
				childTaskInfo.setReplaceType(1);
			}
			else{
				childTaskInfo.setReplaceType(0);
			}
			// Children land inside the parent's target under the parent's save name; save folder A
			// and save name B give A/B as each child's save folder.
			childTaskInfo.setSaveFolder(mCurTransferFile.getSaveFolder()
					+ File.separator + mCurTransferFile.getSaveName());
			childTaskInfo.setSaveName(fileInfo.getFileName());
			childTaskInfo.setFileSize(fileInfo.getFileSize());
			childTaskInfo.setStatus(1);
			childTaskInfo.setTaskType(mCurTransferFile.getTaskType());
			
			// A file type marker of 1 means a folder, which selects a folder handle in
			// beginCopyTaskCommmandHandle.
			boolean isFolder = (fileInfo.getFileTypeMarked()==1)?true:false;
			childTaskInfo.setFolder(isFolder);
			// 添加到子任务列表中
			mChildCoppingTaskArray.add(childTaskInfo);
			mAllTaskCount = mChildCoppingTaskArray.size();
		}
	}
	
	
	//用以抛出新线程执行子任务事件
	public void beginThreadToHandleChildCopyTaskCommand() {
		LogWD.writeMsg(this, Log.INFO, "beginThreadToHandleChildCopyTaskCommand()");
		// Each child step starts on a new thread. copyChildTaskSuccessHandle and
		// copyChildTaskFailHandle still hold the lock when they call this, so the new thread waits
		// in beginCopyTaskHandle until they leave their synchronized block.
		Thread thread = new Thread (new Runnable () {
			public void run() {
				beginCopyTaskHandle();
			}
		});
		thread.start();
	}
	
	/**
	 * 一次处理一条子任务
	 */
	public void beginCopyTaskHandle() {
		LogWD.writeMsg(this, Log.INFO, "beginCopyTaskHandle()");
		synchronized (this) {
			// A cancel is only noticed here, between children. The pending child is not started,
			// and nothing more is reported: the cancel has reported already.
			if (isCancelFolder) {
				return;
			}
			// The running child has status 3, so it is not picked again; only status 1 children
			// are taken.
			if (true == acceptNextCopyTaskFileCommand()) {
				if(isCancelFolder){
					return;	// cancelled meanwhile: no finish (and no delete of a cut's source)
				}
				else{
					beginCopyTaskCommmandHandle();
				}
			} else {
				// Reached when no status 1 child remains, which includes an empty folder, so an
				// empty folder finishes at once.
				folderTaskFinishHandle();
			}
		}
	}

	//从子任务列表中取下一条未处理的任务
	public boolean acceptNextCopyTaskFileCommand() {
		LogWD.writeMsg(this, Log.INFO, "acceptNextCopyTaskFileCommand()");
		boolean isFindFileInfo = false;
		mCurChildTransferFile = null;
		// Takes the first pending child in list order, so children run in the order they were
		// listed.
		for (CopyTaskInfoBean fileInfo : mChildCoppingTaskArray) {
			if (fileInfo.getStatus() == 1) {
				mCurChildTransferFile = fileInfo;
				isFindFileInfo = true;
				break;
			}
		}
		return isFindFileInfo;
	}
	
	/**
	 *	判断类型，根据数据传输类型（本地或者设备）设置相应的句柄
	 */
	public void beginCopyTaskCommmandHandle () {
		LogWD.writeMsg(this, Log.INFO, "beginCopyTaskCommmandHandle()");
		// A task type outside every list below leaves mCurChildTransferHandle unchanged, so the
		// beginThreadToTransferFile call at the end reuses the previous child's handle, or null for
		// the first child.
		int taskType = mCurChildTransferFile.getTaskType();
		if (mCurChildTransferFile.isFolder()) {
			// Folder children of the download, upload and Dropbox upload or download types get
			// folder handles, so the walk recurses into subfolders; types 5 to 8 and 17 to 18 use
			// the same handle class for files and folders.
			if(taskType == 7 || taskType == 8) {
 				mCurChildTransferHandle = new LocalCopyTaskTransferHandle();
 			} else if(taskType == 5 || taskType == 6) {
 				mCurChildTransferHandle = new DeviceCopyTaskTransferHandle();
 			} else if(taskType == 3 || taskType == 4 || taskType == 15 || taskType == 16) {
				mCurChildTransferHandle = new DownLoadFolderTaskTransferHandle();
			} else if (taskType == 1 || taskType == 2) {
				mCurChildTransferHandle = new UploadFolderTaskTransferHandle();
			}
			else if(taskType == 17 || taskType == 18) {
				LogWD.writeMsg(this, Log.INFO, "beginCopyTaskCommmandHandle() Is folder local to device copytype");
 				mCurChildTransferHandle = new DropboxCopyTaskTransferHandle();
 			}else if(taskType == 9 || taskType == 10) {
				LogWD.writeMsg(this, Log.INFO, "beginCopyTaskCommmandHandle() Is folder localOrDevice to dropbox copytype");
				mCurChildTransferHandle = new UploadFolderDbxTaskTransferHandle();
 			}else if(taskType == 11 || taskType == 12 || taskType == 13 || taskType == 14) {
				LogWD.writeMsg(this, Log.INFO, "beginCopyTaskCommmandHandle() Is folder dropbox to deviceOrLocal copytype");
 				mCurChildTransferHandle = new DownLoadFolderDbxTaskTransferHandle();
			}  
		} else {
			if(taskType == 7 || taskType == 8) {
 				mCurChildTransferHandle = new LocalCopyTaskTransferHandle();
 			} else if(taskType == 5 || taskType == 6) {
				mCurChildTransferHandle = new DeviceCopyTaskTransferHandle();
			} else if(taskType == 3 || taskType == 4 || taskType == 15 || taskType == 16) {
				mCurChildTransferHandle = new DownloadTaskTransferHandle();
			} else if (taskType == 1 || taskType == 2) {
				mCurChildTransferHandle = new UploadTaskTransferHandle();
			}else if(taskType == 17 || taskType == 18) {
				LogWD.writeMsg(this, Log.INFO, "beginCopyTaskCommmandHandle() Is file dropbox to dropbox copytype");
				mCurChildTransferHandle = new DropboxCopyTaskTransferHandle();
			}else if(taskType == 11 || taskType == 12 || taskType == 13 || taskType == 14) {
				LogWD.writeMsg(this, Log.INFO, "beginCopyTaskCommmandHandle() Is file dropbox to local copytype");
				mCurChildTransferHandle = new DownloadDbxTaskTransferHandle();
			}
			else if(taskType == 9 || taskType == 10) {
				LogWD.writeMsg(this, Log.INFO, "beginCopyTaskCommmandHandle() Is file local to dropbox copytype");
 				mCurChildTransferHandle = new UploadDbxTaskTransferHandle();
			}
		}
		mCurChildTransferFile.setStatus(3);  //设置子任务为操作中状态
	
		// The child reports back through finishCopyTaskCommandHandle on this object.
		mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
	}
	
	/**
	 * 子任务全部处理完成
	 */
	public void folderTaskFinishHandle () {
		LogWD.writeMsg(this, Log.INFO, "folderTaskFinishHandle()");
		// Types 2, 4, 10, 12, 14 and 16 are treated as cut operations. The origin is deleted after
		// all children, and the outer delegate is only told through sendDeleteOriginFileFinishHandle.
		unRegisterBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
		if(mCurTransferFile.getTaskType() == 2 
				|| mCurTransferFile.getTaskType() == 4
				|| mCurTransferFile.getTaskType() == 10
				|| mCurTransferFile.getTaskType() == 12
				|| mCurTransferFile.getTaskType() == 14
				|| mCurTransferFile.getTaskType() == 16 ){
				
			sendDeleteOriginFileCommand();	//如果是剪切操作，则发送删除命令
		}else{
			// 0 is reported outward as the folder's success.
			delegate.finishCopyTaskCommandHandle(0); 
		}
	}

	
	
	@Override
	public void checkCopyTaskCommandHandle(JudgeType judgeType, int status) {
		LogWD.writeMsg(this, Log.INFO, "checkCopyTaskCommandHandle() result = "+status);
		// Status 11 leads to the failed-check handlers and 12 to the check-error handlers; any
		// other status or judge type does nothing here.
		if (11 == status) {
			// 非权限操作
			if (JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType) {
				copyTaskJudgeNoPermit();
			}
			// 存在同名文件
			else if (JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType) {
				copyTaskJudgeFileExist();
			}
			// 剩余容量不足
			else if (JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType) {
				copyTaskJudgeCapacityNotEnough();
			}
		} else if(12 == status){
			//权限查询出错
			if (JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType) {
				copyTaskJudgeGetPermitError();
			}
			// 判断是否存在同名文件出错
			else if (JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType) {
				copyTaskJudgeGetFileExistError();
			}
			// 判断是否有足够剩余容量出错
			else if (JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType) {
				copyTaskJudgeCapacityGetEnoughError();
			}
		}
	}
	
	
	/*
	 * 非权限操作
	 * 设置当前子任务的错误代码
	 * 发送广播给界面通知错误代码
	 */
	private void copyTaskJudgeNoPermit() {
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeNoPermit()");
		synchronized (this) {
			if(null != mCurChildTransferFile){
				mCurChildTransferFile.setErrorCode(40);
			}
			//只需要显示, taskID = 0
			NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification", 0, 40, -1);
			
		}
	}
	
	
	/*
	 * 存在同名文件
	 * 设置当前子任务的错误代码
	 * 发送广播给界面通知错误代码
	 */
	private void copyTaskJudgeFileExist() {
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeFileExist()");
		synchronized (this) {
			if(null != mCurChildTransferFile){
				
				//设置拷贝任务核对存在同名后，设置错误代码
				mCurChildTransferFile.setErrorCode(50);
				// Unlike the permission and capacity cases, this notice carries the child's task
				// ID and is sent only when a child is current.
				NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification", mCurChildTransferFile.getTaskID(),
						50, -1);
			}
			
		}
	}
	
	
	/*
	 * 剩余容量不足
	 * 设置当前子任务的错误代码
	 * 发送广播给界面通知错误代码
	 */
	private void copyTaskJudgeCapacityNotEnough() {
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeCapacityNotEnough()");
		synchronized (this) {
			if(null != mCurChildTransferFile){
				
				//设置拷贝任务核对剩余容量，错误代码
				mCurChildTransferFile.setErrorCode(60);

			}
			//只需要显示, taskID = 0
			NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification", 0, 
					60, -1);
		}
	}

	
	/*
	 * 获取用户权限错误
	 * 设置当前子任务的错误代码
	 */
	private void copyTaskJudgeGetPermitError() {
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeGetPermitError()");
		synchronized (this) {
			if(null != mCurChildTransferFile){
				
				//设置错误代码
				mCurChildTransferFile.setErrorCode(40);
			}
		}
	}
	
	
	/*
	 * 获取存在同名文件错误
	 * 弹出替换对话框由用户选择
	 */
	private void copyTaskJudgeGetFileExistError() {
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeGetFileExistError()");
		synchronized (this) {
			//弹出替换对话框
			MainFrameHandleInstance.getInstance().showReplaceFileDialog(mCurChildTransferFile, true);
			ReplaceFileDialog.setCallBack(this);
		}
	}
	
	
	/*
	 * 获取存在剩余容量错误
	 * 设置当前子任务的错误代码
	 */
	private void copyTaskJudgeCapacityGetEnoughError() {
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeCapacityGetEnoughError()");
		synchronized (this) {
			if(null != mCurChildTransferFile){
				
				//设置错误代码
				mCurChildTransferFile.setErrorCode(61);
			}
		}
	}

	
	/*
	 * 刷新拷贝任务显示进度
	 * 只要有子任务成功完成之后，就必须对显示进度进行刷新
	 * 根据文件总数因子和剩余文件总数因子，计算当前进度
	 */
	
	public void refershFolderTaskProgress() {
		LogWD.writeMsg(this, Log.INFO, "refershFolderTaskProgress()");
		if (0 != mAllTaskCount) {
			int nSize = mChildCoppingTaskArray.size();
			// Only after at least one child has been removed; e.g. 4 children with 3 left gives (4
			// - 3) * 100 / 4 = 25.
			if (nSize < mAllTaskCount) {
				mCopyTaskTransferSpeed = (mAllTaskCount - nSize) * 100/ mAllTaskCount;
				setTaskProgress(mCopyTaskTransferSpeed);
			}
		}
	}
	
	/* 完成当前文件夹任务中的子任务，针对不同结果作出不同处理 */
	@Override
	public void finishCopyTaskCommandHandle(int status) {
		LogWD.writeMsg(this, Log.INFO, "FolderCopyTaskTransferHandle finishCopyTaskCommandHandle() result = "+status);
		if(isCancelFolder){
			return;
		}
		// Only success removes the child and moves on; statuses 5 and 6 rerun it, and every other
		// status ends the folder with the remaining children still listed.
		if(status == 0){
			copyChildTaskSuccessHandle();	//成功
		}
		else if(status == 5){
			// Status 5 turns the child into type 2, which the handle selection maps to an upload
			// handle, moves its source folder to the backup cache, and reruns it at once on this
			// thread.
			mCurChildTransferFile.setTaskType(2);
			mCurChildTransferFile.setFileFolder(BackupConstants.BACK_UP_CACHE_DATA);
			
			beginCopyTaskCommmandHandle();
		}
		else if((status == 6)){
			// Same as status 5, but type 10 selects the Dropbox upload handles.
			mCurChildTransferFile.setTaskType(10);
			mCurChildTransferFile.setFileFolder(BackupConstants.BACK_UP_CACHE_DATA);
			
			beginCopyTaskCommmandHandle();
		}
		else{
			// The receiver goes first, so no further progress is saved; the child's status goes
			// outward unchanged.
			unRegisterBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
			delegate.finishCopyTaskCommandHandle(status);
		}
	}
	
	//用户选择了替换文件类型进行回调
	@Override
	public void finishChooiceReplaceResult(int type) {
		LogWD.writeMsg(this, Log.INFO, "finishChooiceReplaceResult() result = "+type);
		switch (type) {
		// Each choice sets the current child's replace type and restarts it with the same handle;
		// the ALL variants also mark every child still in the list, the current one included.
		case HANDLER_REPLACE_OVERRIDE:
			//替换当前源文件
			overrideFileHandler();
			break;
		case HANDLER_REPLACE_OVERRIDE_ALL:
			//以后的源文件全部都替换
			overrideAllFileHandler();
			break;
		case HANDLER_REPLACE_SKIP:
			//跳过当前源文件
			skipFileHandler();
			break;
		case HANDLER_REPLACE_SKIP_ALL:
			//以后的源文件全部都跳过
			skipAllFileHandler();
			break;
		default:
			break;
		}
	}
	
	
	//用户选择了替换当前文件
	public void overrideFileHandler() {
		LogWD.writeMsg(this, Log.INFO, "overrideFileHandler()");
		// 1 overrides this child only.
		mCurChildTransferFile.setReplaceType(1);//单个替换
		mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
	}
	
	
	//用户选择了替换所有文件
	public void overrideAllFileHandler() {
		LogWD.writeMsg(this, Log.INFO, "overrideAllFileHandler()");
		mCurChildTransferFile.setReplaceType(1);//单个替换
		// Only children already in this list get the batch mark.
		for(int nPos = 0; nPos < mChildCoppingTaskArray.size(); nPos ++){
			CopyTaskInfoBean childFile = mChildCoppingTaskArray.get(nPos);
			childFile.setBatchReplaceType(HANDLER_REPLACE_OVERRIDE_ALL);	//对已添加到队列中的子节点批量替换
		}
		
		mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
	}
	
	
	//用户选择了跳过当前文件
	public void skipFileHandler() {
		LogWD.writeMsg(this, Log.INFO, "skipFileHandler()");
		// 2 skips this child only.
		mCurChildTransferFile.setReplaceType(2);//单个跳过
		mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
	}
	
	
	//用户选择了跳过所有文件
	public void skipAllFileHandler() {
		LogWD.writeMsg(this, Log.INFO, "skipAllFileHandler()");
		mCurChildTransferFile.setReplaceType(2);//单个跳过
		for(int nPos = 0; nPos < mChildCoppingTaskArray.size(); nPos ++){
			CopyTaskInfoBean childFile = mChildCoppingTaskArray.get(nPos);
			childFile.setBatchReplaceType(HANDLER_REPLACE_SKIP_ALL);	//对已添加到队列中的子节点批量跳过
		}
		mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
	}
	
	//当前子任务成功拷贝，移出列表并继续处理下一条
	public void copyChildTaskSuccessHandle() {
		LogWD.writeMsg(this, Log.INFO, "copyChildTaskSuccessHandle()");
		synchronized (this) {
			// Status 5 is set, then the child is removed; the smaller size is what
			// refershFolderTaskProgress and later speed updates count from.
			mCurChildTransferFile.setStatus(5);
			mChildCoppingTaskArray.remove(mCurChildTransferFile);
			refershFolderTaskProgress();
			beginThreadToHandleChildCopyTaskCommand();
		}
	}
	
	/* 当前子任务失败，移出列表并继续处理下一条 */
	public void copyChildTaskFailHandle() {
		LogWD.writeMsg(this, Log.INFO, "copyChildTaskFailHandle()");
		synchronized (this) {
			// Status 4 marks failure, but the child leaves the list the same way and still counts
			// as finished for progress.
			mCurChildTransferFile.setStatus(4);
			mChildCoppingTaskArray.remove(mCurChildTransferFile);
			refershFolderTaskProgress();
			beginThreadToHandleChildCopyTaskCommand();
		}
	}
	
	
	//用户取消文件夹传输操作
	public void cancelFolderTransfer() {
		// The flag is set before the child is stopped, so finishCopyTaskCommandHandle ignores
		// whatever the child reports afterwards.
		isCancelFolder = true;
		unRegisterBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
		if(mCurChildTransferHandle != null) {
			// mIsPauseTask chooses pause or delete for the running child; before any child has
			// started, only the flag and the receiver change.
			if(mIsPauseTask) {
				mCurChildTransferHandle.pauseCurrentTask();
			} else {
				mCurChildTransferHandle.deleteCurrentTask();
			}
		}
	}
	
}
