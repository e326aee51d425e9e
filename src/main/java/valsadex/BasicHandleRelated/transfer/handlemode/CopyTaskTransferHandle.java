/*
 * Runs the pre-copy checks for one copy task on a background thread and reports the outcomes to an
 * ICopyTaskTransferDelegate. beginThreadToTransferFile stores the task and delegate, and the new
 * thread asks CopyTaskTransferCheck for the destination permission judge. finishJudgeHandle takes
 * judge results and moves a task through permission, then existence (skipped once a replace type
 * is chosen), then capacity, then startCopyTaskCommand. Every step reads the shared
 * mCurTransferFile and delegate, so both must be set before any judge runs. checkBachReplace
 * spreads a clash answer across the task's batch, and setTaskProgress saves and broadcasts
 * progress.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import com.SelvoTro.transfer.TransferFileHandleInStance;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.iface.IFinishJudge;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.util.ArrayList;

/**
 * 开启线程去传输文件
 *
 */
public class CopyTaskTransferHandle implements IFinishJudge
{
    /**
     * Receives check outcomes and finish codes; it is replaced on each beginThreadToTransferFile
     * or sendGetProgressCommand call.
     */
    protected ICopyTaskTransferDelegate delegate;

    /**
     * pauseCurrentTask sets both flags and deleteCurrentTask sets only mIsCancelTask, so a cancel
     * with mIsPauseTask false marks a delete.
     */
    protected boolean mIsPauseTask = false;
    protected boolean mIsCancelTask = false;
    /**
     * The task that every judge and progress step reads. It is null until
     * beginThreadToTransferFile or sendGetProgressCommand runs, so a judge or setTaskProgress
     * called before then throws NullPointerException.
     */
    protected CopyTaskInfoBean mCurTransferFile;
    /**
     * Holds the last value passed to setTaskProgress.
     */
    protected int mCopyTaskTransferSpeed = 0;
    protected CopyTaskTransferCheck mTaskTransferCheck;

    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

    public static boolean isDeleteFile = false;

    /**
     * 判断处理类型中：设备写到终端判断
     */
    public static final int JUDGE_HANDLE_TYPE_DEVICE = 1;
    /**
     * 判断处理类型中：终端写到设备判断
     */
    public static final int JUDGE_HANDLE_TYPE_LOCAL = 2;
    /**
     * 判断处理类型中：dropbox直接操作
     */
    public static final int JUDGE_HANDLE_TYPE_Dropbox = 3;


    /**
     * 覆盖替换参数
     */
    public static final int HANDLER_REPLACE_OVERRIDE = 1;
    /**
     * 全部覆盖替换参数
     */
    public static final int HANDLER_REPLACE_OVERRIDE_ALL = 2;
    /**
     * 跳过处理参数
     */
    public static final int HANDLER_REPLACE_SKIP = 3;
    /**
     * 全部跳过替换参数
     */
    public static final int HANDLER_REPLACE_SKIP_ALL = 4;

    public CopyTaskTransferHandle()
    {
        // The check gets this object as its IFinishJudge, and every judge call goes through it, so
        // it is built here before any task can start.
        mTaskTransferCheck = new CopyTaskTransferCheck(this);
    }

