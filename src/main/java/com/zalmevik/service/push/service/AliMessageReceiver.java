/*
 * Reacts to Alibaba push callbacks in three ways. It forwards them to the app callback from
 * MessageServiceSDK.getMsgInter() when one is set. It reports received, opened and removed
 * notifications through MessageServiceDao.reportFluentd with the codes "201001", "201002" and
 * "201003". It hands payload messages to MessageService as a sticky EventBus event of state 4.
 * Notification extras carry a "juId" entry whose value is itself a JSON string holding messageId,
 * businessTag, identifier and two timestamps. handleReceiveNotification serves both system-shown
 * and in-app notifications and differs only in the "inApp" value it reports.
 */
package com.zalmevik.service.push.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.zalmevik.hitv.hicloud.clock.SystemTime;
import com.zalmevik.service.push.MessageServiceSDK;
import com.zalmevik.service.push.bean.MessageEvent;
import com.zalmevik.service.push.util.Const;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AliMessageReceiver 继承 {@link com.alibaba.sdk.android.push.MessageReceiver} 类。
 */
public class AliMessageReceiver extends MessageReceiver {
    public static final String REC_TAG = "AliMessageReceiver";

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());

        // With no subscriber for MessageEvent, MessageService is not running, so it is started
        // first. The sticky post below still reaches it, because sticky events are delivered when
        // the service registers in onCreate.
        if (!EventBus.getDefault().hasSubscriberForEvent(MessageEvent.class)) {
            MessageServiceDao dao = MessageServiceDao.getInstance(context);
            dao.startMessageService();
        }

        // This clears every sticky event of any type, not only earlier payloads. A payload that
        // the service has not picked up yet is lost, and only the newest one survives.
        EventBus.getDefault().removeAllStickyEvents();
        // State 4 makes MessageService pass the content to dao.sendMessage, and a null content is
        // ignored there.
        EventBus.getDefault().postSticky(new MessageEvent(4, cPushMessage.getContent()));
    }

    @Override
    public void onNotification(Context context, String s, String s1, Map<String, String> map) {
        Log.i(REC_TAG, "onNotification: " + s + ", summary:" + s1 + ", extraMap:" + map);

        // "0" marks a notification shown by the system; the in-app path passes "1".
        handleReceiveNotification(context, s, s1, map, "0");
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ： " + " : " + s + " : " + s1 + " : " + s2);
    }

    @Override
    public void onNotificationOpened(Context context, String s, String s1, String s2) {
        Log.i(REC_TAG, "onNotificationOpened ： " + " : " + s + " : " + s1 + " : " + s2);

        // The app callback is optional, so every forward checks for null first.
        if (MessageServiceSDK.getMsgInter() != null) {
            MessageServiceSDK.getMsgInter().openNotification(s, s1, s2);
        }

        String sMessageId = null;
        String sBusinessType = null;
        String sIdentifier = null;

        // s2 is parsed as a JSON object whose "juId" value is a second JSON string, e.g.
        // {"juId":"{\"messageId\":\"m1\",\"businessTag\":\"b\",\"identifier\":\"i\"}"}. optString
        // returns "" for a missing key, not null.
        if (!TextUtils.isEmpty(s2)) {
            try {
                JSONObject o = new JSONObject(s2);
                String sJuIdContent = o.optString("juId");
                Log.i(REC_TAG, "onNotificationOpened: sJuIdContent=" + sJuIdContent);

                if (!TextUtils.isEmpty(sJuIdContent)) {
                    JSONObject jsonObject = new JSONObject(sJuIdContent);
                    sMessageId = jsonObject.optString("messageId");
                    sBusinessType = jsonObject.optString("businessTag");
                    sIdentifier = jsonObject.optString("identifier");
                    Log.i(REC_TAG, "onNotificationOpened: sMessageId="+sMessageId + ", sBusinessType=" + sBusinessType + ", sIdentifier=" + sIdentifier);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(REC_TAG, "onNotificationOpened() extraMap=NULL");
        }

        // The report is sent even when the extras are empty or unreadable, so HashMap null values
        // can reach reportFluentd.
        HashMap<String, String> params = new HashMap<>();
        params.put("aliDeviceId", Const.getAliDeviceId());
        params.put("messageId", sMessageId);
        params.put("businessTag", sBusinessType);
        params.put("identifier", sIdentifier);
        MessageServiceDao.getInstance(context).reportFluentd(context, "201002", params);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ： " + " : " + s + " : " + s1+ "  "+map + " : " + i + " : " + s2 + " : " + s3);

        // Only the "1" flag differs from onNotification; the other extras arguments are logged but
        // not reported.
        handleReceiveNotification(context, s, s1, map, "1");
    }

    @Override
    public void onNotificationRemoved(Context context, String s) {
        Log.i(REC_TAG, "onNotificationRemoved ： " +s);
        if (MessageServiceSDK.getMsgInter() != null) {
            MessageServiceSDK.getMsgInter().closeNotification(s);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("aliDeviceId", Const.getAliDeviceId());
        // The removal report carries only the id string passed in, under the "messageId" key, with
        // no juId fields.
        params.put("messageId", s);
        MessageServiceDao.getInstance(context).reportFluentd(context, "201003", params);
    }

    /**
     * Forwards the notification to the app callback, pulls ids and timestamps out of the "juId"
     * extra, computes lags against the current clock, then sends one "201001" report. sInApp is
     * "0" or "1" from the two callers.
     */
    private void handleReceiveNotification(Context context, String s, String s1, Map<String, String> map, String sInApp) {
        Log.i(REC_TAG, "handleReceiveNotification ： MessageServiceSDK.getMsgInter()=" + MessageServiceSDK.getMsgInter());
        if (MessageServiceSDK.getMsgInter() != null) {
            MessageServiceSDK.getMsgInter().receiveNotification(s, s1, map);
        }

        String sMessageId = null;
        String sBusinessType = null;
        String sMessageGeneratedTimeStamp = null;
        String sIdentifier = null;
        String sMessageSendTimeStamp =null;
        // The zero defaults shape the report when data is missing. Without "juId", lCurrentTime
        // stays 0, so bizlag, msglag and msgrcvutc are all "0". With "juId" but no timestamps,
        // both lags equal the current time itself.
        long lMessageGeneratedTimeStamp = 0;
        long lMessageSendTimeStamp = 0;
        long t1,t3;
        long lCurrentTime = 0;

        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Log.i(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());

                // Only the "juId" key is parsed, and every other extra is only logged.
                if ("juId".equals(entry.getKey())) {
                    try {
                        JSONObject juIdObj = new JSONObject(entry.getValue());
                        sMessageId = juIdObj.optString("messageId");
                        sBusinessType = juIdObj.optString("businessTag");
                        sIdentifier = juIdObj.optString("identifier");
                        Log.i(REC_TAG, "onNotification: sMessageId=" + sMessageId + ", sBusinessType=" + sBusinessType + ", sIdentifier=" + sIdentifier);
                        sMessageGeneratedTimeStamp = juIdObj.optString("messageGeneratedTimeStamp");
                        // A missing key gives "", which skips the parse and keeps 0, while "" is
                        // still reported as the raw timestamp string.
                        if (!TextUtils.isEmpty(sMessageGeneratedTimeStamp)) {
                            try {
                                lMessageGeneratedTimeStamp = Long.parseLong(sMessageGeneratedTimeStamp);
                            } catch (NumberFormatException e) {
								e.printStackTrace();
								// A value that is not a decimal long also falls back to 0, so
								// bizlag then becomes the full current time.
								lMessageGeneratedTimeStamp = 0;
                            }
                        }
                        Log.i(REC_TAG, "onNotification: sMessageGeneratedTimeStamp=" + sMessageGeneratedTimeStamp + ", lMessageGeneratedTimeStamp=" + lMessageGeneratedTimeStamp);

                        sMessageSendTimeStamp = juIdObj.optString("messageSendTimeStamp");
                        if (!TextUtils.isEmpty(sMessageSendTimeStamp)) {
                            try {
                                lMessageSendTimeStamp = Long.parseLong(sMessageSendTimeStamp);
                            } catch (NumberFormatException e) {
								e.printStackTrace();
								lMessageSendTimeStamp = 0;
                            }
                        }
                        Log.i(REC_TAG, "onNotification: sMessageSendTimeStamp=" + sMessageSendTimeStamp + ", lMessageSendTimeStamp=" + lMessageSendTimeStamp);

                        // The clock comes from the SystemTime instance built from the app and the
                        // device id, not from System.currentTimeMillis.
                        SystemTime systemTime = SystemTime.getInstance(MessageServiceSDK.getApp(), Const.getHisenseDeviceId());
                        lCurrentTime = systemTime.currentTimeMillis();
                        // t1 and t3 are only logged here. The report recomputes the same
                        // differences from lCurrentTime, e.g. a current time of 1500 and a
                        // generated stamp of 1000 give bizlag "500".
                        t1 = lCurrentTime - lMessageGeneratedTimeStamp;
                        t3 = lCurrentTime -lMessageSendTimeStamp;
                        Log.i(REC_TAG, "onNotification: t1=" + t1 +", t3=" + t3 + ", lCurrentTime=" + lCurrentTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(REC_TAG, "onNotification() extraMap=NULL");
        }

        //上报fluentd
        HashMap<String, String> params = new HashMap<>();
        params.put("aliDeviceId", Const.getAliDeviceId());
        params.put("messageId", sMessageId);
        params.put("businessTag", sBusinessType);
        params.put("identifier", sIdentifier);
        params.put("messageGeneratedTimeStamp", sMessageGeneratedTimeStamp);
        params.put("messageSendTimeStamp", sMessageSendTimeStamp);
        params.put("bizlag", String.valueOf(lCurrentTime - lMessageGeneratedTimeStamp));
        params.put("msglag", String.valueOf(lCurrentTime - lMessageSendTimeStamp));
        params.put("msgrcvutc", String.valueOf(lCurrentTime));
        params.put("customerid", Const.getAppAccount());
        params.put("eventMessage", "");
        params.put("errorCode", "");
        // Both callers pass a non-empty flag, so "inApp" is always present in this report.
        if (!TextUtils.isEmpty(sInApp)) params.put("inApp", sInApp);

        MessageServiceDao.getInstance(context).reportFluentd(context, "201001", params);
    }



}
