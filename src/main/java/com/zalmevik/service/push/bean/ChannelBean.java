/*
 * Serializable record of a channel's name and type, with two separate message sequence numbers,
 * msgSeq_NRT and msgSeq_RT. The numeric fields start at 0 and the name at null until set, and no
 * setter checks its value.
 */
package com.zalmevik.service.push.bean;

import java.io.Serializable;

public class ChannelBean implements Serializable{

	private static final long serialVersionUID = 1492793611861475425L;
	
	private String channelName;
	private int channelType;
	private int msgSeq_NRT;
	private int msgSeq_RT;

	public String getChannelName() {
		return channelName;
	}

	public int getChannelType() {
		return channelType;
	}

	public int getMsgSeq_NRT() {
		return msgSeq_NRT;
	}

	public int getMsgSeq_RT() {
		return msgSeq_RT;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public void setMsgSeq_NRT(int msgSeq_NRT) {
		this.msgSeq_NRT = msgSeq_NRT;
	}

	public void setMsgSeq_RT(int msgSeq_RT) {
		this.msgSeq_RT = msgSeq_RT;
	}
	
}
