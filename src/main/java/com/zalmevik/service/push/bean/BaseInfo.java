/*
 * Base for server responses, holding a status string and an ErrorInfo; MessageConfigsInfo and both
 * config classes extend it and inherit these two fields.
 */
package com.zalmevik.service.push.bean;

import java.io.Serializable;

public class BaseInfo implements Serializable {

	private static final long serialVersionUID = 3754320750309448604L;
	
	private ErrorInfo errorInfo;
	private String    status;
	
	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}
	public String getStatus() {
		return status;
	}
	public void setErrorInfo(ErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
