/*
 * Shows the transfer queue as one flat list of header and task rows, and turns taps on each row's
 * two buttons into queue commands. updateRows snapshots the queue's copying, finished and error
 * lists into mRows, and TransferAdapter draws every row from mRows. updateRows runs on each
 * resume, on each of the three queue broadcasts and after every button handler. The queue is
 * fetched again on each use from TransferFileHandleInStance, which builds a new one when the
 * logged-in user changes. The receiver is registered in onCreate and unregistered in onDestroy, so
 * broadcasts keep updating the list while the screen is paused.
 */
package com.SelvoTro.transfer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer manager: the running, waiting (and paused), finished and failed transfers of the
 * queue in one list, each part under its header, kept up to date by the queue's broadcasts.
 * A task row pauses, starts or deletes its task; a header acts on its whole list.
 */
public class TransferActivity extends Activity {
	/**
	 * These are the row kinds; updateRows adds the parts in this order, so it is also the order on
	 * screen.
	 */
	private static final int ROW_RUNNING = 1;
	private static final int ROW_WAITING = 2;
	private static final int ROW_FINISHED = 3;
	private static final int ROW_FAILED = 4;

	/** A header (task null) or a task, with the list it is in. */
	private static class Row {
		int list;
		/**
		 * Null marks a header row, and each handler and getView tests this before reading the
		 * task.
		 */
		CopyTaskInfoBean task;

		Row(int list, CopyTaskInfoBean task) {
			this.list = list;
			this.task = task;
		}
	}

	/**
	 * Flat list shown by the adapter and rebuilt whole by updateRows. isAnyWaiting also reads it,
	 * so its answer follows the last rebuild, not the live queue.
	 */
	private final List<Row> mRows = new ArrayList<Row>();
	private TransferAdapter mAdapter;

	/**
	 * Each of the three registered actions just triggers a full rebuild; nothing in the intent is
	 * read.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateRows();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 4, "TransferActivity onCreate()");
		setContentView(R.layout.activity_transfer);
		findViewById(R.id.transfer_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapter = new TransferAdapter();
		((ListView) findViewById(R.id.transfer_list)).setAdapter(mAdapter);
		IntentFilter filter = new IntentFilter();
		filter.addAction("CopyTaskHandleStatusNotification");
		filter.addAction("CopyTaskCommandFinishNotification");
		filter.addAction("CopyTaskCheckTaskNotification");
		// Registered here rather than in onResume, so covered or paused screens still receive
		// updates until onDestroy.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		// The first fill of the list happens here, after onCreate has set up the adapter.
		updateRows();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * Looked up on every call rather than kept in a field, because the holder swaps in a new queue
	 * when another user logs in.
	 */
	private TransferFileParserHandle getParserHandle() {
		return TransferFileHandleInStance.getInstance().getTransferFileParserHandle();
	}

	/** Rebuilds the rows from the queue's lists (copies: the transfers change them meanwhile). */
	private void updateRows() {
		TransferFileParserHandle parserHandle = getParserHandle();
		List<CopyTaskInfoBean> copying = new ArrayList<CopyTaskInfoBean>(parserHandle.getM_CoppingTaskArray());
		List<Row> running = new ArrayList<Row>();
		List<Row> waiting = new ArrayList<Row>();
		// Status 3 tasks become running rows and any other status becomes a waiting row, paused
		// ones included; null entries are skipped.
		for (CopyTaskInfoBean task : copying) {
			if (task == null) {
				continue;
			} else if (task.getStatus() == 3) {
				running.add(new Row(ROW_RUNNING, task));
			} else {
				waiting.add(new Row(ROW_WAITING, task));
			}
		}
		// Cleared only after the copying snapshot is taken; a part with no tasks gets no header.
		mRows.clear();
		addRows(ROW_RUNNING, running);
		addRows(ROW_WAITING, waiting);
		addRows(ROW_FINISHED, toRows(ROW_FINISHED, parserHandle.getM_FinishTaskArray()));
		addRows(ROW_FAILED, toRows(ROW_FAILED, parserHandle.getM_ErrorTaskArray()));
		// Makes the ListView call getView again for the visible rows.
		mAdapter.notifyDataSetChanged();
	}

