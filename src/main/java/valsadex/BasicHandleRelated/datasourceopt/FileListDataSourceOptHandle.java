/*
 * Coordinates the data behind one file list screen. A constructor picks one of four WebDAV
 * transfer targets and a DLNA or explorer mode, then an init method builds a WebDAV command handle
 * and a matching data source handle that share one FileNodeArrayManage. A FileListDBHandle reports
 * Top25 and favorite changes, and the command handle reports finished commands through callback.
 * Each event first updates the shared node array or asks the data source handle to resync, then
 * goes to every registered observer, and successful Top25 and favorite changes are also broadcast.
 * Constructors must set the target type before init runs, because init switches on that field.
 */
package valsadex.BasicHandleRelated.datasourceopt;

import android.content.Context;
import android.content.Intent;

import com.SelvoTro.BaiduCloud.handler.BaiduCloudHandler;
import com.SelvoTro.Language.StringsDlna;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dlna.datasource.DlnaDataSourceHandle;
import valsadex.BasicHandleRelated.dlna.datasource.DlnaDeviceDataSourceHandle;
import valsadex.BasicHandleRelated.dlna.datasource.DlnaLocalDataSourceHandle;
import valsadex.BasicHandleRelated.dlna.datasource.DlnaStorageDataSourceHandler;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerDeviceDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerDropboxDataSourceHandler;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerLocalDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerStorageDataSourceHandler;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListDeviceWebDavCommandHandle;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListDropboxWebDavCommandHandler;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListLocalWebDavCommandHandle;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListStorageWebDavCommandHandler;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three callback interfaces so that one instance can be passed as "this" to the DB
 * handle, the command handle and the data source handles it creates, and receive all their
 * results.
 */
public class FileListDataSourceOptHandle implements ICommandCallback, IDataSourceHandleCallBack, IFileListDBHandleCallBack{

	private FileListDBHandle            dbHandle;
	/**
	 * Built by one of the init methods and replaced on every init call; many callbacks dereference
	 * it without a null check, so init must have run first.
	 */
	private FileListDataSourceHandle    fileListDataSourceAcceptHandle;
	/**
	 * Primary observer given to the constructor; it is also added to the observers list, and
	 * replacing it through the setter does not change that list.
	 */
	private FileListDataSourceOptHandleObserver   fileListDataSourceOptHandleObserver;
	private FileListWebDavCommandHandle webDavCommandHandle;
    /**
     * Created fresh by each init method and handed to both handles, so list changes made through
     * one handle are seen by the other.
     */
    private FileNodeArrayManage         fileNodeArrayManage;
    private Context                     mContext;
    /**
     * Holds one of the four GET_DATA_WEBDAVE_* values; it selects which handle classes init builds
     * and, in callback, how a new folder's full path is formed.
     */
    private int                         CURRRENT_SUPPORT_DATA_WEBDAVE = GET_DATA_WEBDAVE_TO_LOCAL;
    /**
     * True only for the local target; used by callback to mark new folders as local and stamp
     * their creation time.
     */
    private boolean                     isLocal;
    
    /**
     * Assigned only by initRecallDataInterfaces, which only the two-argument constructor calls; it
     * is passed to the cloud handler there.
     */
    protected IDataSourceHandleCallBack iDataSourceHandleCallBack;

    //webdav数据访问处理类型
    public final static int GET_DATA_WEBDAVE_TO_LOCAL    =  0;
    public final static int GET_DATA_WEBDAVE_TO_WiFiDisk =  1;
    public final static int GET_DATA_WEBDAVE_TO_STORAGE  =  2;
    public final static int GET_DATA_WEBDAVE_TO_DROPBOX  =  3;

	/**
	 * Every event received is forwarded to each entry, in insertion order, by index loops.
	 */
	private List<FileListDataSourceOptHandleObserver> fileListDataSourceObservers = new ArrayList<FileListDataSourceOptHandleObserver>();
	
