/*
 * Keeps one user's file transfer queue and runs it one task at a time. Tasks built from the batch
 * clipboard or from path lists get IDs, are written to the task records with status 1, and join
 * the copying list. As they end they move to the error list (status 4) or to the finish and
 * success lists (status 5). beginCopyTaskFileHandleProcess starts a worker thread only when none
 * is marked running; the worker picks the first status-3 task, else the first status-1 task, and
 * builds a transfer handle from the folder flag and task type. The handle reports back through
 * finishCopyTaskCommandHandle, checkCopyTaskCommandHandle and, through the replace dialog,
 * finishChooiceReplaceResult. Every finish except the two relay results starts a fresh thread for
 * the next task, until none is left; each status change is written to the records, and results
 * reach the UI as broadcasts.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import android.net.Uri;
import android.provider.MediaStore;

import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.transfer.TransferActivity;
import com.SelvoTro.transfer.dialog.ReplaceFileDialog;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.CopyTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DeviceCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DownloadDbxTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DownloadTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DropboxCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.LocalCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.UploadDbxTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.UploadTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle.DownLoadFolderDbxTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle.DownLoadFolderTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle.UploadFolderDbxTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle.UploadFolderTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransferFileParserHandle implements ICopyTaskTransferDelegate
{
	/**
	 * Broadcast name sent by beginCopyTaskHandle when the worker finds no status-1 or status-3
	 * task left in the copying list.
	 */
	public static final String TRANSFER_REFRESH_NOTIFY = "TransferRefreshNotify";
	
	/**
	 * Command IDs, sent as the last parameter of CopyTaskCommandFinishNotification; DEL_ALL always
	 * goes out with task ID -1 instead of a real task ID.
	 */
	public static final int BC_HANDLE_COMMAND_ID_DELETE = 1;
	public static final int BC_HANDLE_COMMAND_ID_PAUSE = 2;
	public static final int BC_HANDLE_COMMAND_ID_START = 3;
	public static final int BC_HANDLE_COMMAND_ID_DEL_ALL = 4;
	
	/**
	 * List IDs, sent as the second parameter of CopyTaskCommandFinishNotification and used by
	 * deleteAllTransferTask to choose which list to empty.
	 */
	public static final int BC_HANDLE_LIST_ID_COPPING = 1;
	public static final int BC_HANDLE_LIST_ID_ERROR = 2;
	public static final int BC_HANDLE_LIST_ID_FINISH = 3;
	
	/**
	 * Values sent as the second parameter of CopyTaskHandleStatusNotification, next to the task ID
	 * in the first parameter.
	 */
	public static final int BC_HANDLE_STATUS_TASK_BEGIN = 1;
	public static final int BC_HANDLE_STATUS_TASK_SPEED = 2;
	public static final int BC_HANDLE_STATUS_FINISH_SUCCESS = 3;
	public static final int BC_HANDLE_STATUS_FINISH_FAUIL = 4;
	
	/**
	 * Result codes a transfer handle passes to finishCopyTaskCommandHandle; each of 0 to 4 maps to
	 * one status handler, while 5 and 6 re-dispatch the same task.
	 */
	public static final int TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS = 0;
	public static final int TRANS_FILE_FINISH_STATUS_TRANS_FAUIL = 1;
	public static final int TRANS_FILE_FINISH_STATUS_DELETE_FAUIL = 2;
	public static final int TRANS_FILE_FINISH_STATUS_TRANS_PAUSE = 3;
	public static final int TRANS_FILE_FINISH_STATUS_TRANS_CANCEL = 4;
	
	//for the case of dbx to device
	public static final int TRANS_FILE_FINISH_STATUS_TRANS_DBX_TO_DEVICE = 5;
	
	//for the case of device to dbx
	public static final int TRANS_FILE_FINISH_STATUS_TRANS_DEVICE_TO_DBX = 6;
	
	/**
	 * Judge codes from the latest check only: checkCopyTaskCommandHandle clears the list before
	 * the chosen handler adds its code. It is static, so every instance shares it.
	 */
	public static ArrayList<Integer> mUIMsg = new ArrayList<Integer>();
	/**
	 * Static flag set back to true for each task queued by addCopyTaskFileArray and cleared by
	 * transferTaskErrorStatusHandle when a task of the newest batch fails.
	 */
	public static boolean TRANS_FILE_FINISH_STATUS_ISJUMPSUCCESS = true;
	/**
	 * Static flag: true after the worker finds nothing left to run, false again as soon as
	 * acceptNextCopyTaskFileCommand picks a task.
	 */
	public static boolean isFinishAble = false;
	
	/**
	 * Error codes stored on the current task with setErrorCode, added to mUIMsg and sent as the
	 * second parameter of CopyTaskCheckTaskNotification.
	 */
	public static final int JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT = 40;
	public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_PERMIT_ERROR = 41;
	public static final int JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST = 50;
	public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR = 51;
	public static final int JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH = 60;
	public static final int JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR = 61;
	/**
	 * Set by the delete-all paths before they ask the running handle to delete its task, so
	 * copyTaskCancelTaskHandle sends one DEL_ALL broadcast instead of a per-task delete, then
	 * clears it.
	 */
	private boolean mIsCoppingDeleteAll = false;
	/**
	 * Holds the clipboard nodes, task type and destination path that addCopyTaskFileArrayFromBatch
	 * turns into tasks.
	 */
	private BatchTransferTaskObject mBatchObject;
	/**
	 * True from the moment a worker thread is started until beginCopyTaskHandle finds no task; it
	 * stops beginCopyTaskFileHandleProcess from starting a second chain.
	 */
	private boolean mIsBeginWorkThread;
	private int mUserID;
	/**
	 * Handle of the task being run; it is kept after that task ends and is replaced only when a
	 * later task's type matches a dispatch branch.
	 */
	private CopyTaskTransferHandle mCurTransferHandle;
	/**
	 * Task the worker is running; acceptNextCopyTaskFileCommand sets it to null before each
	 * search, so it stays null when the queue is empty.
	 */
	private CopyTaskInfoBean mCurCoppingTaskFile;
	private ArrayList<CopyTaskInfoBean> m_CoppingTaskArray;
	private ArrayList<CopyTaskInfoBean> m_ErrorTaskArray;//Error 4
	private ArrayList<CopyTaskInfoBean> m_FinishTaskArray;//Finish 5
	/**
	 * Filled only by transferTaskSuccessStatusHandle during this instance's life; unlike the other
	 * three lists it is not loaded from the records.
	 */
	private ArrayList<CopyTaskInfoBean> m_SuccessTaskArray;
	/**
	 * Batch stamp of the newest non-empty addCopyTaskFileArray call; transferTaskErrorStatusHandle
	 * compares failing tasks against it.
	 */
	private long lastbatchValue;

	/**
	 * Loads the three lists from the records but starts no thread; the queue only runs once
	 * beginCopyTaskFileHandleProcess is called.
	 */
	public TransferFileParserHandle(int userID)
	{
		LogWD.writeMsg(this, 4, "TransferFileParserHandle() userID = " + userID);
		this.mUserID = userID;
		this.mBatchObject = new BatchTransferTaskObject();
		this.mIsBeginWorkThread = false;
		this.mCurCoppingTaskFile = null;
		this.initCopyTaskRecordInfo();
	}
	
	/**
	 * The copying list is loaded with query value 7 and the error and finish lists with 4 and 5,
	 * the same statuses transferTaskErrorStatusHandle and transferTaskSuccessStatusHandle write.
	 * Calling this again replaces all four list objects, and the success list starts empty.
	 */
	public void initCopyTaskRecordInfo()
	{
		LogWD.writeMsg(this, 4, "initCopyTaskRecordInfo()");
		synchronized (this)
		{
			CopyTaskInfoDataOpt curCTDOpt =  SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt();
			this.m_CoppingTaskArray = (ArrayList<CopyTaskInfoBean>) curCTDOpt.acceptCopyTaskArrayWithTaskInfo(this.mUserID, 7);
			this.m_ErrorTaskArray = (ArrayList<CopyTaskInfoBean>) curCTDOpt.acceptCopyTaskArrayWithTaskInfo(this.mUserID, 4);
			this.m_FinishTaskArray = (ArrayList<CopyTaskInfoBean>) curCTDOpt.acceptCopyTaskArrayWithTaskInfo(this.mUserID, 5);
			this.m_SuccessTaskArray = new ArrayList<CopyTaskInfoBean>();
		}
	}
	
	/**
	 * Builds one task per clipboard node, all with the batch task type and destination, status 1
	 * and operate type 1; source and save names are the same node name.
	 */
	public void addCopyTaskFileArrayFromBatch()
	{
		LogWD.writeMsg(this, 4, "addCopyTaskFileArrayFromBatch()");
		ArrayList<CopyTaskInfoBean> copyTaskArray = new ArrayList<CopyTaskInfoBean>();
		synchronized (this)
		{
			int nTaskType = this.mBatchObject.getCopyTaskType();
			Iterator<FileNode> iter =  this.mBatchObject.getClipBoardArray().iterator();
			while (iter.hasNext())
			{
				FileNode fileInfo = iter.next();
				CopyTaskInfoBean copyTask = new CopyTaskInfoBean();
				copyTask.setUserID(this.mUserID);
				copyTask.setTaskType(nTaskType);
				copyTask.setOperateType(1);
				copyTask.setFileFolder(UtilTools.getFilePath(fileInfo.getFileDevPath()));
				copyTask.setFileName(fileInfo.getFileName());
				copyTask.setSaveFolder(this.mBatchObject.getDestiPath());
				copyTask.setSaveName(fileInfo.getFileName());
				copyTask.setFileSize(fileInfo.getFileSize());
				copyTask.setStatus(1);
				// A node with type mark 1 becomes a folder task, which sends it to the folder
				// branch of beginCopyTaskCommmandHandle.
				copyTask.setFolder((fileInfo.getFileTypeMarked() == 1) ? true : false);
				copyTaskArray.add(copyTask);
			}
		}
		// Beans are built under the lock and queued by a second locked call; clearing afterwards
		// empties only this local list, since the beans already sit in the copying list.
		this.addCopyTaskFileArray(copyTaskArray);
		copyTaskArray.clear();
	}
	
	/**
	 * Queues each path as a file task of type 1 with the same destination folder; no path is
	 * checked for being a folder, and a file that is missing still gets a task, with an empty
	 * size.
	 */
	@SuppressWarnings("static-access")
	public void addCopyTaskFileArrayFromListPath(List<String> paths, String destiPath)
	{
		ArrayList<CopyTaskInfoBean> copyTaskArray = new ArrayList<CopyTaskInfoBean>();
		LogWD.writeMsg(this, 4, "addCopyTaskFileArrayFromListPath() pathsSize = " + paths.size() + " destiPath = " + destiPath);
		synchronized (this)
		{
			for(int i = 0; i < paths.size(); i++)
			{
				CopyTaskInfoBean copyTask = new CopyTaskInfoBean();
				copyTask.setUserID(this.mUserID);
				copyTask.setTaskType(1);
				copyTask.setSaveFolder(destiPath);
				copyTask.setOperateType(1);
				copyTask.setStatus(1);
				String fileFolderPath = "";
				
				// Source folder is everything before the last slash, for example "/sdcard/a/b.txt"
				// gives "/sdcard/a"; a null, empty or slash-free path leaves the folder empty.
				if(paths.get(i) != null && !paths.get(i).isEmpty() && paths.get(i).contains("/"))
				{
					fileFolderPath = paths.get(i).substring(0, paths.get(i).lastIndexOf("/"));
				}
				// Name and size are read from the whole path, so a slash-free path "b.txt" gives
				// the name "b.txt".
				String fileName = this.getFileNameFromPath(paths.get(i));
				String fileSize = this.getFileSizeFromPath(paths.get(i));
				
				copyTask.setFileFolder(fileFolderPath);
				copyTask.setFileName(fileName);
				copyTask.setSaveName(fileName);
				copyTask.setFileSize(fileSize);
				copyTask.setFolder(false);
				copyTaskArray.add(copyTask);
			}
		}
		this.addCopyTaskFileArray(copyTaskArray);
		copyTaskArray.clear();
	}
	
	/**
	 * Removes the prefix up to and including the last slash and URL-decodes the rest, so
	 * "/sdcard/a/my%20b.txt" gives "my b.txt". With no slash the prefix is empty and the whole
	 * path is decoded.
	 */
	private String getFileNameFromPath(String path)
	{
		LogWD.writeMsg(this, 4, "getFileNameFromPath() path = " + path);
		return UtilTools.getUTF8CodeInfoFromURL(path.replace(path.subSequence(0, path.lastIndexOf("/") + 1),""));
	}
	
	/**
	 * Size is the decoded file's length as a decimal string, for example a 2048-byte file gives
	 * "2048"; a file that does not exist gives an empty string.
	 */
	private String getFileSizeFromPath(String path)
	{
		LogWD.writeMsg(this, 4, "getFileSizeFromPath() path = " + path);
		String fileSize = "";
		File file = new File(UtilTools.getUTF8CodeInfoFromURL(path));
		if(file.exists())
		{
			fileSize = Long.toString(file.length());
		}
		return fileSize;
	}
	
	/**
	 * All beans from one call share one batch code taken from the current millisecond. Each task
	 * gets an ID no record holds and is written to the records at once. An empty list changes
	 * nothing, not even lastbatchValue. Queued tasks run only after
	 * beginCopyTaskFileHandleProcess.
	 */
	public void addCopyTaskFileArray(ArrayList<CopyTaskInfoBean> fileArray)
	{
		LogWD.writeMsg(this, 4, "addCopyTaskFileArray() fileArraySize = " + fileArray.size());
		synchronized (this)
		{
			long mbatchCode = System.currentTimeMillis();
			LogWD.writeMsg(this, 4, "addCopyTaskFileArray() mbatchCode = " + mbatchCode);
			for(int i = 0; i < fileArray.size(); i++)
			{
				CopyTaskInfoBean taskInfo = fileArray.get(i);
				taskInfo.setBatch(mbatchCode);
				// Set per item rather than once, so an empty list leaves the stamp of the previous
				// batch in place.
				lastbatchValue = mbatchCode;
				TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_ISJUMPSUCCESS = true;  //开始传输任务之前，每次传输失败延迟为true
				CopyTaskInfoDataOpt curCTDOpt = SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt();
				taskInfo.setTaskID(curCTDOpt.acceptNextTaskID());
				curCTDOpt.updateCopyTaskInfoRecord(taskInfo);
				// Appended at the end, so the worker reaches these tasks only after every earlier
				// status-1 task in list order.
				this.m_CoppingTaskArray.add(taskInfo);
			}
		}
	}
	
	/**
	 * Safe to call repeatedly: while a worker chain is marked running the call only logs, and the
	 * running chain will reach newly queued tasks on its own.
	 */
	public void beginCopyTaskFileHandleProcess()
	{
		LogWD.writeMsg(this, 4, "beginCopyTaskFileHandleProcess()");
		synchronized (this)
		{
			LogWD.writeMsg(this, 4, "beginCopyTaskFileHandleProcess() Judge isHaveWorkThread result = " + this.mIsBeginWorkThread);
			if(!this.mIsBeginWorkThread)
			{
				this.mIsBeginWorkThread = true;
				this.beginThreadToHandleCopyTaskCommand();
			}
		}
	}
	
	/**
	 * Broadcasts a UI change and asks the running handle to pause; no status is set here,
	 * copyTaskPauseTaskHandle sets status 2 when the handle reports result 3.
	 */
	public void pauseDowningCopyTaskCommand()
	{
		LogWD.writeMsg(this, 4, "pauseDowningCopyTaskCommand()");
		synchronized (this)
		{
			if(null != this.mCurTransferHandle)
			{
				NotifyCode.sendBoradcastNotify("uichangebroadcast", 1, -1, -1);
				this.mCurTransferHandle.pauseCurrentTask();
			}
		}
	}
	
	/**
	 * Only asks the running handle to delete; the task moves to the error list later, in
	 * copyTaskCancelTaskHandle, once the handle reports result 4.
	 */
	public void deleteDowningCopyTaskCommand()
	{
		LogWD.writeMsg(this, 4, "deleteDowningCopyTaskCommand()");
		synchronized (this)
		{
			if(null != this.mCurTransferHandle)
				this.mCurTransferHandle.deleteCurrentTask();
		}
	}
	
	/**
	 * For a task not being run: status 2 makes acceptNextCopyTaskFileCommand skip it while it
	 * stays in the copying list.
	 */
	public void pauseWaitingCopyTaskCommand(CopyTaskInfoBean copyTask)
	{
		LogWD.writeMsg(this, 4, "pauseWaitingCopyTaskCommand()");
		synchronized (this)
		{
			if(null != copyTask)
			{
				this.transferTaskPauseStatusHandle(copyTask);
				NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",
											   copyTask.getTaskID(),
											   BC_HANDLE_LIST_ID_COPPING,
											   BC_HANDLE_COMMAND_ID_PAUSE);
				
			}
		}
	}
	
	/**
	 * Sets the task back to status 1 and starts a worker if none is running, so a resumed task is
	 * picked in list order after any status-3 task.
	 */
	public void startPauseCopyTaskCommand(CopyTaskInfoBean copyTask)
	{
		LogWD.writeMsg(this, 4, "startPauseCopyTaskCommand()");
		synchronized (this)
		{
			if(null != copyTask)
			{
				NotifyCode.sendBoradcastNotify("uichangebroadcast", 1, -1, -1);
				this.transferTaskWaitingStatusHandle(copyTask);
				this.beginCopyTaskFileHandleProcess();
				NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",
											   copyTask.getTaskID(),
											   BC_HANDLE_LIST_ID_COPPING,
											   BC_HANDLE_COMMAND_ID_START);
				
			}
		}
	}
	
	/**
	 * A waiting or paused task is not erased here: it gets status 4 and moves to the error list,
	 * where deleteErrorTransferTask can erase it.
	 */
	public void deletePausingOrWaitingTask(CopyTaskInfoBean copyTask)
	{
		LogWD.writeMsg(this, 4, "deletePausingOrWaitingTask()");
		synchronized (this)
		{
			if(null != copyTask)
			{
				this.transferTaskErrorStatusHandle(copyTask);
				NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",
											   copyTask.getTaskID(),
											   BC_HANDLE_LIST_ID_COPPING,
											   BC_HANDLE_COMMAND_ID_DELETE);
			}
		}
	}
	
	/**
	 * Removes the task from the finish list and erases its record by task ID; the success list
	 * keeps it.
	 */
	public void deleteCompleteTransferTask(CopyTaskInfoBean copyTask)
	{
		LogWD.writeMsg(this, 4, "deleteCompleteTransferTask()");
		synchronized (this)
		{
			if(null != copyTask)
			{
				this.transferTaskDeleteTaskFromFinish(copyTask);
				NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",
											   copyTask.getTaskID(),
											   BC_HANDLE_LIST_ID_FINISH,
											   BC_HANDLE_COMMAND_ID_DELETE);
			}
		}
	}
	
	/**
	 * Removes the task from the error list and erases its record by task ID.
	 */
	public void deleteErrorTransferTask(CopyTaskInfoBean copyTask)
	{
		LogWD.writeMsg(this, 4, "deleteErrorTransferTask()");
		synchronized (this)
		{
			if(null != copyTask)
			{
				this.transferTaskDeleteTaskFromError(copyTask);
				NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",
											   copyTask.getTaskID(),
											   BC_HANDLE_LIST_ID_ERROR,
											   BC_HANDLE_COMMAND_ID_DELETE);
			}
		}
	}
	
	/**
	 * Dispatches on the list ID; an ID other than 1, 2 or 3 does nothing and sends no broadcast.
	 */
	public void deleteAllTransferTask(int listID)
	{
		LogWD.writeMsg(this, 4, "deleteAllTransferTask() listID = " + listID);
		synchronized (this)
		{
			if(listID == BC_HANDLE_LIST_ID_FINISH)
			{
				this.deleteFinishAllTransferTask();
			}
			else if(listID == BC_HANDLE_LIST_ID_ERROR)
			{
				this.deleteErrorAllTransferTask();
			}
			else if(listID == BC_HANDLE_LIST_ID_COPPING)
			{
				this.deleteCoppingAllTransferTask();
			}
		}
	}

	//NOTE:线程内部逻辑处理
	public void beginThreadToHandleCopyTaskCommand()
	{
		// Each call starts a new thread, with no check of mIsBeginWorkThread;
		// finishCopyTaskCommandHandle calls it after each task, so the queue runs as a chain of
		// one short-lived thread per task.
		LogWD.writeMsg(this, 4, "beginThreadToHandleCopyTaskCommand()");
		Thread handleThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				LogWD.writeMsg(this, 4, "beginThreadToHandleCopyTaskCommand() Thread run()");
				TransferFileParserHandle.this.beginCopyTaskHandle();
			}
		});
		handleThread.start();
	}
	
	//NOTE:文件拷贝、移动、下载、上传逻辑处理
	public void beginCopyTaskHandle()
	{
		LogWD.writeMsg(this, 4, "beginCopyTaskHandle()");
		// Runs on the worker thread under the lock: it either starts the chosen task or ends the
		// chain by clearing mIsBeginWorkThread, setting isFinishAble and broadcasting the refresh
		// notice.
		synchronized (this)
		{
			boolean isHaveNextTask = this.acceptNextCopyTaskFileCommand();
			LogWD.writeMsg(this, 4, "beginCopyTaskHandle() Judge isHaveNextTask result = " + isHaveNextTask);
			if(isHaveNextTask)
			{
				int taskID = this.mCurCoppingTaskFile.getTaskID();
				LogWD.writeMsg(this, 4, "beginCopyTaskHandle() Send begin download/upload notify; what = CopyTaskHandleStatusNotification, parame1 = " + taskID + ", parame2 = 1, parame3 = -1");
				NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification", taskID, BC_HANDLE_STATUS_TASK_BEGIN, -1);
	
				this.beginCopyTaskCommmandHandle();
			}
			else
			{
				this.mIsBeginWorkThread = false;
				isFinishAble = true;
				NotifyCode.sendBoradcastNotify(TRANSFER_REFRESH_NOTIFY, -1, -1, -1);
			}
		}
	}
	
	//在所有的复制、移动、上传、下载任务排序中选择下一个要执行的任务
	public boolean acceptNextCopyTaskFileCommand()
	{
		// Two passes over the copying list: first any status-3 task, such as one loaded from the
		// records while marked in progress, then the first status-1 task. Status 2 and any other
		// value are never picked.
		LogWD.writeMsg(this, 4, "acceptNextCopyTaskFileCommand()");
		mCurCoppingTaskFile = null;
		for(int i = 0; i < this.m_CoppingTaskArray.size(); i++)
		{
			CopyTaskInfoBean fileInfo = this.m_CoppingTaskArray.get(i);
			if(3 == fileInfo.getStatus())
			{
				this.mCurCoppingTaskFile = fileInfo;
				isFinishAble = false;
				return true;
			}
		}
		
		for(int i = 0; i < this.m_CoppingTaskArray.size(); i++)
		{
			CopyTaskInfoBean fileInfo = this.m_CoppingTaskArray.get(i);
			if(1 == fileInfo.getStatus())
			{
				this.mCurCoppingTaskFile = fileInfo;
				isFinishAble = false;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Picks the handle from the folder flag and task type. Types pair up, for example 7 or 8 gives
	 * LocalCopyTaskTransferHandle; file and folder differ only for 1-4, 9-16, where
	 * folder-specific handles are used. A type in none of the branches keeps the previous handle.
	 */
	@SuppressWarnings("static-access")
	public void beginCopyTaskCommmandHandle()
	{
		LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Judge transfer task copytype");
		// The static delete flag on the handle class is reset before every dispatch, so one task's
		// setting does not carry into the next.
		CopyTaskTransferHandle.isDeleteFile = false;
		if(mCurCoppingTaskFile.isFolder())//folder copy/move
		{
			if(this.mCurCoppingTaskFile.getTaskType() == 7 || this.mCurCoppingTaskFile.getTaskType() == 8)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is folder local to local copytype");
				this.mCurTransferHandle = new LocalCopyTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 5 || this.mCurCoppingTaskFile.getTaskType() == 6)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is folder device to device copytype");
				this.mCurTransferHandle = new DeviceCopyTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 3 || this.mCurCoppingTaskFile.getTaskType() == 4
					|| this.mCurCoppingTaskFile.getTaskType() == 15 || this.mCurCoppingTaskFile.getTaskType() == 16)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is folder device to local copytype");
				this.mCurTransferHandle = new DownLoadFolderTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 1 || this.mCurCoppingTaskFile.getTaskType() == 2)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is folder local to device copytype");
				this.mCurTransferHandle = new UploadFolderTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 17 || this.mCurCoppingTaskFile.getTaskType() == 18)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is folder local to device copytype");
				this.mCurTransferHandle = new DropboxCopyTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 9 || this.mCurCoppingTaskFile.getTaskType() == 10)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is folder localOrDevice to dropbox copytype");
				this.mCurTransferHandle = new UploadFolderDbxTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 11 || this.mCurCoppingTaskFile.getTaskType() == 12
					|| this.mCurCoppingTaskFile.getTaskType() == 13 || this.mCurCoppingTaskFile.getTaskType() == 14)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is folder dropbox to deviceOrLocal copytype");
				this.mCurTransferHandle = new DownLoadFolderDbxTaskTransferHandle();
			}
		}
		else//file copy/move
		{
			if(this.mCurCoppingTaskFile.getTaskType() == 7 || this.mCurCoppingTaskFile.getTaskType() == 8)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is file local to local copytype");
				this.mCurTransferHandle = new LocalCopyTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 5 || this.mCurCoppingTaskFile.getTaskType() == 6)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is file device to device copytype");
				this.mCurTransferHandle = new DeviceCopyTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 3 || this.mCurCoppingTaskFile.getTaskType() == 4
					|| this.mCurCoppingTaskFile.getTaskType() == 15 || this.mCurCoppingTaskFile.getTaskType() == 16)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is file device to local copytype");
				this.mCurTransferHandle = new DownloadTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 1 || this.mCurCoppingTaskFile.getTaskType() == 2)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle()Is file local to device copytype");
				this.mCurTransferHandle = new UploadTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 17 || this.mCurCoppingTaskFile.getTaskType() == 18)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is file dropbox to dropbox copytype");
				this.mCurTransferHandle = new DropboxCopyTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 11 || this.mCurCoppingTaskFile.getTaskType() == 12
					|| this.mCurCoppingTaskFile.getTaskType() == 13 || this.mCurCoppingTaskFile.getTaskType() == 14)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is file dropbox to local copytype");
				this.mCurTransferHandle = new DownloadDbxTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 9 || this.mCurCoppingTaskFile.getTaskType() == 10)
			{
				LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is file local to dropbox copytype");
				this.mCurTransferHandle = new UploadDbxTaskTransferHandle();
			}
		}
		
		LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() 开始传输_传输类型确认_是否进入获取任务进度判断");
		boolean isTransferingTask = false; //此任务是否是上次没传输完成的任务
		// Status 3 here means the task was marked in progress before being picked again, or that
		// it is being re-dispatched after a relay result.
		if(mCurCoppingTaskFile.getStatus() == 3) 
		{
			//此任务是上次没传输完成的任务
			isTransferingTask = true;
		}
		// Only a device-to-device task with status 3 queries progress first; every other case,
		// including a relay task now typed 2 or 10, starts a fresh transfer.
		boolean isDeviceToDevice = mCurTransferHandle instanceof DeviceCopyTaskTransferHandle;
		
		LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() 是否是没传输完成的任务： " + isTransferingTask + "  是否是设备传输到设备： " + isDeviceToDevice);
		
		//add to judge is device to device handle
		if(isTransferingTask && isDeviceToDevice) //如果是之前没传完的任务（设备传输到设备传输）进行获取进度来判断是否挂起前传输了一部分
		{
			this.mCurTransferHandle.sendGetProgressCommand(this.mCurCoppingTaskFile, this);
		}
		else //状态置为传输中，然后开始传输此任务
		{
			// Status 3 is written before the transfer starts, so if the run stops the first pass
			// of acceptNextCopyTaskFileCommand picks this task again.
			this.mCurCoppingTaskFile.setStatus(3);
			SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(this.mCurCoppingTaskFile);
			this.mCurTransferHandle.beginThreadToTransferFile(this.mCurCoppingTaskFile, this);
		}
	}

	/**
	 * Handles check results from the handle: 11 and 12 each map one of three judge types to a
	 * handler, and any other status or type only clears mUIMsg.
	 */
	@Override
	public void checkCopyTaskCommandHandle(JudgeType judgeType, int resultStatus)
	{
		LogWD.writeMsg(this, 4, "checkCopyTaskCommandHandle() resultStatus = " + resultStatus);
		mUIMsg.clear();
		if(resultStatus == 11)
		{
			if(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType)
			{
				this.copyTaskJudgeNoPermit();
			}
			else if(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType)
			{
				this.copyTaskJudgeFileExist();
			}
			else if(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType)
			{
				this.copyTaskJudgeCapacityNotEnough();
			}
		}
		else if(resultStatus == 12)
		{
			if(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType)
			{
				this.copyTaskJudgeGetPermitError();
			}
			else if(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType)
			{
				this.copyTaskJudgeGetFileExistError();
			}
			else if(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType)
			{
				this.copyTaskJudgeCapacityGetEnoughError();
			}
		}
	}
	
	/**
	 * Records code 40 and, after a 500 ms pause taken while holding the lock, broadcasts it with
	 * task ID 0 even when a current task exists.
	 */
	private void copyTaskJudgeNoPermit()
	{
		LogWD.writeMsg(this, 4, "copyTaskJudgeNoPermit()");
		synchronized (this)
		{
			mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT);
			if(this.mCurCoppingTaskFile != null)
			{
				this.mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT);
			}
			
			try 
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e) 
			{
				LogWD.writeMsg(e);
			}
			NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification", 
										   0, 
										   JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT, 
										   -1);
		}
	}
	
	/**
	 * Reached for the exists judge with result 11 but records code 50; nothing is recorded on a
	 * task or broadcast when there is no current task, though mUIMsg still gets 50.
	 */
	private void copyTaskJudgeFileExist()
	{
		LogWD.writeMsg(this, 4, "copyTaskJudgeFileExist()");
		synchronized (this)
		{
			mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST);
			if(this.mCurCoppingTaskFile != null)
			{
				this.mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST);
				try 
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e) 
				{
					LogWD.writeMsg(e);
				}
				NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification", 
					   this.mCurCoppingTaskFile.getTaskID(), JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST, 
					   -1);
			}
		}
	}
	
	/**
	 * Records code 60 and broadcasts it with task ID 0 after the same 500 ms pause under the lock.
	 */
	private void copyTaskJudgeCapacityNotEnough()
	{
		LogWD.writeMsg(this, 4, "copyTaskJudgeCapacityNotEnough() 出错处理__没有足够内存");
		synchronized (this)
		{
			mUIMsg.add(JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH);
			if(this.mCurCoppingTaskFile != null)
			{
				this.mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH);
			}
			
			try 
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e) 
			{
				LogWD.writeMsg(e);
			}
			NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification", 
										   0, 
										   JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH, 
										   -1);
		}
	}
	
	/**
	 * Takes the lock and returns; the permit check with result 12 changes no state and sends
	 * nothing.
	 */
	private void copyTaskJudgeGetPermitError()
	{
		LogWD.writeMsg(this, 4, "copyTaskJudgeGetPermitError()");
		synchronized (this)
		{
		}
	}
	
	/**
	 * Exists check with result 12: instead of a broadcast, the replace dialog is shown for the
	 * current task and this object becomes the dialog's callback.
	 */
	private void copyTaskJudgeGetFileExistError()
	{
		LogWD.writeMsg(this, 4, "copyTaskJudgeGetFileExistError()");
		synchronized (this)
		{
			// The user's choice returns through finishChooiceReplaceResult.
			MainFrameHandleInstance.getInstance().showReplaceFileDialog(this.mCurCoppingTaskFile);
			ReplaceFileDialog.setCallBack(this);
		}
	}
	
	/**
	 * Records code 61 on mUIMsg and the current task without any broadcast.
	 */
	private void copyTaskJudgeCapacityGetEnoughError()
	{
		LogWD.writeMsg(this, 4, "copyTaskJudgeCapacityGetEnoughError()");
		synchronized (this)
		{
			this.mUIMsg.add(JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR);
			this.mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR);
		}
	}
	
	/**
	 * Not synchronized itself; each status handler takes the lock. Results 5 and 6 relay the same
	 * task: for example result 5 sets type 2 and the cache folder, so the re-dispatch picks an
	 * upload handle on this thread without starting a new one.
	 */
	@Override
	public void finishCopyTaskCommandHandle(int result)
	{
		LogWD.writeMsg(this, 4, "finishCopyTaskCommandHandle() result = " + result);
		if(result == TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS)
		{
			this.copyTaskSuccessHandle();
		}
		else if(result == TRANS_FILE_FINISH_STATUS_TRANS_FAUIL)
		{
			this.copyTaskErrorHandle();
		}
		else if(result == TRANS_FILE_FINISH_STATUS_DELETE_FAUIL)
		{
			this.copyTaskDeleteOrignErrorHandle();
		}
		else if(result == TRANS_FILE_FINISH_STATUS_TRANS_PAUSE)
		{
			this.copyTaskPauseTaskHandle();
		}
		else if(result == TRANS_FILE_FINISH_STATUS_TRANS_CANCEL)
		{
			this.copyTaskCancelTaskHandle();
		}
		else if (result == TRANS_FILE_FINISH_STATUS_TRANS_DBX_TO_DEVICE) //for the case of dbx to device, begin upload
		{
			this.mCurCoppingTaskFile.setTaskType(2);
			this.mCurCoppingTaskFile.setFileFolder(BackupConstants.BACK_UP_CACHE_DATA);
			this.beginCopyTaskCommmandHandle();
		}
		else if (result == TRANS_FILE_FINISH_STATUS_TRANS_DEVICE_TO_DBX)//for the case of device to dbx, begin upload
		{
			this.mCurCoppingTaskFile.setTaskType(10);
			this.mCurCoppingTaskFile.setFileFolder(BackupConstants.BACK_UP_CACHE_DATA);
			this.beginCopyTaskCommmandHandle();
		}
		// Every other result, including values with no handler, starts a new worker thread that
		// picks the next task.
		if(result != TRANS_FILE_FINISH_STATUS_TRANS_DBX_TO_DEVICE && result != TRANS_FILE_FINISH_STATUS_TRANS_DEVICE_TO_DBX) this.beginThreadToHandleCopyTaskCommand();
	}

	@Override
	public void finishChooiceReplaceResult(int result)
	{
		LogWD.writeMsg(this, 4, "finishChooiceReplaceResult() result = " + result);
		synchronized (this)
		{
			if (this.mCurCoppingTaskFile == null || this.mCurTransferHandle == null)
				return;
			// As FolderCopyTaskTransferHandle does for its children: the "all" answers also go to
			// the rest of the batch, then the task is checked again with its answer.
			if (result == CopyTaskTransferHandle.HANDLER_REPLACE_OVERRIDE_ALL || result == CopyTaskTransferHandle.HANDLER_REPLACE_SKIP_ALL)
				this.mCurTransferHandle.checkBachReplace(result);
			// Results at or below HANDLER_REPLACE_OVERRIDE_ALL give replace type 1, all others 2,
			// the value copyTaskSuccessHandle checks; the transfer then restarts on the same
			// handle.
			this.mCurCoppingTaskFile.setReplaceType(result <= CopyTaskTransferHandle.HANDLER_REPLACE_OVERRIDE_ALL ? 1 : 2);
			this.mCurTransferHandle.beginThreadToTransferFile(this.mCurCoppingTaskFile, this);
		}
	}
	
	/**
	 * For task types 2, 4, 6 and 8, a success that is no skip (replace type 2) also sends a
	 * delete-success broadcast for the source path unless it equals the destination, and drops
	 * favourite and top records. For types 2 and 8 it also removes MediaStore rows. The status
	 * broadcast goes out only while TransferActivity is the current context.
	 */
	public void copyTaskSuccessHandle()
	{
		LogWD.writeMsg(this, 4, "copyTaskSuccessHandle()");
		synchronized (this)
		{
			if (null != this.mCurCoppingTaskFile)
			{
				//NOTE:剪切文件的处理
				if ((this.mCurCoppingTaskFile.getTaskType() == 2 
					|| this.mCurCoppingTaskFile.getTaskType() == 8 
					|| this.mCurCoppingTaskFile.getTaskType() == 6
					|| this.mCurCoppingTaskFile.getTaskType() == 4) 
					&& this.mCurCoppingTaskFile.getReplaceType() != 2
					&& "OEMBRAND".equals("OEMBRAND"))
				{
					// Both paths join folder and name with "/", for example folder "/sdcard/a" and
					// name "b.txt" give "/sdcard/a/b.txt".
					String originalPath = mCurCoppingTaskFile.getFileFolder() + "/" + mCurCoppingTaskFile.getFileName();
					String destPath = mCurCoppingTaskFile.getSaveFolder() + "/" + mCurCoppingTaskFile.getSaveName();
					if (!originalPath.equals(destPath))
					{
						NotifyCode.sendBoradcastNotify("CutTaskFileDeleteSuccessNotification", 0, originalPath);
					}
					// Favourite and top records are dropped even when source and destination are
					// equal.
					this.updateDeleteFavAndTop(originalPath);
					if (mCurCoppingTaskFile.getTaskType() == 2
						|| this.mCurCoppingTaskFile.getTaskType() == 8)
					{
						this.updateDeleteLocalMediaLib(originalPath);
					}
				}
				
				// Moves the task to the finish and success lists before the status broadcast, so a
				// listener reading the lists sees it already finished.
				this.transferTaskSuccessStatusHandle(this.mCurCoppingTaskFile);
				if(MainFrameHandleInstance.getInstance().getCurrentContext() instanceof TransferActivity)
				{
					NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification", 
											   	   this.mCurCoppingTaskFile.getTaskID(), 
											   	   BC_HANDLE_STATUS_FINISH_SUCCESS,
											       -1);
				}
			}
		}
	}
	
	public void copyTaskErrorHandle()
	{
		LogWD.writeMsg(this, 4, "copyTaskErrorHandle()");
		synchronized (this)
		{
			try
			{
			// A null current task makes getTaskID throw; the exception is printed and swallowed,
			// so finishCopyTaskCommandHandle still goes on to start the next thread.
			this.transferTaskErrorStatusHandle(this.mCurCoppingTaskFile);
			NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification", 
										   this.mCurCoppingTaskFile.getTaskID(), 
										   BC_HANDLE_STATUS_FINISH_FAUIL,
										   -1);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Failing to delete the source after a cut counts as a failure: the task moves to the error
	 * list and gets the FINISH_FAUIL broadcast.
	 */
	public void copyTaskDeleteOrignErrorHandle()
	{
		LogWD.writeMsg(this, 4, "copyTaskDeleteOrignErrorHandle()");
		synchronized (this)
		{
			this.transferTaskErrorStatusHandle(this.mCurCoppingTaskFile);
			if(this.mCurCoppingTaskFile != null)
				NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification", 
											   this.mCurCoppingTaskFile.getTaskID(), 
											   BC_HANDLE_STATUS_FINISH_FAUIL,
										       -1);
		}
	}
	
	/**
	 * The running task gets status 2 and stays in the copying list, so the next worker skips it
	 * until startPauseCopyTaskCommand sets status 1.
	 */
	public void copyTaskPauseTaskHandle()
	{
		LogWD.writeMsg(this, 4, "copyTaskPauseTaskHandle()");
		synchronized (this)
		{
			if(this.mCurCoppingTaskFile != null)
			{
				this.transferTaskPauseStatusHandle(this.mCurCoppingTaskFile);
				NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",
											   this.mCurCoppingTaskFile.getTaskID(),
											   BC_HANDLE_LIST_ID_COPPING,
											   BC_HANDLE_COMMAND_ID_PAUSE);
			}
		}
	}
	
	/**
	 * A cancelled task moves to the error list like a failure; the broadcast says which delete
	 * command the UI asked for.
	 */
	public void copyTaskCancelTaskHandle()
	{
		LogWD.writeMsg(this, 4, "copyTaskCancelTaskHandle()");
		synchronized (this)
		{
			if(this.mCurCoppingTaskFile != null)
			{
				this.transferTaskErrorStatusHandle(this.mCurCoppingTaskFile);
				if(this.mIsCoppingDeleteAll)
				{
					NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",
												   -1,
												   BC_HANDLE_LIST_ID_COPPING,
												   BC_HANDLE_COMMAND_ID_DEL_ALL);
				}
				else
				{
					NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",
												   this.mCurCoppingTaskFile.getTaskID(),
												   BC_HANDLE_LIST_ID_COPPING,
												   BC_HANDLE_COMMAND_ID_DELETE);
				}
				// Reset after every cancel so the next single delete gets its own per-task
				// broadcast.
				this.mIsCoppingDeleteAll = false;
			}
		}
	}
	
	/**
	 * Status 5 is written first, then the task joins the finish and success lists and leaves the
	 * copying list; each list is locked on its own object, not on this.
	 */
	public void transferTaskSuccessStatusHandle(CopyTaskInfoBean copyTask)
	{
		LogWD.writeMsg(this, 4, "transferTaskSuccessStatusHandle()");
		copyTask.setStatus(5);
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTask);
		synchronized (this.m_FinishTaskArray)
		{
			this.m_FinishTaskArray.add(copyTask);
		}
		synchronized (this.m_SuccessTaskArray)
		{
			this.m_SuccessTaskArray.add(copyTask);
		}
		synchronized (this.m_CoppingTaskArray)
		{
			this.m_CoppingTaskArray.remove(copyTask);
		}
	}
	
	/**
	 * Status 4 is persisted. The task is added to the error list at most once and then leaves the
	 * copying list. A failure inside the latest batch clears the static jump flag.
	 */
	public void transferTaskErrorStatusHandle(CopyTaskInfoBean copyTask)
	{
		LogWD.writeMsg(this, 4, "transferTaskErrorStatusHandle()");
		if(null != copyTask)
		{
			copyTask.setStatus(4);
			SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTask);
			synchronized (this.m_ErrorTaskArray)
			{
				// The contains check keeps a task from appearing twice when it reaches this method
				// on two paths, for example deleted while waiting and later reported as failed.
				if(!this.m_ErrorTaskArray.contains(copyTask))
					this.m_ErrorTaskArray.add(copyTask);
				
				//转化延迟 删除操作
				if(copyTask.getBatch() == lastbatchValue)
				{
					// Example: batch A is stamped 1000 and batch B 2000; a failing task of A
					// leaves the flag as it is, a failing task of B (2000 equals the stamp) sets
					// it to false.
					TRANS_FILE_FINISH_STATUS_ISJUMPSUCCESS = false;
				}
			}
			synchronized (this.m_CoppingTaskArray)
			{
				this.m_CoppingTaskArray.remove(copyTask);
			}
		}
	}
	
	/**
	 * Operate type 2 is written with status 2; the task keeps its place in the copying list.
	 */
	public void transferTaskPauseStatusHandle(CopyTaskInfoBean copyTask)
	{
		LogWD.writeMsg(this, 4, "transferTaskPauseStatusHandle() copyTask = " + copyTask);
		if(null != copyTask)
		{
			copyTask.setStatus(2);
			copyTask.setOperateType(2);
			SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTask);
		}
	}
	
	/**
	 * Status 1 makes the task a candidate for the second pass of acceptNextCopyTaskFileCommand.
	 */
	public void transferTaskWaitingStatusHandle(CopyTaskInfoBean copyTask)
	{
		LogWD.writeMsg(this, 4, "transferTaskWaitingStatusHandle()");
		copyTask.setStatus(1);
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTask);
	}
	
	/**
	 * Not locked on its own; the public callers hold the lock on this object.
	 */
	public void transferTaskDeleteTaskFromFinish(CopyTaskInfoBean copyTask)
	{
		LogWD.writeMsg(this, 4, "transferTaskDeleteTaskFromFinish()");
		this.m_FinishTaskArray.remove(copyTask);
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyFileInfoWithTaskID(copyTask.getTaskID());
	}
	
	public void transferTaskDeleteTaskFromError(CopyTaskInfoBean copyTask)
	{
		LogWD.writeMsg(this, 4, "transferTaskDeleteTaskFromError()");
		this.m_ErrorTaskArray.remove(copyTask);
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyFileInfoWithTaskID(copyTask.getTaskID());
	}
	
	/**
	 * Erases every status-4 record of this user, including any that are not in the in-memory list.
	 */
	public void transferTaskDeleteAllTaskFromError()
	{
		LogWD.writeMsg(this, 4, "transferTaskDeleteAllTaskFromError()");
		this.m_ErrorTaskArray.clear();
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyTaskArrayWithTaskStatus(this.mUserID,
																								   4);
	}
	
	/**
	 * Erases every status-5 record of this user; the success list is left as it is.
	 */
	public void transferTaskDeleteAllTaskFromFinish()
	{
		LogWD.writeMsg(this, 4, "transferTaskDeleteAllTaskFromFinish()");
		this.m_FinishTaskArray.clear();
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyTaskArrayWithTaskStatus(this.mUserID, 
																								   5);
	}
	
	/**
	 * Moves every task that is not status 3 to the error list, leaving only the running task in
	 * the copying list.
	 */
	public void transferTaskDeleteAllTaskFromPauseAndWait()
	{
		LogWD.writeMsg(this, 4, "transferTaskDeleteAllTaskFromPauseAndWait()");
		// The index advances only past a status-3 task; any other task is removed from the list by
		// transferTaskErrorStatusHandle, so the same index then holds the next task. For example
		// [3, 1, 2] ends as [3] after two removals at index 1.
		for(int i = 0; i < this.m_CoppingTaskArray.size(); )
		{
			if(this.m_CoppingTaskArray.get(i).getStatus() == 3)
			{
				i++;
			}
			else
			{
				this.transferTaskErrorStatusHandle(this.m_CoppingTaskArray.get(i));	
			}
		}
	}
	
	public void deleteFinishAllTransferTask()
	{
		LogWD.writeMsg(this, 4, "deleteFinishAllTransferTask()");
		this.transferTaskDeleteAllTaskFromFinish();
		NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", 
									   -1, 
									   BC_HANDLE_LIST_ID_FINISH,
									   BC_HANDLE_COMMAND_ID_DEL_ALL);
	}
	
	public void deleteErrorAllTransferTask()
	{
		LogWD.writeMsg(this, 4, "deleteErrorAllTransferTask()");
		this.transferTaskDeleteAllTaskFromError();
		NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",
				   					   -1,
				   					   BC_HANDLE_LIST_ID_ERROR,
									   BC_HANDLE_COMMAND_ID_DEL_ALL);
	}
	
	/**
	 * After waiting and paused tasks move to the error list, a running task is cancelled through
	 * its handle and the DEL_ALL broadcast comes from copyTaskCancelTaskHandle; with no running
	 * task it is sent at once.
	 */
	public void deleteCoppingAllTransferTask()
	{
		
		LogWD.writeMsg(this, 4, "deleteCoppingAllTransferTask()");
		this.transferTaskDeleteAllTaskFromPauseAndWait();
		if(this.isExistCoppyingTask() && mCurTransferHandle != null)
		{
			this.mIsCoppingDeleteAll = true;
			this.mCurTransferHandle.deleteCurrentTask();
		}
		else
		{
			NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",
										   -1,
										   BC_HANDLE_LIST_ID_COPPING,
										   BC_HANDLE_COMMAND_ID_DEL_ALL);
		}
	}
	
	/************** upload/download folder delete would be used*****************/
	public void deleteCoppingAllTask()
	{
		// Same clearing as deleteCoppingAllTransferTask but takes no lock and sends no broadcast
		// when nothing is running.
		LogWD.writeMsg(this, 4, "deleteCoppingAllTask()");
		this.transferTaskDeleteAllTaskFromPauseAndWait();
		if(this.isExistCoppyingTask() && mCurTransferHandle != null)
		{
			this.mIsCoppingDeleteAll = true;
			this.mCurTransferHandle.deleteCurrentTask();
		}
	}
	
	/**
	 * True when any task in the copying list has status 3; the first match ends the scan.
	 */
	public boolean isExistCoppyingTask()
	{
		LogWD.writeMsg(this, 4, "isExistCoppyingTask()");
		boolean isExist = false;
		for(int i = 0; i < this.m_CoppingTaskArray.size(); i++)
		{
			if(this.m_CoppingTaskArray.get(i).getStatus() == 3)
			{
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	//搬移后删除原始文件，更新Gallery
	private void updateDeleteLocalMediaLib(String deletepath)
	{
		// Removes the media library row whose data column equals the URL-decoded source path; the
		// table is chosen from the type mark of the file name.
		LogWD.writeMsg(this, 4, "updateDeleteLocalMediaLib() deletepath = " + deletepath);
		String where = "";
		Uri uri = null;
		String detelPathValues = deletepath;
		String type = UtilTools.getFileTypeFromName(detelPathValues);
		detelPathValues = UtilTools.getUTF8CodeInfoFromURL(detelPathValues);
		int typeMarked = AdapterType.getFileTypeMarked(type);
		// Marks 2 and 3 use the image table, 4 and 5 audio, 6 video; any other mark leaves the URI
		// null and nothing is deleted.
		switch (typeMarked)
		{
			//删除本地图片数据库数据
			case 2:
			case 3:
				where = MediaStore.Images.Media.DATA + "=?";
				uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				break;
			case 4:
			case 5:
				where = MediaStore.Audio.Media.DATA + "=?";
				uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				break;
			case 6:
				where = MediaStore.Video.Media.DATA + "=?";
				uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				break;
		}
		
		if (uri != null)
		{
			WDApplication.getInstance().getContentResolver().delete(uri,
				where, new String[] {detelPathValues});
		}
	}
	
	//搬移后删除原始文件，更新数据库和相关表
	public void updateDeleteFavAndTop(String deletepath)
	{
		// Deletes save types 1 and 2 for the path, each only if a record exists.
		LogWD.writeMsg(this, 4, "updateDeleteFavAndTop() deletepath = " + deletepath);
		// The user ID comes from the registered device user, not from mUserID.
		int userID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
		//收藏表更新
		int saveType = 1;
		if (SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().isExistRecord(userID, deletepath, saveType))
		{
			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().deleteDlnaFileInfoWithFileInfo(userID, deletepath, saveType);
		}
		
		//置顶表更新
		saveType = 2;
		if (SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().isExistRecord(userID, deletepath, saveType))
		{
			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().deleteDlnaFileInfoWithFileInfo(userID, deletepath, saveType);
		}
	}
	
	//NOTE:空闲中部分数据引用
	public BatchTransferTaskObject getBatchObject()
	{
		// Returns the live batch object; callers fill it before addCopyTaskFileArrayFromBatch
		// reads it.
		return mBatchObject;
	}

	/**
	 * Returns the live list; the lock is released on return, so callers that iterate it do so
	 * without the list lock held.
	 */
	public ArrayList<CopyTaskInfoBean> getM_CoppingTaskArray()
	{
		synchronized (m_CoppingTaskArray)
		{
			return m_CoppingTaskArray;
		}
	}

	/**
	 * Replaces the list that acceptNextCopyTaskFileCommand and every status handler work on, and
	 * so also the object those handlers lock.
	 */
	public void setM_CoppingTaskArray(
			ArrayList<CopyTaskInfoBean> m_CoppingTaskArray)
	{
		this.m_CoppingTaskArray = m_CoppingTaskArray;
	}

	public ArrayList<CopyTaskInfoBean> getM_ErrorTaskArray()
	{
		synchronized (m_ErrorTaskArray)
		{
			return m_ErrorTaskArray;
		}
	}

	public void setM_ErrorTaskArray(
			ArrayList<CopyTaskInfoBean> m_ErrorTaskArray)
	{
		this.m_ErrorTaskArray = m_ErrorTaskArray;
	}

	public ArrayList<CopyTaskInfoBean> getM_FinishTaskArray()
	{
		synchronized (m_FinishTaskArray)
		{
			return m_FinishTaskArray;
		}
	}

	public void setM_FinishTaskArray(
			ArrayList<CopyTaskInfoBean> m_FinishTaskArray)
	{
		this.m_FinishTaskArray = m_FinishTaskArray;
	}

	/**
	 * Locked on this so the read matches the lock beginCopyTaskCommmandHandle is run under.
	 */
	public CopyTaskTransferHandle getCurTransferHandle()
	{
		synchronized (this)
		{
			return mCurTransferHandle;
		}
	}

	/**
	 * Unlocked read of the task the worker is running; it is null when no task was found.
	 */
	public CopyTaskInfoBean getmCurCoppingTaskFile() {
		return mCurCoppingTaskFile;
	}

	/**
	 * Replaces the current task that every finish and check handler works on, without taking the
	 * lock.
	 */
	public void setmCurCoppingTaskFile(CopyTaskInfoBean mCurCoppingTaskFile) {
		this.mCurCoppingTaskFile = mCurCoppingTaskFile;
	}

}
