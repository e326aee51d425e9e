package com.SelvoTro.transfer;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Holds the transfer queue of the logged-in user. A new queue is built, from the user's records,
 * when another user is logged in.
 */
public class TransferFileHandleInStance {
	private static TransferFileHandleInStance mInstance = null;
	private TransferFileParserHandle mTransferFileParserHandle = null;
	private int mUserID;

	public static synchronized TransferFileHandleInStance getInstance() {
		if (mInstance == null) {
			mInstance = new TransferFileHandleInStance();
		}
		return mInstance;
	}

	public synchronized TransferFileParserHandle getTransferFileParserHandle() {
		int userID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
		if (mTransferFileParserHandle == null || mUserID != userID) {
			LogWD.writeMsg(this, 4, "getTransferFileParserHandle() new queue for userID = " + userID);
			mUserID = userID;
			mTransferFileParserHandle = new TransferFileParserHandle(userID);
			// The tasks left unfinished by the last run go on.
			mTransferFileParserHandle.beginCopyTaskFileHandleProcess();
		}
		return mTransferFileParserHandle;
	}
}
