/*
 * Binds one FileNode to the views of a file row. initChildViewContentInfo has to run first to find
 * the child views. After that, showItemViewInfo ties the checkbox to its position and goes through
 * updateItemValue, which sets the name, time, size, type icon and selection image in that order.
 * The constructor reads the registered device's IP and port through the
 * RegistDeviceUserInfoInStance singleton with chained calls, so a holder can only be made once
 * that record and its DeviceInfoBean are present. Overriding updateItemImage also changes
 * updateSingleItemImage, which only delegates to it.
 */
package com.SelvoTro.basicframe.filelist.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Holder of one file row, kept in the row view's tag. Device thumbnails are fetched from the
 * logged-in device's address, read when the holder is made.
 */
public class FileListViewItem {
	protected ImageView mThumbImage;
	protected ImageView mIsCheckBox;
	protected TextView mNameText;
	protected TextView mSizeText;
	protected TextView mTimeText;
	protected boolean isLoadImage = true;
	protected boolean isSelectModel = false;
	protected String mDeviceIp;
	protected int mDevicePort;

	public FileListViewItem() {
		DeviceInfoBean deviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean();
		// Copied into the holder when it is made, so an existing holder keeps the address it read
		// at that time.
		mDeviceIp = deviceInfoBean.getDeviceIP();
		mDevicePort = deviceInfoBean.getPort();
	}

	public void initChildViewContentInfo(View parentView) {
		iniChildValue(parentView);
	}

	/**
	 * Finds the row's child views.
	 */
	protected void iniChildValue(View parentView) {
		mThumbImage = (ImageView) parentView.findViewById(R.id.item_thumb);
		mIsCheckBox = (ImageView) parentView.findViewById(R.id.item_ischeckbox);
		mNameText = (TextView) parentView.findViewById(R.id.item_name);
		mSizeText = (TextView) parentView.findViewById(R.id.item_size);
		mTimeText = (TextView) parentView.findViewById(R.id.item_time);
	}

	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position) {
		bindClick(onclick, position);
		updateItemValue(position, fileNode);
	}

	protected void bindClick(View.OnClickListener onclick, int position) {
		// Skipped when the row layout has no item_ischeckbox view.
		if (mIsCheckBox != null) {
			// The position goes into the checkbox's tag, so one listener shared by all rows can
			// read from the clicked view which row was tapped.
			mIsCheckBox.setTag(position);
			mIsCheckBox.setOnClickListener(onclick);
		}
	}

	public void updateItemValue(int itemIndex, FileNode fileNode) {
		setTextValue(fileNode);
		setFileSize(fileNode);
		updateItemImage(fileNode);
		setExpandImage(fileNode);
	}

	public void setTextValue(FileNode fileNode) {
		// Shows the name after it has passed through UtilTools.getUTF8CodeInfoFromURL, not the raw
		// value stored in the node.
		mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
		mTimeText.setText(fileNode.getFileCreateTime());
	}

	public void setFileSize(FileNode fileNode) {
		// INVISIBLE rather than GONE, so a folder row keeps the space of the size text. The text
		// is still set below, so a recycled row never shows a stale size once it is visible again.
		mSizeText.setVisibility(fileNode.isFileFolder() ? View.INVISIBLE : View.VISIBLE);
		mSizeText.setText(UtilTools.FormetFileSize(fileNode.getFileSize()));
	}

	protected void setExpandImage(FileNode fileNode) {
		// Both states set an image explicitly, so a recycled row never keeps the selection mark of
		// another file.
		mIsCheckBox.setImageResource(fileNode.isFileIsSelected() ? R.drawable.ic_explorerview_selectbtn_selected
				: R.drawable.ic_explorerview_selectbtn_normal);
	}

	/**
	 * The type icon (the explorer's rows load thumbnails).
	 */
	public void updateItemImage(FileNode fileNode) {
		// AdapterType.getPicID maps the node's type mark to a drawable id. This version does not
		// read isLoadImage.
		mThumbImage.setImageResource(AdapterType.getPicID(fileNode.getFileTypeMarked()));
	}

	public void updateSingleItemImage(FileNode fileNode) {
		updateItemImage(fileNode);
	}

	public void setIsLoadImage(boolean isLoadImage) {
		this.isLoadImage = isLoadImage;
	}

	public void setIsSelectModel(boolean isSelectModel) {
		this.isSelectModel = isSelectModel;
	}
}
