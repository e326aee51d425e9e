/*
 * Shows one explorer folder listing and turns toolbar, pop-up and dialog choices into background
 * work. Each instance registers a receiver for the TransferRefreshNotify broadcast when it is
 * built, and unResgister removes it. A remote view that creates a folder sends that broadcast, so
 * open listings reload. Data and command results reach handlerDataCallback and
 * handlerCommandCallback, which turn result codes into handler messages.
 * handlerMessageCommandHandler then routes those messages, and the toolbar messages, to pop-ups,
 * dialogs, searches or command threads. Opening a subfolder builds a new view that copies this
 * one's root path, sort and show style, pushes it for navigation and starts a loader thread.
 */
package com.SelvoTro.Explorer.ShowFileListView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.Explorer.FileOperation.Popview.ActionPopWindowView;
import com.SelvoTro.Explorer.FileOperation.Popview.RenameFileDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.sharepop.SharePopWindowView;
import com.SelvoTro.umengEvent.UMengEventUtil;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The explorer variant of the file list page, adding file actions, sharing, search and
 * broadcast-driven refresh to the base list view.
 */
public class ExplorerFileListShowView extends FileListShowView {
    /**
     * Kept apart from mContext and used for three things: the Activity cast that starts the
     * document-tree picker, the share pop-up, and unregistering the receiver in unResgister.
     */
    private Context context;

	/**
	 * Action ids carried in arg1 of HANDLER_MESSAGE_ACTION_COMMAND_HANDLE. Each id is handed
	 * unchanged as the command number of a FileListWebDavCommandRunnable. For example,
	 * ACTION_COMMAND_RENAME_FILE (6) starts command 6.
	 */
	public final static int ACTION_COMMAND_SELECT_ALL = 1;
	public final static int ACTION_COMMAND_CREATE_FOLDER = 2;
	public final static int ACTION_COMMAND_COPY_FILE = 3;
	public final static int ACTION_COMMAND_CUT_FILE = 4;
	public final static int ACTION_COMMAND_PASTE_FILE = 5;
	public final static int ACTION_COMMAND_RENAME_FILE = 6;
	public final static int ACTION_COMMAND_DELETE_FILE = 7;
	public final static int ACTION_COMMAND_TRANSFER_FILE = 8;

	/**
	 * Toolbar message codes dispatched in handlerMessageCommandHandler. They share mHandler's what
	 * space with 12, 13, 14, 16, 17 and the 246 to 249 codes produced by handlerCommandCallback.
	 */
	public final static int HANDLER_MESSAGE_TOOLBAR_SHARE_COMMAND = 21;	
	public final static int HANDLER_MESSAGE_TOOLBAR_ACTION_COMMAND = 22;
	public final static int HANDLER_MESSAGE_TOOLBAR_DOWNLOAD_COMMAND = 23;
	
	/**
	 * arg1 holds an action id, arg2 a select-all flag and obj an optional new name. popHandler
	 * posts this message with arg2 set to -1.
	 */
	public final static int HANDLER_MESSAGE_ACTION_COMMAND_HANDLE = 221;

	/**
	 * Request code for the document-tree picker that handlerCommandCallback starts on result 11.
	 */
	public final static int SDCARD_AUTH_REQUESTCODE = 11;

	/**
	 * Message codes that open the create-folder dialog and the rename dialog.
	 */
	public final static int SHOW_CREATE_DIALOG = 12;
	public final static int SHOW_RENAME_DIALOG = 13;
	/**
	 * Hold the most recent pop-up and name dialog. popHandler reads the typed name back from
	 * dialog, so the field must refer to the dialog shown last.
	 */
	ActionPopWindowView actionPopWindowView;
	RenameFileDialog dialog;

	/**
	 * Created in registerBoadcastReceiverHandle and passed to unregisterReceiver in
	 * unRegisterBoadcastReceiverHandle.
	 */
	private TransferRefreshReceiver mRefreshBoadcastReceiver = null;

	/**
	 * Every constructor stores the context and registers the refresh receiver. unResgister is the
	 * matching call that removes the receiver.
	 */
	public ExplorerFileListShowView(Context context,int devType) {
		super(context, devType);
		this.context = context;
        registerBoadcastReceiverHandle(context);
	}

	public ExplorerFileListShowView(Context context ,boolean isLocal,int id) {
		super(context, isLocal,id);
		this.context = context;
        registerBoadcastReceiverHandle(context);
	}

