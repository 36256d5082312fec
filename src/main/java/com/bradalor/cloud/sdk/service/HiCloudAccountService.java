/*
 * Declares the account calls: sign-in, token refresh, sign-flag handling, customer and
 * device-serial lookups, and third-party binding management. getService returns the
 * CloudAccountServiceImpl instance, whose class name differs from this service's. Some calls
 * return typed beans (SignonReplyInfo, ReplyInfo, CustomerInfo, DevSerialReply). The rest return a
 * String that the caller parses itself.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.bean.account.CustomerInfo;
import com.bradalor.cloud.sdk.bean.account.DevSerialReply;
import com.bradalor.cloud.sdk.bean.account.SignonReplyInfo;
import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import com.bradalor.cloud.sdk.service.impl.CloudAccountServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

/**
 * HiCloudAccountService类，提供有关账号相关接口
 */

public abstract class HiCloudAccountService extends HiCloudService {
    /**
     * Holds the configuration handed in through getService, for the implementation's requests.
     */
    protected ServiceConfig httpApi;

    protected HiCloudAccountService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    /**
     * Delegates to CloudAccountServiceImpl.getInstance with the given configuration.
     */
    public static HiCloudAccountService getService(ServiceConfig iHttpApi) {
        return CloudAccountServiceImpl.getInstance(iHttpApi);
    }

    /**
     * 用户登陆
     */
    public abstract SignonReplyInfo signIn(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 通过token刷新登陆
     */
    public abstract SignonReplyInfo refreshToken2(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 创建自动登录标记
     */
    public abstract ReplyInfo createSignflagByToken(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 通过标记取得登录信息
     */
    public abstract String getSignInfoByCode(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 获取客户信息
     */
    public abstract CustomerInfo getCustomerInfo(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 获取设备串号
     */
    public abstract DevSerialReply getDevSerial(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 获取第三方账号绑定信息
     */
    public abstract String getThirdBindInfo(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 第三方Token登录
     */
    public abstract String thirdTokenLoginV2(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 删除第三方账号绑定
     */
    public abstract String delThirdBindInfo(String context, boolean onNet, HashMap<String, String> parameters);
}