	private List<Row> toRows(int list, List<CopyTaskInfoBean> tasks) {
		List<Row> rows = new ArrayList<Row>();
		for (CopyTaskInfoBean task : new ArrayList<CopyTaskInfoBean>(tasks)) {
			// Null entries are dropped, as in the copying list.
			if (task != null) {
				rows.add(new Row(list, task));
			}
		}
		return rows;
	}

	private void addRows(int list, List<Row> rows) {
		// For example, two finished tasks give three rows, the header and then both tasks.
		if (!rows.isEmpty()) {
			mRows.add(new Row(list, null));
			mRows.addAll(rows);
		}
	}

	private String text(int resId) {
		return Strings.getString(resId, this);
	}

	private String getHeaderTitle(int list) {
		switch (list) {
		case ROW_RUNNING:
			return text(R.string.Transfer_List_Running);
		case ROW_WAITING:
			return text(R.string.Transfer_List_Waiting);
		case ROW_FINISHED:
			return text(R.string.Transfer_List_Finished);
		// Any kind other than 1 to 3 gets the failed title.
		default:
			return text(R.string.Transfer_List_Failed);
		}
	}

	/**
	 * Only called for task rows, so task is read without a null check.
	 */
	private String getStatusText(Row row) {
		CopyTaskInfoBean task = row.task;
		switch (row.list) {
		case ROW_RUNNING:
			return String.format(text(R.string.Transfer_Status_Running), task.getProgerss());
		case ROW_WAITING:
			// Status 2 shows the paused text with the progress; other waiting statuses show the
			// plain waiting text.
			return task.getStatus() == 2 ? String.format(text(R.string.Transfer_Status_Paused), task.getProgerss())
					: text(R.string.Transfer_Status_Waiting);
		case ROW_FINISHED:
			return text(R.string.Transfer_Status_Finished);
		default:
			// Two error codes have their own text; any other code shows the general failed text.
			if (task.getErrorCode() == TransferFileParserHandle.JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT) {
				return text(R.string.Transfer_Status_No_Permit);
			} else if (task.getErrorCode() == TransferFileParserHandle.JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH) {
				return text(R.string.Transfer_Status_No_Space);
			}
			return text(R.string.Transfer_Status_Failed);
		}
	}

	/** The first button: pause or start a task, or the whole waiting list. */
	private void firstButtonHandle(Row row) {
		TransferFileParserHandle parserHandle = getParserHandle();
		// getView shows a header's first button only on the waiting header, so this branch acts on
		// the whole copying list.
		if (row.task == null) {
			// Decided from mRows: when a row is running or has status 1, every task is paused;
			// otherwise every status 2 task is started.
			boolean isPause = isAnyWaiting();
			if (isPause) {
				// The running task is paused once before the loop; the loop then acts only on
				// status 1 tasks and leaves the others alone.
				parserHandle.pauseDowningCopyTaskCommand();
			}
			// Iterates over a copy, because each command can change the queue's list during the
			// loop.
			for (CopyTaskInfoBean task : new ArrayList<CopyTaskInfoBean>(parserHandle.getM_CoppingTaskArray())) {
				if (isPause && task.getStatus() == 1) {
					parserHandle.pauseWaitingCopyTaskCommand(task);
				} else if (!isPause && task.getStatus() == 2) {
					parserHandle.startPauseCopyTaskCommand(task);
				}
			}
		} else if (row.list == ROW_RUNNING) {
			// A running row pauses the queue's current task without naming the row's task.
			parserHandle.pauseDowningCopyTaskCommand();
		} else if (row.task.getStatus() == 2) {
			parserHandle.startPauseCopyTaskCommand(row.task);
		} else {
			parserHandle.pauseWaitingCopyTaskCommand(row.task);
		}
		// Rebuilding at once makes buttons and statuses follow the command without waiting for a
		// broadcast.
		updateRows();
	}

