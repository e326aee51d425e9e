package valsadex.BasicHandleRelated.application.FunctionSwitchFolder;

import com.jni.UStorageDeviceModule;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.AIGOFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ASUSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.EAGETFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.EMTECFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.FILEHUB_PLUSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.FunctionSwitchInterface;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.INTENSOFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.INTENSOFunctionSwitchPro;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.IOVSTFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.MACALLYFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.MEDIONFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.PNYFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.PRIENTONFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ROITSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.TRIPMATEFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.VERBATIMFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ZHONGLIANFunctionSwitch;

/**
 * Global feature switches, adjusted per app vendor by setValue()
 */
public class FunctionSwitch
{
    // app vendor mark
    public static final String App_Vendor_Info = "EMTEC";

    // pixie player switch
    public static boolean pp_function_switch = false;
    // qr code scan switch
    public static boolean qrcode_function_switch = false;
    // nfc open close switch
    public static boolean nfc_function_switch = true;
    // google cast switch
    public static boolean chromecast_function_switch = false;
    // dlna push function
    public static boolean dlna_push_function_switch = false;
    // local backup function switch
    public static boolean backup_function_switch = true;
    // video stream play switch
    public static boolean video_function_switch = true;
    // connect actively ssid switch
    public static boolean connect_ssid_function_switch = false;

    // dropbox cloud
    public static boolean dropbox_cloud_function_switch = false;
    // baidu cloud
    public static boolean baidu_cloud_function_switch = false;
    // just for phone landscape
    public static boolean phone_port_land_switch = false;
    /**
     * how to display and set ssid info for wifi broadcasting with 5G support
     */
    public static boolean wifi_5g_setting_switch = false;
    // battery status support
    public static boolean support_get_battery_status = false;
    // whether enable usb removed directly
    public static boolean support_can_remove_usb = false;
    // about page info
    public static String phone_about_link_url = "http://www.vendor.example/html/index.html";
    /**
     * The about-page contact values below are plain defaults; a vendor implementation run by
     * setValue() may overwrite any of them, as the one in this package does for
     * phone_about_link_url.
     */
    public static String phone_about_qq1_url = "mqqwpa://im/chat?chat_type=wpa&uin=1000000001";
    public static String phone_about_qq2_url = "mqqwpa://im/chat?chat_type=wpa&uin=1000000002";
    public static String phone_about_tel = "4000000000";
    /**
     * Product line text for the about page; it is empty unless something assigns it, and
     * setValue() itself does not.
     */
    public static String phone_prodouct_line_info = "";

    /*************************************For dlna path set function**************************************
     * USE: it cooperate with APP about dlna
     ****************************************************************************************************/
    // support user can select dlna path
    public static boolean support_can_set_dlnapath = true;

    /*********************************About wifi ssid set/show function***********************************/
    // how to display and set ssid info for wifi broadcasting with 5G support
    public static boolean support_showorset_5gapinfo = true;

    /*******************************About guest user function****************************************************************
     *USE:               guest user support
     *****************************************************************************************************************/
    public static boolean support_guest_user = true;

    /*******************************About camera upload/back function****************************************************************
     *USE:               camera upload photo info
     *****************************************************************************************************************/
    public static boolean camera_upload_switch = true;


    /*******************************About custom login shows device info function****************************************************************
     *USE:               display device info for login
     ****************************************************************************************************************************************/
    public static boolean login_customDevice_switch = false;


    /*******************************About remote function****************************************************************
     *USE:          remote switch
     ****************************************************************************************************************************************/
    public static boolean new_remote_switch = true;
    /***************************************about storage sdk***********************************************************
     *USE:         // storage sdk
     *********************************************************************************************************************/
    public static boolean support_storage_sdk = true;


    /***************************************auto backup***********************************************************
     *USE:             // auto backup
     *********************************************************************************************************************/
    public static boolean auto_backup_switch = true;


    /***************************************about license may relate to sdk open ***********************************************************
     *USE:            // license
     ******************************************************************************************************************************/
    public static boolean lincese_check_switch = UStorageDeviceModule.getLic();

    /*****************************************************************************************************************
     *USE:                support format the usb device if it cannot show in tablet when jni cannot read it
     *********************************************************************************************************************/
    public static boolean format_device = true;

    /*******************otg connect support or not,may relate to file manager****************************************
     *USE:               it is used to supply file manager
     ***************************************************************************************************************************************************/
    public static boolean DEVICE_OTG = true;

    /************************************* mtp connect support or not,may relate to file manager***************************************************************
     *USE:               it is used to supply file manager
     ***************************************************************************************************************************************************/
    public static boolean DEVICE_AOA = false;

    /*******************************************usb transfer support virtual usb data mode ,may relate to file manager*****************************************
     *USE:               it is used to supply file manager.
     **************************************************************************************************************************************************/
    public static boolean DEVICE_VIRTUAL = false;

    /*****************************************support Hide or show ssid of wifi*****************************************************************
     *USE                Hide or show the ssid of wifi broadcast
     ******************************************************************************************************************************/
    public static boolean support_HideOrShow_devicessid = false;


