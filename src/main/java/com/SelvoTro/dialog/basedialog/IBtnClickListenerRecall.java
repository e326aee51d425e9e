package com.SelvoTro.dialog.basedialog;

/**
 * Button callbacks of a CenterDialog made with a message text.
 */
public interface IBtnClickListenerRecall {
	void cancelBtnClickListener();

	void okBtnClickListener();
}
