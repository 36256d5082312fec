/*
 * Puts a service into the foreground on a notification channel named by the given string, using
 * notification id 1. MessageService applies the static helper to itself and then starts this
 * service. This service promotes itself with the same id, stops itself at once and removes its
 * notification in onDestroy.
 */
package com.zalmevik.service.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.zalmevik.ngxpushstream.R;

public class BootstrapService extends Service {

	private static final String TAG = "AliMessageServiceBoot";

	private static final int NOTIFICATION_ID = 1;

	public BootstrapService() {
	}

	/**
	 * From Android O on, a notification must name an existing channel, so the channel is created
	 * before the notification is built. The given string serves as both channel id and channel
	 * name. Earlier versions build a channel-less notification.
	 */
	public static void startForeground(Service context, String sMsgPushService) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String NOTIFICATION_CHANNEL_ID = sMsgPushService;
			String channelName = sMsgPushService;
			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(notificationChannel);

			Notification notification = new Notification.Builder(context.getApplicationContext(), NOTIFICATION_CHANNEL_ID).build();
			context.startForeground(NOTIFICATION_ID, notification);
		} else {
			// If earlier version channel ID is not used
			Notification.Builder builder = new Notification.Builder(context);
			context.startForeground(NOTIFICATION_ID, builder.build());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG,"BootstrapService onCreate()");
		startForeground(this, getString(R.string.msg_push_service));
		// The service stops right after going foreground, and the resulting onDestroy calls
		// stopForeground(true), which removes this service's notification.
		stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG,"BootstrapService onDestroy()");
		stopForeground(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// DONOTHING
		return null;
	}
}
