package valsadex.LibRelated.communicatemodule;

import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

/**
 * Replies to a device command: any number of progress calls, then exactly one of success,
 * error or exception. May be called on any thread.
 */
public interface IRecallHandle {
	void recallHandleSuccess(TaskSend mTaskSend, TaskReceive mTaskReceive);

	void recallHandleError(TaskSend mTaskSend, TaskReceive mTaskReceive);

	void recallHandleException(TaskSend mTaskSend, TaskReceive mTaskReceive);

	void recallHandleProcess(TaskSend mTaskSend, TaskReceive mTaskReceive);
}
