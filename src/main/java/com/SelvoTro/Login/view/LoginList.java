/*
 * Shows a login device picker: on construction it runs a LAN device search and turns each found
 * DeviceInfo into a DeviceInfoBean row for the local list. It then loads saved remote records from
 * SQLite and gives each an online state from the P2P bind node list, hiding the remote area when
 * the P2P switch is off. Taps and the add dialog store the chosen device, the login way (1 local,
 * 2 remote) and the remote bean in fields, then tell the parent Handler, which reads them back
 * through the getters. setParentHandler must be called before any tap, and onDestory releases
 * views and ends polling threads.
 */
package com.SelvoTro.Login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.Login.view.adapter.LoginPopListRemoteAdapter;
import com.SelvoTro.Login.view.adapter.MultiDeviceListAdapter;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.P2PBindNodeList;
import com.wd.jnibean.TempRemoteInfoFormSN;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.LibRelated.p2pmodule.P2PServerDeviceListInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchTotalInstantence;

import java.util.ArrayList;
import java.util.List;

/**
 * 在首页扫描界面的视图界面，主要含有的控件有本地设备列表、远程历史设备列表、添加按钮、返回按钮等。
 */
public class LoginList extends LinearLayout {

	/**
	 * Polled once a second by LoginListRunnable. setInterrupted(true) or onDestory ends that loop.
	 */
	private volatile boolean interrupted = false;
	
	/*
	 * 本地搜索到的列表内容
	 */
	private List<DeviceInfo> deviceList;
	/**
	 * Backing list shared by reference with MultiDeviceListAdapter; message 100 edits it in place
	 * and hands the same list back to the adapter.
	 */
	private List<DeviceInfoBean> mDeviceInfoBeens = new ArrayList<>();
	/*
	 * 远程历史设备列表内容
	 */
	private List<RemoteLANDeviceInfoBean> deviceRecordList;

	/**
	 * Public codes handled in mHandler's switch for adding a remote device.
	 */
	public static final int LIST_ADD_REMOTE_SUCCESS = 408;
	public static final int LIST_ADD_REMOTE_FAILED = 409;
	public static final int LIST_ADD_REMOTE_SHOW_ERROR = 410;
	
	/*
	 * 本地搜索设备适配器
	 */
	private MultiDeviceListAdapter mLoginPopListAdapter;
	/*
	 * 远程历史设备适配器
	 */
	private LoginPopListRemoteAdapter mLoginRemotePopListAdapter;

	/**
	 * Used only by the two-argument constructor; onDestory drops it.
	 */
	private LayoutInflater inflater;
	/*
	 * 返回按钮
	 */
	private ColorTextView mButtonCancel;
	/**
	 * Device chosen for login. It is set by the constructor when exactly one local device is
	 * found, by either list tap, or by a successful remote add; modifyIp writes into it, so it
	 * must be non-null first.
	 */
	private DeviceInfo deviceInfo;
	// ListView控件
	private ListView mRemoteDeviceListView;
	private ListView mLocalDeviceListView;
	private RelativeLayout mllHistoryDevice;
	private Context context;
	// ProgressBar控件
	private ProgressBar mProgressBar;
	/**
	 * Stays null until setParentHandler; the tap, cancel and enterLoginView paths send to it
	 * without a null check.
	 */
	private Handler mParentHandler = null;

	/**
	 * Private refresh code: redraws the local adapter, and the remote one when P2P is on.
	 */
	private static final int LOGIN_DEVICELIST_UPDATE = 404;

	/**
	 * Static, so it outlives this view: the last local row tapped, read through getmDeviceListALl
	 * and getDeviceInfoBean, and not cleared by onDestory.
	 */
	private static DeviceInfoBean sDeviceInfoBean;

	/**
	 * 1 after a local login choice, 2 after a remote one.
	 */
	private int currentLoginWay = 1;

	private RemoteDeviceInfoBean currentSelectRemote;

	private TextView login_list_local_tv;
	private TextView login_list_remote_tv;
	private TextView login_list_add_tv;
	private ImageButton mButtonAdd;

