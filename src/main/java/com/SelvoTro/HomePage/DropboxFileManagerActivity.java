/*
 * Shows a Dropbox folder listing inside a navigation stack and drives a bottom edit toolbar that
 * copies, deletes, shares and offers more actions on the selected file nodes. onCreate builds the
 * handler, looks up the views, builds the list and navigate views, asks the list's data source for
 * the root folder, and registers a receiver for show-style, sort-style and edit-exit broadcasts.
 * The static mHandler takes what codes 11 to 14 and turns the toolbar buttons on or off. Most
 * actions go to the topmost list view (mNavigateView.getLastView()) as handler messages, or open
 * CopyAndMoveActivity. Sharing a node that is not local first downloads it through a progress
 * popup, and the callback shares the downloaded path using tempFileNode, which is kept between the
 * two steps.
 */
package com.SelvoTro.HomePage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Explorer.FileOperation.Popview.DeleteFileDialog;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowContentView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.FileListToolBarView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateView;
import com.SelvoTro.themecolor.view.ColorImageView;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.PicassoClient;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.explorer.dropboxv2.DropboxClientFactory;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.io.File;
import java.util.List;

/**
 * The navigate bar is given this activity as its IFileEditModelHandle in initData, so its edit
 * controls reach onEditModel, selectAllData, copyData, deleteData, shareData and moreOpt.
 */
public class DropboxFileManagerActivity extends Activity implements View.OnClickListener, IFileEditModelHandle {
    private RelativeLayout contentLayout;
    private NavigateView mNavigateView;

    private FileListShowView mFileListShowView;

    /**
     * Static, and replaced on each onCreate by initHandleCommand, so it points at the handler of
     * the most recently created instance of this activity.
     */
    public static android.os.Handler mHandler;

    private RelativeLayout mCopy,mDelete,mShare,mMore;
    private LinearLayout bottomBarLayout;
    private ColorImageView copyIV,deleteIV,shareIV,moreIV;
    private AlertDialog moreOptDialog;
    /**
     * Set only when a share needs a download; the download callback closes it on success and on
     * failure.
     */
    private DownloadFileProgressPop downloadFileProgressPop;

