/*
 * Declares twelve calls covering basic configuration, goods lists and details, browser history,
 * module information, status checks and label templates. All share one signature, a context path,
 * an onNet flag and a parameter map, and return a String. getService supplies the
 * ShoppingGuiderApiServiceImpl instance that performs the requests.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.ShoppingGuiderApiServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

public abstract class ShoppingGuiderApiService extends HiCloudService {
    /**
     * Holds the configuration handed in through getService.
     */
    protected ServiceConfig httpApi;

    protected ShoppingGuiderApiService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    /**
     * Delegates to ShoppingGuiderApiServiceImpl.getInstance with the given configuration.
     */
    public static ShoppingGuiderApiService getService(ServiceConfig iHttpApi) {
        return ShoppingGuiderApiServiceImpl.getInstance(iHttpApi);
    }

    public abstract String initBasicConfig(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * Differs from initBasicConfig only in letter case. Java treats the two as separate abstract
     * methods, so the implementation must provide both and callers must use the exact name.
     */
    public abstract String initbasicconfig(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getAllGoodsList(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getLayoutGoodsList(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * Its spelling differs from postBrowserHistory, so the exact case of each name matters when
     * overriding or calling.
     */
    public abstract String getbrowserhistory(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getModuleInfos(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getGuideGoodsList(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getGoodsDetail(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String checkstatus(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String postBrowserHistory(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getlabletemplatelist(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String testTest(String context, boolean onNet, HashMap<String, String> parameters);
}
