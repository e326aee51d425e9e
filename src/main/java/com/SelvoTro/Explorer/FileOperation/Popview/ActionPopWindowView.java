package com.SelvoTro.Explorer.FileOperation.Popview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.filelist.FileListShowView;

import emtec.wd.activities.R;

import java.util.Arrays;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Action popup of an explorer page: new folder and paste in a folder, copy, cut, delete and rename
 * of the selection, and the show and sort styles. A command goes back to the page's handler as
 * what 221 with the command in arg1, or as 12 / 13 for the create and rename dialogs; a style is
 * kept in WDApplication and broadcast to the screen ("FileShowViewModeChangeNotification",
 * "FileSortViewModeChangeNotification", style in "BroadcastDefaultParam2Key").
 */
public class ActionPopWindowView extends PopupWindow {
	private static final int[] SHOW_STYLES = {101, 102, 112};
	private static final int[] SORT_STYLES = {201, 202, 203, 204, 205, 206};

	private Context mContext;
	private boolean isSearch;
	private int mSelectCount;
	private boolean isFoler = true;
	private boolean hasTimeline;
	private Handler mHandler;
	private LinearLayout mContentLayout;
	private FileNode mSelectFileNode;

	public ActionPopWindowView(Context context, String folderPath, String selectName, boolean isLocal,
			boolean isEmpty, FileNode selectFileNode, boolean isSearch) {
		super(context);
		mContext = context;
		this.isSearch = isSearch;
		mSelectFileNode = selectFileNode;
	}

	public void setSelectCount(int selectCount) {
		mSelectCount = selectCount;
	}

	public void setIsFoler(boolean isFoler) {
		this.isFoler = isFoler;
	}

	/** Only a page that builds the timeline pane (the Photos list) offers it, the last show style. */
	public void setHasTimeline(boolean hasTimeline) {
		this.hasTimeline = hasTimeline;
	}

	/**
	 * selectStatus: FileNodeArrayManage.getStatus() (none, part or all of the folder selected).
	 */
	public void showPopupWindow(View anchor, Handler handler, int selectStatus, boolean isRootList) {
		mHandler = handler;
		mContentLayout = new LinearLayout(mContext);
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		mContentLayout.setBackgroundResource(R.color.appwhite);
		if (!isRootList && !isSearch) {
			addActionItem(R.string.Explorer_Button_File_Operate_Create_Folder, ExplorerFileListShowView.SHOW_CREATE_DIALOG, -1);
			// Dropbox pastes only from the copy picker, which names the destination there
			if (TabBarActivity.SOURCE_PATHTYPE != 3)
				addActionItem(R.string.Explorer_Button_File_Operate_Paste, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
						ExplorerFileListShowView.ACTION_COMMAND_PASTE_FILE);
		}
		if (mSelectCount > 0) {
			addActionItem(R.string.EditModel_ToolBtn_Title_Copy, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
					ExplorerFileListShowView.ACTION_COMMAND_COPY_FILE);
			addActionItem(R.string.Explorer_Button_File_Operate_Cut, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
					ExplorerFileListShowView.ACTION_COMMAND_CUT_FILE);
			addActionItem(R.string.EditModel_ToolBtn_Title_Delete, 0, 0);
		}
		if (mSelectCount == 1) {
			addActionItem(R.string.Explorer_Button_File_Operate_Rename, ExplorerFileListShowView.SHOW_RENAME_DIALOG, -1);
		}
		// a media list row (origin type 1 all files, 2 favourites) can be made a favourite or not
		if (mSelectCount == 1 && mSelectFileNode != null && (mSelectFileNode.getfileOriginType() == 1 || mSelectFileNode.getfileOriginType() == 2)) {
			addActionItem(mSelectFileNode.isFileIsFavorite() ? R.string.DLNA_Button_Del_Favorite : R.string.DLNA_Button_Add_Favorite,
					FileListShowView.HANDLER_MESSAGE_FAVORITE, -1);
		}
		addActionItem(R.string.Explorer_Label_Show_Style, 0, 0);
		addActionItem(R.string.Explorer_Label_Sort_Style, 0, 0);
		setContentView(mContentLayout);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		showAsDropDown(anchor);
	}

	private void addActionItem(final int textId, final int what, final int command) {
		TextView itemView = new TextView(mContext);
		itemView.setText(Strings.getString(textId, mContext));
		itemView.setTextColor(mContext.getResources().getColor(R.color.text_dark));
		itemView.setPadding(40, 24, 80, 24);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (textId == R.string.EditModel_ToolBtn_Title_Delete) {
					DeleteFileDialog delDialog = new DeleteFileDialog(mContext, mSelectCount, mSelectCount == 1 && isFoler, -1);
					delDialog.setmHandler(mHandler);
					delDialog.dialogShow();
				} else if (textId == R.string.Explorer_Label_Show_Style) {
					showStyleDialog(R.array.Explorer_Show_Style_Items, SHOW_STYLES, "FileShowViewModeChangeNotification");
				} else if (textId == R.string.Explorer_Label_Sort_Style) {
					showStyleDialog(R.array.Explorer_Sort_Style_Items, SORT_STYLES, "FileSortViewModeChangeNotification");
				} else {
					App.sendCommandHandlerMessage(mHandler, what, command, -1,
							what == FileListShowView.HANDLER_MESSAGE_FAVORITE ? mSelectFileNode : App.DEFAULT_Obj);
				}
			}
		});
		mContentLayout.addView(itemView);
	}

	private void showStyleDialog(int itemsId, final int[] styles, final String action) {
		String[] items = mContext.getResources().getStringArray(itemsId);
		if (styles == SHOW_STYLES && !hasTimeline)
			items = Arrays.copyOf(items, 2);
		new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (styles == SHOW_STYLES) {
					WDApplication.getInstance().setShowStyle(styles[which]);
				} else {
					WDApplication.getInstance().setSortStyle(styles[which]);
				}
				NotifyCode.sendBoradcastNotify(action, -1, styles[which], -1);
			}
		}).show();
	}
}
