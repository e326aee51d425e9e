/*
 * Receives the formatted cache size and the end of cleaning.
 */
package com.SelvoTro.setting.model;

/**
 * Results of CleanCacheHandler.
 */
public interface ICleanViewRecall {
	void getFileSizeSuccess(String fileSize);

	void deleteFileSizeSuccess();

	void handlerStatus(int status);
}