	public ExplorerFileListShowView(Context context, boolean isLocal) {
		super(context, isLocal);
		this.context = context;
		registerBoadcastReceiverHandle(context);
	}

	public ExplorerFileListShowView(Context context, int dlnaType, boolean isLocal) {
		super(context, dlnaType, isLocal);
		this.context = context;
		registerBoadcastReceiverHandle(context);
	}


	/**
	 * Creates the data-source handle from the local/remote flag and the observer. The overload
	 * below does the same from a device type.
	 */
	@Override
	protected void initDataSourceValue(boolean isLocal) {
		LogWD.writeMsg(this, 4096, "ExplorerFilelistShowView initDataSourceValue() isLocal = " + isLocal);
		fileListDataSourceOptHandle = new FileListDataSourceOptHandle(
				mContext, fileListDataSourceOptHandleObserver, isLocal);
	}
	@Override
	protected void initDataSourceValue(int devType) {
		LogWD.writeMsg(this, 4096, "ExplorerFilelistShowView initDataSourceValue() mDevType = " + devType);
		fileListDataSourceOptHandle = new FileListDataSourceOptHandle(
				mContext, fileListDataSourceOptHandleObserver, devType);
	}
	
	/**
	 * Adds nothing to the base setup of the callback interfaces.
	 */
	@Override
	protected void initRecallDataInterfaces() {
		super.initRecallDataInterfaces();
	}
	
	/**
	 * Only data result 8 is handled here. It is posted as message 14 with the result in arg2 and
	 * no obj, so the message 14 case does not start a search. Every other result goes to the base
	 * class. Nothing happens when mHandler is null.
	 */
	@Override
	protected void handlerDataCallback(int result) {
		if (mHandler != null) {
			// -1 marks a result that this override does not map.
			int msgWhat = -1;			
			Message msg = mHandler.obtainMessage();			
			msg.arg2 = result;
			switch (result) {
			case 8:
				msgWhat = 14;
				break;
			default:
				break;
			}
			if (msgWhat != -1){
				msg.what = msgWhat;
				mHandler.sendMessage(msg);
			}else{
				super.handlerDataCallback(result);
			}
		}
	}
	
