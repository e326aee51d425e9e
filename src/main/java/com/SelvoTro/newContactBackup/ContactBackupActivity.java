/*
 * Turns the phone's contacts into vCard text and uploads it to the device, or downloads that file
 * and adds the contacts the phone lacks. A button tap opens a confirmation dialog, whose result
 * code reaches mHandler, which starts backup or restore. A restore only queues a download task.
 * The import runs later in mQueueEndReceiver, so mIsRestoring and mCacheFile are the state the two
 * steps share.
 */
package com.SelvoTro.newContactBackup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SelvoTro.AutoBackup.Util.DeviceFileUploadHandle;
import com.SelvoTro.AutoBackup.Util.DeviceFolderHandle;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.transfer.TransferFileHandleInStance;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.backup.contacts.ContactBackupDialog;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backup screen (device online): backs the phone's contacts up to the device's backup folder as
 * one vCard file and restores them from it, each after ContactBackupDialog's OK (20 backup, 21
 * restore). The file passes through BackupConstants' cache folder and the transfer queue; a restore
 * adds the contacts whose names the phone does not hold, once the queue has ended.
 */
public class ContactBackupActivity extends Activity implements View.OnClickListener {
	/**
	 * Receives the dialog's result codes; it is created in onCreate, before any tap can reach
	 * onClick.
	 */
	private Handler mHandler;
	private Button mBackupButton;
	/**
	 * Used both as the backup output and as the restore download target, so the two flows share
	 * one path.
	 */
	private File mCacheFile = new File(BackupConstants.BACK_UP_CACHE_DATA + BackupConstants.CONTACTS_FILE_NAME);
	/**
	 * Set in the folder callback of restoreContacts and read and cleared by the receiver; volatile
	 * so each side sees the other's write.
	 */
	private volatile boolean mIsRestoring = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mBackupButton = addButton(layout, R.string.Backup_Button_Backup_Contacts);
		addButton(layout, R.string.Backup_Button_Restore_Contacts);
		setContentView(layout);
		initHandler();
		// Registered for the screen's whole life, so the queue's end is seen after the dialog has
		// closed; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter(TransferFileParserHandle.TRANSFER_REFRESH_NOTIFY);
		// From API 33 an export flag can be passed; not exported keeps broadcasts from other apps
		// out.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mQueueEndReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mQueueEndReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mQueueEndReceiver);
	}

	/**
	 * Each button uses this activity as listener, and onClick tells them apart only by comparing
	 * with mBackupButton, so that returned button must be kept.
	 */
	private Button addButton(LinearLayout layout, int textId) {
		Button button = new Button(this);
		button.setText(Strings.getString(textId, this));
		button.setOnClickListener(this);
		layout.addView(button);
		return button;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the backup button counts as restore; the dialog gets mode 1 for
		// backup and 2 for restore.
		boolean isBackup = v == mBackupButton;
		new ContactBackupDialog(this, mHandler, isBackup ? R.string.Backup_MSG_Backup_Confirm
				: R.string.Backup_MSG_Restore_Confirm, isBackup ? 1 : 2).dialogShow();
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only 20 and 21 act; any other code, such as one from a cancel, is ignored.
				if (msg.what == 20) {
					backupContacts();
				} else if (msg.what == 21) {
					restoreContacts();
				}
			}
		};
	}

	/**
	 * For a contact Ann with numbers 111 and 222 this writes BEGIN:VCARD, VERSION:3.0, FN:Ann,
	 * N:;Ann;;;, TEL:111, TEL:222 and END:VCARD, each line ending in CRLF. An empty phone book
	 * shows a toast and writes nothing.
	 */
	private void backupContacts() {
		Map<String, List<String>> contacts = readContacts();
		if (contacts.isEmpty()) {
			Toast.makeText(this, Strings.getString(R.string.Backup_MSG_No_Contacts, this), Toast.LENGTH_SHORT).show();
			return;
		}
		StringBuilder vCard = new StringBuilder();
		for (Map.Entry<String, List<String>> contact : contacts.entrySet()) {
			vCard.append("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:").append(contact.getKey())
					.append("\r\nN:;").append(contact.getKey()).append(";;;\r\n");
			for (String number : contact.getValue()) {
				vCard.append("TEL:").append(number).append("\r\n");
			}
			vCard.append("END:VCARD\r\n");
		}
		try {
			mCacheFile.getParentFile().mkdirs();
			// FileWriter replaces any earlier cache file, so the upload sends only this run's
			// text.
			FileWriter writer = new FileWriter(mCacheFile);
			writer.write(vCard.toString());
			writer.close();
		} catch (IOException e) {
			LogWD.writeMsg(e);
			// Nothing is uploaded when the write fails.
			return;
		}
		new DeviceFileUploadHandle(getApplicationContext(), BackupConstants.DEVICE_BACKUP_FOLDER, mCacheFile.getPath()).start();
	}

	/** Queues the download of the device's vCard into the cache; the queue's end imports it. */
	private void restoreContacts() {
		// Lists the device's backup folder first; onFolder receives its path and the names it
		// holds.
		new DeviceFolderHandle(getApplicationContext(), BackupConstants.DEVICE_BACKUP_FOLDER) {
			@Override
			protected void onFolder(String folderPath, List<String> names) {
				if (!names.contains(BackupConstants.CONTACTS_FILE_NAME)) {
					WDApplication.getInstance().showToast(R.string.Backup_MSG_No_Backup, Toast.LENGTH_SHORT);
					return;
				}
				// The receiver imports as soon as mCacheFile exists, so an old copy is removed
				// before this download is queued.
				mCacheFile.delete();
				// The task copies folderPath/contacts.vcf into the cache folder under the same
				// name for the registered user; the type, operate and status codes are passed as
				// they stand.
				CopyTaskInfoBean task = new CopyTaskInfoBean();
				task.setUserID(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID());
				task.setTaskType(3);
				task.setOperateType(1);
				task.setStatus(1);
				task.setFileFolder(folderPath);
				task.setFileName(BackupConstants.CONTACTS_FILE_NAME);
				task.setSaveFolder(mCacheFile.getParent());
				task.setSaveName(BackupConstants.CONTACTS_FILE_NAME);
				ArrayList<CopyTaskInfoBean> tasks = new ArrayList<CopyTaskInfoBean>();
				tasks.add(task);
				// Set before the queue starts, so the broadcast at the queue's end finds it true.
				mIsRestoring = true;
				TransferFileParserHandle parserHandle = TransferFileHandleInStance.getInstance().getTransferFileParserHandle();
				parserHandle.addCopyTaskFileArray(tasks);
				parserHandle.beginCopyTaskFileHandleProcess();
			}
		}.start();
	}

	private BroadcastReceiver mQueueEndReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every TRANSFER_REFRESH_NOTIFY broadcast reaches this receiver. The flag limits the
			// import to a restore started here, and exists() waits for the downloaded file.
			if (mIsRestoring && mCacheFile.exists()) {
				// Cleared before importing, so a later broadcast does not import the same file
				// again.
				mIsRestoring = false;
				int count = importContacts();
				// Backup_MSG_Restored is a format string that takes the number of contacts added.
				Toast.makeText(ContactBackupActivity.this, String.format(Strings.getString(R.string.Backup_MSG_Restored,
						ContactBackupActivity.this), count), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/** The phone's contacts with a number: name and numbers. */
	private Map<String, List<String>> readContacts() {
		// LinkedHashMap keeps the query's order by display name, and rows that share a name merge:
		// two phone contacts both named Ann become one entry holding both numbers.
		Map<String, List<String>> contacts = new LinkedHashMap<String, List<String>>();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
		// A null cursor gives an empty map, which backupContacts reports as no contacts.
		while (cursor != null && cursor.moveToNext()) {
			String name = cursor.getString(0);
			if (!contacts.containsKey(name)) {
				contacts.put(name, new ArrayList<String>());
			}
			contacts.get(name).add(cursor.getString(1));
		}
		if (cursor != null) {
			cursor.close();
		}
		return contacts;
	}

	/** Adds the vCard's contacts (FN and TEL) that the phone lacks; returns how many. */
	private int importContacts() {
		// FN starts a contact, the TEL lines after it add numbers, and every other line (BEGIN,
		// VERSION, N, END) is skipped.
		Map<String, List<String>> contacts = new LinkedHashMap<String, List<String>>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(mCacheFile));
			List<String> numbers = null;
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// The value is the text after the first colon: TEL:+1 555 gives +1 555, and a line
				// with no colon stays whole, because indexOf returns -1.
				String value = line.substring(line.indexOf(':') + 1);
				// A repeated name replaces the earlier number list but keeps its first place in
				// the map.
				if (line.startsWith("FN")) {
					numbers = new ArrayList<String>();
					contacts.put(value, numbers);
				} else if (line.startsWith("TEL") && numbers != null) {
					numbers.add(value);
				}
			}
			reader.close();
		} catch (IOException e) {
			LogWD.writeMsg(e);
		}
		// Matching is by exact name only: a contact whose name is already on the phone is skipped,
		// even if its numbers differ.
		contacts.keySet().removeAll(readContacts().keySet());
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (Map.Entry<String, List<String>> contact : contacts.entrySet()) {
			// Index of this contact's raw-contact insert in the batch; the name and number rows
			// refer back to it to get the id the batch assigns.
			int rawContact = operations.size();
			operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
			operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContact)
					.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, contact.getKey()).build());
			for (String number : contact.getValue()) {
				operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContact)
						.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, number).build());
			}
		}
		try {
			// All inserts go in one applyBatch call; any failure logs and reports 0 added.
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
		} catch (Exception e) {
			LogWD.writeMsg(e);
			return 0;
		}
		// The count is of contacts, not rows: two new names with three numbers in all make 7
		// operations but return 2.
		return contacts.size();
	}
}
