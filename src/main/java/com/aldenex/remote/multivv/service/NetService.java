/*
 * A service that promotes itself to the foreground with notification id 1 as soon as it is
 * created, and offers no binding. Below Android O it uses a bare Notification. From O onward it
 * first registers a channel with id and name "111" at default importance. A notification built on
 * O or later must name a registered channel, so the channel is created before the builder runs.
 */
package com.aldenex.remote.multivv.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class NetService extends Service {

  @Override
  public void onCreate() {
    super.onCreate();
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      Notification notification = new Notification();
      startForeground(1, notification);
    } else {
      String CHANNEL_ONE_ID = "111";
      String CHANNEL_ONE_NAME = "111";
      NotificationChannel notificationChannel =
          new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME,
              NotificationManager.IMPORTANCE_DEFAULT);
      NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      // Registering a channel id that already exists does not create a duplicate, so repeated
      // onCreate calls are harmless here.
      manager.createNotificationChannel(notificationChannel);
      Notification notification1 = new Notification.Builder(getApplicationContext(),
          CHANNEL_ONE_ID).build();
      startForeground(1, notification1);
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means the service cannot be bound; it only runs when started.
    return null;
  }
}
