/*
 * Turns raw push text into callbacks: onTextMessage splits it on CRLF, reads each line as JSON,
 * records its fields in one shared NgxPushMsgFormatParams and passes any text value to the
 * callback given at construction. getLastMsgParams returns that live object, not a copy.
 */
package com.zalmevik.ngxpushstream.Impl;

import android.net.ParseException;
import android.util.Log;

import com.zalmevik.ngxpushstream.NgxMessageParser;
import com.zalmevik.ngxpushstream.NgxPushCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class NgxMessageParserImpl implements NgxMessageParser {
	private NgxPushCallback msgcallback=null;
	private NgxPushMsgFormatParams	lastMsgParams=new NgxPushMsgFormatParams();
	
	public NgxMessageParserImpl(NgxPushCallback msgcb){
		msgcallback=msgcb;
		lastMsgParams.setMsgid(0L);
		lastMsgParams.setMsgChannel(null);
		lastMsgParams.setMsgTag(null);
		// Starts from the Unix epoch in HTTP date form until a line carries a time.
		lastMsgParams.setMsgTime("Thu, 01 Jan 1970 00:00:00 GMT");
	}

	/**
	 * parse string msg 
	 * @param jsonStr
	 * @param key
	 * @return
	 */
	private String parseJsonString(String key,String jsonStr) 
	{
		try 
		{
	         JSONObject o = null;
	         o = new JSONObject(jsonStr);
	         return o.getString(key);
	    } 
	    catch (ParseException e) 
	    {
	        Log.e("ngxpushclient", "ParseException" + e.getMessage());
	    } catch (JSONException e) {
	        Log.e("ngxpushclient", "JSONException" + e.getMessage());
	    }

	    // Reached when the key is missing or the line is not a JSON object, since both throw
	    // JSONException.
	    return null;
	}
	
	/**
	 * parse long msg
	 * @param jsonStr
	 * @param key
	 * @return
	 */
	private Long parseJsonLong(String key,String jsonStr) 
	{
		try 
		{
	         JSONObject o = null;
	         o = new JSONObject(jsonStr);
	         return o.getLong(key);
	    } 
	    catch (ParseException e) 
	    {
	        Log.e("ngxpushclient", "ParseException" + e.getMessage());
	    } 
		catch (JSONException e) 
		{
	        Log.e("ngxpushclient", "JSONException" + e.getMessage());
	    }

	    return 0L;
	}
	
	public NgxPushMsgFormatParams getLastMsgParams() {
		return lastMsgParams;
	}
	@Override
	public void onTextMessage(String msg) {
		String[] message = msg.split("\r\n");
		String	data = null;
		Long msgSeqId;
		String msgChannel,msgTime,msgTag;
		
		Log.d("ngxpushclient", "Got echo: " + msg);
		// Each helper parses the line again on its own; for {"id":5,"channel":"c","text":"hi"} the
		// id becomes 5 and the channel c, tag and time keep their old values, and the callback
		// gets hi.
		for (String response : message) 
		{
			data = parseJsonString("text", response);
			msgSeqId = parseJsonLong("id", response);
			msgChannel = parseJsonString("channel", response);
			msgTag = parseJsonString("tag", response);
			msgTime = parseJsonString("time", response);
			
			// Id and channel are overwritten on every line, so a line without them, an empty one
			// included, sets them to 0 and null; tag and time change only when present.
			lastMsgParams.setMsgid(msgSeqId);
			lastMsgParams.setMsgChannel(msgChannel);
			if (msgTag != null)
			{
				lastMsgParams.setMsgTag(msgTag);
			}
			if (msgTime != null)
			{
				lastMsgParams.setMsgTime(msgTime);
			}
			if (data != null)
			{
				msgcallback.callback(data);
			}
			
			Log.d("ngxpushclient", "Got message: " + response);
		}

	}

	public void setLastMsgParams(NgxPushMsgFormatParams lastMsgParams) {
		this.lastMsgParams = lastMsgParams;
	}

}