    /**
     * 401, 402 and 403 go to the parent handler; 405 and 406 are handled by mHandler.
     */
    public static final int LIST_TIMER_UPDATE = 407;
	public static final  int LIST_TO_REMOTE_ITEM_UPDATE = 405;

	public static final  int LIST_TO_REMOTE_ITEM_UPDATE_DEL = 406;
    public static final int LOGIN_USER_RECORD = 401;

	public static final int LIST_TO_HOME = 402;

	public static final int LIST_TO_DEVICEINFO = 403;


	/**
	 * 通过传入消息更新请求状态
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// dispatchMessage is overridden rather than handleMessage, so every message sent to this
		// handler by this view, its adapters or the add dialog goes straight into this switch.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_DEVICELIST_UPDATE:
				// onDestory nulls mProgressBar, so after destruction this refresh does nothing at
				// all.
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.VISIBLE);
					mLoginPopListAdapter.notifyDataSetChanged();
					if (FunctionSwitch.pp_function_switch) {
						mLoginRemotePopListAdapter.notifyDataSetChanged();
					}
					mProgressBar.setVisibility(View.INVISIBLE);
				}
				break;
			// Takes a DeviceInfoBean in obj. If a local row has the same SN, every row with the
			// incoming GLID is removed; otherwise rows with the same GLID take its IMEI, PIN, SN
			// and name. Example: rows [local SN A GLID 1, remote GLID 2] with incoming SN A GLID 2
			// remove the remote row and keep the local one.
			case 100:
			{
					DeviceInfoBean deviceInfoAll = (DeviceInfoBean) msg.obj;
					// size() is read on every pass, so rows removed by the inner loop shorten this
					// loop too.
					for (int i = 0; i < mDeviceInfoBeens.size(); i++) {
						DeviceInfoBean infoAll = mDeviceInfoBeens.get(i);
						if(infoAll.getDeviceSN().equals(deviceInfoAll.getDeviceSN())&&!(infoAll.isRemoteDevice())){
							// Walking backward leaves the indices still to visit in place while
							// rows are removed.
							for (int j = mDeviceInfoBeens.size() - 1; j >= 0; j--) {
								if((mDeviceInfoBeens.get(j).getDeviceGLID()==deviceInfoAll.getDeviceGLID())){
									mDeviceInfoBeens.remove(mDeviceInfoBeens.get(j));
								}
							}
						}else{
							if(infoAll.getDeviceGLID()==deviceInfoAll.getDeviceGLID()){//如果是添加的远程设备，就修改刷新
								infoAll.setDeviceIMEI(deviceInfoAll.getDeviceIMEI());
								infoAll.setDevicePin(deviceInfoAll.getDevicePin());
								infoAll.setDeviceSN(deviceInfoAll.getDeviceSN());
								infoAll.setDeviceName(deviceInfoAll.getDeviceName());
							}
						}
					}

					mLoginPopListAdapter.setmObjects(mDeviceInfoBeens);
					mLoginPopListAdapter.notifyDataSetChanged();
			}
				break;
		case LIST_TO_REMOTE_ITEM_UPDATE:
				mLoginRemotePopListAdapter.notifyDataSetChanged();
			break;
		case LIST_TO_DEVICEINFO:
				handlerDisplaySingleDeviceInfo(msg.obj);
			break;
		case LIST_ADD_REMOTE_SUCCESS:
		    handlerAddRemoteDevice(msg.obj);
			break;
		case LIST_TO_REMOTE_ITEM_UPDATE_DEL:
		    handlerDelRemote(msg.obj);
		    break;
		case LIST_ADD_REMOTE_SHOW_ERROR:
		    String pwdLengEorStr = Strings.getString(R.string.Settings_MSG_WiFi_Security_Length, WDApplication.getInstance());
		    Toast.makeText(WDApplication.getInstance(), pwdLengEorStr, Toast.LENGTH_SHORT).show();
		    break;
		case LIST_ADD_REMOTE_FAILED:
		    LogWD.writeMsg(this, 2, "添加远程设备失败      __mHandler__");
            String addFailStr = Strings.getString(R.string.Login_MSG_Add_Fail,WDApplication.getInstance());
		    Toast.makeText(WDApplication.getInstance(), addFailStr, Toast.LENGTH_LONG).show();
		    break;
			}
			
		}

	};

	/**
	 * Only calls super: nothing is inflated and every view, list and adapter field stays null, so
	 * a usable list needs the two-argument constructor.
	 */
	public LoginList(Context context) {
		super(context);
	}

