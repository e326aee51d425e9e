package com.SelvoTro.transfer;

import android.app.Activity;
import android.os.Bundle;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Transfer manager: running, waiting, finished and failed transfers of the queue.
 */
public class TransferActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 4, "TransferActivity onCreate()");
		// TODO phase1: lists from TransferFileHandleInStance.getTransferFileParserHandle() (running,
		// waiting, finished, failed) with pause, resume, delete of a task or a whole list, kept up
		// to date by the queue's status/progress broadcasts; set as
		// MainFrameHandleInstance current context in onResume (TransferFileParserHandle:849).
	}
}
