package com.SelvoTro.basicframe.navigate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;

import emtec.wd.activities.R;

/**
 * Top bar of a file screen (layout navigate_bar): back, title, search and the edit-mode (select)
 * controls. Edit-mode actions go to the IFileEditModelHandle of the screen. The edit-mode flag is
 * one static for all file lists.
 */
public class NavigateBarXMLView extends RelativeLayout implements View.OnClickListener {
	/** Edit handler messages: leave / enter edit mode. */
	public static final int EDIT_HANDLER_EXIT_EDIT = 400;
	public static final int EDIT_HANDLER_ENTER_EDIT = 401;

	private static boolean isSelected = false;

	protected Context mContext;
	protected IFileEditModelHandle mFileEditModelHandle;
	protected Handler mCmdHandler;
	protected TextView dlnaTitleTv;
	protected RelativeLayout mRightLayout;
	private TextView mSelectTv;
	private TextView mSelectAllTv;
	private TextView mCancelTv;
	private boolean isAllSelected = false;
	private boolean isSelectShown = false;
	private Handler mEditHandler;

	@SuppressLint("HandlerLeak")
	public NavigateBarXMLView(Context context) {
		super(context);
		mContext = context;
		View.inflate(context, R.layout.navigate_bar, this);
		setBackgroundResource(R.color.apptopbgcolor);
		dlnaTitleTv = (TextView) findViewById(R.id.navigate_bar_title);
		mRightLayout = (RelativeLayout) findViewById(R.id.navigate_bar_search);
		mSelectTv = (TextView) findViewById(R.id.navigate_bar_select);
		mSelectAllTv = (TextView) findViewById(R.id.navigate_bar_select_all);
		mCancelTv = (TextView) findViewById(R.id.navigate_bar_cancel);
		// The screen handles the back button (top_tool_back_bt) in its own onClick.
		if (context instanceof View.OnClickListener) {
			findViewById(R.id.top_tool_back_bt).setOnClickListener((View.OnClickListener) context);
		}
		mSelectTv.setOnClickListener(this);
		mSelectAllTv.setOnClickListener(this);
		mCancelTv.setOnClickListener(this);
		mEditHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == EDIT_HANDLER_EXIT_EDIT && isSelected) {
					exitEditMode();
				} else if (msg.what == EDIT_HANDLER_ENTER_EDIT && !isSelected) {
					enterEditMode();
				}
			}
		};
	}

	/**
	 * True while the file lists are in edit (selection) mode.
	 */
	public static boolean getSelected() {
		return isSelected;
	}

	public void setFileEditHandleHandle(IFileEditModelHandle fileEditModelHandle) {
		mFileEditModelHandle = fileEditModelHandle;
	}

	public void setCommandHandle(Handler handler) {
		mCmdHandler = handler;
	}

	/**
	 * Takes 400 (leave edit mode) and 401 (enter it); given to every page of the navigation.
	 */
	public Handler getEditHandler() {
		return mEditHandler;
	}

	/**
	 * Shows the select button that enters edit mode.
	 */
	public void showSelectLayout() {
		isSelectShown = true;
		mSelectTv.setVisibility(View.VISIBLE);
	}

	/**
	 * A root page (the list of storages) has no edit mode.
	 */
	public void updateSelectLayout(boolean isRootView) {
		mSelectTv.setVisibility(isSelectShown && !isRootView && !isSelected ? View.VISIBLE : View.GONE);
	}

	public void showSearchLayout() {
	}

	public void hideSearchLayout() {
	}

	@Override
	public void onClick(View v) {
		if (v == mSelectTv) {
			enterEditMode();
		} else if (v == mCancelTv) {
			exitEditMode();
		} else if (v == mSelectAllTv) {
			isAllSelected = !isAllSelected;
			mSelectAllTv.setText(Strings.getString(isAllSelected ? R.string.Explorer_Label_Unselect_All
					: R.string.Explorer_Label_Select_All, mContext));
			mFileEditModelHandle.selectAllData(isAllSelected);
		}
	}

	private void enterEditMode() {
		isSelected = true;
		isAllSelected = false;
		mSelectAllTv.setText(Strings.getString(R.string.Explorer_Label_Select_All, mContext));
		mSelectTv.setVisibility(View.GONE);
		mSelectAllTv.setVisibility(View.VISIBLE);
		mCancelTv.setVisibility(View.VISIBLE);
		mFileEditModelHandle.onEditModel(true);
	}

	/**
	 * Leaves edit mode: clears the flag and the selection and tells the screen (onEditModel(false)).
	 */
	public void exitEditMode() {
		isSelected = false;
		mSelectTv.setVisibility(View.VISIBLE);
		mSelectAllTv.setVisibility(View.GONE);
		mCancelTv.setVisibility(View.GONE);
		if (mFileEditModelHandle != null) {
			mFileEditModelHandle.selectAllData(false);
			mFileEditModelHandle.onEditModel(false);
		}
	}
}