	/**
	 * Passed as the paging flag to the Dlna data source handles.
	 */
	public  final static boolean DLNA_NEED_PAGE = true; //DLNA页是否需要分页
	/**
	 * Passed as the paging flag to the Explorer data source handles.
	 */
	public  final static boolean EXPLORER_NEED_PAGE = true; //Explorer页是否需要分页

	/**
	 * Leaves context, handles and node manage unset, so the callbacks and broadcasts cannot be
	 * used until they are provided.
	 */
	public FileListDataSourceOptHandle(){
		super();
	}

	/**
	 * Keeps the default local target and isLocal false, and builds the cloud-backed DLNA pair
	 * through the no-argument init.
	 */
	public FileListDataSourceOptHandle(Context context, FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver){

		this.mContext=context;

		// Must run before initWithDataSourceOptType(), which passes iDataSourceHandleCallBack to
		// the cloud handler; if called later, that handler would receive null.
		initRecallDataInterfaces();

		this.fileListDataSourceOptHandleObserver = fileListDataSourceOptHandleObserver;

		dbHandle = new FileListDBHandle(this,isLocal);

		addFileListDataSourceHandleObserver(this.fileListDataSourceOptHandleObserver);

		initWithDataSourceOptType();
	}

	/**
	 * Explorer mode with the target given directly, so this is the only constructor that can
	 * select the Dropbox target; isLocal follows from it.
	 */
	public FileListDataSourceOptHandle(Context context, FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver, int dataWebDaveType){

		LogWD.writeMsg(this, 4096, "FileListDataSourceOptHandle() dataType = " + dataWebDaveType);

		this.mContext=context;

		// Set before initWithDataSourceOptType(true) because that method switches on this field,
		// not on its argument.
		CURRRENT_SUPPORT_DATA_WEBDAVE = dataWebDaveType;
		this.isLocal = dataWebDaveType == GET_DATA_WEBDAVE_TO_LOCAL;
		
		this.fileListDataSourceOptHandleObserver = fileListDataSourceOptHandleObserver;

		dbHandle = new FileListDBHandle(this,isLocal);

		addFileListDataSourceHandleObserver(this.fileListDataSourceOptHandleObserver);

		initWithDataSourceOptType(true);
	}

	/**
	 * DLNA mode: type is forwarded to the DB handle and to the Dlna data source handle; local
	 * picks the local target, otherwise the target depends on the storage SDK switch.
	 */
	public FileListDataSourceOptHandle(Context context, FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver, int type, boolean local){

		LogWD.writeMsg(this, 4096, "FileListDataSourceOptHandle() dlnaType = " + type + " local = " + local);

		this.mContext=context;
		this.isLocal = local;

		if(isLocal){
			CURRRENT_SUPPORT_DATA_WEBDAVE = GET_DATA_WEBDAVE_TO_LOCAL;
		}else{

			// The switch has only a default branch, so whatever the transfer way is, the choice
			// rests on support_storage_sdk alone: false gives Wi-Fi disk, true gives storage.
			switch(FunctionSwitch.TRANSFER_CURRENT_WAY){
			default:
				if(FunctionSwitch.support_storage_sdk == false){
					CURRRENT_SUPPORT_DATA_WEBDAVE = GET_DATA_WEBDAVE_TO_WiFiDisk;
				}else{
					CURRRENT_SUPPORT_DATA_WEBDAVE = GET_DATA_WEBDAVE_TO_STORAGE;
				}
				break;
			}
		}

		this.fileListDataSourceOptHandleObserver = fileListDataSourceOptHandleObserver;

		dbHandle = new FileListDBHandle(this, type, isLocal);

		addFileListDataSourceHandleObserver(this.fileListDataSourceOptHandleObserver);

		initWithDataSourceOptType(type, isLocal);
	}

