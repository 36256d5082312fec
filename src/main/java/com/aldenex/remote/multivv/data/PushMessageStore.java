/*
 * receiveMessage is the one working entry point. It turns the push payload into a MessageBean,
 * fills any gaps from the push metadata, stores the row through LocalDataStore and hands the
 * message id back to the SDK. The other callbacks only log or do nothing.
 */
package com.aldenex.remote.multivv.data;

import android.text.TextUtils;

import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.bean.MessageBean;
import com.zalmevik.service.push.MessageInterface;
import com.zalmevik.service.push.bean.MessageInfo;

import java.util.Map;

/**
 * Given to the push SDK by VidaaApplication: each pushed message becomes a row of the
 * notification list. A message whose content is a MessageBean JSON (bizId, title, picUrls, ...)
 * is stored as such; any other content is stored as a text message (bizId 1303001). Id, title
 * and time missing from the content come from the push message.
 */
public class PushMessageStore implements MessageInterface {

    @Override
    public String receiveMessage(MessageInfo info) {
        MessageBean bean = null;
        // Parsing failures are caught and logged, never thrown to the push SDK. The bean then
        // stays null and the text path below takes over.
        try {
            bean = JsonUtils.fromJson(info.getMsgContent(), MessageBean.class);
        } catch (RuntimeException e) {
            Logger.logInfo("push message is text: " + e);
        }
        // Covers both a throw and a parse that returns null. The whole content becomes both the
        // body and the abstract.
        if (bean == null) {
            bean = new MessageBean();
            bean.setBizId(1303001);
            bean.setContent(info.getMsgContent());
            bean.setMsgAbstract(info.getMsgContent());
        }
        if (TextUtils.isEmpty(bean.getMessageId())) {
            bean.setMessageId(info.getMessageId());
        }
        if (TextUtils.isEmpty(bean.getTitle())) {
            bean.setTitle(info.getMsgTitle());
        }
        // A time of 0 counts as unset, so a payload that gives no time gets the push's send time.
        if (bean.getMsgTime() == 0) {
            bean.setMsgTime(info.getMsgSendTime());
        }
        LocalDataStore.getInstance().addMessage(bean);
        // Returns the id that was actually stored, which is the push id only when the content had
        // none.
        return bean.getMessageId();
    }

    @Override
    public void aliInitCallback(int ret, String str, String str1) {
        Logger.logInfo("push init: " + ret + " " + str);
    }

    @Override
    public void closeNotification(String title) {
    }

    @Override
    public void getMsgServiceStatus(int status) {
        Logger.logInfo("push service status: " + status);
    }

    @Override
    public void openNotification(String extraMap, String msg, String title) {
    }

    @Override
    public void receiveNotification(String extraMap, String msg, Map<String, String> title) {
    }
}
