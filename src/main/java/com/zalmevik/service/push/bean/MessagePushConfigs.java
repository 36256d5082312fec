/*
 * Holds the push type and the push server's IP and port from a config response, plus BaseInfo's
 * status and error. The port defaults to 0 and the address to null until set.
 */
package com.zalmevik.service.push.bean;

public class MessagePushConfigs extends BaseInfo {


	private static final long serialVersionUID = 2442384127312257410L;
	
    private int    pushType;
	private String pushServerIP;
	private int    pushServerPort;

	public String getPushServerIp() {
		return pushServerIP;
	}

	public int getPushServerPort() {
		return pushServerPort;
	}

	public int getPushType() {
		return pushType;
	}

	public void setPushServerIP(String pushServerIP) {
		this.pushServerIP = pushServerIP;
	}

	public void setPushServerPort(int pushServerPort) {
		this.pushServerPort = pushServerPort;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}
	
}