	/**
	 * Explorer mode with the same target choice as the DLNA constructor; the DB handle gets no
	 * type.
	 */
	public FileListDataSourceOptHandle(Context context, FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver, boolean local ){

		LogWD.writeMsg(this, 4096, "FileListDataSourceOptHandle() local = " + local);

		this.mContext=context;
		this.isLocal = local;

		if(isLocal){
			CURRRENT_SUPPORT_DATA_WEBDAVE = GET_DATA_WEBDAVE_TO_LOCAL;
		}else{
			if(FunctionSwitch.support_storage_sdk == false){
				CURRRENT_SUPPORT_DATA_WEBDAVE = GET_DATA_WEBDAVE_TO_WiFiDisk;
			}else{
				CURRRENT_SUPPORT_DATA_WEBDAVE = GET_DATA_WEBDAVE_TO_STORAGE;
			}
		}

		this.fileListDataSourceOptHandleObserver = fileListDataSourceOptHandleObserver;

		dbHandle = new FileListDBHandle(this, isLocal);

		addFileListDataSourceHandleObserver(this.fileListDataSourceOptHandleObserver);


		initWithDataSourceOptType(local);
	}

	/**
	 * Null is ignored, and an observer already in the list, by equals, is not added again, so each
	 * one is notified once per event.
	 */
	public void addFileListDataSourceHandleObserver(FileListDataSourceOptHandleObserver fileListDataSourceHandleObserver){

		if(null != fileListDataSourceHandleObserver){
			if(!fileListDataSourceObservers.contains(fileListDataSourceHandleObserver)){
				fileListDataSourceObservers.add(fileListDataSourceHandleObserver);
			}
		}
	}

	/**
	 * Removes the first equal entry; an observer that is not registered leaves the list unchanged.
	 */
	public void removeFileListDataSourceHandleObserver(FileListDataSourceOptHandleObserver fileListDataSourceHandleObserver){
		this.fileListDataSourceObservers.remove(fileListDataSourceHandleObserver);
	}

	/**
	 * Ignores the target field: it always builds the device WebDAV command handle in Dlna status
	 * and the cloud handler, which reports to iDataSourceHandleCallBack instead of this object.
	 */
	public void initWithDataSourceOptType(){
		LogWD.writeMsg(this, 4096, "initWithDataSourceOptType()");
		fileNodeArrayManage = new FileNodeArrayManage();
		webDavCommandHandle = new FileListDeviceWebDavCommandHandle(this, mContext);
		webDavCommandHandle.setStatus(DlnaExplorer.Dlna);

		fileListDataSourceAcceptHandle = new BaiduCloudHandler(iDataSourceHandleCallBack,fileNodeArrayManage, false);

		webDavCommandHandle.setFileNodeArrayManage(fileNodeArrayManage);

	}

	/**
	 * The local argument is only logged; the handle classes are chosen from the target field,
	 * always in Explorer status.
	 */
	public void initWithDataSourceOptType(boolean local){
		LogWD.writeMsg(this, 4096, "initWithDataSourceOptType() CURRRENT_SUPPORT_DATA_WEBDAVE= " + CURRRENT_SUPPORT_DATA_WEBDAVE + " local= " + local );

		fileNodeArrayManage = new FileNodeArrayManage();

		switch(CURRRENT_SUPPORT_DATA_WEBDAVE){
		case GET_DATA_WEBDAVE_TO_LOCAL:
			webDavCommandHandle = new FileListLocalWebDavCommandHandle(this, mContext);
			webDavCommandHandle.setStatus(DlnaExplorer.Explorer);

			fileListDataSourceAcceptHandle = new ExplorerLocalDataSourceHandle(this,fileNodeArrayManage, EXPLORER_NEED_PAGE);
			break;
		case GET_DATA_WEBDAVE_TO_WiFiDisk:
			webDavCommandHandle = new FileListDeviceWebDavCommandHandle(this, mContext);
			webDavCommandHandle.setStatus(DlnaExplorer.Explorer);

			fileListDataSourceAcceptHandle = new ExplorerDeviceDataSourceHandle(this, fileNodeArrayManage, EXPLORER_NEED_PAGE);
			break;
		case GET_DATA_WEBDAVE_TO_STORAGE:
			webDavCommandHandle = new FileListStorageWebDavCommandHandler(this, mContext);	
            webDavCommandHandle.setStatus(DlnaExplorer.Explorer);
            
			fileListDataSourceAcceptHandle = new ExplorerStorageDataSourceHandler(this, fileNodeArrayManage, EXPLORER_NEED_PAGE);
			break;
		case GET_DATA_WEBDAVE_TO_DROPBOX:
			webDavCommandHandle = new FileListDropboxWebDavCommandHandler(this, mContext);
			webDavCommandHandle.setStatus(DlnaExplorer.Explorer);

			fileListDataSourceAcceptHandle = new ExplorerDropboxDataSourceHandler(this, fileNodeArrayManage, EXPLORER_NEED_PAGE);
			break;
		// An unknown target value builds no handles, so webDavCommandHandle keeps whatever it held
		// before, null for a new instance.
		default:
			break;
		}
        
		// Gives the command handle the same manage instance the data source handle got, so both
		// operate on one node list.
		webDavCommandHandle.setFileNodeArrayManage(fileNodeArrayManage);
	}

