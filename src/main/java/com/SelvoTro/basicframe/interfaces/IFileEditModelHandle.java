package com.SelvoTro.basicframe.interfaces;

import android.view.View;

/**
 * Edit-mode actions of a file screen, called by its navigate bar.
 */
public interface IFileEditModelHandle {
	void onEditModel(boolean edit);

	void selectAllData(boolean isSelect);

	void copyData();

	void deleteData();

	void shareData();

	void moreOpt(View firstView, View secondView);
}
