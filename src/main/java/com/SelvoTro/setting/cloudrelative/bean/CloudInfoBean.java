package com.SelvoTro.setting.cloudrelative.bean;

/**
 * One cloud account row: its title and login status (0 logged out, 1 logged in, 2 logging in).
 */
public class CloudInfoBean {
	private String title;
	private int status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
