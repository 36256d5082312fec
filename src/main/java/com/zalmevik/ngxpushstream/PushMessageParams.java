/*
 * Carries the settings a push subscription needs: server host and port, push method, channel list,
 * access token and a wait timeout in milliseconds. The constructor sets all but the timeout, which
 * stays 300000 ms, five minutes, unless setWaitDataTimeout changes it.
 */
package com.zalmevik.ngxpushstream;

import android.util.Log;

import java.util.List;

public class PushMessageParams {
	private String host = null;
	private int port;
	private PushMethod pushMethod = null;
	private List<String> channels = null;
	private String token = null;
	private int waitTimeout = 300000;// ms

	public PushMessageParams(String host, int port, PushMethod pushMethod,
			List<String> channels, String token) {
		super();
		this.host = host;
		this.port = port;
		this.pushMethod = pushMethod;
		this.channels = channels;
		this.token = token;
		// Calls channels.toString(), so a null channel list makes the constructor throw
		// NullPointerException; the token is left out of this log.
		Log.d("ngxpushclient", "PushMessageParams:" + this.host + ","
				+ this.port + "," + channels.toString());
	}

	public enum PushMethod {
		LONGPOLLING, WEBSOCKET
	}

	public List<String> getChannels() {
		return channels;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public PushMethod getPushMethod() {
		return pushMethod;
	}

	public String getToken() {
		return token;
	}

	/**
	 * get  timeout,unit is ms
	 * @return wait timeout
	 */
	
	public int getWaitDataTimeout() {
		return waitTimeout;
	}

	public void setChannels(List<String> channels) {
		this.channels = channels;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setPushMethod(PushMethod pushMethod) {
		this.pushMethod = pushMethod;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setWaitDataTimeout(int timeout) {
		this.waitTimeout = timeout;
	}

}
