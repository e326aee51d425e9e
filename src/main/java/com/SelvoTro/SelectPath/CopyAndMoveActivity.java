/*
 * Shows a screen for picking a destination folder for a copy or move, then pasting there. onCreate
 * reads the source pane and the transfer kind from the intent extras. It stacks two or three
 * FolderListView panes in one layout, starts on a pane other than the source where it can, and
 * asks that pane for its root list. Every pane reports back through the single mHandler: a folder
 * change refreshes the bottom bar, and a finished paste broadcasts the path, clears the panes and
 * finishes with RESULT_OK. The same handler drives SD card access: message 100 shows a tips dialog
 * and message 110 opens the system tree picker, whose result onActivityResult stores.
 */
package com.SelvoTro.SelectPath;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Explorer.newfilerwapi.ApplyPermiTipsDialog;
import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.SelectPath.ContentView.FolderListView;
import com.SelvoTro.SelectPath.ContentView.ValsadexPopupWindom;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.umeng.analytics.MobclickAgent;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyAndMoveActivity extends Activity implements OnClickListener {

    /**
     * List inside the pane-chooser popup; replaced each time popChangeDataView builds a new popup.
     */
    private ListView mListView;
    
    /**
     * Pane labels indexed by the SourceIndex constants, so disk[mCurrentSelect] is the label of
     * the visible pane. It holds three entries with the Dropbox switch on and two without.
     */
    private String disk[];
    
    private TextView mChangeShow;
    
    private TextView mCancel;

    private ColorImageView mBack;
    
    private TextView mCreateTV;
    
    private TextView mPasteTV;
    
    private TextView changeShowTV;
    
    /**
     * Hosts every pane stacked on top of each other; visibility alone decides which one is seen.
     */
    private RelativeLayout showViewLayout;
    
    private FolderListView deviceListView;
    
    private FolderListView localListView;
    
    private FolderListView dropboxListView;
    
    private RelativeLayout bottomLayout;
    
    /**
     * Loading overlay shared by all panes. It is shown before a pane switch or folder creation,
     * and showFolderListViewBySelectType hides it again.
     */
    protected RelativeLayout loadRelativeLayout;
    
    private ApplyPermiTipsDialog mPermissionDialog;
    
    PopupWindow popupWindow;
    
    /**
     * Index of the visible pane, used at once as a SourceIndex value, as an index into disk and as
     * a popup row position.
     */
    private int mCurrentSelect = 0;
    
    @SuppressLint("HandlerLeak")
    protected void initHandler(){
        // Each message sent to this handler, whether from the panes, the permission dialog or
        // ApplySdcardPermission, is routed to handlerMessageCommandHandler. The handler is built
        // in onCreate, so it runs on the main thread.
        mHandler = new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                CopyAndMoveActivity.this.handlerMessageCommandHandler(msg);
            }
        };

    }

    protected void handlerMessageCommandHandler(Message msg){
        switch (msg.what) {
        case  100:   
            {
            if(!this.isFinishing()){
                // The tips dialog appears only when no tree Uri has been saved yet and
                // SystemUtil.isAndroid5() is true. The isFinishing check keeps it off a window
                // that is closing.
                if(ApplySdcardPermission.getInstance().getSaveUriPreference() == null && SystemUtil.isAndroid5()){
                    mPermissionDialog = new ApplyPermiTipsDialog(this, mHandler);
                    mPermissionDialog.show();
                }
            }
            }
            break;
        case  110:
            {
            if(!this.isFinishing()){
                if(mPermissionDialog != null){
                    mPermissionDialog.dismiss();
                }
            }
            // The picker's result comes back to onActivityResult under SDCARD_AUTH_REQUESTCODE.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, ExplorerFileListShowView.SDCARD_AUTH_REQUESTCODE);
            }
            break;
        // 1 refreshes the bottom bar after the list changes folder. 10 means the paste finished,
        // with the destination folder path as a String in obj. A pane's list that lands after the
        // paste or back closed the screen (its lists cleared) changes nothing.
        case FolderListView.HANDLER_MESSAGE_UPDATE_VIEW:
            if (!isFinishing())
                updateBottomView();
            break;
        case FolderListView.ACTION_COMMAND_PASTE_FILE:
            {
            String curFolderPath = (String)msg.obj;
            pasteExitView(curFolderPath);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * These values match the order of disk, so a popup row position can be used directly as a pane
     * index.
     */
    public static final int SourceIndexLocal = 0;
    
    public static final int SourceIndexDevice = 1;
    
    public static final int SourceIndexDropbox = 2;
    
    /**
     * Pane the files came from, overwritten from the "FileOptSourceKey" extra in initData before
     * initView reads it.
     */
    private int sourceType = SourceIndexDevice;

    public static final String FILE_TRANSFER_TYPE = "file_transfer_type";
    public static final int FILE_COPY = 0;
    public static final int FILE_MOVE = 1;
    /**
     * Only changes which analytics keys are sent on paste; both kinds go through the same
     * pasteHandle.
     */
    private int fileTransferType = FILE_COPY;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_show);
        
       	UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
        
        if(AppSrceenInfo.getInstance().isPhoneVersion()) {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
        // Label order must match SourceIndexLocal, SourceIndexDevice and SourceIndexDropbox.
        if(FunctionSwitch.support_Dropbox_Transfer){
            disk = new  String[]{Strings.getString(R.string.Explorer_Label_mydevice, this),Strings.getString(R.string.Select_Path_Disk_Device,this),Strings.getString(R.string.Settings_Label_Dropbox, this)};
        }else{
            disk = new  String[]{Strings.getString(R.string.Explorer_Label_mydevice, this),Strings.getString(R.string.Select_Path_Disk_Device,this)};
        }
        
        // Order matters. The handler must exist before the panes and ApplySdcardPermission receive
        // it, and initData must set sourceType before initView picks the starting pane. Listeners
        // and texts need the views that initView looks up.
        initHandler();
        ApplySdcardPermission.getInstance().initApplySdcardPermission(this);
        initData();
        initView();
        initListener();
        setComponentsContent();

        ApplySdcardPermission.getInstance().setmPermissionHandler(mHandler);
        // Loads the pane chosen in initView, since mCurrentSelect is only final after initView.
        requestRootListBySelectType(mCurrentSelect);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT) @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (requestCode == ExplorerFileListShowView.SDCARD_AUTH_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            Uri treeUri = data.getData();
            LogWD.writeMsg(this, 2, "获取到的Uri为: " + treeUri + "; treeUri_getPath = " + treeUri.getPath());
            // Only the root of a volume other than primary storage is kept. Any other pick is only
            // logged and nothing is stored.
            if(ApplySdcardPermission.getInstance().saveVolumeTree(this, data)) { 
                LogWD.writeMsg(this, 2, "选择成功回调 \ndata = " + data + " \ntreeUri = " + treeUri);
            } else {
                LogWD.writeMsg(this, 2, "选择的路径不需要授权或授权失败");
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);// umeng统计
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);// umeng统计 
    }

    private void initView() {
        mChangeShow = (TextView) findViewById(R.id.change_show);
        mCancel = (TextView) findViewById(R.id.change_cancel);
        mBack = (ColorImageView) findViewById(R.id.change_back);
        
        mCreateTV = (TextView) findViewById(R.id.create);
        mPasteTV = (TextView) findViewById(R.id.paste);
        changeShowTV = (TextView) findViewById(R.id.change_show_label);
        
        showViewLayout = (RelativeLayout) findViewById(R.id.show_view_layout);
        initLoadingView();
        bottomLayout = (RelativeLayout) findViewById(R.id.change_show_bottom_bar);
        
        // Each pane gets the shared handler so folder changes and paste completion reach
        // handlerMessageCommandHandler.
        deviceListView = new FolderListView(this,false);
        deviceListView.setHandle(mHandler);
        localListView = new FolderListView(this,true);
        localListView.setHandle(mHandler);
        deviceListView.setLoadingView(loadRelativeLayout);
        localListView.setLoadingView(loadRelativeLayout);
        if(FunctionSwitch.support_Dropbox_Transfer){
            dropboxListView = new FolderListView(this,3);
            dropboxListView.setHandle(mHandler);
            dropboxListView.setLoadingView(loadRelativeLayout);
        }
        
        
        //just for show layout
        initCurrentLayoutInfo();
        
        // The starting pane is chosen from the source. With a device source it always starts on
        // local. With a local source it starts on device only when getDeviceStatus() returns 1;
        // for example, sourceType 0 with status 1 gives mCurrentSelect 1 and label disk[1].
        // Otherwise it stays on 0 and the label is left as laid out.
        switch (sourceType) {
        case SourceIndexLocal:
            if(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1){
                mCurrentSelect = SourceIndexDevice;
                mChangeShow.setText(disk[mCurrentSelect]);
            }
            break;
        case SourceIndexDevice:
            mCurrentSelect = SourceIndexLocal;
            mChangeShow.setText(disk[mCurrentSelect]);
            break;
        case SourceIndexDropbox:
            if(FunctionSwitch.support_Dropbox_Transfer && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1){
                mCurrentSelect = SourceIndexDropbox;
                mChangeShow.setText(disk[mCurrentSelect]);
            }
            break;
        default:
            mCurrentSelect = SourceIndexLocal;
            mChangeShow.setText(disk[mCurrentSelect]);
            break;
        }
        // Mirrors the chosen pane into a static field on TabBarActivity; the item click in the
        // popup updates it the same way.
        TabBarActivity.DEST_PATHTYPE = mCurrentSelect;
        showFolderListViewBySelectType(mCurrentSelect);
        updateBottomView();
    }
    
    private void initLoadingView() {
        loadRelativeLayout = (RelativeLayout)findViewById(R.id.show_view_loading);
        
        TextView progress_tv = (TextView)findViewById(R.id.dlnaslide_progress_tv);
        progress_tv.setText(Strings.getString(R.string.Explorer_Label_to_refresh_footer_refreshing,this));
    }
    
    protected void initCurrentLayoutInfo(){
        // Every pane fills the host, so they overlap fully.
        LayoutParams showDeviceViewLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        deviceListView.setLayoutParams(showDeviceViewLayoutParams);
        showViewLayout.addView(deviceListView);
        
        LayoutParams showLocalViewLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        localListView.setLayoutParams(showLocalViewLayoutParams);
        showViewLayout.addView(localListView);
        
        if(FunctionSwitch.support_Dropbox_Transfer){
            LayoutParams showDropboxViewLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            dropboxListView.setLayoutParams(showDropboxViewLayoutParams);
            showViewLayout.addView(dropboxListView);
        }
    }

    private void initData() {
        // Bundle.getInt returns 0 for a missing key, so absent extras mean a local source and
        // FILE_COPY.
        Bundle extras=getIntent().getExtras();
        sourceType = extras.getInt("FileOptSourceKey");
        fileTransferType = extras.getInt(FILE_TRANSFER_TYPE);
    }
    
    private void initListener() {
        mChangeShow.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mBack.setOnClickListener(this);
        
        mCreateTV.setOnClickListener(this);
        mPasteTV.setOnClickListener(this);
    }
    
    private void setComponentsContent() {
        mCancel.setText(Strings.getString(R.string.App_Button_Cancel, this));
        mCreateTV.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Create_Folder, this));
        mPasteTV.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Paste, this));
        changeShowTV.setText(Strings.getString(R.string.Select_Path_Device_Change, this));
    }

    /**
     * The new pane's paths are read before it is shown. An empty list means the pane was never
     * loaded, so its root list is requested; a pane browsed earlier keeps its folder.
     */
    private void updateListViewHandle(){
        FolderListView listView = getCurrentShowListView();
        List<String> paths = listView.getPaths();
        showFolderListViewBySelectType(mCurrentSelect);
        if (paths.size() == 0) {
            listView.requestRootList();
        }
    }
    
    /**
     * Maps mCurrentSelect to a pane. Index 2 yields the Dropbox pane only with the switch on;
     * without the switch, disk has two rows, so the popup cannot select index 2.
     */
    private FolderListView getCurrentShowListView(){
        FolderListView listView = null;
        switch (mCurrentSelect) {
        case SourceIndexDevice:
            listView = deviceListView;
            break;
        case SourceIndexDropbox:
            if(FunctionSwitch.support_Dropbox_Transfer){
                listView = dropboxListView;
            }
            break;
        default:
            listView = localListView;
            break;
        }
        
        return listView;
    }
    
    /**
     * Without the Dropbox switch, dropboxListView was never created, so only the two other panes
     * are touched.
     */
    private void showFolderListViewBySelectType(int type){
        
            if(FunctionSwitch.support_Dropbox_Transfer){
                switch (type) {
                case SourceIndexDevice:
                    deviceListView.setVisibility(View.VISIBLE);
                    localListView.setVisibility(View.GONE);
                    dropboxListView.setVisibility(View.GONE);
                    break;
                case SourceIndexDropbox:
                    deviceListView.setVisibility(View.GONE);
                    dropboxListView.setVisibility(View.VISIBLE);
                    localListView.setVisibility(View.GONE);
                    break;
                default:
                    deviceListView.setVisibility(View.GONE);
                    dropboxListView.setVisibility(View.GONE);
                    localListView.setVisibility(View.VISIBLE);
                    break;
                }
            }else{
                switch (type) {
                case SourceIndexDevice:
                    deviceListView.setVisibility(View.VISIBLE);
                    localListView.setVisibility(View.GONE);
                    break;
                case SourceIndexDropbox:
                    deviceListView.setVisibility(View.GONE);
                    localListView.setVisibility(View.GONE);
                    break;
                default:
                    deviceListView.setVisibility(View.GONE);
                    localListView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        
        // Hides the overlay shown by the popup's item click once the right pane is visible.
        loadRelativeLayout.setVisibility(View.GONE);
    }
    
    /**
     * Create and paste sit in the bottom bar, so they can only be reached once the pane has left
     * its root list.
     */
    private void updateBottomView(){
        FolderListView listView = getCurrentShowListView();
        if(listView.isRootList()){
            bottomLayout.setVisibility(View.GONE);
        }else{
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Broadcasts code 99 with the destination path and the pane index. It then clears all panes,
     * so late list results change nothing, and closes with RESULT_OK.
     */
    private void pasteExitView(String curFolderPath){
        LogWD.writeMsg(this,4096,"pasteExitView() 广播发送的当前路径为: "+curFolderPath);
        NotifyCode.sendBoradcastNotify("FileShowViewEditChangeNotification", 
                99,curFolderPath,mCurrentSelect);
        clearObjects();
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    private void requestRootListBySelectType(int type){
        switch (type) {
        case SourceIndexDevice:
            deviceListView.requestRootList();
            break;
        case SourceIndexDropbox:
            if(FunctionSwitch.support_Dropbox_Transfer){
                dropboxListView.requestRootList();
            }
            break;
        default:
            localListView.requestRootList();
            break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.change_back:
                backHandle();
                break;
            case R.id.change_show:
                popChangeDataView(v);
                // hide back
                mBack.setVisibility(View.GONE);
                break;
            case R.id.change_cancel:
                finish();
                break;
            case R.id.create:
            {
                // umeng统计
                Map<String,String> map = new HashMap<String,String>();
                map.put("新建文件夹", "新建文件夹");
                UMengEventUtil.onFileModulEvent(CopyAndMoveActivity.this, map);
                createHandle();
            }
                break;
            case R.id.paste:
            {
                // Both branches paste the same way. The labels only tell local from device, so a
                // Dropbox source or destination falls into whichever label each ternary's else
                // branch gives.
                if(fileTransferType == FILE_COPY){
                    // umeng统计
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("文件复制路径", sourceType == SourceIndexLocal ? "本地" : "设备");
                    map.put("文件复制方式", (sourceType == SourceIndexDevice ? "设备到" : "本地到") + (mCurrentSelect == SourceIndexLocal ? "本地" : "设备"));
                    UMengEventUtil.onFileModulEvent(CopyAndMoveActivity.this, map);
                    pasteHandle();
                } else {
                    // umeng统计
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("文件移动路径", sourceType == SourceIndexLocal ? "本地" : "设备");
                    map.put("文件移动方式", (sourceType == SourceIndexDevice ? "设备到" : "本地到") + (mCurrentSelect == SourceIndexLocal ? "本地" : "设备"));
                    UMengEventUtil.onFileModulEvent(CopyAndMoveActivity.this, map);
                    pasteHandle();
                }
            }
                break;
        }
        
    }
    
    private void createHandle(){
        // The overlay is raised first; the pane is then asked to show its create-folder dialog.
        loadRelativeLayout.setVisibility(View.VISIBLE);
        FolderListView listView = getCurrentShowListView();
        listView.showCreateFolderDialog();
    }
    
    private void pasteHandle(){
        FolderListView listView = getCurrentShowListView();
        listView.pasteHandle();
    }
    
    /**
     * Walks up the pane's path list. With three or more entries it opens the next-to-last one; for
     * example, [a, b, c] opens b. With exactly two, it closes the screen if the pane has only one
     * volume, or else reloads the volume list. One or none closes the screen. A null list does
     * nothing.
     */
    private void backHandle(){
            FolderListView listView = getCurrentShowListView();
            List<String> paths = listView.getPaths();
            if (paths != null) {
                int count = paths.size();
                if (count ==2) {
                    if (listView.getIsOnlyOneVolume()) {
                        // back to main ui
                        clearObjects();
                        finish();
                    } else {
                        listView.requestRootList();
                    }
                } else if (count <= 1) {
                    clearObjects();
                    finish();
                } else if(count > 0){
                    String path = paths.get(count - 2);
                    listView.requestFolderList(path);
                }
            }
    }
    
    /**
     * Each pane's stored state is reset before the screen closes through back or paste.
     */
    private void clearObjects() {
        deviceListView.clearPropertyInfo();
        localListView.clearPropertyInfo();
        if(FunctionSwitch.support_Dropbox_Transfer){
            dropboxListView.clearPropertyInfo();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so it steps up a folder through backHandle instead of
        // closing the activity at once.
        boolean result=false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                result = true;   
                backHandle();
            } else {
                result = super.onKeyDown(keyCode, event);
            }

        return result;
    }
    
    private void popChangeDataView(View v) {
        // The label is reset to the current pane and marked selected until the popup closes.
        mChangeShow.setText(disk[mCurrentSelect]);
        mChangeShow.setSelected(true);
        View contentView = View.inflate(this, R.layout.change_show_dialog, null);
        mListView = (ListView) contentView.findViewById(R.id.dialog_listview);
        mListView.setAdapter(new DiskAdapter());

        // A background drawable must be set so outside touches dismiss the popup.
        popupWindow = new ValsadexPopupWindom(contentView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Vertical offset is half the back button's height minus half the label's; for example, 96
        // and 48 px give 48 - 24 = 24 px down.
        popupWindow.showAsDropDown(v, 0, 
                // 减去层高度
                (mBack.getMeasuredHeight()/2 - mChangeShow.getMeasuredHeight()/2));
        
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The overlay is hidden again inside updateListViewHandle once the new pane is
                // made visible.
                loadRelativeLayout.setVisibility(View.VISIBLE);
                mChangeShow.setText(disk[position]);
                mCurrentSelect = position;
                TabBarActivity.DEST_PATHTYPE = mCurrentSelect;
                // Dismissing fires the dismiss listener, which restores the back button and clears
                // the label's selected state.
                popupWindow.dismiss();
                popupWindow = null;
                updateListViewHandle();
                updateBottomView();
            }
        });
        
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override 
            public void onDismiss() {
                mBack.setVisibility(View.VISIBLE);
                mChangeShow.setSelected(false);
            }
        });
    }

    /**
     * Created in initHandler and shared with every pane, the permission dialog and
     * ApplySdcardPermission.
     */
    private Handler mHandler;
    
    /**
     * Feeds the popup one row per entry in disk, with row ids equal to positions and so to pane
     * indexes.
     */
    class DiskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return disk.length;
        }

        @Override
        public Object getItem(int position) {
            return disk[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Text and the selected mark for mCurrentSelect are set only when a new row is
            // inflated; a row passed in as convertView is returned unchanged.
            if (convertView == null) {
                
                convertView = View.inflate(CopyAndMoveActivity.this, R.layout.dialog_chang_show_item, null);
                TextView tv = (TextView) convertView.findViewById(R.id.dialog_tv_disk);
                if (position == mCurrentSelect) {
                    tv.setSelected(true);
                }
                tv.setText(disk[position]);
            }
            return convertView;
        }
    }
}