    /**
     * The node being downloaded for sharing; downloadFileSuccess reads its type mark to choose the
     * MIME type.
     */
    private FileNode tempFileNode;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dropbox_content);

        initHandleCommand();
        // initView must run before initData, because initData builds the navigate view on
        // contentLayout, which initView looks up.
        initView();
        initData();
        PicassoClient.init(getApplicationContext(), DropboxClientFactory.getClient());
        // Registered last and unregistered in onDestroy; the two calls must stay paired.
        registViewEditModeReceiver();
    }

    @Override
    protected void onResume(){
        super.onResume();
        //在activity开始或恢复时调用
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        // The 3 here is the same type argument passed to the list views, the delete dialog and the
        // download popup in this activity; the explorer sets its own on resume.
        TabBarActivity.SOURCE_PATHTYPE=3;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes registViewEditModeReceiver from onCreate; a second unregister of the same
        // receiver would throw.
        unregisterReceiver(viewEditModeChangeReceiver);
        // The edit mode flag is shared by every file screen: it is left here, as the explorer does.
        if (ExplorerNavigateBarXMLView.getSelected()) {
            mNavigateView.getNavigateBarView().exitEditMode();
        }
        mFileListShowView.unResgister();
        // Reset to -1 so the source type set in onResume does not outlive this screen.
        TabBarActivity.SOURCE_PATHTYPE = -1;
    }

    private void registViewEditModeReceiver() {
        LogWD.writeMsg(this, 4096, "registViewEditModeReceiver()");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FileShowViewModeChangeNotification");
        intentFilter.addAction("FileSortViewModeChangeNotification");
        intentFilter.addAction("FileShowViewEditChangeNotification");
        // From API 33, the overload taking RECEIVER_NOT_EXPORTED is used, so broadcasts from other
        // apps are not delivered to this receiver; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(viewEditModeChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(viewEditModeChangeReceiver,intentFilter);
        }
    }
    private void initView(){
        contentLayout = (RelativeLayout)findViewById( R.id.rl_dbxView_content );
        bottomBarLayout =(LinearLayout)findViewById(R.id.include_dbxView_opt_layout);
        mCopy = (RelativeLayout)bottomBarLayout.findViewById(R.id.bottom_copy_rl);
        mDelete = (RelativeLayout)bottomBarLayout.findViewById(R.id.bottom_delete_rl);
        mShare = (RelativeLayout)bottomBarLayout.findViewById(R.id.bottom_share_rl);
        mMore = (RelativeLayout)bottomBarLayout.findViewById(R.id.bottom_more_rl);
        copyIV = (ColorImageView) bottomBarLayout.findViewById(R.id.iv_mainframe_copy_icon);
        deleteIV = (ColorImageView) bottomBarLayout.findViewById(R.id.iv_mainframe_delete_icon);
        shareIV = (ColorImageView) bottomBarLayout.findViewById(R.id.iv_mainframe_share_icon);
        moreIV = (ColorImageView) bottomBarLayout.findViewById(R.id.iv_mainframe_more_icon);

        // The bar stays hidden until onEditModel(true), and every button stays disabled until
        // handler messages 11 or 13 enable them.
        bottomBarLayout.setVisibility(View.GONE);
        mCopy.setEnabled(false);
        copyIV.setEnabled(false);
        mDelete.setEnabled(false);
        deleteIV.setEnabled(false);
        mShare.setEnabled(false);
        shareIV.setEnabled(false);
        mMore.setEnabled(false);
        moreIV.setEnabled(false);
        initListener();
        setComponentValue();
    }


    private void initListener(){
        LogWD.writeMsg(this, 4096, "initListener()");
        mCopy.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mMore.setOnClickListener(this);
        // Both each container and its icon listen, and onClick maps both ids to the same action,
        // so a tap on either one works.
        copyIV.setOnClickListener(this);
        deleteIV.setOnClickListener(this);
        shareIV.setOnClickListener(this);
        moreIV.setOnClickListener(this);

    }

    /**
     * Only writes a log line; no component values are set here.
     */
    private void setComponentValue(){
        LogWD.writeMsg(this, 4096, "setComponentValue()");
    }

    private void initData(){
        LogWD.writeMsg(this, 4096, "initData()");
        //初始化FileListShowView视图
        mFileListShowView = new  ExplorerFileListShowView(this,3);
        mFileListShowView.isRootView = false;

        FileListShowContentView showContentViewLayout = new ExplorerFileListShowContentView(mFileListShowView,mFileListShowView.getFilelistDataSourceOptHandle(),3);
        //FileListShowView添加ToolbarView和ShowContentView
        FileListToolBarView fileListToolBarView = new ExplorerFileListToolBarView(this);
        /***设置 工具栏 和 内容阅览器 */
        mFileListShowView.setShowViewLayout(fileListToolBarView,showContentViewLayout);

        // Passing this as the edit handler makes the bar's edit actions call back into this
        // activity.
        NavigateBarXMLView navigateBarView = new ExplorerNavigateBarXMLView(this,mFileListShowView);
        navigateBarView.setFileEditHandleHandle(this);
        navigateBarView.showSelectLayout();
        ((ExplorerNavigateBarXMLView)navigateBarView).setDlnaTitleTv(Strings.getString(R.string.Settings_Label_Dropbox,this));
        /*** 初始化 NavigateView */
        mNavigateView = new ExplorerNavigateView(contentLayout,navigateBarView,mFileListShowView);

        // Search is turned off for the Dropbox listing.
        mNavigateView.setNeedSearch(false);
        // Runs last, once the navigate view already holds mFileListShowView, so the loaded root
        // folder has a view to show in.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Ids come from two places: the bottom bar, and the more dialog built by
        // initContentViewAndListener. The dialog cases dismiss moreOptDialog and clear the field,
        // so the next moreOpt builds a new one.
        switch (v.getId()){
            case R.id.explorer_copy_dialog_cancel:
                moreOptDialog.dismiss();
                moreOptDialog = null;
                break;
            case R.id.explorer_copy_dialog_play:// 播放
                FileNode playFileNode = ((ExplorerFileListShowView)mNavigateView.getLastView()).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getSelectFileNode();
                // Sends what 11 with arg1 111 to the top list view's handler, together with the
                // selected node, and leaves playback to that view.
                App.sendCommandHandlerMessage(((ExplorerFileListShowView)mNavigateView.getLastView()).mHandler, 11, 111, -1, playFileNode);
                moreOptDialog.dismiss();
                moreOptDialog = null;
                break;
            case R.id.bottom_more_rl:
            case R.id.iv_mainframe_more_icon:// 更多
                moreOpt(null,null);
                break;
            case R.id.explorer_copy_dialog_move:// 移动
                // The cut command is posted to the top view before CopyAndMoveActivity opens with
                // type 1; copyData does the same with the copy command and type 0.
                App.sendCommandHandlerMessage(((ExplorerFileListShowView)mNavigateView.getLastView()).mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE, ExplorerFileListShowView.ACTION_COMMAND_CUT_FILE, -1, App.DEFAULT_Obj);
                startCopyAndMoveActivity(1);
                moreOptDialog.dismiss();
                moreOptDialog = null;
                break;
            case R.id.explorer_copy_dialog_rename://重命名
                int selectcount = ((ExplorerFileListShowView)mNavigateView.getLastView()).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode().size();
                // With zero or several nodes selected nothing happens and the dialog stays open,
                // even though rename is shown in grey and still takes clicks.
                if(selectcount == 1){
                    ((FileListShowView)mNavigateView.getLastView()).mHandler.sendEmptyMessage(ExplorerFileListShowView.SHOW_RENAME_DIALOG);
                    moreOptDialog.dismiss();
                    moreOptDialog = null;
                }
                break;
            case R.id.bottom_delete_rl:
            case R.id.iv_mainframe_delete_icon:// 删除
                deleteData();
                break;
            case R.id.bottom_copy_rl:
            case R.id.iv_mainframe_copy_icon:// 复制
                copyData();
                break;
            case R.id.bottom_share_rl:
            case R.id.iv_mainframe_share_icon:
                shareData();
                break;

            case R.id.top_tool_back_bt:
                this.finish();
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here (true), so the default back handling in super.onKeyDown
        // never runs for it.
        boolean handleReturn = true;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // In edit mode, back only exits edit mode, through the list's edit handler; otherwise
            // it pops one level from the navigate stack.
            if (ExplorerNavigateBarXMLView.getSelected()) {
                Message msg = Message.obtain();
                msg.what = NavigateBarXMLView.EDIT_HANDLER_EXIT_EDIT;
                mFileListShowView.getmEditHandler().sendMessage(msg);
            } else {
                mNavigateView.popFromNavigateView();
            }
        }else{
            handleReturn = super.onKeyDown(keyCode, event);
        }
        return handleReturn;
    }
    private void getData(){
        LogWD.writeMsg(this, 4096, "getData()");
        FileListDataSourceHandle dataSourceHandle = mFileListShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
        // If the list has no accept handle, nothing loads and the list stays empty.
        if(dataSourceHandle != null){
            dataSourceHandle.acceptRootFolderList();
        }
    }

    @SuppressLint("HandlerLeak")
    protected void initHandleCommand() {
        LogWD.writeMsg(this, 4096, "initHandleCommand()");
        mHandler = new android.os.Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                handlerMessageCommandHandler(msg);
            }
        };

    }

      //实时更新 toolbar上的  功能入口的状态  如复制、分享等是否可以点击
    protected void handlerMessageCommandHandler(Message msg) {
        LogWD.writeMsg(this, 4096, "mHandler handlerMessageCommandHandler() msgWhat = " + msg.what);
        // 11 and 12 turn copy, delete and more on and off together; 13 and 14 do the same for
        // share alone. Both the container and the icon are switched, because both take clicks.
        // Other what values are ignored.
        switch (msg.what) {
            case 11:
                mCopy.setSelected(true);
                mDelete.setSelected(true);
                mMore.setSelected(true);
                mCopy.setEnabled(true);
                copyIV.setEnabled(true);
                mDelete.setEnabled(true);
                deleteIV.setEnabled(true);
                mMore.setEnabled(true);
                moreIV.setEnabled(true);
                break;
            case 12:
                mCopy.setSelected(false);
                mDelete.setSelected(false);
                mMore.setSelected(false);
                mCopy.setEnabled(false);
                copyIV.setEnabled(false);
                mDelete.setEnabled(false);
                deleteIV.setEnabled(false);
                mMore.setEnabled(false);
                moreIV.setEnabled(false);
                break;
            case 13:
                mShare.setSelected(true);
                mShare.setEnabled(true);
                shareIV.setEnabled(true);
                break;
            case 14:
                mShare.setSelected(false);
                mShare.setEnabled(false);
                shareIV.setEnabled(false);
                break;
            default:
                break;
        }
    }



    /**
     * 进入或退出编辑模式时，显示或隐藏底部工具栏，并刷新列表的编辑状态
     *
     */

    @Override
    public void onEditModel(boolean edit) {
        LogWD.writeMsg(this, 65536, "onEditModel() edit = " + edit);
        // Only the bar's visibility changes here; the enabled state of its buttons is kept from
        // the last message sent to mHandler.
        if(edit){
            bottomBarLayout.setVisibility(View.VISIBLE);
        }else{
            bottomBarLayout.setVisibility(View.GONE);
        }

        // Only the topmost view in the navigate stack is refreshed into or out of edit mode.
        FileShowView showView = mNavigateView.getLastView();
        ((ExplorerFileListShowView)showView).getShowViewLayout().updateAllDataInfoToEditModel();

    }

    @Override
    public void selectAllData(boolean isSelect) {//  编辑模式全选功能
        LogWD.writeMsg(this, 65536,"selectAllData() isSelect = "+isSelect);
        // msg is sent to the list view's handler and selectMsg to this activity's handler, so two
        // separate Message objects are needed.
        Message msg = new Message();
        msg.what = ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE;
        msg.arg1 = ExplorerFileListShowView.ACTION_COMMAND_SELECT_ALL;
        Message selectMsg = Message.obtain();
        if(isSelect){ // 全选
            FileShowView showView = mNavigateView.getLastView();
            // arg2 carries the choice to the list view: 1 selects all, 0 clears all.
            msg.arg2 = 1;
            ((ExplorerFileListShowView)showView).mHandler.sendMessage(msg);

            List<FileNode> fileNodeInfos = ((ExplorerFileListShowView)showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray();
            // Besides the message, every node in the current array is also marked clicked
            // directly.
            for(FileNode info :fileNodeInfos){
                info.setClicked(true);
            }
            // With an empty list no 11 is sent, so copy, delete and more keep their previous
            // state.
            if(fileNodeInfos.size() != 0){
                selectMsg.what = 11;
                mHandler.sendMessage(selectMsg);
            }

        }else { // 取消全选
            FileShowView showView = mNavigateView.getLastView();
            msg.arg2 = 0;
            ((ExplorerFileListShowView)showView).mHandler.sendMessage(msg);

            List<FileNode> fileNodeInfos = ((ExplorerFileListShowView)showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray();
            for(FileNode info :fileNodeInfos){
                info.setClicked(false);
            }
            if(fileNodeInfos.size() != 0){
                selectMsg.what = 12;
                mHandler.sendMessage(selectMsg);
            }

        }

        // Sent for both select and clear: after either one, share is turned off until a later 13
        // turns it back on.
        Message shareMsg = Message.obtain();
        shareMsg.what = 14;
        mHandler.sendMessage(shareMsg);
    }

    @Override
    public void copyData() {
        LogWD.writeMsg(this, 65536,"copyData()");
        FileShowView showView = mNavigateView.getLastView();
        // Posts the copy command to the top view first, so it is handled before
        // CopyAndMoveActivity starts with type 0.
        App.sendCommandHandlerMessage(((ExplorerFileListShowView)showView).mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE, ExplorerFileListShowView.ACTION_COMMAND_COPY_FILE, -1, App.DEFAULT_Obj);
        startCopyAndMoveActivity(0);
    }
    /**
     *跳转到 复制移动界面 CopyAndMoveActivity
     * @param fileTransferType  0 为复制，1 为移动
     */

    public void startCopyAndMoveActivity(int fileTransferType) {
        LogWD.writeMsg(this, 65536, "startCopyAndMoveActivity() fileTransferType = " + fileTransferType);
        // The source is fixed at 2 for this screen and travels in FileOptSourceKey, next to
        // file_transfer_type.
        int source = 2;
        Intent intent = new Intent(this, CopyAndMoveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FileOptSourceKey", source);
        bundle.putInt("file_transfer_type", fileTransferType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void deleteData() {
        LogWD.writeMsg(this, 65536,"deleteData()");
        FileShowView showView = mNavigateView.getLastView();

        // The size of the selected-node list is used as the count shown in the delete dialog.
        int selectCount = ((ExplorerFileListShowView)showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode().size();
        boolean isFolder = false;
        // isFolder is checked only for a single selection; with several nodes it stays false.
        // Example: 3 selected files give DeleteFileDialog(this, 3, false, 3).
        if(selectCount == 1){
            isFolder = (((ExplorerFileListShowView)showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode().get(0)).isFileFolder();
        }
        // With nothing selected no dialog is shown.
        if(selectCount != 0){
            DeleteFileDialog delDialog = new DeleteFileDialog(this, selectCount, isFolder, 3);
            // The dialog reports back to the top list view's handler, so that view does the delete
            // work and refreshes itself.
            delDialog.setmHandler(((FileListShowView)showView).mHandler);
            delDialog.dialogShow();
        }

    }

    @Override
    public void shareData() {
        LogWD.writeMsg(this, 65536,"shareData()");
        FileShowView showView = mNavigateView.getLastView();
        // Works on the single node returned by getSelectFileNode, even when several nodes are
        // selected.
        FileNode fileNode = ((ExplorerFileListShowView)showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getSelectFileNode();
        if(fileNode.isFileIsLocal()){
            String path = fileNode.getFilePath();
            // The stored path is passed through getUTF8CodeInfoFromURL before a File is built from
            // it.
            path = UtilTools.getUTF8CodeInfoFromURL(path);
            File file = new File(path);
            Uri uri;
            // From API 24 the file is shared as a content URI through FileProvider with
            // FunctionSwitch.authorities; below that a file URI is used.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, file);
            }else{
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Type marks map to MIME types: 2 image, 4 audio, 6 video, and any type for the text
            // and application documents (8 or 10 to 14). Any other mark leaves the type unset.
            if(fileNode.getFileTypeMarked() == 2){
                intent.setType("image/*");
            }else if(fileNode.getFileTypeMarked() == 4){
                intent.setType("audio/*");
            }else if(fileNode.getFileTypeMarked() == 6 ){
                intent.setType("video/*");
            }else if(fileNode.getFileTypeMarked() == 8 || fileNode.getFileTypeMarked() == 10
                || fileNode.getFileTypeMarked() == 11 || fileNode.getFileTypeMarked() == 12
                || fileNode.getFileTypeMarked() == 13 || fileNode.getFileTypeMarked() == 14){
                intent.setType("*/*");
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EditModel_Share_Title));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.EditModel_Share_Extre));
            // Sets FLAG_ACTIVITY_NEW_TASK on the share intent before it is wrapped in the chooser.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, getString(R.string.EditModel_ToolBtn_Title_Share)));
        }else{
            // 非本地文件先下载，下载完成后再分享
            tempFileNode = fileNode;
            // The node is saved to tempFileNode first, because the callback needs it once the
            // download finishes.
            downloadFileProgressPop = new DownloadFileProgressPop(showView,iDownloadFileProgress,fileNode,3);
            downloadFileProgressPop.Open_Menu_PopWin();
        }

    }

    @Override
    public void moreOpt(View firstView, View secondView) {
        LogWD.writeMsg(this, 65536,"moreOpt()");
        // A new layout and a new dialog are built on each call, and both parameters are ignored.
        LinearLayout contentView = (LinearLayout) View.inflate(this, R.layout.explorer_more_dialog, null);
        moreOptDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.wdDialog)).create();
        // The dialog is shown first, and then its window content is replaced with the inflated
        // layout and moved to the bottom. If the window is null, nothing is shown, but
        // moreOptDialog still holds the dialog.
        if (moreOptDialog.getWindow() != null) {
            moreOptDialog.show();
            moreOptDialog.getWindow().setContentView(contentView);
            moreOptDialog.getWindow().setGravity(Gravity.BOTTOM);
            // Touching outside does not close the dialog, so the dialog's buttons decide when it
            // goes away.
            moreOptDialog.setCanceledOnTouchOutside(false);
            initContentViewAndListener(contentView);
            moreOptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
        }
    }

    /**
     * 初始化 mMoreDialog所需要的内容
     * @param contentView  屏幕的布局
     */

    private void initContentViewAndListener(LinearLayout contentView) {
        LogWD.writeMsg(this, 65536, "initContentViewAndListener()");
        TextView moveView,renameView,cancelView,playView;
        moveView = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_move);
        renameView = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_rename);
        cancelView = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_cancel);
        playView = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_play);

        moveView.setText(Strings.getString(R.string.Explorer_label_Dialog_Move,this));
        renameView.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Rename,this));
        cancelView.setText(Strings.getString(R.string.App_Button_Cancel,this));
        playView.setText(Strings.getString(R.string.Explorer_label_Dialog_Play,this));

        FileShowView showView = mNavigateView.getLastView();
        List<FileNode> allSelectedFileNode = ((ExplorerFileListShowView)showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode();
        // One folder anywhere in the selection is enough to grey out and disable move; the loop
        // stops at the first folder it finds.
        for(FileNode info:allSelectedFileNode){
            if(info.isFileFolder()){//含有文件夹时，不允许移动
                moveView.setTextColor(Color.GRAY);
                moveView.setEnabled(false);
                break;
            }
        }
        // Rename is only greyed out, not disabled, when the count is not 1; onClick checks the
        // count again.
        if (((ExplorerFileListShowView)showView).getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode().size() != 1) {
            renameView.setTextColor(Color.GRAY);
        }else{
            // With exactly one node selected, move gets its own background instead.
            moveView.setBackgroundResource(R.drawable.bg_explorerview_moredialog_movetobtn);
        }

        moveView.setOnClickListener(this);
        renameView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        playView.setOnClickListener(this);
    }

    /**
     * 下载结束后关闭进度弹窗，成功时分享下载的文件
     */
    private IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress() {
        @Override
        public void downloadFileSuccess(String path) {
            LogWD.writeMsg(this,65536,"iDownloadFileProgress downloadFileSuccess() path = "+path);
            // The popup is closed before the share chooser opens, then the same intent as in
            // shareData is built from the downloaded path.
            downloadFileProgressPop.Close_Menu_PopWin();
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, new File(path));
            }else{
                uri = Uri.fromFile(new File(path));
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra(Intent.EXTRA_STREAM,uri);
            // The MIME type comes from tempFileNode, the node saved in shareData, not from the
            // current selection.
            if(tempFileNode.getFileTypeMarked() == 2 ){
                intent.setType("image/*");
            }else if(tempFileNode.getFileTypeMarked() == 4 ){
                intent.setType("audio/*");
            }else if(tempFileNode.getFileTypeMarked() == 6 ){
                intent.setType("video/*");
            }else if(tempFileNode.getFileTypeMarked() == 8  || tempFileNode.getFileTypeMarked() == 10
                    || tempFileNode.getFileTypeMarked() == 11 || tempFileNode.getFileTypeMarked() == 12
                    || tempFileNode.getFileTypeMarked() == 13  || tempFileNode.getFileTypeMarked() == 14){
                intent.setType("*/*");
            }

            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EditModel_Share_Title));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.EditModel_Share_Extre));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, getString(R.string.EditModel_ToolBtn_Title_Share)));
        }

        @Override
        public void downloadFileFailed() {
            // On failure the popup closes and nothing is shared; tempFileNode is left as it was.
            downloadFileProgressPop.Close_Menu_PopWin();
        }
    };


    private BroadcastReceiver viewEditModeChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            LogWD.writeMsg(this, 4096,
                    "viewEditModeChangeReceiver onReceive() actionStr = " + actionStr);
            // A broadcast with no action is ignored. The show and sort codes are read from
            // BroadcastDefaultParam2Key, and default to 0 when the extra is missing.
            if (actionStr != null) {
                switch (actionStr) {
                    case "FileShowViewModeChangeNotification":
                    {
                        int showStyle = intent.getIntExtra("BroadcastDefaultParam2Key",0);
                        // Only the current view in the navigate stack gets the new show style.
                        mNavigateView.changeCurShowViewShowStyle(showStyle);
                        break;
                    }
                    case "FileSortViewModeChangeNotification": {
                        int sortStyle = intent.getIntExtra("BroadcastDefaultParam2Key",0);
                        mNavigateView.changeCurShowViewSortStyle(sortStyle);
                        break;
                    }
                    case "FileShowViewEditChangeNotification": {
                        ((FileListNavigateBarXMLView)mNavigateView.getNavigateBarView()).exitEditMode();
                        int isPasteHandler = intent.getIntExtra("BroadcastDefaultParam1Key",0);
                        String curFolderPath = intent.getStringExtra("BroadcastDefaultStringKey");
                        // A paste runs only when BroadcastDefaultParam1Key is 99; the destination
                        // folder comes from BroadcastDefaultStringKey.
                        if(isPasteHandler == 99){
                            // 粘贴执行任务
                            filePasteHandler(curFolderPath);
                        }
                        break;
                    }
                }
            }
        }
    };
    public void filePasteHandler(String curFolderPath) {
        LogWD.writeMsg(this, 4096,"filePasteHandler() curFolderPath = "+curFolderPath);
        // A new list view is built only to get a WebDav command handle with the same type argument
        // 3.
        FileShowView showView = new  ExplorerFileListShowView(this, 3);
        FileListWebDavCommandHandle commandHandle = ((ExplorerFileListShowView)showView).getFilelistDataSourceOptHandle().getWebDavCommandHandle();
        // The destination must be set on the handle before the runnable starts, because the
        // runnable reads it from that handle.
        commandHandle.setCopyDestPath(curFolderPath);
        // The command runs on a new background thread, so this method returns right away.
        Thread thread = new Thread(new FileListWebDavCommandRunnable(commandHandle, 5, false));
        thread.start();
        // The temporary view is released right after the thread starts; the runnable keeps its own
        // reference to commandHandle.
        showView.unResgister();
    }
}
