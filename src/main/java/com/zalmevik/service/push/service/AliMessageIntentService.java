/*
 * Each push-channel callback (payload message, shown notification, click without action, open,
 * in-app receipt, removal) is only written to the info log under one tag. Nothing is posted,
 * reported or started here, so any reaction to these events has to be added inside the matching
 * override.
 */
package com.zalmevik.service.push.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * AliMessageIntentService 继承 {@link com.alibaba.sdk.android.push.AliyunMessageIntentService} 类，只记录收到的推送事件。
 */
public class AliMessageIntentService extends AliyunMessageIntentService {
	private static final String TAG = "AliMessageIntentService";

	@Override
	protected void onMessage(Context context, CPushMessage cPushMessage) {
		Log.i(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
	}

	@Override
	protected void onNotification(Context context, String s, String s1, Map<String, String> map) {
		Log.i(TAG, "收到一条推送通知 ： " + s + ", summary:" + s1);
	}

	@Override
	protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
		// The empty string between the two separators leaves a doubled " : " in the line, which
		// matters only to anyone parsing these logs.
		Log.i(TAG, "onNotificationClickedWithNoAction ： " + " : " + s + " : " + s1 + " : " + s2);
	}

	@Override
	protected void onNotificationOpened(Context context, String s, String s1, String s2) {
		Log.i(TAG, "onNotificationOpened ： " + " : " + s + " : " + s1 + " : " + s2);
	}


	@Override
	protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
		// The extras map is printed through its own toString, so every key and value lands in the
		// log.
		Log.i(TAG, "onNotificationReceivedInApp ： " + " : " + s + " : " + s1+ "  "+map + " : " + i + " : " + s2 + " : " + s3);
	}

	@Override
	protected void onNotificationRemoved(Context context, String s) {
		Log.i(TAG, "onNotificationRemoved ： " +s);
	}
}
