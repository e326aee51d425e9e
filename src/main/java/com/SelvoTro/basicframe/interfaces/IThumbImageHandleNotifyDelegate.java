package com.SelvoTro.basicframe.interfaces;

/**
 * The view that a thumbnail generation reports to (ThumbImageGenerateHandle casts the show view
 * given to it to this type). Called on the main thread.
 */
public interface IThumbImageHandleNotifyDelegate {
	void finishThumbImageHandle(boolean isSuccess);
}
