package valsadex.LibRelated.communicatemodule;

import android.os.Handler;
import android.os.Looper;

import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

/**
 * Replies of device commands handed to onReply on the main thread, for the screens' handlers:
 * error is null on success, else data is null. Progress is ignored.
 */
public abstract class MainThreadRecallHandle implements IRecallHandle {
	protected abstract void onReply(int taskTypeID, Object data, RecErrorInfo error);

	private void post(final TaskSend taskSend, final Object data, final RecErrorInfo error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onReply(taskSend.getTaskSendInfo().getTaskTypeID(), data, error);
			}
		});
	}

	@Override
	public void recallHandleSuccess(TaskSend mTaskSend, TaskReceive mTaskReceive) {
		post(mTaskSend, mTaskReceive.getReceiveData(), null);
	}

	@Override
	public void recallHandleError(TaskSend mTaskSend, TaskReceive mTaskReceive) {
		post(mTaskSend, null, mTaskReceive.getErrorinfo());
	}

	@Override
	public void recallHandleException(TaskSend mTaskSend, TaskReceive mTaskReceive) {
		post(mTaskSend, null, mTaskReceive.getErrorinfo());
	}

	@Override
	public void recallHandleProcess(TaskSend mTaskSend, TaskReceive mTaskReceive) {
	}
}
