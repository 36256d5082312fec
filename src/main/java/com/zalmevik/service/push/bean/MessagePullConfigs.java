/*
 * Holds the message pull cycle from a config response, next to the status and error inherited from
 * BaseInfo.
 */
package com.zalmevik.service.push.bean;

public class MessagePullConfigs extends BaseInfo {


	private static final long serialVersionUID = -5190392168909790214L;

	private long msgPullCycle;

	public long getMsgPullCycle() {
		return msgPullCycle;
	}

	public void setMsgPullCycle(long msgPullCycle) {
		this.msgPullCycle = msgPullCycle;
	}
	


}
