/*
 * Tracks which storage media the device has mounted. sendGetDiskInfoCmd asks for the disk list
 * (task 607), and the shared callback mRecall reduces it to mShowType, which the home screen reads
 * through getShowType after the refresh message. sendRemoveSDCard and SendRemoveUsb send task 608
 * with the medium's name. That reply reports the outcome and then asks for the disk list again, so
 * the icons follow the removal. setSdcardUsbOffline resets the state to no media.
 */
package com.SelvoTro.HomePage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.MainThreadRecallHandle;

/**
 * SD card and USB disk of the logged-in device: posts 7 (refresh the icons from getShowType) and
 * 10 with arg1 1 (removed) or 2 (remove failed) to the home handler.
 */
public class SdcardUsbStatusLogicHandler {
	/**
	 * Compared with DiskInfo.getDiskName and also sent as the medium to remove; other disk names
	 * are ignored.
	 */
	private static final String SDCARD = "SDCard";
	private static final String USB = "USB";
	private Handler mHandler;
	/**
	 * 1 SD card only, 2 USB only, 3 none, 4 both.
	 */
	private int mShowType = 3;

	private final MainThreadRecallHandle mRecall = new MainThreadRecallHandle() {
		@Override
		protected void onReply(int taskTypeID, Object data, RecErrorInfo error) {
			if (taskTypeID == 608) {
				Message msg = mHandler.obtainMessage(HomePageEMTCActivity.MSG_SDCARD_USB_FINISH_REMOVE_DEVICE);
				// The removal outcome is posted whether it worked or not, before the disk list is
				// requested again.
				msg.arg1 = error == null ? 1 : 2;
				mHandler.sendMessage(msg);
				sendGetDiskInfoCmd();
			} else if (error == null) {
				boolean isSdcard = false;
				boolean isUsb = false;
				for (DiskInfo media : ((DiskInfoList) data).getmListDiskInfo()) {
					isSdcard |= SDCARD.equals(media.getDiskName());
					isUsb |= USB.equals(media.getDiskName());
				}
				// Both SDCard and USB listed give 4, USB alone gives 2, and an empty list gives 3.
				mShowType = isSdcard ? (isUsb ? 4 : 1) : (isUsb ? 2 : 3);
				mHandler.sendEmptyMessage(HomePageEMTCActivity.MSG_SDCARD_USB_REFRUSH_UI);
			}
		}
	};

	/**
	 * The context is not kept.
	 */
	public SdcardUsbStatusLogicHandler(Context context, Handler handler) {
		mHandler = handler;
	}

	public void sendGetDiskInfoCmd() {
		LogWD.writeMsg(this, 2, "sendGetDiskInfoCmd()");
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(mRecall, 607, 0, null);
	}

	public void sendRemoveSDCard() {
		LogWD.writeMsg(this, 2, "sendRemoveSDCard()");
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(mRecall, 608, 0, SDCARD);
	}

	public void SendRemoveUsb() {
		LogWD.writeMsg(this, 2, "SendRemoveUsb()");
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(mRecall, 608, 0, USB);
	}

	public int getShowType() {
		return mShowType;
	}

	public void setSdcardUsbOffline() {
		mShowType = 3;
	}
}
