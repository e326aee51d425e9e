package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

/**
 * Profile of another vendor; this build (App_Vendor_Info "EMTEC") never runs it.
 */
public class PRIENTONFunctionSwitch implements FunctionSwitchInterface {
    @Override
    public void getFSContent() {
    }
}
