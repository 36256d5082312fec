/*
 * Sends signed requests to upgrade endpoints on a given host and turns each text response into a
 * typed reply through ReplyParser. Each public check or report method fixes one path under
 * upgrade/, sends it through sendXmlRequest or sendRequest, and passes the resulting string to the
 * matching parse method. Both senders copy the caller's params, add fixed protocol fields and the
 * inherited system params, and sign the whole map. They then pass the signed string and an XML
 * fallback body to the inherited executeSuffixRequest. obtain creates one shared instance, which
 * every later call reuses.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import com.bradalor.cloud.sdk.bean.upgrade.AppDiffUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.AppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckAppUpgradeListReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckSilentSppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.DevUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.PhoneDevUpgradeReply;
import com.bradalor.cloud.sdk.parser.ReplyParser;
import com.bradalor.cloud.sdk.service.UpgradeService;
import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.sign.ClientInfo;
import app.log.Logger;
import net.http.lib.client.core.api.sign.SignUtil;

import java.io.IOException;
import java.util.HashMap;

public class UpgradeServiceImpl extends UpgradeService {

    /**
     * Error text passed with every request and placed in both name fields of the fallback XML
     * body; being static, all instances and calls share the one value.
     */
    private static String networkErrorDesc = "networkError";

    /**
     * Protected so that callers go through obtain; the config goes straight to the parent service.
     */
    protected UpgradeServiceImpl(ServiceConfig config) {
        super(config);
    }

    /**
     * volatile so that a thread reading it outside the lock in obtain sees a fully built object
     * once another thread has assigned it.
     */
    private static volatile UpgradeService instance;

    /**
     * Double-checked lock: the first check skips synchronization once the instance exists, and the
     * second stops two threads that both saw null from each creating one. Only the first call's
     * config is used; later calls get the existing instance and their argument is ignored.
     */
    public static UpgradeService obtain(final ServiceConfig config) {
        if(instance == null) {
            synchronized (UpgradeServiceImpl.class) {
                if (instance == null) {
                    instance = new UpgradeServiceImpl(config);
                }
            }
        }
        return instance;
    }

    /**
     * Sends the same request as sendRequest, through executeSuffixRequest.
     * Returns null with no request when domainName is null or empty.
     */
    public String sendXmlRequest(String domainName, boolean isNeedDNS, String path, HashMap<String, String> params) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("UpgradeService", "domainName is null");
            return null;
        }

        // Works on a copy, so the caller's map stays unchanged, and a null or empty params gives a
        // map holding only the fields added below.
        HashMap<String, String> postparams = new HashMap<String, String>();
        if (params != null && (!params.isEmpty())) {
            postparams.putAll(params);
        }
        // These puts follow putAll, so they replace any caller entry with the same key; a caller
        // value of version=1 is sent as 7.4.
        postparams.put("version", "7.4");
        // Seconds since the epoch as a string, truncated by long division: 12345678 ms becomes
        // "12345".
        postparams.put("timeStamp", System.currentTimeMillis() / 1000L + "");
        postparams.put("format", String.valueOf(0));
        postparams.put("languageId", "0");
        postparams.put("sourceType", "1");
        // Runs after the fixed fields and before signing, so its entries are in the map when the
        // signature is built.
        applySystemParams(postparams);
        Logger.info("UpgradeService", "postparams is " + postparams);

        String initUrl = buildUrl(domainName, path, isNeedDNS);

        // Built from the finished map, so every entry added above is included; a put after this
        // line would not be reflected in sign.
        String sign = SignUtil.buildSignedParams(postparams, SignUtil.getKey(), "sign");

        // Fallback body for the request, shaped like a normal response with resultCode 1. It carries
        // networkErrorDesc in both error-name fields.
        String errorXmlStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>" + networkErrorDesc + "</errorDesc><error_code>000000</error_code><error_name>" + networkErrorDesc + "</error_name></response>";

        // The map itself is not passed (third argument null); sign goes as the last argument, and
        // errorXmlStr and networkErrorDesc are the fallback body and error text.
        String result = executeSuffixRequest(client, initUrl, null, ClientInfo.getInstance(),
                errorXmlStr, networkErrorDesc, null, sign);

        return result;
    }

    /**
     * Same steps as sendXmlRequest. The XML-response endpoints use
     * sendXmlRequest, and the app-related checks use this method.
     */
    public String sendRequest(String domainName, boolean isNeedDNS, String path, HashMap<String, String> params) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("UpgradeService", "domainName is null");
            return null;
        }

        HashMap<String, String> postparams = new HashMap<String, String>();
        if (params != null && (!params.isEmpty())) {
            postparams.putAll(params);
        }
        postparams.put("version", "7.4");
        postparams.put("timeStamp", System.currentTimeMillis() / 1000L + "");
        postparams.put("format", String.valueOf(0));
        postparams.put("languageId", "0");
        postparams.put("sourceType", "1");
        applySystemParams(postparams);

        // Unlike sendXmlRequest, the built map is not logged; every other step matches.
        String initUrl = buildUrl(domainName, path, isNeedDNS);

        String sign = SignUtil.buildSignedParams(postparams, SignUtil.getKey(), "sign");

        // Same fallback body that sendXmlRequest builds, again with resultCode 1 and
        // networkErrorDesc.
        String errorXmlStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>" + networkErrorDesc + "</errorDesc><error_code>000000</error_code><error_name>" + networkErrorDesc + "</error_name></response>";

        String result = executeSuffixRequest(client, initUrl, null, ClientInfo.getInstance(),
                errorXmlStr, networkErrorDesc, null, sign);

        return result;
    }

    /*接口管理*/

    /**
     * 检测SPP升级信息
     */
    @Override
    public DevUpgradeReply checkVersion(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        // Only the parser can throw IOException here, since sendXmlRequest declares none; then the
        // trace is printed and null is returned. An empty requestHost gives a null response, which
        // is handed to the parser as is.
        try {
            String response = sendXmlRequest(requestHost, isNeedDNS, "upgrade/check_version", params);
            return ReplyParser.parseDevUpgradeReply(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检测Android升级信息
     */
    @Override
    public PhoneDevUpgradeReply detectVersion(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        try {
            // Same pattern as checkVersion with the detect_version path and the phone reply
            // parser.
            String response = sendXmlRequest(requestHost, isNeedDNS, "upgrade/detect_version", params);
            return ReplyParser.parsePhoneDevUpgradeReply(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检测APP的升级信息
     */
    @Override
    public AppUpgradeReply checkAppVersion(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        try {
            // Goes through sendRequest rather than sendXmlRequest; a parse failure again returns
            // null.
            String response = sendRequest(requestHost, isNeedDNS, "upgrade/check_app_version", params);
            return ReplyParser.parseAppUpgradeReply(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检测静默升级信息
     */
    @Override
    public CheckSilentSppUpgradeReply checkSilentSppUpgrade(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        try {
            // The path sent is check_silent_app_upgrade, parsed into CheckSilentSppUpgradeReply.
            String response = sendRequest(requestHost, isNeedDNS, "upgrade/check_silent_app_upgrade", params);
            return ReplyParser.parseCheckSilentSppUpgradeReply(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查Apk差分版本
     */
    @Override
    public AppDiffUpgradeReply checkAppDiffVersion(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        try {
            // Same flow through sendRequest, with the diff-version path and parser.
            String response = sendRequest(requestHost, isNeedDNS, "upgrade/check_app_diff_version", params);
            return ReplyParser.parseAppDiffUpgradeReply(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检测APP升级列表
     */
    @Override
    public CheckAppUpgradeListReply checkAppUpgradeList(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        try {
            // Same flow through sendRequest for the upgrade list; null on parse failure.
            String response = sendRequest(requestHost, isNeedDNS, "upgrade/check_app_upgrade_list", params);
            return ReplyParser.parseCheckAppUpgradeListReply(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上报升级事件
     */
    @Override
    public ReplyInfo reportUpgradeEvent(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        try {
            // Each report endpoint goes through sendXmlRequest and is parsed into a plain
            // ReplyInfo rather than an endpoint-specific type.
            String response = sendXmlRequest(requestHost, isNeedDNS, "upgrade/report_upgrade_event", params);
            return ReplyParser.parseReplyInfo(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 上报静默升级事件
     */
    @Override
    public ReplyInfo reportSilentAppUpgradeEvent(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        try {
            // Same report flow as reportUpgradeEvent, on the silent app upgrade path.
            String response = sendXmlRequest(requestHost, isNeedDNS, "upgrade/report_silent_app_upgrade_event", params);
            return ReplyParser.parseReplyInfo(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上报Android升级事件
     */
    @Override
    public ReplyInfo reportPhoneUpgradeEvent(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        try {
            // Same report flow, on the phone upgrade path.
            String response = sendXmlRequest(requestHost, isNeedDNS, "upgrade/report_phone_upgrade_event", params);
            return ReplyParser.parseReplyInfo(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
