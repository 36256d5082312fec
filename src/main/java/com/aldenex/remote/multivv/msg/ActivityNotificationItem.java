/*
 * Holds a notification id and a juId string as public fields.
 */
package com.aldenex.remote.multivv.msg;

public class ActivityNotificationItem {
  public String _ALIYUN_NOTIFICATION_ID_;

  public String juId;
}
