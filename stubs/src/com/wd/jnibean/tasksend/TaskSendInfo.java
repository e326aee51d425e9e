// Stand-in for the Wi-Fi disk vendor library: the ids of a sent command.
package com.wd.jnibean.tasksend;

public class TaskSendInfo {
    private final int mTaskTypeID;
    private final int mCommandID;

    public TaskSendInfo(int taskTypeID, int commandID) {
        this.mTaskTypeID = taskTypeID;
        this.mCommandID = commandID;
    }

    public int getTaskTypeID() { return mTaskTypeID; }
    public int getCommandID() { return mCommandID; }
}