	/**
	 * Same target selection without a Dropbox case, in Dlna status; dlnaType is passed to the data
	 * source handle after it is built.
	 */
	public void initWithDataSourceOptType(int dlnaType, boolean local){

		LogWD.writeMsg(this, 4096, "initWithDataSourceOptType()"
				+ " dlnaType + " + dlnaType 
				+ " CURRRENT_SUPPORT_DATA_WEBDAVE = " + CURRRENT_SUPPORT_DATA_WEBDAVE 
				+ " local= " + local );

		fileNodeArrayManage = new FileNodeArrayManage();

		switch(CURRRENT_SUPPORT_DATA_WEBDAVE){
		case GET_DATA_WEBDAVE_TO_LOCAL:
			webDavCommandHandle = new FileListLocalWebDavCommandHandle(this, mContext);
			webDavCommandHandle.setStatus(DlnaExplorer.Dlna);

			fileListDataSourceAcceptHandle = new DlnaLocalDataSourceHandle(this,fileNodeArrayManage, DLNA_NEED_PAGE);
			break;
		case GET_DATA_WEBDAVE_TO_WiFiDisk:
			webDavCommandHandle = new FileListDeviceWebDavCommandHandle(this, mContext);
			webDavCommandHandle.setStatus(DlnaExplorer.Dlna);

			fileListDataSourceAcceptHandle = new DlnaDeviceDataSourceHandle(this, fileNodeArrayManage, DLNA_NEED_PAGE);
			break;
		case GET_DATA_WEBDAVE_TO_STORAGE:
			webDavCommandHandle = new FileListStorageWebDavCommandHandler(this, mContext);	
            webDavCommandHandle.setStatus(DlnaExplorer.Dlna);
            
			fileListDataSourceAcceptHandle = new DlnaStorageDataSourceHandler(this, fileNodeArrayManage, DLNA_NEED_PAGE);
			break;
		default:
			break;
		}

		webDavCommandHandle.setFileNodeArrayManage(fileNodeArrayManage);

		((DlnaDataSourceHandle)fileListDataSourceAcceptHandle).setDlnaFileType(dlnaType);

	}

	/**
	 * Does nothing when no data source handle has been built yet.
	 */
	public void cancelCurrAllSendTask(){
		if(fileListDataSourceAcceptHandle != null){
			fileListDataSourceAcceptHandle.cancelCurrAllSendTask();
		}
	}

	/**
	 * Sends a global Intent carrying the node under the extra key "FileNode"; mContext must be
	 * set, which the no-argument constructor does not do.
	 */
	private void sendBroadcast(String action, FileNode fileNode){
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("FileNode", fileNode);
		mContext.sendBroadcast(intent);
	}

	/**
	 * On success the data source handle resyncs before observers are notified, so they see the
	 * updated list; the broadcast goes out last and only on success.
	 */
	@Override
	public void didFinishedAddTop25File(FileNode fileNode, Boolean result) {
		if(result){
			fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
		}

		for(int i = 0; i < fileListDataSourceObservers.size(); i++){
			fileListDataSourceObservers.get(i).didFinishedAddTop25File(fileNode, result);
		}

		if(result){
			sendBroadcast("ActionTop25Update", fileNode);
		}
	}

