/*
 * Holds the id, channel, tag and time of the latest push message; the parser keeps one instance
 * and overwrites its fields line by line.
 */
package com.zalmevik.ngxpushstream.Impl;

/**
 * nginx push响应msg  对应字段
 * @return msgtime 最近一条消息的时间
 * @return msgid  最近一条消息的id
 * @return msgTag  最近一条消息的tag
 * @return msgChannel  最近一条消息的channel
 */
public class NgxPushMsgFormatParams 
{
	/**
	 * Boxed so the parser's Long results store directly; it defaults to 0, the same value the
	 * parser records for a missing id.
	 */
	private Long			msgid = 0L;
	private String			msgChannel = null;
	private String			msgTag=null;
	private String			msgTime=null;
	
	
	public String getMsgChannel() {
		return msgChannel;
	}
	public String getMsgTag() {
		return msgTag;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public Long getMsgid() {
		return msgid;
	}
	public void setMsgChannel(String msgChannel) {
		this.msgChannel = msgChannel;
	}
	public void setMsgTag(String msgTag) {
		this.msgTag = msgTag;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	public void setMsgid(Long msgid) {
		this.msgid = msgid;
	}
	
	
}