	public LoginList(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogWD.writeMsg(this, 2, "LoginList()");
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the children, so the findViewById calls
		// below can find them.
		inflater.inflate(R.layout.login_list_info, this);
		/*
		 * 本地参数内容初始化获取
		 */
		login_list_local_tv = (TextView) findViewById(R.id.login_list_local_tv);
		login_list_remote_tv = (TextView)findViewById(R.id.login_list_remote_tv);
		login_list_add_tv = (TextView) findViewById(R.id.login_listll_ll01_tv_remote_add);
        /*
         * 远程列表区域，P2P未开启时需要隐藏
         */
        mllHistoryDevice = (RelativeLayout) findViewById(R.id.login_remote_ll);
		/*
		 * 远程设备加载列表Item内容。
		 */
		mRemoteDeviceListView = (ListView)findViewById(R.id.login_list_lv_remote);
		// Both list views must be found before the search and record loading below, because those
		// steps set these views' visibility.
		mLocalDeviceListView = (ListView)findViewById(R.id.login_list_local_lv);

		mButtonAdd = (ImageButton)findViewById(R.id.login_list_remote_add);
		mButtonCancel = (ColorTextView) findViewById(R.id.login_listll_ll02_btncancel);

        mProgressBar = (ProgressBar) findViewById(R.id.login_listll_ll01_llpb_pb);
		mProgressBar.setVisibility(View.INVISIBLE);
		
		/*
		 * 本地列表Item设备单击监听处理
		 */
		mLocalDeviceListView.setOnItemClickListener(lvLocalItemClickListener);
		/*
		 * 远程列表Item设备单击监听处理
		 */
		mRemoteDeviceListView.setOnItemClickListener(lvRemoteItemClickListener);
		/*
		 * 设备搜索
		 */
		deviceInfoSet();

        /*
         *	远程设备列表的加载
         */
		deviceRecordList = new ArrayList<>();
		// Has to run after deviceInfoSet, because the online check compares the records with
		// deviceList's IDs, and after deviceRecordList has been created.
		deviceInfoRecordSet();


		// The list was already filled by deviceInfoSet, so the first draw shows the search
		// results.
		mLoginPopListAdapter = new MultiDeviceListAdapter(context, mHandler,
				mDeviceInfoBeens);
		mLocalDeviceListView.setAdapter(mLoginPopListAdapter);
		/*
		 * 返回按钮单击监听事件
		 */
		mButtonCancel.setOnClickListener(bt_onClick);
        /*
         * 远程列表列表适配器
         */
		mLoginRemotePopListAdapter = new LoginPopListRemoteAdapter(context, mHandler,
                deviceRecordList);
        // Shares deviceRecordList with deviceInfoRecordSet, so later reloads through
        // updateReCordList show up after a refresh.
        mRemoteDeviceListView.setAdapter(mLoginRemotePopListAdapter);
		/*
		 * 远程添加按钮
		 */
		mButtonAdd.setOnClickListener(addListener);

		// With P2P off, only the local list stays visible and its heading reports whether any
		// device was found.
		boolean isOpenP2P = FunctionSwitch.pp_function_switch;
		LogWD.writeMsg(this, 2, "The p2p faction ishave open : " + isOpenP2P + "  __LoginList__");
		if (isOpenP2P) {
					/*
                     * 设置远程或者本地界面中的文字显示
                     */
					login_list_local_tv.setText(Strings.getString(R.string.Login_Label_local_tv, login_list_local_tv.getContext()));
					login_list_remote_tv.setText(Strings.getString(R.string.Login_Label_remote_tv, login_list_remote_tv.getContext()));
					login_list_add_tv.setText(Strings.getString(R.string.Login_Label_Remote_Add,login_list_add_tv.getContext()));

				}else{
				if (deviceList!=null&&deviceList.size()>=1) {
					login_list_local_tv.setText(Strings.getString(R.string.Remote_device_list, login_list_local_tv.getContext()));
				}
				else{
					login_list_local_tv.setText(Strings.getString(R.string.Login_Label_Searched_NoDevice, login_list_local_tv.getContext()));
				}
				/*
                 * 隐藏相关界面控件
                 */
				login_list_remote_tv.setVisibility(GONE);
				mRemoteDeviceListView.setVisibility(GONE);
				login_list_add_tv.setVisibility(GONE);
				mButtonAdd.setVisibility(GONE);
				mllHistoryDevice.setVisibility(GONE);

			}
		/*
		 * 数据赋值对其
		 */
		initUIvalue();

		// A single search result is preselected, so the parent can read getDeviceInfo without a
		// tap.
		if (deviceList != null && deviceList.size() == 1) {
			deviceInfo = deviceList.get(0);
		}

	}

