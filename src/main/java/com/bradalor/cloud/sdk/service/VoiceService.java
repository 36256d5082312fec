/*
 * Declares two abstract String calls, getDevicePortalUrl and getCodeAuthUrl, each taking a domain,
 * an https flag and a parameter map, with getService delegating to VoiceServiceImpl.getInstance.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.VoiceServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

public abstract class VoiceService extends HiCloudService{
    protected ServiceConfig client;

    public static VoiceService getService(ServiceConfig client){
        return VoiceServiceImpl.getInstance(client);
    }

    public abstract  String getDevicePortalUrl(String domain,boolean https,HashMap<String,String>params);

    public abstract  String getCodeAuthUrl(String domain,boolean https,HashMap<String,String>params);
    protected VoiceService(ServiceConfig client) {
        this.client = client;
    }
}