	/**
	 * Turns command results into handler messages. Results 2, 3, 5, 7 and 0 become 246, and 4, 6
	 * and 8 become 247, each with a string resource id in arg1. Result 9 becomes 248 with arg1 0,
	 * and result 10 becomes 249. For example, result 6 sends what 247 with arg1 set to
	 * Explorer_MSG_Rename_Folder_Success.
	 */
	@Override
	protected void handlerCommandCallback(int result) {
		if (mHandler != null) {
			int msgWhat = -1;
			Message msg = mHandler.obtainMessage();
			msg.arg2 = result;

			// msg.what is still 0 from obtainMessage at this point, so the log prints 0 rather
			// than the final code.
			LogWD.writeMsg(this,
					4096,
					"mHandler handlerCommandCallback() msgWhat = " + msg.what
							+ " result = " + result);
			// Every command result hides the center progress dialog, including the one shown for
			// create, rename and delete in handlerMessageForActionCommandHandle.
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(
					false);
			switch (result) {			
			case 2:
				msg.arg1 = R.string.Explorer_MSG_Paset_Fail;
				msgWhat = 246;
				break;				
			case 3:
				msg.arg1 = R.string.Explorer_MSG_File_Create_Folder_Fail;
				msgWhat = 246;
				break;
			case 4:
				msg.arg1 = R.string.Explorer_MSG_Create_Folder_Successfully;
				msgWhat = 247;
				break;
			case 5:
				msg.arg1 = R.string.Explorer_MSG_Rename_Folder_fail;
				msgWhat = 246;
				break;
			case 6:
				msg.arg1 = R.string.Explorer_MSG_Rename_Folder_Success;
				msgWhat = 247;
				break;
			case 7:
				msg.arg1 = R.string.Explorer_MSG_Delete_Fail;
				msgWhat = 246;
				break;
			case 8:
				msg.arg1 = R.string.Explorer_MSG_Delete_Successfully;
				msgWhat = 247;
				break;
			case 0:
				msg.arg1 = R.string.Explorer_MSG_Paset_origin;
				msgWhat = 246;
				break;
			case 9:
				msg.arg1 = 0;
				msgWhat = 248;
				break;
			case 10:
				msgWhat = 249;
				break;
			case 11:
				// ask the user to grant write access through the document tree picker
				Intent intent = new Intent(
						Intent.ACTION_OPEN_DOCUMENT_TREE);
				((Activity) context).startActivityForResult(intent,
						SDCARD_AUTH_REQUESTCODE);
				break;
			default:
				break;
			}
			// Unlike handlerDataCallback, this sends the message even for unmapped results,
			// including 11, with what -1 and the result in arg2. No case below matches -1.
			msg.what = msgWhat;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * The base handling runs first, then the cases added here, so both see every message.
	 */
	@Override
	protected void handlerMessageCommandHandler(Message msg) {
		super.handlerMessageCommandHandler(msg);
		switch (msg.what) {
		case ExplorerFileListShowView.HANDLER_MESSAGE_TOOLBAR_SHARE_COMMAND:
			handlerMessageForShowSHAREWin();
			break;

		case ExplorerFileListShowView.HANDLER_MESSAGE_TOOLBAR_ACTION_COMMAND:
			handlerMessageForShowActionWin();
			break;
		case ExplorerFileListShowView.SHOW_CREATE_DIALOG:
			showCreateFolderDialog();
			break;
		case ExplorerFileListShowView.SHOW_RENAME_DIALOG:
			showRenameFolderDialog();
			break;
		case ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE:
			handlerMessageForActionCommandHandle(msg.arg1, msg.arg2, msg.obj);
			break;

		case ExplorerFileListShowView.HANDLER_MESSAGE_TOOLBAR_DOWNLOAD_COMMAND:
			handlerMessageForShowTransferManager();
			break;

		case 14:
				String searchkey = (String) msg.obj;
				// without a key it is the failure of a search (data result 8), not a new search
				if (searchkey != null)
			    getSearchList(searchkey);
			    break;
		// 16 leaves search mode by reloading the current folder in loader mode 3.
		case 16:
			    restorSearchList();
			    break;
		// Runs the paste with true directly on the handler's thread. ACTION_COMMAND_PASTE_FILE
		// instead hands command 5 with false to a worker thread.
		case 17:
				fileListDataSourceOptHandle.getWebDavCommandHandle().pasteData(true);
				break;
			
		// Only a remote view's successful folder creation sends TransferRefreshNotify. Each
		// registered view that has a current path and is not in remote search mode then reloads.
		case 247:
			if (!this.isLocal()){
				if (msg.arg1 == R.string.Explorer_MSG_Create_Folder_Successfully) {
					sendRefreshBroadcast();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the next-level view for fileNode and copies this page's root path, show style and
	 * sort style into it. It then pushes the view and loads the folder on a worker thread. Nothing
	 * happens when there is no accept handle.
	 */
	@Override
	protected void openChildFolderCommandHandle(FileNode fileNode) {
		LogWD.writeMsg(this, 4096, "openChildFolderCommandHandle()");
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
			String rootPath = fileListDataSourceOptHandle
					.getFileListDataSourceAcceptHandle().getRootFolderPath();
			int curPathStatus = fileListDataSourceOptHandle
					.getFileListDataSourceAcceptHandle().getCurPathStatus();
			String openPath = fileNode.getFileDevPath();
			String showPath = openPath;
			// a photo list's folders show their pictures in the timeline
			int showStyle = mDlnaType == 3 ? 112 : mShowContentViewLayout.getmShowListViewStatus();
			int sortStyle = mShowContentViewLayout.getCurSortStyle();
			LogWD.writeMsg(this, 4096, "openChildFolderCommandHandle() mDevType = "
					+ mDevType);
			ExplorerFileListShowView fileListShowView;
			// A media list page keeps the DLNA constructor, device type 3 the device-type one, and
			// all other views are built from isLocal. This matches how the data-source handles are
			// created.
			if (mDlnaType != -1) {
				fileListShowView = new ExplorerFileListShowView(mContext, mDlnaType, isLocal);
			} else if (mDevType != -1 && mDevType == 3){
				fileListShowView = new ExplorerFileListShowView(
						mContext, mDevType);
			} else{
				fileListShowView = new ExplorerFileListShowView(
						mContext,isLocal);
			}

			// The new toolbar is enabled at once and later shows the trimmed path.
			ExplorerFileListToolBarView toolBarView = new ExplorerFileListToolBarView(
					fileListShowView.getContext());
			toolBarView.setViewEnable(true);
			FileListShowContentView showContentView;
			// The content view follows the same three-way choice as the list view. The media
			// variant is marked as not being the root.
			if (mDlnaType != -1) {
				showContentView = new ExplorerFileListShowContentView(fileListShowView,
						fileListShowView.getFilelistDataSourceOptHandle(), mDlnaType, FileListShowContentView.DlnaRoot.isDlnaNotRoot);
			} else if (mDevType != -1 && mDevType == 3){
				showContentView = new ExplorerFileListShowContentView(
						fileListShowView,fileListShowView.getFilelistDataSourceOptHandle(),mDevType);
			} else{
				showContentView = new ExplorerFileListShowContentView(
						fileListShowView,fileListShowView.getFilelistDataSourceOptHandle());
			}
			// The child shares this page's edit handler.
			fileListShowView.setEditHandler(mEditHandler);
			showContentView.changeShowStyleShow(showStyle);
			showContentView.changeSortStyleShow(sortStyle);
			// Root path and sort type go into the child's accept handle before its loader thread
			// starts, so the first load already uses them.
			fileListShowView
					.getFilelistDataSourceOptHandle()
					.getFileListDataSourceAcceptHandle()
					.setRootFolderPath(rootPath);
			fileListShowView
					.getFilelistDataSourceOptHandle()
					.getFileListDataSourceAcceptHandle()
					.setSortType(sortStyle);
			fileListShowView.setShowViewLayout(toolBarView, showContentView);
			pushViewToNavigateView(fileListShowView);
			// The root list (path status 1) loads in mode 2, and any deeper list in mode 3. Both
			// branches pass the node's device path. Both also store the decoded path as the
			// current explorer path, and as the local path or the device path depending on
			// isLocal.
			if (curPathStatus == 1) {
				String filePath = fileNode.getFileDevPath();
				String showTextPath = UtilTools
						.getUTF8CodeInfoFromURL(filePath);
				// For example, a local path '/mnt/sdcard/Music' is shown as '/sdcard/Music'.
				toolBarView.getPathTextView().setText(cutDataAndDiskPath(isLocal,showTextPath));
				if (isLocal) {
					AppPathInfo.setCurrentExplorerLocalPath(showTextPath);
				} else {
					AppPathInfo.setCurrentExplorerDevicePath(showTextPath);
				}
				AppPathInfo.setCurrentExplorerPath(showTextPath);
				Thread thread = new Thread(new FileListDataSourceRunnable(
						fileListShowView.getFilelistDataSourceOptHandle()
								.getFileListDataSourceAcceptHandle(),
						2,
						fileNode.getFileDevPath()));
				thread.start();
			} else {
				String showTextPath = UtilTools
						.getUTF8CodeInfoFromURL(showPath);
				toolBarView.getPathTextView().setText(cutDataAndDiskPath(isLocal,showTextPath));
				if (isLocal) {
					AppPathInfo.setCurrentExplorerLocalPath(showTextPath);
				} else {
					AppPathInfo.setCurrentExplorerDevicePath(showTextPath);
				}
				AppPathInfo.setCurrentExplorerPath(showTextPath);
				Thread thread = new Thread(new FileListDataSourceRunnable(
						fileListShowView.getFilelistDataSourceOptHandle()
								.getFileListDataSourceAcceptHandle(),
						3,
						openPath));
				thread.start();
			}
			
		}		
	}

	// Strips the mount prefix (local) or the data/device/disk prefix (remote) for display.
	protected String cutDataAndDiskPath(boolean isLocal,
			String showTextPath) {
		int findIdx = -1;
		int idx = -1;
		String MNT = "/mnt";
		String dataPath = "/data/";
		String curPath = "";
		if (isLocal) {
			if (showTextPath.startsWith(MNT))
			{
				curPath = showTextPath.substring(MNT.length()); 
			}
			else 
			{
				curPath = showTextPath;
			}
		} else {
			// Remote example: '/data/dev1/disk1/Movies' becomes 'dev1/disk1/Movies', then
			// '/disk1/Movies' from its first slash. Splitting that gives three parts, so the text
			// from the second slash, '/Movies', is returned.
			findIdx = showTextPath.indexOf(dataPath);
			if (findIdx == 0) 
			{
				String strCutDeviceDisk = showTextPath.substring(dataPath.length());
				idx = strCutDeviceDisk.indexOf("/");
				if (idx >= 0)
				{
					String strCutData = strCutDeviceDisk.substring(idx);
					String[] parts = strCutData.split("/");
					// With only one segment after the device, as in '/data/dev1/disk1', the split
					// yields two parts and the whole input is returned unchanged.
					if (parts.length > 2)
					{
						int idx2 = strCutData.indexOf("/", 1);
						curPath = strCutData.substring(idx2);
					}
					else
					{
						curPath = showTextPath;
					}
				}
				else
				{
					curPath = showTextPath;
				}
			}
			else
			{
				curPath = showTextPath;
			}
		}

		return curPath;
	}

	/**
	 * Gathers the selection state and opens the action pop-up under the toolbar command button.
	 * oldFileName comes from getSelectFileNode only when something is selected; otherwise it stays
	 * empty.
	 */
	private void handlerMessageForShowActionWin() {
		String oldFilePath = "";
		String oldFileName = "";
		oldFilePath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().selectedItemCount() == 0)
		{
		}
		else
		{
			FileNode fileNode = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getSelectFileNode();
			oldFileName = fileNode.getFileName();
		}
		boolean isEmpty = false;
		// isEmpty is set only when the content view's list show status is 3.
		if (getShowViewLayout().getmShowListViewStatus() == 3) 
		{
			isEmpty = true;
		} 
		boolean isSearch = false;
		// A remote view counts as searching while the app-wide current file path is non-empty.
		// showSearchFilsListView sets that path when a keyword search starts.
		if (!isLocal) {
			if (!WDApplication.getInstance().getCurFilePath().equals("")) {
				isSearch = true;
			}
		}

		// Only an exact single selection passes the node to the pop-up. No selection or several
		// selections pass null.
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().selectedItemCount() == 1) //select one file
		{
			actionPopWindowView = new ActionPopWindowView(getContext(),
					oldFilePath, oldFileName, isLocal, isEmpty,
					fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode().get(0),isSearch); //对于选择项目，弹框需要知道选中的文件;对于，空白地方，相关操作都是针对当前目录，弹框不需要传入选中文件。
		}
		else
		{
			actionPopWindowView = new ActionPopWindowView(getContext(),	oldFilePath, oldFileName, isLocal, isEmpty,
					null,isSearch); //对于选择项目，弹框需要知道选中的文件;对于，空白地方，相关操作都是针对当前目录，弹框不需要传入选中文件。
		}

		List<FileNode> files = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode();
		actionPopWindowView.setSelectCount(files.size()); //选中项目个数
		actionPopWindowView.setHasTimeline(mDlnaType == 3);
        //是否为文件夹
        if(files.size()==1)
        {
            // With no selection or several selections, both the pop-up and isFoler are set to
            // folder. Only one selected node whose type mark is not 1 counts as a file.
            if (files.get(0).getFileTypeMarked() == 1) {
                actionPopWindowView.setIsFoler(true);
                isFoler = true;
            }else{
                actionPopWindowView.setIsFoler(false);
                isFoler = false;
            }
        }else{
            actionPopWindowView.setIsFoler(true);
            isFoler = true;
        }
		boolean isRootList = false;
		// Path status 1 is the root list, which is the same test openChildFolderCommandHandle uses
		// to pick loader mode 2. A media list's folders are not real folders either.
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
				.getCurPathStatus() == 1 || mDlnaType != -1) {
			isRootList = true;
		}


		// The pop-up receives mHandler, the node array's selection status and the root flag.
		actionPopWindowView.showPopupWindow(getToolbarLayout().getCommandBtn(),
				mHandler, fileListDataSourceOptHandle
						.getFileListDataSourceAcceptHandle()
						.getFileNodeArrayManage().getStatus(), isRootList);
	}
	
	private void handlerMessageForShowTransferManager() {
		MainFrameHandleInstance.getInstance().showTransferManageActivity();
	}

	/**
	 * First copies the accept handle's node array into the command handle, so the command acts on
	 * the current selection. Then it starts one command thread, but only when the content view is
	 * the explorer type.
	 */
	private void handlerMessageForActionCommandHandle(int type, int selectAll, Object newName) {
		LogWD.writeMsg(this, 65536, "ExplorerFileListShowView handlerMessageForActionCommandHandle() id = "
				+ type + " param = " + selectAll);
		ExplorerFileListShowContentView showView = null;
		if (mShowContentViewLayout instanceof ExplorerFileListShowContentView) {
			showView = (ExplorerFileListShowContentView) mShowContentViewLayout;
		}
		if(showView != null){
			
			fileListDataSourceOptHandle.getWebDavCommandHandle().setFileNodeArrayManage(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage());
			switch (type) {
			case ExplorerFileListShowView.ACTION_COMMAND_SELECT_ALL:
				boolean isSelect = true;
				// arg2 0 clears the selection. Any other value, including -1, selects everything.
				if(selectAll == 0){
					isSelect = false;
				}
				// Sets the path status that handlerMessageForShowActionWin and
				// openChildFolderCommandHandle later compare with 1.
				fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().setCurPathStatus(6);
				Thread threadShowFileListWithoutSource = new Thread(
						new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(),
								1, isSelect));
				threadShowFileListWithoutSource.start();				
				break;
				
			case ExplorerFileListShowView.ACTION_COMMAND_CREATE_FOLDER:
				// For create and rename, only device type 3 shows the progress dialog.
				// handlerCommandCallback hides it on any result.
				if (mDevType != -1 && mDevType == 3)
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(
							true);
				Thread threadCreateFolder = new Thread(
						new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(),
								2, (String)newName));
				threadCreateFolder.start();
				break;
				
			case ExplorerFileListShowView.ACTION_COMMAND_COPY_FILE:
				Thread threadCopy = new Thread(
						new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(),
								3));
				threadCopy.start();
				break;
				
			case ExplorerFileListShowView.ACTION_COMMAND_CUT_FILE:
				Thread threadCut = new Thread(
						new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(),
								4));
				threadCut.start();
				break;
				
			case ExplorerFileListShowView.ACTION_COMMAND_PASTE_FILE:
				Thread threadPaste = new Thread(
						new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(),
								5,false));
				threadPaste.start();
				break;
				
