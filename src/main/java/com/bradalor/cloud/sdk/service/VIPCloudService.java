package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.VIPCloudServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

/**
 * Favorite and play-history calls. Every method returns the server reply as a raw String, so
 * parsing is left to the caller. Upload and delete take a content string. Queries and downloads
 * take a parameter map.
 */
public abstract class VIPCloudService extends HiCloudService {
    protected ServiceConfig client;

    /** 上传收藏记录
     * @param domain domainName
     * @param https is https
     * @param content content
     * @return  the   result
     */
    public abstract String favoriteUpload(String domain, boolean https, String content);

    /** 删除收藏记录
     * @param domain domainName
     * @param https is https
     * @param content content
     * @return  the   result
     */
    public abstract String favoriteDelete(String domain, boolean https, String content);

    /** 获取收藏记录
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return  the   result
     */
    public abstract String favoriteQuery(String domain, boolean https, HashMap<String, String> params);

    /** 上传播放记录
     * @param domain domainName
     * @param https is https
     * @param content content
     * @return  the   result
     */
    public abstract String playHistoryUpload(String domain, boolean https, String content);

    /** 获取播放记录
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return  the   result
     */
    public abstract String playHistoryDownload(String domain, boolean https, HashMap<String, String> params);

    /**
     * 音箱控制接口专用，寻找获取收藏记录
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return  the   result
     */
    public abstract String favoriteDownload(String domain, boolean https,  HashMap<String, String> params);

    /**
     * 音箱控制接口专用，寻找获取收藏记录(通用协议)
     *
     * @param domain domainName
     * @param https is https
     * @param params params
     * @return  the   result
     */
    public abstract String favoriteUniversalDownload(String domain, boolean https,  HashMap<String, String> params);

    /**
     * The instance comes from VIPCloudServiceImpl.obtain.
     */
    public static VIPCloudService getService(ServiceConfig client) {
        return VIPCloudServiceImpl.obtain(client);
    }

    /**
     * Only subclasses construct this. The client is kept for their requests.
     */
    protected VIPCloudService(ServiceConfig client) {
        this.client = client;
    }
}
