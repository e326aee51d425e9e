package com.SelvoTro.basicframe.filelist.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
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
		mDeviceIp = deviceInfoBean.getDeviceIP();
		mDevicePort = deviceInfoBean.getPort();
	}

	public void initChildViewContentInfo(View mParentView) {
		iniChildValue(mParentView);
	}

	/**
	 * Finds the row's child views.
	 */
	protected void iniChildValue(View mParentView) {
	}

	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position) {
		bindClick(onclick, position);
		updateItemValue(position, fileNode);
	}

	protected void bindClick(View.OnClickListener onclick, int position) {
		if (mIsCheckBox != null) {
			mIsCheckBox.setTag(position);
			mIsCheckBox.setOnClickListener(onclick);
		}
	}

	public void updateItemValue(int itemIndex, FileNode mfileNode) {
		setTextValue(mfileNode);
		setFileSize(mfileNode);
		updateItemImage(mfileNode);
		setExpandImage(mfileNode);
	}

	public void setTextValue(FileNode fileNode) {
		// TODO phase1: name and time texts (see ExploreFileListViewItem).
	}

	public void setFileSize(FileNode fileNode) {
		// TODO phase1: size text, hidden for folders.
	}

	protected void setExpandImage(FileNode fileNode) {
		// TODO phase1: checkbox image for the selected state.
	}

	public void updateItemImage(FileNode fileNode) {
		// TODO phase1: type icon or thumbnail while isLoadImage is set.
	}

	public void updateSingleItemImage(FileNode fileNode) {
		// TODO phase1: thumbnail regardless of isLoadImage.
	}

	public void setIsLoadImage(boolean isLoadImage) {
		this.isLoadImage = isLoadImage;
	}

	public void setIsSelectModel(boolean isSelectModel) {
		this.isSelectModel = isSelectModel;
	}
}
