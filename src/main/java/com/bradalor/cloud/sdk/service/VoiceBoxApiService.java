/*
 * Declares the voice box API calls as abstract methods, each taking a target domain, an https flag
 * and a string parameter map and returning a String. Callers get a concrete object only through
 * the static getService, which delegates to VoiceBoxApiServiceImpl.getInstance, and a subclass
 * must pass its ServiceConfig up through the protected constructor.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.VoiceBoxApiServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

public abstract class VoiceBoxApiService extends HiCloudService {

    /**
     * Set once by the constructor and left for subclasses to read; this class never reassigns it.
     */
    protected ServiceConfig client;

    /**
     * Returns whatever VoiceBoxApiServiceImpl.getInstance gives for this client, so how many
     * instances exist and whether a later client is used are decided there.
     */
    public static VoiceBoxApiService getService(ServiceConfig client){
        return VoiceBoxApiServiceImpl.getInstance(client);
    }

    /**
     * All nineteen declarations share one signature, so a new endpoint follows the same pattern
     * and must then be overridden in every concrete subclass.
     */
    public abstract String concatUrl(String domain, boolean https,HashMap<String, String> params);
    public abstract String getMainPage(String domain, boolean https,HashMap<String, String> params);
    public abstract String getTabResult(String domain, boolean https,HashMap<String, String> params);
    public abstract String getItemDetail(String domain, boolean https,HashMap<String, String> params);
    public abstract String getTopicDetail(String domain, boolean https,HashMap<String, String> params);
    public abstract String getConcatUrl(String domain, boolean https,HashMap<String, String> params);
    public abstract String getColumns(String domain, boolean https,HashMap<String, String> params);
    public abstract String conductPlayUrl(String domain, boolean https,HashMap<String, String> params);
    public abstract String getFirstResult(String domain, boolean https,HashMap<String, String> params);
    public abstract String secondParams(String domain, boolean https,HashMap<String, String> params);
    public abstract String getItemLayoutDetail(String domain, boolean https,HashMap<String, String> params);
    public abstract String getFavoriteContent(String domain, boolean https,HashMap<String, String> params);
    public abstract String fileRequrl(String domain, boolean https,HashMap<String, String> params);
    public abstract String activityResources(String domain, boolean https,HashMap<String, String> params);
    public abstract String getAbilityList(String domain, boolean https,HashMap<String, String> params);
    public abstract String specInfo(String domain, boolean https,HashMap<String, String> params);
    public abstract String getSideBar(String domain, boolean https,HashMap<String, String> params);
    public abstract String gethotword(String domain, boolean https,HashMap<String, String> params);
    public abstract String getlauncherWord(String domain, boolean https,HashMap<String, String> params);


    protected VoiceBoxApiService(ServiceConfig client) {
        this.client = client;
    }
}