	/**
	 * The casts require the data source handle to be one of the Dlna handles built by
	 * initWithDataSourceOptType(int, boolean); the deleted node is recorded before the
	 * favorite-delete sync that uses it. No broadcast is sent here.
	 */
	@Override
	public void didFinishedDelTop25File(FileNode fileNode, Boolean result) {
		if(result){
			((DlnaDataSourceHandle)fileListDataSourceAcceptHandle).setDataBaseDelFileNode(fileNode);
			((DlnaDataSourceHandle)fileListDataSourceAcceptHandle).syncFavoriteDelToFileNodeArray();
		}

		for(int i = 0; i < fileListDataSourceObservers.size(); i++){
			fileListDataSourceObservers.get(i).didFinishedDelTop25File(fileNode, result);
		}
	}

	/**
	 * The node is flagged as favorite before the resync so the synced list carries the flag;
	 * observers are then notified, then the broadcast is sent on success.
	 */
	@Override
	public void didFinishedAddFavoriteFile(FileNode fileNode, Boolean result) {
		if(result){
			fileNode.setFileIsFavorite(true);
			fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
		}

		for(int i = 0; i < fileListDataSourceObservers.size(); i++){
			fileListDataSourceObservers.get(i).didFinishedAddFavoriteFile(fileNode, result);
		}

		if(result){
			sendBroadcast("ActionFavoriteAdd", fileNode);
		}
	}

	/**
	 * The broadcast depends on the folder being viewed: if it is the localized "my favorite"
	 * folder, the node gets origin type 2 and ActionAllUpdate is sent; in "all files" or any other
	 * folder, ActionFavoriteDel is sent.
	 */
	@Override
	public void didFinishedDelFavoriteFile(FileNode fileNode, Boolean result) {
		boolean isChange = false;

		if(result){
			// The current folder path is decoded with getInfoUTF8toStr before comparing it with
			// the localized folder names from StringsDlna.
			String currFolder =  UtilTools.getInfoUTF8toStr(((DlnaDataSourceHandle)fileListDataSourceAcceptHandle).getCurFolderPath());
			if (currFolder.equals(StringsDlna.getDlnaAllFiles(mContext))) {
				isChange = false;
			} else if (currFolder.equals(StringsDlna.getDlnaMyFavorite(mContext))) {
				isChange = true;
				fileNode.setfileOriginType(2);
			}
			((DlnaDataSourceHandle)fileListDataSourceAcceptHandle).setDataBaseDelFileNode(fileNode);
			((DlnaDataSourceHandle)fileListDataSourceAcceptHandle).syncFavoriteDelToFileNodeArray();
		}

		for(int i = 0; i < fileListDataSourceObservers.size(); i++){
			fileListDataSourceObservers.get(i).didFinishedDelFavoriteFile(fileNode, result);
		}

		if(result){
			if(isChange){
				sendBroadcast("ActionAllUpdate", fileNode);
			}else{
				sendBroadcast("ActionFavoriteDel", fileNode);
			}
		}
	}

	/**
	 * Command 0 resyncs the node list and command 12 starts the cloud status query; for any
	 * command the getting-data flag is cleared, and observers are notified of every command except
	 * 12. Nothing happens at all while no data source handle exists.
	 */
	@Override
	public void finishAcceptDataHandle(int commandType) {
		if(fileListDataSourceAcceptHandle != null){

			switch(commandType){
			case 0:
				if(fileListDataSourceAcceptHandle != null){
					fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
				}
				break;
			case 12:
				if(fileListDataSourceAcceptHandle != null){
					fileListDataSourceAcceptHandle.startGetCloudStatus();
				}
				break;
			}

			if(fileListDataSourceAcceptHandle != null){
				fileListDataSourceAcceptHandle.setGettingData(false);
			}

			if(commandType != 12){
				for(int i = 0; i < fileListDataSourceObservers.size(); i++){
					fileListDataSourceObservers.get(i).finishAcceptDataHandle(commandType);
				}
			}
		}
	}

