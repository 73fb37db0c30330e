/*
 * Plain holder for one attachment id, with a getter and a setter.
 */
package com.zalroro.qyxh.entity;

public class UploadPic {
	private String attachid;

	public String getAttachid() {
		return attachid;
	}

	public void setAttachid(String attachid) {
		this.attachid = attachid;
	}
}
