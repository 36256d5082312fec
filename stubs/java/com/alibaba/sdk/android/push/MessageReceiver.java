// Stand-in for the third-party cloud push SDK (not obtainable): the receiver that PushCloud's
// broadcasts reach. onReceive decodes each and calls the method of its kind.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String body = intent.getStringExtra("body");
        int openType = intent.getIntExtra("openType", 0);
        String open = intent.getStringExtra("open");
        switch (String.valueOf(intent.getAction())) {
            case PushCloud.MESSAGE:
                onMessage(context, new CPushMessage(title, body));
                break;
            case PushCloud.NOTIFICATION:
                onNotification(context, title, body, PushCloud.extras(intent));
                break;
            case PushCloud.IN_APP:
                onNotificationReceivedInApp(context, title, body, PushCloud.extras(intent), openType,
                        openType == PushCloud.OPEN_ACTIVITY ? open : null, openType == PushCloud.OPEN_URL ? open : null);
                break;
            case PushCloud.OPENED:
                onNotificationOpened(context, title, body, PushCloud.extrasJson(intent));
                break;
            case PushCloud.CLICKED:
                onNotificationClickedWithNoAction(context, title, body, PushCloud.extrasJson(intent));
                break;
            case PushCloud.REMOVED:
                onNotificationRemoved(context, intent.getStringExtra("messageId"));
                break;
            default:
                break;
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
