package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;

/**
 * Vendor profile of this app. Its home screen offers Dropbox, so the Dropbox entry, the cloud
 * manager and the Dropbox transfers are switched on; every other switch, the licence check
 * included, keeps its declared default.
 */
public class EMTECFunctionSwitch implements FunctionSwitchInterface {
    @Override
    public void getFSContent() {
        FunctionSwitch.dropbox_cloud_function_switch = true;
        FunctionSwitch.support_Dropbox_Transfer = true;
    }
}
