/*
 * One picture of a message, given by its URL and its position; MessageInfo keeps a list of these
 * in msgPics.
 */
package com.zalmevik.service.push.bean;

import java.io.Serializable;

public class MsgPicInfo implements Serializable {

	private static final long serialVersionUID = -8083694257624383063L;
	
	private int    picPosition;
	private String picUrl;

	public int getPicPosition() {
		return picPosition;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicPosition(int picPosition) {
		this.picPosition = picPosition;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
