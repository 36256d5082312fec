/*
 * Pull-parses an XML response into a MessageConfigsInfo, returning null for empty input or for any
 * parse or number-format failure. Start tags fill a status, an ErrorInfo and the pull and push
 * config objects as they appear; the closing msgConfigs tag attaches the configs, and the closing
 * response tag attaches the error info and ends the loop. The first three tags are matched
 * ignoring case, the config tags only with exact case.
 */
package com.zalmevik.service.push.util;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.service.push.bean.ErrorInfo;
import com.zalmevik.service.push.bean.MessageConfigsInfo;
import com.zalmevik.service.push.bean.MessagePullConfigs;
import com.zalmevik.service.push.bean.MessagePushConfigs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class MessageConfigsParser {

	public static MessageConfigsInfo parse(String strXml) {

		if (TextUtils.isEmpty(strXml)) {
			return null;
		}
		
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(strXml.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			
			int event = parser.getEventType();
			// Set at the closing response tag so anything after it in the document is ignored.
			boolean bend = false;
			MessageConfigsInfo msgConfigsInfo = null;
			ErrorInfo errorInfo = null;
			MessagePullConfigs msgPullConfigs = null;
			MessagePushConfigs msgPushConfigs = null;
			while (event != XmlPullParser.END_DOCUMENT && !bend) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equalsIgnoreCase("response")) {
							// Each response start tag creates a fresh object, discarding any
							// status set before it.
							msgConfigsInfo = new MessageConfigsInfo();
						} else if (name.equalsIgnoreCase("resultCode")) {
							// nextText advances the parser to the element's end tag, so the loop's
							// next() resumes after this element.
							String tempStatus = parser.nextText();
							if (tempStatus != null) {
								tempStatus = tempStatus.trim();
							} else {
								tempStatus = "";
							}
							
							if (null == msgConfigsInfo) {
								msgConfigsInfo = new MessageConfigsInfo();
							}
							msgConfigsInfo.setStatus(tempStatus);
						} else if (name.equalsIgnoreCase("errorCode")) {
							String tempCode = parser.nextText();
							if (tempCode != null) {
								tempCode = tempCode.trim();
							} else {
								tempCode = "";
							}
							
							if (null == errorInfo) {
								errorInfo = new ErrorInfo();
							}
							errorInfo.setErrorCode(tempCode);
						} else if (name.equalsIgnoreCase("errordesc")) {
							String tempName = parser.nextText();
							if (tempName != null) {
								tempName = tempName.trim();
							} else {
								tempName = "";
							}
							
							if (null == errorInfo) {
								errorInfo = new ErrorInfo();
							}
							errorInfo.setErrorName(tempName);
						} else if (name.equals("msgPullCycle")) {
							String temp = parser.nextText().trim();
							if (null != temp && !temp.equals("")) {
								if (null == msgPullConfigs)
									msgPullConfigs = new MessagePullConfigs();
								// Long.parseLong throws on non-numeric text such as "30s"; that
								// exception reaches the outer catch and the whole parse returns
								// null.
								msgPullConfigs.setMsgPullCycle(Long.parseLong(temp));
							}
						} else if (name.equals("pushServerIp")) {
							String temp = parser.nextText().trim();
							if (null != temp && !temp.equals("")) {
								if (null == msgPushConfigs)
									msgPushConfigs = new MessagePushConfigs();
								msgPushConfigs.setPushServerIP(temp);
							}
						} else if (name.equals("pushServerPort")) {
							String temp = parser.nextText().trim();
							if (null != temp && !temp.equals("")) {
								if (null == msgPushConfigs)
									msgPushConfigs = new MessagePushConfigs();
								// Same rule for the port and push type: one non-integer value
								// makes the whole result null.
								msgPushConfigs.setPushServerPort(Integer.parseInt(temp));
							}
						} else if (name.equals("pushType")) {
							String temp = parser.nextText().trim();
							if (null != temp && !temp.equals("")) {
								if (null == msgPushConfigs)
									msgPushConfigs = new MessagePushConfigs();
								msgPushConfigs.setPushType(Integer.parseInt(temp));
							}
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						
						// Configs read inside msgConfigs are attached only when this end tag is
						// seen; if the document ends before it, they are dropped.
						if (name.equalsIgnoreCase("msgConfigs")) {
							if ((null != msgPullConfigs)) {
								if (null == msgConfigsInfo)
									msgConfigsInfo = new MessageConfigsInfo();
								msgConfigsInfo.setMsgPullConfigs(msgPullConfigs);
							}
							
							if ((null != msgPushConfigs)) {
								if (null == msgConfigsInfo)
									msgConfigsInfo = new MessageConfigsInfo();
								msgConfigsInfo.setMsgPushConfigs(msgPushConfigs);
							}
							
						} else if (name.equalsIgnoreCase("response")) {
							//当返回的错误码不为空
							if (null != errorInfo) {
								if (null == msgConfigsInfo) {
									msgConfigsInfo = new MessageConfigsInfo();
								}
								msgConfigsInfo.setErrorInfo(errorInfo);
							}
							
							// Error tags seen anywhere before this point are attached, even ones
							// outside a response element.
							bend = true;
						}
						break;
				}
				event = parser.next();
			}
			// Without a response tag or any recognized element this is null; the finally block
			// still closes the stream before the value is returned.
			return msgConfigsInfo;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
