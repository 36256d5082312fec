/*
 * Parsed result of the channel request: status and error come from BaseInfo, plus the list that
 * ChannelParser fills.
 */
package com.zalmevik.service.push.bean;

import java.util.List;

/**
 * Message channel response. status "0" is success; channelList may be null or empty then.
 */
public class ChannelListBean extends BaseInfo {

	private List<ChannelBean> channelList;

	public List<ChannelBean> getChannelList() {
		return channelList;
	}
	public void setChannelList(List<ChannelBean> channelList) {
		this.channelList = channelList;
	}

}
