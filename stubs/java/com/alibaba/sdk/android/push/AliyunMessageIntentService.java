// Stand-in for the third-party cloud push SDK (not obtainable): the service that PushCloud
// starts with each message, notification or user action; it decodes them as MessageReceiver does.
package com.alibaba.sdk.android.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class AliyunMessageIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String body = intent.getStringExtra("body");
            int openType = intent.getIntExtra("openType", 0);
            String open = intent.getStringExtra("open");
            switch (String.valueOf(intent.getAction())) {
                case PushCloud.MESSAGE:
                    onMessage(this, new CPushMessage(title, body));
                    break;
                case PushCloud.NOTIFICATION:
                    onNotification(this, title, body, PushCloud.extras(intent));
                    break;
                case PushCloud.IN_APP:
                    onNotificationReceivedInApp(this, title, body, PushCloud.extras(intent), openType,
                            openType == PushCloud.OPEN_ACTIVITY ? open : null, openType == PushCloud.OPEN_URL ? open : null);
                    break;
                case PushCloud.OPENED:
                    onNotificationOpened(this, title, body, PushCloud.extrasJson(intent));
                    break;
                case PushCloud.CLICKED:
                    onNotificationClickedWithNoAction(this, title, body, PushCloud.extrasJson(intent));
                    break;
                case PushCloud.REMOVED:
                    onNotificationRemoved(this, intent.getStringExtra("messageId"));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
