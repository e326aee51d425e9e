package com.SelvoTro.basicframe.filelist.adapter.item;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

/**
 * Column count and spacing of the file grid: 4 columns on a phone, 8 otherwise.
 */
public class SetFileListGridView {
	private int mNumColumns;
	private int mSpacing;

	public SetFileListGridView() {
		mNumColumns = AppSrceenInfo.getInstance().isPhoneVersion() ? 4 : 8;
		mSpacing = 2;
	}

	public int getNumColumns() {
		return mNumColumns;
	}

	public int getSpacing() {
		return mSpacing;
	}
}