	/** The second button: delete a task, or a whole list (running and waiting are one list). */
	private void secondButtonHandle(Row row) {
		TransferFileParserHandle parserHandle = getParserHandle();
		if (row.task == null) {
			if (row.list == ROW_FINISHED) {
				parserHandle.deleteAllTransferTask(TransferFileParserHandle.BC_HANDLE_LIST_ID_FINISH);
			} else if (row.list == ROW_FAILED) {
				parserHandle.deleteAllTransferTask(TransferFileParserHandle.BC_HANDLE_LIST_ID_ERROR);
			} else {
				parserHandle.deleteAllTransferTask(TransferFileParserHandle.BC_HANDLE_LIST_ID_COPPING);
			}
		} else if (row.list == ROW_RUNNING) {
			// As with pausing, deleting a running row targets the queue's current task.
			parserHandle.deleteDowningCopyTaskCommand();
		} else if (row.list == ROW_WAITING) {
			parserHandle.deletePausingOrWaitingTask(row.task);
		} else if (row.list == ROW_FINISHED) {
			parserHandle.deleteCompleteTransferTask(row.task);
		} else {
			parserHandle.deleteErrorTransferTask(row.task);
		}
		updateRows();
	}

	/** True while a task runs or waits: the waiting header then pauses, else it starts. */
	private boolean isAnyWaiting() {
		for (Row row : mRows) {
			// For example, rows holding only one status 2 task and nothing running give false, so
			// the header offers start all.
			if (row.task != null && (row.list == ROW_RUNNING || row.task.getStatus() == 1)) {
				return true;
			}
		}
		return false;
	}

	private class TransferAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mRows.size();
		}

		@Override
		public Object getItem(int position) {
			return mRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so a row keeps no stable id across rebuilds.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views keep their old row's text, visibility and listeners, so every field
			// below is set on each call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.transfer_item, parent, false);
			}
			final Row row = mRows.get(position);
			TextView nameText = (TextView) convertView.findViewById(R.id.transfer_item_name);
			TextView statusText = (TextView) convertView.findViewById(R.id.transfer_item_status);
			Button firstButton = (Button) convertView.findViewById(R.id.transfer_item_first);
			Button secondButton = (Button) convertView.findViewById(R.id.transfer_item_second);
			boolean isFirstShown;
			if (row.task == null) {
				nameText.setText(getHeaderTitle(row.list));
				// Task rows turn the status line back on, since a header may reuse a task row's
				// view.
				statusText.setVisibility(View.GONE);
				// Only the waiting header shows its first button. Its label uses isAnyWaiting, the
				// same test that firstButtonHandle uses.
				isFirstShown = row.list == ROW_WAITING;
				firstButton.setText(text(isAnyWaiting() ? R.string.Transfer_Button_Pause_All : R.string.Transfer_Button_Start_All));
				secondButton.setText(text(R.string.Transfer_Button_Delete_All));
			} else {
				nameText.setText(UtilTools.getUTF8CodeInfoFromURL(row.task.getSaveName()));
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(getStatusText(row));
				// Finished and failed rows keep only the delete button.
				isFirstShown = row.list == ROW_RUNNING || row.list == ROW_WAITING;
				// Status 2 labels the button start and any other status labels it pause, matching
				// the branches of firstButtonHandle.
				firstButton.setText(text(row.task.getStatus() == 2 ? R.string.Transfer_Button_Start : R.string.Transfer_Button_Pause));
				secondButton.setText(text(R.string.Transfer_Button_Delete));
			}
			firstButton.setVisibility(isFirstShown ? View.VISIBLE : View.GONE);
			// Listeners are set again on each bind, so a recycled view acts on its current row,
			// which is captured as final.
			firstButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					firstButtonHandle(row);
				}
			});
			secondButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					secondButtonHandle(row);
				}
			});
			return convertView;
		}
	}
}
