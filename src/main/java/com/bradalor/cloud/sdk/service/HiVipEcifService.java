/*
 * Declares seven calls in two groups. The dev* calls save, update and list associated devices. The
 * relation* calls save, update, delete and list device relations. All take a context path, an
 * onNet flag and a parameter map, and return a String. getService supplies the VipEcifServiceImpl
 * instance that performs them.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.VipEcifServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

/**
 * HiVipEcifService类，提供有关设备管理相关接口
 */

public abstract class HiVipEcifService extends HiCloudService {
    /**
     * Holds the configuration handed in through getService, for the implementation's requests.
     */
    protected ServiceConfig httpApi;

    protected HiVipEcifService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    /**
     * Delegates to VipEcifServiceImpl.getInstance with the given configuration.
     */
    public static HiVipEcifService getService(ServiceConfig iHttpApi) {
        return VipEcifServiceImpl.getInstance(iHttpApi);

    }

    /**
     * 关联设备
     */
    public abstract String devSave(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 关联设备的修改
     */
    public abstract String devUpdate(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 关联设备的查询
     */
    public abstract String devList(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 设备关联的添加
     */
    public abstract String relationSave(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 设备关联的修改
     */
    public abstract String relationUpdate(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 设备关联的删除
     */
    public abstract String relationDelete(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 设备关联的查询
     */
    public abstract String relationList(String context, boolean onNet, HashMap<String, String> parameters);
}
