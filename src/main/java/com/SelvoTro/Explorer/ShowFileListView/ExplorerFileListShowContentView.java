/*
 * Drives the explorer file list. It routes selection and file-action messages, and builds list,
 * grid and an optional date-grouped picture adapter from one file node manager. A selection
 * message toggles a node and refreshes the views. It then sends two messages on a static handler
 * of either a tab bar or a Dropbox screen: one for whether anything is selected, and one for share
 * state. File actions reload the full list, and paging also asks the data source for the next
 * page.
 */
package com.SelvoTro.Explorer.ShowFileListView;

import android.os.Message;
import android.widget.RelativeLayout;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.ExploreFileListShowGridAdapter;
import com.SelvoTro.Explorer.ShowFileListView.Adapter.ExploreFileListShowListAdapter;
import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreSetFileListGridView;
import com.SelvoTro.HomePage.DropboxFileManagerActivity;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.sortFile.PicGroupHeadShowAdapter;
import com.SelvoTro.sortFile.SortFile;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ExplorerFileListShowContentView  extends FileListShowContentView {
	public ExplorerFileListShowContentView(RelativeLayout parentView,
                                           FileListDataSourceOptHandle fileListDataSourceOptHandle) {
		super(parentView, fileListDataSourceOptHandle);
		LogWD.writeMsg(this, 4096, "ExplorerFileListShowContentView()");
	}

	public ExplorerFileListShowContentView(RelativeLayout parentView,
										   FileListDataSourceOptHandle fileListDataSourceOptHandle, int dlnaType,
										   DlnaRoot isDlnaRoot) {
		super(parentView, fileListDataSourceOptHandle, dlnaType, isDlnaRoot);
		LogWD.writeMsg(this, 4096, "ExplorerFileListShowContentView() mDlnaType = " + dlnaType + " isDlnaRoot = " + isDlnaRoot);
	}

	public ExplorerFileListShowContentView(RelativeLayout parentView,
			FileListDataSourceOptHandle fileListDataSourceOptHandle, int devType) {
		super(parentView, fileListDataSourceOptHandle, devType);
		LogWD.writeMsg(this, 4096, "ExplorerFileListShowContentView() devType = " + devType);
	}

	@Override
	protected void handlerMessageCommandHandler(Message msg) {
		// Only codes without a case here fall through to the superclass handler; matched codes
		// never reach it.
		boolean isHandle = true;
		LogWD.writeMsg(this, 4096, "ExplorerFileListShowContentView handlerMessageCommandHandler() msgWhat = " + msg.what + " isHandler = " + isHandle);
		switch (msg.what) {
		case HANDLER_MESSAGE_UPDATE_ALL_DATA:
			updateAllDataInfo();
			break;
		case HANDLER_MESSAGE_FILE_LIST_SELECT_FILE:
			handlerMessageForFileListSelectFile(msg.arg1, (FileNode)msg.obj);
			break;
		case HANDLER_MESSAGE_ACTION_SELECT_ALL:
			handlerMessageForActionSelectAll();
			break;
		case HANDLER_MESSAGE_ACTION_CREATE_FOLDER:
			handlerMessageForActionCreateFolder();
			break;
		case HANDLER_MESSAGE_ACTION_RENAME_FILE:
			handlerMessageForActionRenameFile(msg.arg1);
			break;
		case HANDLER_MESSAGE_ACTION_DELETE_FILE:
			handlerMessageForActionDeleteFile();
			break;
		default:
			isHandle = false;
			break;
		}

		if (!isHandle) {
			super.handlerMessageCommandHandler(msg);
		}
	}

	@Override
	protected void initFileListAdapterValue() {
		LogWD.writeMsg(this, 4096, "initFileListAdapterValue()");
		// Both the list and grid adapters read getFileNodeArray() from the same file node manager.
		mFileListAdapter = new ExploreFileListShowListAdapter(mParentView.getContext(), fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray(), mHandler);
		mFileListListShowView.setAdapter(mFileListAdapter);

		mFileGridAdapter = new ExploreFileListShowGridAdapter(mParentView.getContext(), fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray(), mHandler);
		mFileListGridShowView.setAdapter(mFileGridAdapter);
		// When mDlnaType is 3, a third adapter groups the manager's sort-file list by day through
		// selectDay and drives mTimeGridview. This is also what makes picGroupHeadShowAdapter
		// non-null, which the selection handler checks.
		if (mDlnaType == 3) {
			FileNodeArrayManage fileNodeArrayManage = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage();
			List<SortFile> sortFileList  = fileNodeArrayManage.getSortFileArray();
			/* 按日期分组 */
			LinkedHashMap<String, LinkedList<SortFile>> linkedListLinkedHashMap = fileNodeArrayManage.selectDay(sortFileList);
			picGroupHeadShowAdapter = new PicGroupHeadShowAdapter(mParentView.getContext(), sortFileList, mTimeGridview, mHandler,mCmdHandler,linkedListLinkedHashMap);
			mTimeGridview.setAdapter(picGroupHeadShowAdapter);
			if(AppSrceenInfo.getInstance().isPhoneVersion()) {
				mTimeGridview.setNumColumns(4);
			} else {
				mTimeGridview.setNumColumns(8);
			}
		}
	}

	@Override
	protected void setGridViewProperty() {
		LogWD.writeMsg(this, 4096, "setGridViewProperty()");
		mSetFileListGridView = new ExploreSetFileListGridView();
		if(AppSrceenInfo.getInstance().isPhoneVersion()) {
			mFileListGridShowView.setNumColumns(4);
		} else {
			mFileListGridShowView.setNumColumns(8);
		}
	}

	protected void handlerMessageForFileListSelectFile(int itemIndex, FileNode fileNode) {
		LogWD.writeMsg(this, 4096, "ExplorerFileListShowContentView handlerMessageForFileListSelectFile() itemIndex = " + itemIndex);
		// The selected and clicked flags always change together, so after this toggle a node has
		// both flags set or neither.
		if (fileNode.isFileIsSelected()) {
			fileNode.setFileIsSelected(false);
			fileNode.setClicked(false);
		} else {
			fileNode.setFileIsSelected(true);
			fileNode.setClicked(true);
		}
		mFileListAdapter.notifyDataSetChanged();
		// The count covers every selected node, not just this one. For example, two nodes already
		// selected plus this one gives 3.
		int selecyCount = fileListDataSourceOptHandle.getFileNodeArrayManage().getAllSelectedFileNode().size();
		// isFoler starts true and becomes false only when exactly one node is selected and its
		// type mark is not 1. Zero or several selections therefore count as folder-like; with a
		// single node of mark 2 selected, it is false.
		boolean isFoler = true;
		List<FileNode> files = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode();
		if (files.size() == 1) {
			if (files.get(0).getFileTypeMarked() == 1) {
				isFoler = true;
			}else {
				isFoler = false;
				if(files.get(0).getFileTypeMarked() == 6 && 1048576L < Long.parseLong(files.get(0).getFileSize())){
				}
			}
		}

		// mDevType 3 sends the result to the Dropbox screen's handler; any other value, including
		// -1, goes to the tab bar.
		if(mDevType != -1 && mDevType == 3){
			dbxCmdHandlerSendSub(selecyCount,isFoler);
		}else{
			cmdHandlerSendSub(selecyCount,isFoler);
		}

		
		// With show style 112 and a picture adapter present, the whole grouped grid is refreshed;
		// otherwise only the item at itemIndex is updated.
		if((WDApplication.getInstance().getShowStyle() == 112) && (picGroupHeadShowAdapter != null)){
			/* 刷新图片页面 */
			picGroupHeadShowAdapter.notifyDataSetChanged();
		} else {
			updateSpecItemAllInfo(itemIndex);
		}
	}
	private void cmdHandlerSendSub(int selecyCount,boolean isFoler){
		LogWD.writeMsg(this, 4096,"cmdHandlerSendSub() selecyCount = " + selecyCount + " isFolder = " + isFoler);
		// Two messages go out each time: 11 or 12 for whether anything is selected, then 13 or 14
		// for share state. Traced: 0 selected gives 12 then 14, one file gives 11 then 13, and one
		// folder or two or more nodes give 11 then 14. A second Message is obtained because
		// Android rejects sending a message that is already queued.
		Message msg = Message.obtain();
		if (selecyCount >= 1) {
			msg.what = 11;
			TabBarView.mHandler.sendMessage(msg);
			Message msgShare = Message.obtain();
			if(selecyCount == 1 && !isFoler){
				msgShare.what = 13;
				TabBarView.mHandler.sendMessage(msgShare);
			}else {
				msgShare.what = 14;
				TabBarView.mHandler.sendMessage(msgShare);
			}
		} else {
			msg.what = 12;
			TabBarView.mHandler.sendMessage(msg);

			Message msgShare = Message.obtain();
			msgShare.what = 14;
			TabBarView.mHandler.sendMessage(msgShare);
		}
	}
	private void dbxCmdHandlerSendSub(int selecyCount,boolean isFoler){
		LogWD.writeMsg(this, 4096,"dbxCmdHandlerSendSub() selecyCount = " + selecyCount + " isFolder = " + isFoler);
		// Mirrors cmdHandlerSendSub message for message but posts to
		// DropboxFileManagerActivity.mHandler, so a change to one sequence needs the same change
		// in the other.
		Message msg = Message.obtain();
		if (selecyCount >= 1) {
			msg.what = 11;
			DropboxFileManagerActivity.mHandler.sendMessage(msg);
			Message msgShare = Message.obtain();
			if(selecyCount == 1 && !isFoler){
				msgShare.what = 13;
				DropboxFileManagerActivity.mHandler.sendMessage(msgShare);
			}else {
				msgShare.what = 14;
				DropboxFileManagerActivity.mHandler.sendMessage(msgShare);
			}
		} else {
			msg.what = 12;
			DropboxFileManagerActivity.mHandler.sendMessage(msg);

			Message msgShare = Message.obtain();
			msgShare.what = 14;
			DropboxFileManagerActivity.mHandler.sendMessage(msgShare);
		}
	}
	/**
	 * Select-all, create-folder, rename and delete each reload the whole list rather than updating
	 * single items.
	 */
	protected void handlerMessageForActionSelectAll() {
		LogWD.writeMsg(this, 4096, "ExplorerFileListShowContentView handlerMessageForActionSelectAll()");
		updateAllDataInfo();
	}

	protected void handlerMessageForActionCreateFolder() {
		LogWD.writeMsg(this, 4096, "ExplorerFileListShowContentView handlerMessageForActionCreateFolder()");
		updateAllDataInfo();
	}

	protected void handlerMessageForActionRenameFile(int index) {
		LogWD.writeMsg(this, 4096, "ExplorerFileListShowContentView handlerMessageForActionRenameFile()");
		updateAllDataInfo();
	}

	protected void handlerMessageForActionDeleteFile() {
		LogWD.writeMsg(this, 4096, "ExplorerFileListShowContentView handlerMessageForActionDeleteFile()");
		updateAllDataInfo();
	}

	@Override
	protected void queryFileListAsPage() {
		LogWD.writeMsg(this, 4096, "ExplorerFileListShowContentView queryFileListAsPage()");
		// The superclass query runs first. The extra next-page request is skipped when the handle
		// or its accept handle is null.
		super.queryFileListAsPage();

		if((fileListDataSourceOptHandle != null) && (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null)) {
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryFileListForNextPage();
		}
	}

	@Override
	public void clearPropertyInfo() {
		// Adds only logging; the clearing itself is left to the superclass.
		LogWD.writeMsg(this, 4096, "ExplorerFileListShowContentView clearPropertyInfo()");
		super.clearPropertyInfo();
	}
}
