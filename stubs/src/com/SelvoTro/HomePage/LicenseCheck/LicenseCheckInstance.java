// Stand-in for the licence service, which is not here: the check always refuses.
package com.SelvoTro.HomePage.LicenseCheck;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Licence check of a plugged-in USB storage device before it is logged in. The licence service is
 * not part of this build, so the check always refuses.
 */
public class LicenseCheckInstance {
	private static LicenseCheckInstance mInstance = null;

	public static synchronized LicenseCheckInstance getInstance() {
		if (mInstance == null) {
			mInstance = new LicenseCheckInstance();
		}
		return mInstance;
	}

	/**
	 * True when the device holds a valid licence; here always false.
	 */
	public boolean startLicenseCheck() {
		LogWD.writeMsg(this, 2, "startLicenseCheck() licence service not available, refused");
		return false;
	}
}
