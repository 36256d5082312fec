/*
 * Decodes a Base64 push payload to UTF-8 JSON and maps its fields onto a single MessageInfo,
 * wrapped as the only entry of a MessageListBean. Missing fields take the opt defaults of 0 or the
 * empty string, and an empty, undecodable or non-JSON payload yields null.
 */
package com.zalmevik.service.push.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zalmevik.service.push.bean.AppStartupInfo;
import com.zalmevik.service.push.bean.MessageInfo;
import com.zalmevik.service.push.bean.MessageListBean;
import com.zalmevik.service.push.bean.MsgPicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePushParser {
	
	/**
	 * Returns null for null input or when Base64.decode rejects the text, so callers test for null
	 * rather than catching.
	 */
	public static String getFromBASE64(String s){
		if(s==null) return null;

        try{
	        byte[] b=Base64.decode(s, Base64.DEFAULT);
			return new String(b, "UTF-8");
		}catch(Exception e){
			return null;
		}
	}
	
	public static MessageListBean parse(String data) {
		if (TextUtils.isEmpty(data)) {
			Log.d("MessagePushParser", "WARNING: DATA IS NULL 1.");
			return null;
		}

		data = getFromBASE64(data);
		if (TextUtils.isEmpty(data)) {
			Log.d("MessagePushParser", "WARNING: DATA IS NULL 2.");
			return null;
		}
		Log.d("MessagePushParser", data);

		try {
			JSONObject o = new JSONObject(data);
			MessageInfo msg = new MessageInfo();
			MessageListBean list = new MessageListBean();

			msg.setMsgSeq(o.optLong("msgSeq"));
			msg.setMsgTitle(o.optString("msgTitle"));
            msg.setMsgContent(o.optString("msgContent"));
			msg.setMsgType(o.optInt("msgType"));
			msg.setMsgProperty(o.optInt("msgProperty"));
			msg.setChannel(o.optString("channel"));
			// JSON keys and setter names differ here and below: providerId feeds setProvideId and
			// businessTag feeds setBusinessType.
			msg.setProvideId(o.optInt("providerId"));
			msg.setMsgLayout(o.optString("msgLayout"));
			msg.setStartSilo(o.optString("startSilo"));
			msg.setMessageId(o.optString("messageId"));
			msg.setBusinessType(o.optString("businessTag"));
			msg.setIdentifier(o.optString("identifier"));
			msg.setBizSendTime(o.optString("messageGeneratedTimeStamp"));
			msg.setMsgSendTime(o.optString("messageSendTimeStamp"));

			//获取启动信息
			JSONObject startupJson = o.optJSONObject("startupInfo");
			if (startupJson != null) {
				AppStartupInfo startupInfo = new AppStartupInfo();
				startupInfo.setPackageName(startupJson.optString("packageName"));
				startupInfo.setStartupCommand(startupJson.optString("startupCommand"));
				startupInfo.setStartupType(startupJson.optInt("startupType"));
				startupInfo.setStartupUrl(startupJson.optString("startupUrl"));
				msg.setAppStartupInfo(startupInfo);
			}

			List<MsgPicInfo> listMsgPic = null;
			String strPicUrls = o.optString("picUrls");
			if (!TextUtils.isEmpty(strPicUrls)) {
				// Positions are 1-based in list order, so "a.jpg,b.jpg" gives positions 1 and 2;
				// String.split drops trailing empty pieces, so "a.jpg," gives one entry.
				String[] arrayPicUrl = strPicUrls.split(",");
				listMsgPic = new ArrayList<MsgPicInfo>();
				for (int i = 0; i < arrayPicUrl.length; i++) {
					MsgPicInfo picInfo = new MsgPicInfo();
					picInfo.setPicPosition(i + 1);
					picInfo.setPicUrl(arrayPicUrl[i]);
					listMsgPic.add(picInfo);
				}
			}
			// Null, not an empty list, when picUrls is absent or empty.
			msg.setMsgPics(listMsgPic);

			List<MessageInfo> msgList = new ArrayList<MessageInfo>();
			msgList.add(msg);
			list.setMessageList(msgList);

			return list;
		} catch (JSONException e) {
			Log.e("MessagePushParser", "Josn wrong");
		}

		return null;
	}
}
