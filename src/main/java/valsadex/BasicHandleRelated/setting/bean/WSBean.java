/*
 * Mutable row data that WSAdapter reads on each bind. A new bean has empty title and info, no
 * switch, switch off, a selectable row and click type 0.
 */
package valsadex.BasicHandleRelated.setting.bean;

/**
 * One row of a settings list: title, info text, an optional on/off switch, and the row's click
 * type.
 */
public class WSBean {
	private String mWSTitle = "";
	private String mWSInfo = "";
	/**
	 * When true the adapter shows the switch instead of the arrow.
	 */
	private boolean mHasOnOff = false;
	private boolean mIsOn = false;
	/**
	 * When true the adapter hides the arrow.
	 */
	private boolean mCanNotSelect = false;
	private int mClickType = 0;

	public String getWSTitle() {
		return mWSTitle;
	}

	public void setWSTitle(String title) {
		mWSTitle = title;
	}

	public String getWSInfo() {
		return mWSInfo;
	}

	public void setWSInfo(String info) {
		mWSInfo = info;
	}

	public boolean isHasOnOff() {
		return mHasOnOff;
	}

	public void setHasOnOff(boolean hasOnOff) {
		mHasOnOff = hasOnOff;
	}

	public boolean isOn() {
		return mIsOn;
	}

	public void setOn(boolean isOn) {
		mIsOn = isOn;
	}

	public boolean isCanNotSelect() {
		return mCanNotSelect;
	}

	public void setCanNotSelect(boolean canNotSelect) {
		mCanNotSelect = canNotSelect;
	}

	public int getClickType() {
		return mClickType;
	}

	public void setClickType(int clickType) {
		mClickType = clickType;
	}
}
