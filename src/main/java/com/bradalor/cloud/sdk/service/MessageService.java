/*
 * Declares three message lookups, each taking a context path, an onNet flag and a parameter map
 * and returning a String. The requests are made by the MessageServiceImpl instance from
 * getService.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.MessageServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

/**
 * 云平台提供的消息查询服务
 */
public abstract class MessageService extends HiCloudService {

    /**
     * Holds the configuration handed in through getService.
     */
    protected ServiceConfig httpApi;

    protected MessageService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    /**
     * Delegates to MessageServiceImpl.getInstance with the given configuration.
     */
    public static MessageService getService(ServiceConfig iHttpApi) {
        return MessageServiceImpl.getInstance(iHttpApi);
    }

    public abstract String getMsg(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getMsgConfigs(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getMsgChannel(String context, boolean onNet, HashMap<String, String> parameters);
}
