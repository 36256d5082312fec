/*
 * Callbacks a host app implements to receive push channel init results, notification open, close
 * and receive events, and incoming messages; MessageServiceSDK calls aliInitCallback.
 */
package com.zalmevik.service.push;

import com.zalmevik.service.push.bean.MessageInfo;

import java.util.Map;

public interface MessageInterface {
    void aliInitCallback(int ret, String str, String str1);

    void closeNotification(String title);

    void getMsgServiceStatus(int status);

    void openNotification(String extraMap, String msg, String title);

    String receiveMessage(MessageInfo con);

    void receiveNotification(String extraMap, String msg, Map<String,String> title);
}
