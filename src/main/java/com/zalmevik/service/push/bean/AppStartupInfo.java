/*
 * Describes how to launch an app for a message: package name, command, type code and web page.
 * MessageInfo carries it in its appStartupInfo field, and the setters store values without checks.
 */
package com.zalmevik.service.push.bean;

import java.io.Serializable;

public class AppStartupInfo implements Serializable {


	/**
	 * The fixed serialVersionUID keeps serialized copies readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -6783993814973967073L;
	
	private String packageName;     //包名
	private String startupCommand;  //启动命令
	private int    startupType;     //启动类型
	private String startupUrl;      //启动网页

	public String getPackageName() {
		return packageName;
	}

	public String getStartupCommand() {
		return startupCommand;
	}

	public int getStartupType() {
		return startupType;
	}

	public String getStartupUrl() {
		return startupUrl;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setStartupCommand(String startupCommand) {
		this.startupCommand = startupCommand;
	}

	public void setStartupType(int startupType) {
		this.startupType = startupType;
	}

	public void setStartupUrl(String startupUrl) {
		this.startupUrl = startupUrl;
	}

}
