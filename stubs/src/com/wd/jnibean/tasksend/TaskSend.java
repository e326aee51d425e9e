// Stand-in for the Wi-Fi disk vendor library: a command sent to the disk.
package com.wd.jnibean.tasksend;

public class TaskSend {
    private final TaskSendInfo mTaskSendInfo;
    private final Object mSendStruct;

    public TaskSend(TaskSendInfo taskSendInfo, Object sendStruct) {
        this.mTaskSendInfo = taskSendInfo;
        this.mSendStruct = sendStruct;
    }

    public TaskSendInfo getTaskSendInfo() { return mTaskSendInfo; }
    public Object getSendStruct() { return mSendStruct; }
}
