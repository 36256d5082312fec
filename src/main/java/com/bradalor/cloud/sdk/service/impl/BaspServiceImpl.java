/*
 * Implements BaspService as one lazily created instance whose calls all funnel into request.
 * request copies the caller's parameters, adds fixed version, timeStamp, format and languageId
 * keys, applies the inherited system parameters, signs the map and sends it to a URL built from
 * the domain, the https flag and a "pds/..." path. The typed calls hand the returned string to a
 * BaspParser method and return null if parsing throws IOException, while the area list calls
 * return the raw string. The two weather calls build their own map from city, province and areaId.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.bean.basp.AreaWeatherForecastInfoReply;
import com.bradalor.cloud.sdk.bean.basp.AreaWeatherInfoReplay;
import com.bradalor.cloud.sdk.bean.basp.CallCenterReplyInfo;
import com.bradalor.cloud.sdk.bean.basp.DomainListReplyInfo;
import com.bradalor.cloud.sdk.parser.BaspParser;
import com.bradalor.cloud.sdk.service.BaspService;

import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;

import java.io.IOException;
import java.util.HashMap;

public class BaspServiceImpl extends BaspService {
    /**
     * volatile together with the two null checks in getInstance means only one instance is built
     * and other threads see it fully constructed.
     */
    private static volatile BaspService instance;
    private static String networkErrorMessage = "networkError";

    protected BaspServiceImpl(ServiceConfig client){
        super(client);
    }

    /**
     * Only the first call's client is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static BaspService getInstance(ServiceConfig client) {
        if (instance == null) {
            synchronized (BaspServiceImpl.class) {
                if (instance == null) {
                    instance = new BaspServiceImpl(client);
                }
            }
        }
        return instance;
    }

    @Override
    public DomainListReplyInfo getAppServiceDomainListWithoutToken(String domain, boolean https, HashMap<String, String> params) {
        try {
            // request itself declares no checked exception, so the IOException caught here comes
            // from the parser, and the result is null in that case.
            return BaspParser.parseDomainListReplyInfo(request(domain, https, "pds/getAppServiceList", params));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AreaWeatherForecastInfoReply getAreaWeatherForecastInfo(String domain, String city, String province, String areaId){
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        params.put("province", province);
        params.put("areaId", areaId);
        try {
            // https is fixed to false here and in getAreaWeatherInfo, whatever the caller wants,
            // unlike the calls that take an https flag.
            return BaspParser.parseAreaWeatherForecastInfoReply(request(domain, false,"pds/getAreaWeatherForecastInfo", params));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public AreaWeatherInfoReplay getAreaWeatherInfo(String domain, String city, String province, String areaId){
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        params.put("province", province);
        params.put("areaId", areaId);
        try {
            return BaspParser.parseAreaWeatherInfoReplay(request(domain, false,"pds/getAreaWeatherInfo", params));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getAreaListByLevel(String domain, boolean https,HashMap<String, String> params){
        return request(domain, https,"pds/getAreaListByLevel", params);
    }

    @Override
    public String getAreaListByParentId(String domain, boolean https,HashMap<String, String> params){
        return request(domain, https,"pds/getAreaListByParentId", params);
    }


    @Override
    public String getLocalAreaInfo(String domain, boolean https,HashMap<String, String> params){
        return request(domain, https,"pds/getLocalAreaInfo", params);
    }

    @Override
    public CallCenterReplyInfo getCallCenter(String domain, boolean https, HashMap<String, String> params) {
        try {
            return BaspParser.parseCallCenterReplyInfo(request(domain, https, "pds/getCallCenter", params));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String request(String domain, boolean https, String method, HashMap<String, String> params) {
        // Falls back to the default domain when none is given
        String finalDomain = TextUtils.isEmpty(domain) ? "default.service.example" : domain;
        HashMap<String, String> param = new HashMap<>();
        // Copying into a new map keeps the keys added below out of the caller's map; null or empty
        // params leave only the fixed and system keys.
        if (params != null && !params.isEmpty()){
            param.putAll(params);
        }
        // These puts come after putAll, so a caller's own version, timeStamp, format or languageId
        // value is overwritten.
        param.put("version", "7.4");
        // Seconds since the epoch: 1700000000999 ms divided by 1000 gives 1700000000, with the
        // remainder dropped by long division.
        long timeStamp = System.currentTimeMillis() / 1000L;
        param.put("timeStamp", timeStamp + "");
        param.put("format", String.valueOf(0));
        param.put("languageId", "0");
        applySystemParams(param);
        // Signing runs after every key is added, so the map passed to SignUtil.sign already holds
        // the fixed and system parameters; the JSON literal, shaped like a failed reply with
        // networkError as its description, is passed along with networkErrorMessage.
        return executeJsonRequestWithoutExtra(httpApi, buildUrl(finalDomain, method, https),
                SignUtil.sign(param, SignUtil.getSignKey(), "sign"), ClientInfo.getInstance(),
                "{\"response\":{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"networkError\",\"resultcode\":1,\"errorcode\":\"000000\",\"errordesc\":\"networkError\"}}", networkErrorMessage);
    }
}
