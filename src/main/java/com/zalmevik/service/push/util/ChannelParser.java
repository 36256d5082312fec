/*
 * Streams the XML with a pull parser in a single pass, filling a ChannelListBean with status,
 * error and channels. Any exception, including a non-numeric number field, makes the whole parse
 * return null.
 */
package com.zalmevik.service.push.util;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.service.push.bean.ChannelBean;
import com.zalmevik.service.push.bean.ChannelListBean;
import com.zalmevik.service.push.bean.ErrorInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the XML answer of message/get_msg_channel:
 * &lt;response&gt;&lt;resultCode/&gt;&lt;errorCode/&gt;&lt;errordesc/&gt;&lt;channelList&gt;&lt;channel&gt;
 * &lt;channelName/&gt;&lt;channelType/&gt;&lt;msgSeq_NRT/&gt;&lt;msgSeq_RT/&gt;&lt;/channel&gt;...
 */
public class ChannelParser {

	public static ChannelListBean parse(String strXml) {
		if (TextUtils.isEmpty(strXml)) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(strXml));
			ChannelListBean listBean = new ChannelListBean();
			List<ChannelBean> channels = new ArrayList<ChannelBean>();
			ChannelBean channel = null;
			ErrorInfo errorInfo = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Checked before the START_TAG filter so that the closing channel tag stores the
				// current channel; structural tag names match case-insensitively.
				if (event == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("channel")) {
					channels.add(channel);
					channel = null;
				}
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if (name.equalsIgnoreCase("channel")) {
					// Starts a new channel; fields read until its end tag go into it.
					channel = new ChannelBean();
				} else if (name.equalsIgnoreCase("resultCode")) {
					// nextText leaves the parser on this element's end tag, so the loop's next()
					// continues after it; an element with child tags throws instead.
					listBean.setStatus(parser.nextText().trim());
				} else if (name.equalsIgnoreCase("errorCode") || name.equalsIgnoreCase("errordesc")) {
					// The first errorCode or errordesc creates the ErrorInfo; a later one fills
					// the other field of the same object.
					if (errorInfo == null) {
						errorInfo = new ErrorInfo();
						listBean.setErrorInfo(errorInfo);
					}
					if (name.equalsIgnoreCase("errorCode")) {
						errorInfo.setErrorCode(parser.nextText().trim());
					} else {
						errorInfo.setErrorName(parser.nextText().trim());
					}
				} else if (channel != null) {
					String text = parser.nextText().trim();
					if (name.equals("channelName")) {
						channel.setChannelName(text);
					} else if (name.equals("channelType")) {
						// Integer.parseInt throws on non-numbers such as an empty element, which
						// ends the parse with null.
						channel.setChannelType(Integer.parseInt(text));
					} else if (name.equals("msgSeq_NRT")) {
						channel.setMsgSeq_NRT(Integer.parseInt(text));
					} else if (name.equals("msgSeq_RT")) {
						channel.setMsgSeq_RT(Integer.parseInt(text));
					}
				}
			}
			// Set even when no channel was seen, so a successful parse gives an empty list rather
			// than null.
			listBean.setChannelList(channels);
			return listBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