	private void initUIvalue() {
		LogWD.writeMsg(this, 2, "initUIvalue()");
		mButtonCancel.setText(Strings.getString(R.string.App_Button_Return, mButtonCancel.getContext()));
	}

	/**
	 * 发送搜索命令，并把搜索到的本地设备转换为列表数据
	 */
	private void deviceInfoSet() {
		LogWD.writeMsg(this, 2, "deviceInfoSet()");
		// The list is read right after the command is sent; this method does not wait for replies.
		DeviceSearchJniLibInstance.getInstance().sendSearchDeviceCommand(MainFrameHandleInstance.getInstance().getCurrentContext());
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		deviceList = DeviceSearchTotalInstantence.getInstance().getLanDeviceInfoList(usbManager).getmListDeviceInfo();
		LogWD.writeMsg(this, 2, "deviceInfoSet() deviceListSize = " + deviceList.size());
		// Each field copied here is copied back by lvLocalItemClickListener, so a new field needs
		// both mappings.
		for (DeviceInfo localInfo : deviceList) {
			DeviceInfoBean deviceInfoAll = new DeviceInfoBean();
			deviceInfoAll.setDeviceName(localInfo.getmName());
			deviceInfoAll.setCurOpt(localInfo.getmCurOpt());
			deviceInfoAll.setDeviceModules(localInfo.getmDType());
			deviceInfoAll.setDeviceTypeLine(localInfo.getDTypeLine());
			deviceInfoAll.setDeviceVendor(localInfo.getmFactory());
			deviceInfoAll.setDeviceSN(localInfo.getmId());
			deviceInfoAll.setDeviceIP(localInfo.getmIp());
			deviceInfoAll.setDeviceMac0(localInfo.getMac0());
			deviceInfoAll.setDeviceMac1(localInfo.getMac1());
			deviceInfoAll.setDeviceSSID(localInfo.getSSID());
			deviceInfoAll.setDeviceVersion(localInfo.getVersion());
			deviceInfoAll.setRemoteDevice(false);
			mDeviceInfoBeens.add(deviceInfoAll);
		}
		// No rows hide the list; two or more rows fix its height through initListViewHeight.
		if (mDeviceInfoBeens != null && mDeviceInfoBeens.size() == 0) {
			mLocalDeviceListView.setVisibility(GONE);
		} else {
			mLocalDeviceListView.setVisibility(VISIBLE);
			if (mDeviceInfoBeens.size() >= 2) {
				initListViewHeight();
			}
		}
	}

	/**
	 * 设备较多时固定本地列表的高度
	 */
	private void initListViewHeight() {
		LogWD.writeMsg(this, 2, "initListViewHeight() Device list size > 2");
		RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Replaces the XML layout params with a 120 dp height and 15 dp side margins below the
		// local heading, so more rows scroll inside the list.
		listLayoutParams.height = AppSrceenInfo.getInstance().dip2px(MainFrameHandleInstance.getInstance().getCurrentContext(), 120.0F);
		listLayoutParams.leftMargin = AppSrceenInfo.getInstance().dip2px(MainFrameHandleInstance.getInstance().getCurrentContext(), 15.0F);
		listLayoutParams.rightMargin = AppSrceenInfo.getInstance().dip2px(MainFrameHandleInstance.getInstance().getCurrentContext(), 15.0F);
		listLayoutParams.addRule(RelativeLayout.BELOW, R.id.login_list_local_tv);
		mLocalDeviceListView.setLayoutParams(listLayoutParams);
	}