	/**
	 * Command results from the WebDAV handle: the shared node array is patched locally per type,
	 * then observers are always notified, even when the handles are missing and the patch is
	 * skipped.
	 */
	@Override
	public void callback(int type) {

		int size = fileListDataSourceObservers.size();

		LogWD.writeMsg(this, 4096, "callback() result = " + type + " observerSize = " + size);

		if(fileListDataSourceAcceptHandle != null && webDavCommandHandle != null){
			switch(type){
			case 0:
			case 2:
				// Types 0 and 2 only hide the central progress dialog.
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				break;
			// Type 4 adds the newly created folder to the shared list without reloading it.
			case 4:			
				FileNode fileNode = new FileNode();
				fileNode.setFileName(webDavCommandHandle.getAddFolderName());
				fileNode.setFileDevPath(webDavCommandHandle.getCurFolderPath() + "/" + webDavCommandHandle.getAddFolderName());

				String fullPath = null;
				if(isLocal){
					fullPath = webDavCommandHandle.getCurFolderPath() + "/" + webDavCommandHandle.getAddFolderName();
					fileNode.setFileIsLocal(true);
					fileNode.setFileCreateTime(UtilTools.getTimeFromLong(System.currentTimeMillis()));
				}else if(CURRRENT_SUPPORT_DATA_WEBDAVE == GET_DATA_WEBDAVE_TO_DROPBOX){
					fullPath = webDavCommandHandle.getCurFolderPath() + "/" + webDavCommandHandle.getAddFolderName();
					fileNode.setFileIsLocal(false);
				}else{
					final String ip = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
					final int port = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
					fullPath = "http://" + ip + ":" + port + webDavCommandHandle.getCurFolderPath() + "/" + webDavCommandHandle.getAddFolderName();
					fileNode.setFileIsLocal(false);
				}

				fileNode.setFilePath(fullPath);
				fileNode.setFileTypeMarked(1);		           
				webDavCommandHandle.getFileNodeArrayManage().addFileOrFolderToArray(fileNode);
				// Hands the patched manage back to the data source handle so both keep referring
				// to the same instance.
				fileListDataSourceAcceptHandle.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());
				break;			
			// Type 6 renames: each node whose name and path both equal the selected node's gets
			// its last path segment replaced. For example, path /a/old.txt with new name new.txt
			// gives /a/new.txt; a path with no slash gives lastIndexOf -1, so it becomes just the
			// new name.
			case 6:{

				FileNode fileNodeSrc = webDavCommandHandle.getFileNodeArrayManage().getSelectFileNode();
				FileNode fileNodeDest = null;

				for (int i = 0; i < webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().size(); i++) {

					fileNodeDest = webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().get(i);

					// Exceptions are caught per element, so a node with a null name or path is
					// skipped and the loop carries on.
					try {
						if (fileNodeDest.getFileName().equals(fileNodeSrc.getFileName()) && fileNodeDest.getFilePath().equals(fileNodeSrc.getFilePath())) {

							int pathIndex = fileNodeDest.getFilePath().lastIndexOf("/");
							String newPath = fileNodeDest.getFilePath().substring(0, pathIndex + 1) + webDavCommandHandle.getNewFileName();

							int devPathIndex = fileNodeDest.getFileDevPath().lastIndexOf("/");
							String fileDevPath = fileNodeDest.getFileDevPath().substring(0, devPathIndex + 1) + webDavCommandHandle.getNewFileName();

							webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().get(i).setFileName(webDavCommandHandle.getNewFileName());
							webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().get(i).setFilePath(newPath);
							webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().get(i).setFileDevPath(fileDevPath);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				fileListDataSourceAcceptHandle.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());
			}			
			break;
			// Type 8 deletes: every list node whose name and path match any selected node is
			// removed; the inner break adds each node to deletedNodes once.
			case 8:{
				List<FileNode> selectedNodes = null;
				List<FileNode> deletedNodes = new ArrayList<FileNode>();

				selectedNodes = webDavCommandHandle.getFileNodeArrayManage().getAllSelectedFileNode();

				FileNode fileNodeSrc = null;
				FileNode fileNodeDest = null;

				for (int i = 0; i < webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().size(); i++) {

					fileNodeDest = webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().get(i);

					for (int j = 0; j < selectedNodes.size(); j++) {

						fileNodeSrc = selectedNodes.get(j);

						if (fileNodeDest.getFileName().equals(fileNodeSrc.getFileName()) && fileNodeDest.getFilePath().equals(fileNodeSrc.getFilePath())) {
							deletedNodes.add(fileNodeDest);
							break;
						}
					}
				}

				// Matches are collected first and removed after the loop, so the list is not
				// changed while it is being walked by index.
				webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().removeAll(deletedNodes);

				fileListDataSourceAcceptHandle.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());

			}
			break;
			// Type 9 re-links the shared manage and has the data source handle resync from it.
			case 9:
				fileListDataSourceAcceptHandle.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());

				fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
				break;
			}
		}

