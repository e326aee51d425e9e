/*
 * Overwrites the shared static switches in FunctionSwitch with one fixed profile each time
 * getFSContent runs; FunctionSwitch.setValue calls it only when App_Vendor_Info equals "AIGO". Of
 * the switches it sets, only dlna push, backup, video and VLC playback end up true, and the
 * about-page link is replaced. Fields it does not touch, such as phone_about_tel,
 * DEFAYLT_FILESYSTEM or support_AC3_DTS, keep their declared values.
 */
package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;

public  class AIGOFunctionSwitch implements FunctionSwitchInterface {
    @Override
    public void getFSContent() {
        // Each assignment replaces the value from FunctionSwitch's static initializer, so
        // whichever writer runs last decides what the rest of the app reads.
        FunctionSwitch.pp_function_switch = false;
        FunctionSwitch.qrcode_function_switch = false;
        FunctionSwitch.nfc_function_switch = false;
        FunctionSwitch.chromecast_function_switch = false;
        FunctionSwitch.dlna_push_function_switch = true;
        FunctionSwitch.backup_function_switch = true;
        FunctionSwitch.video_function_switch = true;
        FunctionSwitch.connect_ssid_function_switch = false;
        FunctionSwitch.phone_port_land_switch = false;
        FunctionSwitch.dropbox_cloud_function_switch = false;
        FunctionSwitch.baidu_cloud_function_switch = false;
        FunctionSwitch.wifi_5g_setting_switch = false;
        FunctionSwitch.support_showorset_5gapinfo =false;
        FunctionSwitch.support_get_battery_status = false;
        FunctionSwitch.support_can_remove_usb =false;
        FunctionSwitch.support_can_set_dlnapath = false;
        FunctionSwitch.support_guest_user = false;
        FunctionSwitch.camera_upload_switch = false;
        FunctionSwitch.login_customDevice_switch = false;
        FunctionSwitch.new_remote_switch =false;
        FunctionSwitch.support_storage_sdk = false;
        FunctionSwitch.auto_backup_switch = false;
        // This replaces the value read from UStorageDeviceModule.getLic() at class load, so the
        // license check stays off whatever that call returned.
        FunctionSwitch.lincese_check_switch = false;
        FunctionSwitch.format_device = false;
        FunctionSwitch.DEVICE_OTG = false ;
        FunctionSwitch.DEVICE_AOA = false;
        FunctionSwitch.DEVICE_VIRTUAL = false;
        FunctionSwitch.support_HideOrShow_devicessid = false;
        // Per FunctionSwitch, true picks VLC and false picks gstreamer.
        FunctionSwitch.SUPPORT_VLC_PLAY = true;
        FunctionSwitch.SUPPORT_SELECT_FILE_SYSTEM = false;
        FunctionSwitch.SUPPORT_SEARCH = false;
        FunctionSwitch.phone_about_link_url = "http://www.partner.example";
    }
}