	/*
                 * 本地列表Item设备单击监听处理
                 */
	AdapterView.OnItemClickListener lvLocalItemClickListener = new AdapterView.OnItemClickListener() {

		/**
		 * 获取当前Item的内容，转换为DeviceInfo保存，并通知父界面进入登录
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			currentLoginWay = 1;
			LogWD.writeMsg(LoginList.this, 2, "本地列表Item点击事件处理    __lvLocalItemClickListener__");
			// The row is rebuilt into a new DeviceInfo, and the bean itself is kept in the static
			// field for later readers.
			DeviceInfoBean deviceInfoAll = (DeviceInfoBean) parent.getItemAtPosition(position);
			DeviceInfo tempDeviceInfo = new DeviceInfo();
			tempDeviceInfo.setmName(deviceInfoAll.getDeviceName());
			tempDeviceInfo.setmCurOpt(deviceInfoAll.getCurOpt());
			tempDeviceInfo.setmDType(deviceInfoAll.getDeviceModules());
			tempDeviceInfo.setDTypeLine(deviceInfoAll.getDeviceTypeLine());
			tempDeviceInfo.setmFactory(deviceInfoAll.getDeviceVendor());
			tempDeviceInfo.setmId(deviceInfoAll.getDeviceSN());
			tempDeviceInfo.setmIp(deviceInfoAll.getDeviceIP());
			tempDeviceInfo.setMac0(deviceInfoAll.getDeviceMac0());
			tempDeviceInfo.setMac1(deviceInfoAll.getDeviceMac1());
			tempDeviceInfo.setSSID(deviceInfoAll.getDeviceSSID());
			tempDeviceInfo.setVersion(deviceInfoAll.getDeviceVersion());
			deviceInfo = tempDeviceInfo;
			setDeviceInfoALl(deviceInfoAll);
			Message msg = new Message();
			msg.obj = deviceInfo;
			msg.what = LOGIN_USER_RECORD;
			// Unlike enterLoginView, this message carries the device in obj.
			mParentHandler.sendMessage(msg);
		}
	};

	/**
	 * 记住Layout中有一个返回首页界面的按钮，为mButtonCancel
	 */
	private OnClickListener bt_onClick = new OnClickListener() {

		/*
         * 对应View点击事件处理
         */
		@Override
		public void onClick(View v) {
			// Only the cancel button sends LIST_TO_HOME, but the soft keyboard is hidden on any
			// click.
			if (v.getId() == R.id.login_listll_ll02_btncancel) {
				LogWD.writeMsg(LoginList.this, 2, "设备列表界面取消按钮处理     __bt_onClick__");
				mParentHandler.sendEmptyMessage(LIST_TO_HOME);
			}
			UtilTools.hideSoftKeyboard(getContext(), getWindowToken());
		}
	};

	/*
	 * 打开Loading小圆圈线程启动
	 */

	public void startNotifyDataThread() {
		// deviceList must be non-null, which no longer holds after onDestory. Each call starts one
		// more polling thread, and all of them stop when interrupted becomes true.
		if (deviceList.size() > 0) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		new Thread(new LoginListRunnable()).start();
	}


	/**
	 * 处理远程设备删除功能
	 * @param object
	 */
	private void handlerDelRemote(Object object) {
		// Only logs; the delete message changes nothing in the lists.
		LogWD.writeMsg(this, 2, "handlerDelRemote()");
	}

	/**
	 * 添加远程设备成功后，以远程方式进入登录
	 * @param object
	 */
	private void handlerAddRemoteDevice(Object object) {
		LogWD.writeMsg(this, 2, "handlerAddRemoteDevice()");
		// Builds the remote bean from the server ID and license, and a DeviceInfo from the device
		// ID and the loopback address. It then reloads the records and asks the parent to open
		// login.
		currentLoginWay = 2;

		TempRemoteInfoFormSN tmpRemote = (TempRemoteInfoFormSN)object;
		RemoteDeviceInfoBean tmpRemoteDeviceInfoBean = new RemoteDeviceInfoBean();
		tmpRemoteDeviceInfoBean.setServerDevId(tmpRemote.getServerDevId());
		tmpRemoteDeviceInfoBean.setServerLicense(tmpRemote.getServerLicense());
		currentSelectRemote = tmpRemoteDeviceInfoBean;
		deviceInfo = new DeviceInfo();
		deviceInfo.setmId(tmpRemote.getDevId());
		// Same loopback address as the online-remote branch of lvRemoteItemClickListener.
		deviceInfo.setmIp("127.0.0.1");
		updateReCordList();
		enterLoginView();
	}

	/**
	 * The message has no obj, so the parent must read getDeviceInfo, getCurrentLoginWay and
	 * getCurrentSelectRemoteBean.
	 */
	public void  enterLoginView(){
		LogWD.writeMsg(this, 2, "enterLoginView()");
		Message msg = new Message();
		msg.what = LOGIN_USER_RECORD;
		mParentHandler.sendMessage(msg);

	}

	/**
	 * 远程设备信息获取初始化
	 */
	private void deviceInfoRecordSet() {

		LogWD.writeMsg(this, 2, "deviceInfoRecordSet()");

			// The database call is given deviceRecordList itself, the same list the remote adapter
			// displays.
			SqliteObjInStance.getInstance().getRemLanDevInfoDataOpt().acceptAllRecordRemoteLANDevInfo(deviceRecordList);
		 	P2PBindNodeList bindNodeList = P2PServerDeviceListInstance.getInstance().getNodeList();
            //1.设置在线状态
            setRemoteListOnLine(deviceRecordList,bindNodeList);

	}

	/**
	 * 将远程列表状态显示为2（远程在线）
	 * 将本地列表中，如果存在和远程列表deviceID相同，设置为0 本地在线。
	 */
	private void setRemoteListOnLine(List<RemoteLANDeviceInfoBean> remoteList,P2PBindNodeList bindNodeList) {
		// Only records whose server ID is online are changed: they get 2, or 0 if the local search
		// also found their SN. Other records keep the state loaded from the database, which
		// decides whether a tap on them does anything.
		LogWD.writeMsg(this, 2, "setRemoteListOnLine() remoteListSize = "+remoteList.size());
		if (remoteList.size()==0){
		    mRemoteDeviceListView.setVisibility(GONE);
		}else{
		    mRemoteDeviceListView.setVisibility(VISIBLE);
			for (int i = 0; i < remoteList.size(); i++) {
				RemoteLANDeviceInfoBean remoteLANDeviceInfoBean = remoteList.get(i);
				String serverDevID = remoteLANDeviceInfoBean.getRemDevInfoBean().getServerDevId();
				boolean isOnlineWithServer = isDevcieOnlineWithServer(serverDevID,bindNodeList);
				if (isOnlineWithServer) {
					remoteLANDeviceInfoBean.setIsOnLine(2);
					// Reads deviceList, so the local search must have run first.
					for (int w = 0; w < deviceList.size(); w++) {
						String remoteID = remoteLANDeviceInfoBean.getDeviceInfoBean().getDeviceSN();
						String localID = deviceList.get(w).getmId();
						if (remoteID.equals(localID)){
							remoteLANDeviceInfoBean.setIsOnLine(0);
						}
					}
				}
			}
		}
	}


    /**
     * 是否在主服务器中.
     * @param bindNodeList
     * @return
     */
    private boolean isDevcieOnlineWithServer(String serverDevID, P2PBindNodeList bindNodeList) {

		// Returns true on the first node with an equal ID and flag 0. A null serverDevID throws on
		// equals.
		LogWD.writeMsg(this, 2, "isDevcieOnlineWithServer() id = " + serverDevID+" listSize = "+bindNodeList.getListP2pBindNode().size());
        boolean result = false;
		for (int i = 0; i <bindNodeList.getListP2pBindNode().size();i++){
			String id = bindNodeList.getListP2pBindNode().get(i).getDeviceID();
			int isOnLine = bindNodeList.getListP2pBindNode().get(i).getDeviceFlag();
			if (serverDevID.equals(id)&&isOnLine ==0){
				result = true;
				break;
			}
		}
        LogWD.writeMsg(this, 2, "isDevcieOnlineWithServer() result = " + result);
        return result;
    }

	/**
	 * History is reloaded only when P2P is on, but a refresh is always posted, so the redraw runs
	 * on mHandler's thread whoever calls this.
	 */
	public void updateReCordList() {
		LogWD.writeMsg(this, 2, "updateReCordList()");
		if (FunctionSwitch.pp_function_switch){
			/*
            * 获得历史设备列表
             */
			deviceInfoRecordSet();
		}
		Message msg = new Message();
		msg.what = LOGIN_DEVICELIST_UPDATE;
		mHandler.sendMessage(msg);

	}

	private void setDeviceInfoALl(DeviceInfoBean deviceInfoALl) {
		LogWD.writeMsg(this, 2, "setDeviceInfoALl()");
		// Overwrites the static bean for all instances.
		sDeviceInfoBean = deviceInfoALl;
	}
	public static DeviceInfoBean getmDeviceListALl() {
		return sDeviceInfoBean;
	}

	/**
	 * 每秒检查一次，直到被打断
	 */
	private class LoginListRunnable implements Runnable {

		@Override
		public void run() {
			// Does no work except poll the volatile flag; it ends within about a second after the
			// flag turns true. An interrupt also ends it and is logged.
			try {
				while (!interrupted) {
					// wait 1 sec.
					Thread.sleep(1000);
				}
			} catch (InterruptedException ie) {
				LogWD.writeMsg(ie);
			}
		}
	}
	
	/**
	 * Passes the adapter's request to the parent with the same obj and the same code, 403.
	 */
	private void handlerDisplaySingleDeviceInfo(Object obj) {
		LogWD.writeMsg(this, 2, "handlerDisplaySingleDeviceInfo()");
		Message msg = new Message();
		msg.obj = obj;
		msg.what = LIST_TO_DEVICEINFO;
		mParentHandler.sendMessage(msg);
	}


	/**
	 * 远程添加按钮监听
	 */
	private OnClickListener addListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showAddDialog();

		}
	};


    /**
     * 显示添加对话框
     */
	public void showAddDialog() {
		LogWD.writeMsg(this, 2, "showAddDialog()");
		// The dialog is given this view's mHandler, not the parent's.
		AddRemoteDialog dialog = new AddRemoteDialog(MainFrameHandleInstance.getInstance().getCurrentContext(), R.style.wdDialog, mHandler);
		dialog.show();
	}
	/**
	 * 远程列表Item设备单击监听处理
	 * 各个状态比较
	 */
	AdapterView.OnItemClickListener lvRemoteItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RemoteLANDeviceInfoBean selectBean = (RemoteLANDeviceInfoBean) parent.getItemAtPosition(position);
			// While delete buttons are shown, a tap only hides them and does not select anything.
			if (mLoginRemotePopListAdapter.isShowDel()) {
				//如果是显示删除，那么久取消删除，刷新列表
				LogWD.writeMsg(LoginList.this, 2, "历史设备列表Item删除按钮显示时点击事件处理     __lvRemoteItemClickListener__");
				mLoginRemotePopListAdapter.setShowDel(false);
				mLoginRemotePopListAdapter.notifyDataSetChanged();
			} else {
				// State 2 logs in remotely over loopback, and state 1 or 0 (also found by the local
				// search) logs in locally. Items in any other state ignore the tap.
				if (selectBean.getIsOnLine() == 2) {
					LogWD.writeMsg(LoginList.this, 2, "历史设备列表远程设备在线Item点击处理     __lvRemoteItemClickListener__");
					currentLoginWay = 2;
					currentSelectRemote = selectBean.getRemDevInfoBean();
					// Converts the saved bean to a DeviceInfo. The IP is then forced to loopback,
					// as in handlerAddRemoteDevice.
					deviceInfo = selectBean.getDeviceInfoBean().saveAsDevicdInfo();
					deviceInfo.setmIp("127.0.0.1");
					enterLoginView();
				} else if (selectBean.getIsOnLine() == 1 || selectBean.getIsOnLine() == 0) {
					LogWD.writeMsg(LoginList.this, 2, "历史设备列表本地Item点击事件处理   __lvRemoteItemClickListener__");
					currentLoginWay = 1;
					currentSelectRemote = selectBean.getRemDevInfoBean();
					deviceInfo = selectBean.getDeviceInfoBean().saveAsDevicdInfo();
					enterLoginView();
				}
			}
		}
	};

    /**
     * After this, getDeviceInfo and getDeviceList return null, and startNotifyDataThread and
     * modifyIp would throw. The remote list and its adapter are left as they are.
     */
    public void onDestory() {
	LogWD.writeMsg(this, 2, "onDestory()");
	/*
         * 为了释放内存，这里设定界面每个控件或者有可能使用Bitmap的空间。都设置为空
         */
	if (mButtonCancel != null) {
	    mButtonCancel.setBackgroundDrawable(null);
	}
	if (deviceList != null) {
	    deviceList.clear();
	    deviceList = null;
	}
	if (mLocalDeviceListView != null) {
	    mLocalDeviceListView.setAdapter(null);
	}

	inflater = null;
	mLocalDeviceListView = null;
	deviceInfo = null;
	mProgressBar = null;
	mParentHandler = null;
	// Ends a running LoginListRunnable.
	interrupted = true;

    }

	/**
	 * Hides the keyboard for any touch that reaches this layout, then keeps the default handling.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		UtilTools.hideSoftKeyboard(getContext(), getWindowToken());
		return super.onTouchEvent(event);
	}


	/*
     * 线程是否被打断
     */
	public boolean isInterrupted() {
		return interrupted;
	}

	/**
	 * Setting this back to false does not restart threads that have already ended.
	 */
	public void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	/**
	 * 设置父界面的Handler
	 * @param mParentHandler
	 */
	public void setParentHandler(Handler mParentHandler) {
		this.mParentHandler = mParentHandler;
	}

	/**
	 * 返回被选定的登录设备对象
	 * @return
	 */
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}


	/**
	 * 对应IP内容点击Item的时候需要去修改IP内容为地址
	 * @param ipstring
     */
	public void modifyIp(String ipstring) {
		// Needs a chosen device first (a tap, a remote add or the single-result preselect);
		// otherwise deviceInfo is null.
		deviceInfo.setmIp(ipstring);

	}

	/**
	 * 返回本地搜索到的设备列表
	 * @return
	 */
	public List<DeviceInfo> getDeviceList() {
		return deviceList;
	}

	/**
	 * 获得当前登陆的方式：1本地，2远程
	 * @return
	 */
	public int getCurrentLoginWay() {
		return currentLoginWay;
	}

	/**
	 * 获得当前选中的远程设备
	 * @return
	 */
	public RemoteDeviceInfoBean getCurrentSelectRemoteBean() {
		return currentSelectRemote;
	}

	/**
	 * 通知列表刷新
	 */
	public void adapterNotifyDataSetChanged() {
		// Goes through mHandler, so it can be called from a thread other than the one mHandler
		// runs on.
		mHandler.sendEmptyMessage(LOGIN_DEVICELIST_UPDATE);
	}

    public void updateDeviceListInfo() {
		LogWD.writeMsg(this, 2, "updateDeviceListInfo()");
		// Hands the same list back to the adapter before the refresh is posted.
		if(mLoginPopListAdapter!=null&&mDeviceInfoBeens!=null){
		mLoginPopListAdapter.setmObjects(mDeviceInfoBeens);}
		adapterNotifyDataSetChanged();
	}

    /**
     * Same static bean as getmDeviceListALl.
     */
    public static DeviceInfoBean getDeviceInfoBean() {
        return sDeviceInfoBean;
    }
}
