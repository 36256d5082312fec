/*
 * Holder of an error code and name, filled by BaseJsonParser and ChannelParser through its
 * setters.
 */
package com.zalmevik.service.push.bean;

import java.io.Serializable;

/**
 * Error code and description of a config response.
 */
public class ErrorInfo implements Serializable {

	private String errorCode;
	private String errorName;

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setErrorName(String errorName) {
		this.errorName = errorName;
	}

}