		for(int i = 0; i < fileListDataSourceObservers.size(); i++){
			fileListDataSourceObservers.get(i).callback(type);
		}
	}

	public FileListDBHandle getDbHandle() {
		return dbHandle;
	}

	public void setDbHandle(FileListDBHandle dbHandle) {
		this.dbHandle = dbHandle;
	}


	public FileListDataSourceHandle getFileListDataSourceAcceptHandle() {
		return fileListDataSourceAcceptHandle;
	}

	public void setFileListDataSourceAcceptHandle(
			FileListDataSourceHandle fileListDataSourceAcceptHandle) {
		this.fileListDataSourceAcceptHandle = fileListDataSourceAcceptHandle;
	}


	public FileListDataSourceOptHandleObserver getFileListDataSourceOptHandleObserver() {
		return fileListDataSourceOptHandleObserver;
	}

	public void setFileListDataSourceOptHandleObserver(
			FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver) {
		this.fileListDataSourceOptHandleObserver = fileListDataSourceOptHandleObserver;
	}

	public FileListWebDavCommandHandle getWebDavCommandHandle() {
		return webDavCommandHandle;
	}

	public void setWebDavCommandHandle(FileListWebDavCommandHandle webDavCommandHandle) {
		this.webDavCommandHandle = webDavCommandHandle;
	}

	public FileNodeArrayManage getFileNodeArrayManage() {
		return fileNodeArrayManage;
	}

	/**
	 * Replaces only this field; the command and data source handles keep the manage given to them
	 * at init.
	 */
	public void setFileNodeArrayManage(FileNodeArrayManage fileNodeArrayManage) {
		this.fileNodeArrayManage = fileNodeArrayManage;
	}

	/**
	 * Builds the callback given to the cloud handler; its body matches finishAcceptDataHandle
	 * above, so results from either path reach the observers the same way.
	 */
	protected void initRecallDataInterfaces(){
		iDataSourceHandleCallBack = new IDataSourceHandleCallBack() {

			@Override
			public void finishAcceptDataHandle(int commandType) {
				if(fileListDataSourceAcceptHandle != null){

					switch(commandType){
					case 0:
						if(fileListDataSourceAcceptHandle != null){
							fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
						}
						break;
					case 12:
						if(fileListDataSourceAcceptHandle != null){
							fileListDataSourceAcceptHandle.startGetCloudStatus();
						}
						break;
					}

					if(fileListDataSourceAcceptHandle != null){
						fileListDataSourceAcceptHandle.setGettingData(false);
					}

					if(commandType != 12){
						for(int i = 0; i < fileListDataSourceObservers.size(); i++){
							fileListDataSourceObservers.get(i).finishAcceptDataHandle(commandType);
						}
					}
				}
			}
		};
	}
    /**
     * Status set on the command handle: Dlna for the DLNA and cloud init paths, Explorer for the
     * explorer path.
     */
    public enum DlnaExplorer{
        Dlna,Explorer;
    }
    
    //全局刷新消息
	public final static int SEND_BROADCAST_UPDATA_TOP25          = 1001;
	public final static int SEND_BROADCAST_UPDATA_FAVORITE       = 1002;

}
