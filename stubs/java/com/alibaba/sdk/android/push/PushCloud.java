// Stand-in for the third-party push cloud (not obtainable): sends to the device id or the bound
// account of the app that registered in this process. Each message, notification and user action
// on a notification reaches the app as an explicit broadcast to its manifest's MessageReceiver and
// as a start of its AliyunMessageIntentService, which decode it. Sent notifications are kept in
// memory until removed.
package com.alibaba.sdk.android.push;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public final class PushCloud {
    public static final int OPEN_APP = 1;
    public static final int OPEN_ACTIVITY = 2;
    public static final int OPEN_URL = 3;
    public static final int OPEN_NONE = 4;

    static final String MESSAGE = "message";
    static final String NOTIFICATION = "notification";
    static final String IN_APP = "notificationInApp";
    static final String OPENED = "notificationOpened";
    static final String CLICKED = "notificationClickedWithNoAction";
    static final String REMOVED = "notificationRemoved";

    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<String, Intent> shown = new ConcurrentHashMap<>();

    private PushCloud() {
    }

    /** A message to a device id or a bound account; its id, or null when no app has that target. */
    public static String sendMessage(String target, String title, String content) {
        return send(target, intent(MESSAGE, title, content, null, 0, null));
    }

    /**
     * A notification with its extra parameters and what opening it does (OPEN_*; open is the
     * activity or the URL). Shown (kept until removed), or with inApp handed to the app alone.
     */
    public static String sendNotification(String target, String title, String summary, Map<String, String> extras,
            int openType, String open, boolean inApp) {
        Intent intent = intent(inApp ? IN_APP : NOTIFICATION, title, summary, extras, openType, open);
        String id = send(target, intent);
        if (id != null && !inApp) {
            shown.put(id, intent);
        }
        return id;
    }

    /** The user opens a shown notification; false if none has that id. */
    public static boolean openNotification(String messageId) {
        Intent intent = shown.get(messageId);
        return intent != null && deliver(new Intent(intent)
                .setAction(intent.getIntExtra("openType", OPEN_APP) == OPEN_NONE ? CLICKED : OPENED));
    }

    /** The user removes a shown notification; false if none has that id. */
    public static boolean removeNotification(String messageId) {
        Intent intent = shown.remove(messageId);
        return intent != null && deliver(new Intent(intent).setAction(REMOVED));
    }

    private static Intent intent(String kind, String title, String body, Map<String, String> extras, int openType, String open) {
        return new Intent(kind).putExtra("title", title).putExtra("body", body)
                .putExtra("extras", extras == null ? null : new HashMap<>(extras))
                .putExtra("openType", openType).putExtra("open", open);
    }

    private static String send(String target, Intent intent) {
        CloudPushService service = PushServiceFactory.getCloudPushService();
        if (target == null || service.deviceId == null
                || !target.equals(service.deviceId) && !target.equals(service.account)) {
            return null;
        }
        String id = "ali-" + ids.incrementAndGet();
        intent.putExtra("messageId", id);
        return deliver(intent) ? id : null;
    }

    /** To each manifest receiver and service of the app that extends the SDK's. */
    private static boolean deliver(Intent intent) {
        Application app = PushServiceFactory.getCloudPushService().app;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES);
            boolean delivered = false;
            for (ComponentInfo receiver : info.receivers == null ? new ComponentInfo[0] : info.receivers) {
                if (extendsClass(receiver, MessageReceiver.class)) {
                    app.sendBroadcast(new Intent(intent).setClassName(app, receiver.name));
                    delivered = true;
                }
            }
            for (ComponentInfo service : info.services == null ? new ComponentInfo[0] : info.services) {
                if (extendsClass(service, AliyunMessageIntentService.class)) {
                    app.startService(new Intent(intent).setClassName(app, service.name));
                }
            }
            return delivered;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean extendsClass(ComponentInfo component, Class<?> base) {
        try {
            return base.isAssignableFrom(Class.forName(component.name));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The extra parameters as sent, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, String> extras(Intent intent) {
        return (Map<String, String>) intent.getSerializableExtra("extras");
    }

    /** The extra parameters as a JSON object's text, as an opened notification hands them on. */
    static String extrasJson(Intent intent) {
        Map<String, String> extras = extras(intent);
        return extras == null ? null : new JSONObject(extras).toString();
    }
}