			case ExplorerFileListShowView.ACTION_COMMAND_RENAME_FILE:
				if (mDevType != -1 && mDevType == 3)
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(
						true);
				Thread threadRenameFolder = new Thread(
						new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(),
								6, (String)newName));
				threadRenameFolder.start();
				break;
				
			case ExplorerFileListShowView.ACTION_COMMAND_DELETE_FILE:
				// Delete shows the progress dialog on every device type, not only type 3.
				if (mDevType != -1 && mDevType == 3)
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(
							true);
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
				Thread threadDelete = new Thread(
						new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(),
								7));
				threadDelete.start();
				break;
				
			case ExplorerFileListShowView.ACTION_COMMAND_TRANSFER_FILE:
				// Transfer hides the progress dialog instead of showing it.
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(
						false);
				Thread threadTransfer = new Thread(
						new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(),
								8));
				threadTransfer.start();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * If any selected node is a virtual cloud entry, the share pop-up opens in mode 5; otherwise
	 * it opens in mode 3. With an empty selection the loop does not run, so mode 3 is used. The
	 * pop-up is anchored to the bottom tab bar and can show progress through this view.
	 */
	public void handlerMessageForShowSHAREWin() {
		List<FileNode> fileNodes = getShowViewLayout().geFileListDataSourceHandle().getFileNodeArrayManage().getAllSelectedFileNode();
		SharePopWindowView popWin;
		boolean portal = false;
		for(int i = 0; i < fileNodes.size(); i++)
		{
			if(fileNodes.get(i).isFileVirtualCloud())
				portal = true;
		}

		if (portal) {
			popWin = new SharePopWindowView(context, mHandler, 5, fileNodes);
		} else {
			popWin = new SharePopWindowView(context, mHandler, 3, fileNodes);
		}

		popWin.setShowProgressView(this);
		popWin.showSharePopupWindow(TabBarView.mBottomTabBar,
				R.drawable.phone_explorer_action_background);
	}
	
	/**
	 * Syncs the list into the node array, redraws, then starts loader mode 6 with the decoded
	 * current path and the key. The progress view is shown after the thread has started.
	 */
	private void getSearchList(String searchkey) {
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().syncFileListToFileNodeArray();
			mShowContentViewLayout.updateAllDataInfo(false);
			String curPath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
			curPath = UtilTools.getUTF8CodeInfoFromURL(curPath);
			Thread thread = new Thread(new FileListDataSourceRunnable(
					fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle(),
					6, curPath,searchkey));
			thread.start();
			mShowContentViewLayout.showProgressView();
		}
	}
	
	/**
	 * Follows the same steps as getSearchList but loads mode 3 with no key, which returns to the
	 * plain folder listing.
	 */
	private void restorSearchList() {
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().syncFileListToFileNodeArray();
			mShowContentViewLayout.updateAllDataInfo(false);
			String curPath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
			curPath = UtilTools.getUTF8CodeInfoFromURL(curPath);
			Thread thread = new Thread(new FileListDataSourceRunnable(
					fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle(),
					3, curPath));
			thread.start();
			mShowContentViewLayout.showProgressView();
		}
	}
	
	/**
	 * App.searchFileListView is one shared results view. It is built and pushed only when it is
	 * null, so later calls reuse it with the root path and show style it was first built with. A
	 * non-empty keyword starts mode 6 and stores curPath as the app-wide current file path, which
	 * marks remote views as searching. A null or empty keyword reloads mode 3 instead.
	 */
	public void showSearchFilsListView(String keyWord){
		
		String rootPath = fileListDataSourceOptHandle
				.getFileListDataSourceAcceptHandle().getRootFolderPath();
		String curPath = fileListDataSourceOptHandle
				.getFileListDataSourceAcceptHandle().getCurFolderPath();
		if(App.searchFileListView == null){
			int showStyle = mShowContentViewLayout.getmShowListViewStatus();
			App.searchFileListView = new ExplorerFileListShowView(
					mContext,isLocal);
			ExplorerFileListToolBarView toolBarView = new ExplorerFileListToolBarView(
					App.searchFileListView.getContext());
			FileListShowContentView showContentView = new ExplorerFileListShowContentView(
					App.searchFileListView,
					App.searchFileListView.getFilelistDataSourceOptHandle());
			showContentView.changeShowStyleShow(showStyle);
			App.searchFileListView
			.getFilelistDataSourceOptHandle()
			.getFileListDataSourceAcceptHandle()
			.setRootFolderPath(rootPath);
			App.searchFileListView.setShowViewLayout(toolBarView, showContentView);
			pushViewToNavigateView(App.searchFileListView);
			String showTextPath = UtilTools.getUTF8CodeInfoFromURL(curPath);
			toolBarView.getPathTextView().setText(cutDataAndDiskPath(isLocal, showTextPath));
			// The progress view is shown on this page's content view, not on the search view's.
			mShowContentViewLayout.showProgressView();
		}

       		if(keyWord != null && !keyWord.equals("")){
     			Thread thread = new Thread(new FileListDataSourceRunnable(
     					App.searchFileListView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle(),
					6,
					curPath, keyWord));			
			thread.start();
                    WDApplication.getInstance().setCurFilePath(curPath);
     		mShowContentViewLayout.showProgressView();
          }else{
     			Thread thread = new Thread(new FileListDataSourceRunnable(
     					App.searchFileListView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle(),
						3,
						curPath,keyWord));			
			thread.start();
			MainFrameHandleInstance.getInstance().showProgressWin(true);
          }
	}
	
	/**
	 * Reaches every receiver registered for this action, including this view's own.
	 */
	protected void sendRefreshBroadcast() {
		Intent it = new Intent("TransferRefreshNotify");
		mContext.sendBroadcast(it);
	}
	
	/**
	 * Reloads the current folder in mode 3 when the broadcast arrives. It skips the reload when
	 * there is no accept handle, when the path is null or empty, or when a remote view is in
	 * search mode.
	 */
	private class TransferRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("TransferRefreshNotify")) {
				if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
					String showPath = fileListDataSourceOptHandle
							.getFileListDataSourceAcceptHandle()
							.getCurFolderPath();
					boolean isSearchInterface = false;
					if (!isLocal) {
						if (!WDApplication.getInstance().getCurFilePath().equals("")) {
							isSearchInterface = true;
						}
					}
					if (showPath != null && !"".equals(showPath) && !isSearchInterface){
						MainFrameHandleInstance.getInstance().showProgressWin(false);
						Thread threadShowFileList = new Thread(
								new FileListDataSourceRunnable(fileListDataSourceOptHandle
										.getFileListDataSourceAcceptHandle(),
										3,
										showPath));
						threadShowFileList.start();
					}
				}				
			}
		}
	}
	
	/**
	 * Registration errors are only logged, so construction never fails at this step.
	 */
	private void registerBoadcastReceiverHandle(Context context) {
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("TransferRefreshNotify");
			mRefreshBoadcastReceiver = new TransferRefreshReceiver();
			context.registerReceiver(mRefreshBoadcastReceiver, intentFilter);
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}
	
	

    /**
     * Removes this view's refresh receiver. Exceptions, such as those from unregistering a
     * receiver twice, are swallowed.
     */
    @Override
    public void unResgister() {
        unRegisterBoadcastReceiverHandle(this.context);
    }

	private void unRegisterBoadcastReceiverHandle(Context context) {
		try {
			context.unregisterReceiver(mRefreshBoadcastReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * itemposition 1 tells popHandler that the dialog's GET_FILE_NAME reply is a new folder name
	 * for the current folder.
	 */
	public void showCreateFolderDialog() {
		itemposition =1;
		dialog = new RenameFileDialog(mContext,R.style.wdDialog,popHandler,Strings.getString(R.string.Explorer_Button_File_Operate_Create_Folder, mContext),Strings.getString(R.string.Explorer_Label_File_Operate_Create_Folder_SubHead, mContext));
		dialog.setDevType(mDevType);
		dialog.setMsgwhat(GET_FILE_NAME);
		dialog.setItemposition(itemposition);
		dialog.setFilePath(fileListDataSourceOptHandle
				.getFileListDataSourceAcceptHandle().getCurFolderPath());
		dialog.setIsLocal(isLocal);
		 dialog.show();
	}

	 /**
	  * itemposition 5 marks a rename. The dialog gets the current folder, the selected node's name
	  * and the folder flag, worked out as in handlerMessageForShowActionWin. It also gets the
	  * first selected node.
	  */
	 private void showRenameFolderDialog() {// 重命名文件
		 itemposition = 5;
		 boolean isfolder;
		dialog = new RenameFileDialog(mContext,R.style.wdDialog,popHandler,Strings.getString(R.string.Explorer_Button_File_Operate_Rename_Folder, mContext),Strings.getString(R.string.Explorer_Label_File_Operate_Create_Folder_SubHead, mContext));
		dialog.setDevType(mDevType);
		dialog.setMsgwhat(GET_FILE_NAME);
		List<FileNode> files = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode(); 
        //是否为文件夹
        if(files.size()==1)
        {
            if (files.get(0).getFileTypeMarked() == 1) {
                isfolder = true;
            }else{
                isfolder = false;
            }
        }else{
            isfolder = true;
        }
         dialog.setIsFolder(isfolder);
		dialog.setFilePath(fileListDataSourceOptHandle
				.getFileListDataSourceAcceptHandle().getCurFolderPath());
		dialog.setFileName(fileListDataSourceOptHandle
				.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getSelectFileNode().getFileName());
		dialog.setIsLocal(isLocal);
		if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode().get(0) != null)
		   dialog.setFileNode(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode().get(0));
		dialog.setItemposition(itemposition);
		 dialog.show();
	 }
	
	/**
	 * The what code the dialogs are told to send back once a name has been entered.
	 */
	private static final int GET_FILE_NAME = 100;	
	@SuppressLint("HandlerLeak")
	private Handler popHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_FILE_NAME:
				if(itemposition == 1){
					App.sendCommandHandlerMessage(mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE, ExplorerFileListShowView.ACTION_COMMAND_CREATE_FOLDER, -1, dialog.getFnameStr());
					Map<String, String> maps = new HashMap<>();
					maps.put("createFolder", "新建文件夹");
					UMengEventUtil.onFileModulEvent(getContext(), maps);
				}
				else if(itemposition == 5){
					App.sendCommandHandlerMessage(mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE, ExplorerFileListShowView.ACTION_COMMAND_RENAME_FILE, -1, dialog.getFnameStr());
					Map<String, String> maps = new HashMap<>();
					maps.put("renameFile", "文件重命名");
					UMengEventUtil.onFileModulEvent(getContext(), maps);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Folder flag left by the latest action pop-up. It is true unless exactly one non-folder node
	 * was selected.
	 */
	boolean isFoler = true;
	/**
	 * 1 means create and 5 means rename. The dialog-showing methods set it and popHandler reads
	 * it.
	 */
	private int itemposition = 1;

	/**
	 * Narrows the base toolbar to the explorer type. The cast throws ClassCastException if a
	 * different toolbar was set.
	 */
	@Override
	public ExplorerFileListToolBarView getToolbarLayout() {
		return (ExplorerFileListToolBarView)super.getToolbarLayout();
	}
}
