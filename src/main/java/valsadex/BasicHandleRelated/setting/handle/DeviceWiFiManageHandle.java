package valsadex.BasicHandleRelated.setting.handle;

import android.os.Handler;

import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.MainThreadRecallHandle;

/**
 * Restart of the device's Wi-Fi (command 2240) after its settings changed.
 */
public class DeviceWiFiManageHandle {
	private static DeviceWiFiManageHandle mInstance = null;
	/** True when a settings change needs the device's Wi-Fi to restart. */
	private boolean mIsRestartDevice = false;

	public static synchronized DeviceWiFiManageHandle getDeviceWiFiManageHandle() {
		if (mInstance == null) {
			mInstance = new DeviceWiFiManageHandle();
		}
		return mInstance;
	}

	/** Restarts the Wi-Fi; 0 is posted to handler when the device has answered. */
	public void sendSetWiFiActiveCmd(final Handler handler) {
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(new MainThreadRecallHandle() {
			@Override
			protected void onReply(int taskTypeID, Object data, RecErrorInfo error) {
				handler.sendEmptyMessage(0);
			}
		}, 2240, 0, null);
	}

	public void clearValue() {
		mIsRestartDevice = false;
	}

	/** Set by the Wi-Fi page once a change is saved on the device. */
	public void setRestartDevice(boolean isRestartDevice) {
		mIsRestartDevice = isRestartDevice;
	}

	public boolean isRestartDevice() {
		return mIsRestartDevice;
	}
}