    /**********************************************about video play select gstreamer of vlc ******************************************
     *USE:               it is used to select the video play
     *TRUE                   vlc
     *FALSE                  gstreamer
     ***************************************************************************************************************/
    public static boolean SUPPORT_VLC_PLAY = true;


    /**********************************************user can select file system from total or format******************************************
     *USE:               it is used to  user can select file system from total or format
     *********************************************************************************************************************************************/
    public static boolean SUPPORT_SELECT_FILE_SYSTEM = false;

    /************************************************defautl file system setting*******************************************************************
     *USE:              Defautl file system.1:fuse(total) 2: fat or ext(format)
     *******************************************************************************************************************************************/
    public static int DEFAYLT_FILESYSTEM = 1;

    /*******************************************  search module open or not******************************************************
     *USE:               it is used to open the search module or not
     *********************************************************************************************************************************************/
    public static boolean SUPPORT_SEARCH = true;


    /*******************************************  AC3 DTS audio play support or not******************************************************
     *USE:               // AC3 DTS audio play support or not
     *********************************************************************************************************************************************/
    public static boolean support_AC3_DTS= false;


    /******************************************** support Dropbox Transfer ******************************************************
     *USE:               // support Dropbox Transfer
     **********************************************************************************************************************************************/
    public static boolean support_Dropbox_Transfer= false;


    /********************************************* authorities value global variable********************************************************
     *USE:               // the vlue uses in the file provider
     ******* ***************************************************************************************************************************************/
    public static String authorities="com.ustorage.valsadex.fileprovider";

    /************************the first start protocal url***********************************************
     *USE:         protocal
     ********************************************************************************************************************************************/
    public static String contentURL="https://www.vendor.example/html/page/about/privacy.html";


    /**
     * Value 1: files are transferred over the HTTP protocol.
     */
    public final static int TRANSFER_HTTP = 1; // 用http协议传输
    /**
     * Value 2: files are transferred some way other than HTTP.
     */
    public final static int TRANSFER_NO_HTTP = 2;
    /**
     * Not final, so the way can change at run time; it starts on the non-HTTP way, and setValue()
     * itself never assigns it.
     */
    public static int TRANSFER_CURRENT_WAY = TRANSFER_NO_HTTP;

    /**********************************************setValue ******************************************************
     *USE:               initializes the function switches by the app vendor
     ***************************************************************************************************************************************/
    public static void setValue()
    {
        // An exact, case-sensitive match on the vendor mark picks one implementation, whose
        // getFSContent() overwrites the defaults declared above. A mark with no branch leaves
        // every default as declared. Since App_Vendor_Info is a final constant, only one branch
        // can match in a build; to retarget, change that constant and keep a matching branch here.
        // Anything read before this method runs sees the declared defaults, and calling it again
        // just assigns the same values.
        if(App_Vendor_Info.equals("EMTEC"))
        {
            // The instance is used once and dropped; its effect lives on in the static fields that
            // getFSContent() assigns.
            FunctionSwitchInterface functionSwitchImplement= new EMTECFunctionSwitch();
            // Any switch this call does not assign keeps its declared value, so the defaults above
            // still count for every vendor.
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("Macally"))
        {
            FunctionSwitchInterface functionSwitchImplement= new MACALLYFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("ASUS"))
        {
            FunctionSwitchInterface functionSwitchImplement= new ASUSFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("zhonglian"))
        {
            FunctionSwitchInterface functionSwitchImplement= new ZHONGLIANFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }

        else if(App_Vendor_Info.equals("RAVPOWER"))
        {
            // The mark and the class name differ here; only the mark string decides which branch
            // runs.
            FunctionSwitchInterface functionSwitchImplement= new FILEHUB_PLUSFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("HooToo"))
        {
            FunctionSwitchInterface functionSwitchImplement= new TRIPMATEFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("INTENSO-GMBH"))
        {
            // This mark and the next share a prefix, but equals() compares whole strings, so
            // neither branch catches the other and their order does not matter.
            FunctionSwitchInterface functionSwitchImplement= new INTENSOFunctionSwitchPro();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("INTENSO"))
        {
            FunctionSwitchInterface functionSwitchImplement= new INTENSOFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("AIGO"))
        {
            FunctionSwitchInterface functionSwitchImplement= new AIGOFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("MEDION"))
        {
            FunctionSwitchInterface functionSwitchImplement= new MEDIONFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("Sview"))
        {
            FunctionSwitchInterface functionSwitchImplement= new ROITSFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("VERBATIM"))
        {
            FunctionSwitchInterface functionSwitchImplement= new VERBATIMFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("IOVST"))
        {
            FunctionSwitchInterface functionSwitchImplement= new IOVSTFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("Princeton"))
        {
            FunctionSwitchInterface functionSwitchImplement= new PRIENTONFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("PNY"))
        {
            FunctionSwitchInterface functionSwitchImplement= new PNYFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
        else if(App_Vendor_Info.equals("EAGET"))
        {
            FunctionSwitchInterface functionSwitchImplement= new EAGETFunctionSwitch();
            functionSwitchImplement.getFSContent();
        }
    }
}
