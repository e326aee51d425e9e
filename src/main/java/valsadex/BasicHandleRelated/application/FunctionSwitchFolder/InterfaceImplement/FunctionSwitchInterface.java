package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

/**
 * A vendor profile: getFSContent() writes the vendor's values into FunctionSwitch.
 */
public interface FunctionSwitchInterface {
    void getFSContent();
}