    /**
     * 开启线程来处理文件传输
     * @param
     * @return void
     */
    public void beginThreadToTransferFile(CopyTaskInfoBean copyFile, ICopyTaskTransferDelegate taskDelegate)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle beginThreadToTransferFile() 开始传输");
        // Both fields are assigned before start(), which guarantees the new thread sees them. Each
        // call spawns a separate thread.
        delegate = taskDelegate;
        mCurTransferFile = copyFile;
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public  void run()
            {
                // The check chain starts here, off the caller's thread.
                beginTransferFileHandleProcess();
            }
        });
        thread.start();
    }

    /**
     * 开始复制任务进度
     */
    public void acceptCopySpeedForTimer()
    {

    }

    /**
     * 处理文件传输 判断重复性等处理
     *
     */
    public void beginTransferFileHandleProcess()
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle beginTransferFileHandleProcess() 开始传输_传输线程开始");
        startCopyTaskCheck();
    }

    /**
     * 暂停当前任务
     */
    public void pauseCurrentTask()
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle pauseCurrentTask()");
        // Pause also raises the cancel flag, because pause and delete both stop the transfer
        // through sendCancelTaskCommand.
        mIsPauseTask = true;
        mIsCancelTask = true;
        sendCancelTaskCommand();
    }

    /**
     * 删除当前任务
     */
    public void deleteCurrentTask()
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle deleteCurrentTask()");
        // mIsPauseTask is reset so that a task paused earlier and then deleted reads as deleted,
        // not paused.
        mIsPauseTask = false;
        mIsCancelTask = true;
        sendCancelTaskCommand();
    }

    /**
     * 获取当前进度
     */
    public void sendGetProgressCommand(CopyTaskInfoBean copyFile, ICopyTaskTransferDelegate taskDelegate)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle sendGetProgressCommand()");
        // Rebinds the task and delegate without starting the check thread, so later
        // setTaskProgress calls update this task.
        delegate = taskDelegate;
        mCurTransferFile = copyFile;
        acceptCopySpeedForTimer();
    }

    /**
     * 获取目的文件夹处理类型 主要是为了复制文件(目的文件夹不能写入区分类型)
     * @return int
     */
    private int getDestHandleType()
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle getDestHandleType()");
        // The default is local; types 1, 2, 5 and 6 map to device, and 9 through 18 map to
        // Dropbox. Example: type 1 gives device here but local from getOriginHandleType, while
        // type 5 gives device on both sides.
        int desHandleType = JUDGE_HANDLE_TYPE_LOCAL;
        if (mCurTransferFile.getTaskType() == 5 || mCurTransferFile.getTaskType() == 6
            || mCurTransferFile.getTaskType() == 1 || mCurTransferFile.getTaskType() == 2)
        {
            desHandleType = JUDGE_HANDLE_TYPE_DEVICE;
        }
        else if(mCurTransferFile.getTaskType() == 9 || mCurTransferFile.getTaskType() == 10
                || mCurTransferFile.getTaskType() == 11 || mCurTransferFile.getTaskType() == 12
                || mCurTransferFile.getTaskType() == 13 || mCurTransferFile.getTaskType() == 14
                || mCurTransferFile.getTaskType() == 15 || mCurTransferFile.getTaskType() == 16
                || mCurTransferFile.getTaskType() == 17 || mCurTransferFile.getTaskType() == 18)
        {
            desHandleType = JUDGE_HANDLE_TYPE_Dropbox;
        }
        return desHandleType;
    }

    /**
     * 获取原文件夹处理类型
     * @return int
     */
    private int getOriginHandleType()
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle getOriginHandleType()");
        // The origin side differs from the destination only in its device set, 3, 4, 5 and 6. So
        // type 3 is device here but local as a destination. Types 9 through 18 are Dropbox on both
        // sides, and any other value, 0 included, stays local.
        int origHandleType = JUDGE_HANDLE_TYPE_LOCAL;
        if (mCurTransferFile.getTaskType() == 5 || mCurTransferFile.getTaskType() == 6
            || mCurTransferFile.getTaskType() == 3 || mCurTransferFile.getTaskType() == 4)
        {
            origHandleType = JUDGE_HANDLE_TYPE_DEVICE;
        }
        else if(mCurTransferFile.getTaskType() == 9 || mCurTransferFile.getTaskType() == 10
            || mCurTransferFile.getTaskType() == 11 || mCurTransferFile.getTaskType() == 12
            || mCurTransferFile.getTaskType() == 13 || mCurTransferFile.getTaskType() == 14
            || mCurTransferFile.getTaskType() == 15 || mCurTransferFile.getTaskType() == 16
            || mCurTransferFile.getTaskType() == 17 || mCurTransferFile.getTaskType() == 18)
        {
            origHandleType = JUDGE_HANDLE_TYPE_Dropbox;
        }
        return origHandleType;
    }


    /**
     * 进行处理判断
     * @param judgeType
     * @return int
     */
    public int converJudgeTypeToHandleType(JudgeType judgeType)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle converJudgeTypeToHandleType() judgeType = " + judgeType);
        // Origin judges map through getOriginHandleType and dest judges through getDestHandleType.
        // A judge type outside these six leaves 0, which matches none of the JUDGE_HANDLE_TYPE
        // values.
        int handleType = 0;
        if(judgeType == JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit)
        {
            handleType = getOriginHandleType();
        }
        else if(judgeType == JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit)
        {
            handleType = getDestHandleType();
        }
        else if(judgeType == JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST)
        {
            handleType = getOriginHandleType();
        }
        else if(judgeType == JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST)
        {
            handleType = getDestHandleType();
        }
        else if(judgeType == JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough)
        {
            handleType = getOriginHandleType();
        }
        else if(judgeType == JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough)
        {
            handleType = getDestHandleType();
        }
        return handleType;
    }

    /**
     *判断目的文件夹复制权限处理 目的文件夹能否操作
     *
     */
    public void judgeDestCopyFileOperateIsPermit()
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle judgeDestCopyFileOperateIsPermit() Judge dest copy File operate is permit");
        int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit);
        // Permission is checked on the save folder, the destination of the copy.
        mTaskTransferCheck.judgeCopyFileOperateIsPermit(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit, handleType, mCurTransferFile.getSaveFolder());
    }

    /**
     * 判断目标文件夹目标文件是否存在  文件替换等处理
     * @return void
     */
    public void judgeDestCopyFileIsExistHandle()
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle judgeDestCopyFileIsExistHandle() Judge dest copy File is exist");
        int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST);
        // Existence is tested on the save folder plus the save name, the path the copy would
        // write.
        mTaskTransferCheck.judgeCopyFileIsExistHandle(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST, handleType, mCurTransferFile.getSaveFolder(), mCurTransferFile.getSaveName());
    }

    /**
     * 判断目标文件夹是否有充足的空间
     * @return void
     */
    public void judgeDestCapacityIsEnough()
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle judgeDestCapacityIsEnough() Judge dest capacity is enough");
        int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough);
        String fileSizeStr = mCurTransferFile.getFileSize();
        // A null or empty size is sent as 0 bytes. Any other text goes through Long.parseLong,
        // which throws NumberFormatException for text that is not a whole number, such as "1.5".
        if (fileSizeStr == null || fileSizeStr.isEmpty())
        {
            mTaskTransferCheck.judgeCapacityIsEnough(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough, handleType, 0L, mCurTransferFile.getSaveFolder(), mCurTransferFile.getSaveName());
        }
        else
        {
            mTaskTransferCheck.judgeCapacityIsEnough(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough, handleType, Long.parseLong(fileSizeStr), mCurTransferFile.getSaveFolder(), mCurTransferFile.getSaveName());
        }
    }

    /**
     * 批量处理选择如何替换(覆盖 or 跳过)
     * @param replaceType: 1:override 2:overrideALL, 3:Skip, 4:SkipAll
     */
    public void checkBachReplace(int replaceType)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle checkBachReplace() replaceType = " + replaceType);
        // Works on the shared queue from TransferFileHandleInStance: every queued task whose batch
        // equals the current task's batch gets replaceType, and then the list is stored back.
        // Example: answering 4 for batch 7 marks every batch-7 task, so each later clash in that
        // batch is skipped without a prompt.
        ArrayList<CopyTaskInfoBean> copylist = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray();
        for (int i = 0; i < copylist.size(); i++)
        {
            if (copylist.get(i).getBatch() == mCurTransferFile.getBatch())
            {
                copylist.get(i).setBatchReplaceType(replaceType);
            }
        }
        TransferFileHandleInStance.getInstance().getTransferFileParserHandle().setM_CoppingTaskArray(copylist);
    }

    /**
     * finishJudgeHandle ：判断任务完成后的操作处理
     * 1. 目的文件夹操作权限判断       JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit
     * 2. 原文件夹操作权限判断         JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit
     * 3. 目的文件存在性判断           JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST
     * 4. 原文件存在性判断             JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST
     * 5. 目的文件夹容量大小判断       JUDGE_TYPE_DEST_Capacity_Is_Enough
     * 6. 原文件夹容量大小判断         JUDGE_TYPE_ORIGIN_Capacity_Is_Enough
     * @param judgeType, status
     * @return void
     */
    @Override
    public void finishJudgeHandle(JudgeType judgeType,int status)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle finishJudgeHandle() judgeType = " + judgeType + " status = " + status);
        // Only the three dest judge types advance a task; each branch passes the status on. A
        // judge type that matches none of the six branches is dropped.
        if(judgeType == JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit)
        {
            finishDestCopyFileOperateIsPermitJudgeHandle(judgeType, status);
        }
        else if(judgeType == JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit)
        {
            finishOriginCopyFileOperateIsPermitJudgeHandle(status);
        }
        else if(judgeType == JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST)
        {
            finishDestCopyFileIsExistJudgeHandle(judgeType, status);
        }
        else if(judgeType == JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST)
        {
            finishOriginCopyFileIsExistJudgeHandle(status);
        }
        else if(judgeType == JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough)
        {
            finishDestCapacityIsEnoughJudgeHandle(judgeType, status);
        }
        else if(judgeType == JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough)
        {
            finishOriginCapacityIsEnoughJudgeHandle(status);
        }
    }


    /**
     * 判断目标文件夹权限结束后的帮助类 主要是来做处理
     * @param judgeType
     * @return void
     */
    public void finishDestCopyFileOperateIsPermitJudgeHandle(JudgeType judgeType, int status)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle finishDestCopyFileOperateIsPermitJudgeHandle() status = " + status);
        if(status == 10)
        {
            // A resumed task (operate type 2) that had run settled its clash then: it goes on over
            // its own part (a device copy starts again over it).
            if (mCurTransferFile.getOperateType() == 2 && mCurTransferFile.getProgerss() > 0
                    && mCurTransferFile.getReplaceType() == 0)
                mCurTransferFile.setReplaceType(1);
            // The replace type picks the next step: 0 still needs the existence check, 1 goes
            // straight to capacity, and 2 finishes as success with no copy. Any other value ends
            // here with no delegate call.
            if (mCurTransferFile.getReplaceType() == 0)
            {
                judgeDestCopyFileIsExistHandle();
            }
            else if (mCurTransferFile.getReplaceType() == 1)
            {
                judgeDestCapacityIsEnough();
            }
            else if (mCurTransferFile.getReplaceType() == 2)
            {
                delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS);
            }
        }
        else
        {
            // A failed permission check forwards the status, then reports code 1, as the capacity
            // check does, so the error code lands on this task. No later check runs.
            delegate.checkCopyTaskCommandHandle(judgeType, status);
            delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
        }
    }

    /**
     * 判断原文件夹权限结束后的帮助类 主要是来做处理
     * @param
     * @return void
     */
    public void finishOriginCopyFileOperateIsPermitJudgeHandle(int status)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle finishOriginCopyFileOperateIsPermitJudgeHandle() status = " + status);
    }

    /**
     * 判断目标文件夹中是否存在同名文件 主要是来判断是要替换还是跳过
     * @param judgeType, status
     * @return void
     */
    public void finishDestCopyFileIsExistJudgeHandle(JudgeType judgeType, int status)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle finishDestCopyFileIsExistJudgeHandle() status = " + status);
        // Status 10 moves the task on to the capacity check; any other status takes the clash
        // branches below, chosen by replace type.
        if(status == 10)
        {
            judgeDestCapacityIsEnough();
        }
        else
        {
            // Only replace type 0 consults the batch choice. Batch values 1 and 3 are not handled
            // here, so a task with batch value 3 still gets the status-12 prompt.
            if(mCurTransferFile.getReplaceType() == 0)
            {
                //在覆盖替换情况下的跳过批量处理 ： 因为在批量处理里需要继续处理下一个
                if (mCurTransferFile.getBatchReplaceType() == HANDLER_REPLACE_OVERRIDE_ALL)
                {
                    judgeDestCapacityIsEnough(); //直接进入下一步判断
                }
                else if (mCurTransferFile.getBatchReplaceType() == HANDLER_REPLACE_SKIP_ALL)
                {
                    mCurTransferFile.setReplaceType(2); // a skip: the source stays
                    delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS); //直接完成状态切换，删除记录等操作
                }
                else
                {
                    // The incoming status is replaced by 12 so the delegate asks how to resolve
                    // the clash. The answer is stored on the batch by checkBachReplace, and batch
                    // values 2 and 4 then skip this prompt.
                    delegate.checkCopyTaskCommandHandle(judgeType, 12);
                }
            }
            else if(mCurTransferFile.getReplaceType() == 1)
            {
                // Replace type 1 overwrites, so the clash is ignored and capacity is checked next.
                judgeDestCapacityIsEnough();
            }
            else if(mCurTransferFile.getReplaceType() == 2)
            {
                delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS);
            }
        }
    }

    /**
     * 判断原文件夹中是否存在同名文件 主要是来判断是要替换还是跳过
     * @param
     * @return void
     */
    public void finishOriginCopyFileIsExistJudgeHandle(int status)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle finishOriginCopyFileIsExistJudgeHandle() status = " + status);
    }

    /**
     * 判断目标文件夹容量是否足够处理完成后的函数
     * @param judgeType, status
     * @return void
     */
    public void finishDestCapacityIsEnoughJudgeHandle(JudgeType judgeType, int status)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle finishDestCapacityIsEnoughJudgeHandle() status = " + status);
        if(status == 10)
        {
            // All three dest judges have passed at this point, so the transfer command is issued.
            startCopyTaskCommand();
        }
        else
        {
            // The status goes before the finish code 1.
            delegate.checkCopyTaskCommandHandle(judgeType, status);
            delegate.finishCopyTaskCommandHandle(TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
        }
    }

    /**
     * 判断原文件夹容量是否足够处理完成后的函数
     * @param
     * @return void
     */
    public void finishOriginCapacityIsEnoughJudgeHandle(int status)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle finishOriginCapacityIsEnoughJudgeHandle() status = " + status);
    }


    /**
     * 判断操作处理
     * @param
     * @return void
     */
    public void startCopyTaskCheck()
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle startCopyTaskCheck() 开始传输_任务判断");
        judgeDestCopyFileOperateIsPermit();
    }

    /**
     * 发送传输某个文件命令;开始复制任务的自己实现
     *
     * @return void
     */
    public void startCopyTaskCommand()
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle startCopyTaskCommand() Begin transfer task");
    }


    /**
     * 发送取消当前复制文件参数的传输命令;自己来实现这个功能
     *
     * @return void
     */
    public void sendCancelTaskCommand()
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle sendCancelTaskCommand()");
    }

    /**
     * 设置当前复制任务的进度，并通知
     * @param progress
     * @return void
     */
    public void setTaskProgress(int progress)
    {
        LogWD.writeMsg(this,4,"CopyTaskTransferHandle setTaskProgress() progress = " + progress);
        // This needs mCurTransferFile set by beginThreadToTransferFile or sendGetProgressCommand.
        // Each call writes the record of a queued task (a folder's child has none) to SQLite and
        // sends two broadcasts.
        mCopyTaskTransferSpeed = progress;
        // Progress is stored on the task object before the database write, so the saved record
        // carries the new value.
        mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
        if (delegate instanceof TransferFileParserHandle)
            SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(mCurTransferFile);
        NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification", mCurTransferFile.getTaskID(), TransferFileParserHandle.BC_HANDLE_STATUS_TASK_SPEED, -1);
        // The second broadcast carries the path built as folder + "/" + name; for example, folder
        // "/docs" and name "a.txt" give "/docs/a.txt".
        NotifyCode.sendBoradcastNotify("CopyTaskFolderSpeedNotification", mCurTransferFile.getTaskID(), mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName());
    }
}
