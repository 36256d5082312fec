/*
 * Builds signed requests for two voice-service calls that fetch a code-auth URL and a
 * device-portal URL. executSignedRquest copies the caller's parameters and calls addSystemParams,
 * which gives setSystemParams a new timeStamp and randStr before applySystemParams runs. It then
 * replaces appSecret with its AES-encrypted form, appends a sign entry through
 * SignUtil.buildSignedParams, and sends that parameter string through executeSuffixRequest. One
 * lazily built instance is shared by all callers.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.VoiceService;
import com.bradalor.cloud.sdk.utils.AESUtil;
import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;
import app.log.Logger;

import java.util.HashMap;
import java.util.UUID;

public class VoiceServiceImpl extends VoiceService {
    private static volatile VoiceService instance = null;
    private static String networkErrorResponse = "{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"networkError\"}";
    private static String networkErrorMsg = "networkError";

    /**
     * Key and IV handed to AESUtil.Encrypt for the appSecret value.
     */
    private static String aesKey = "YOUR_AES_KEY_16B";
    private static String aesIv = "YOUR_AES_IV_16B_";

    protected VoiceServiceImpl(ServiceConfig config) {
        super(config);
    }

    public static VoiceService getInstance(ServiceConfig config) {
        if (instance == null) {
            synchronized (VoiceServiceImpl.class) {
                if (instance == null) {
                    instance = new VoiceServiceImpl(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String getCodeAuthUrl(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executSignedRquest(domainName, isHttps, "voiceservice/get_codeauth_url", params);
    }

    @Override
    public String getDevicePortalUrl(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executSignedRquest(domainName, isHttps, "voiceservice/get_deviceportal_url", params);
    }

    public String executSignedRquest(String domainName, boolean isHttps, String url,
                                     HashMap<String, String> commandParams) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("VoiceService", "domainName is null");
            return null;
        }
        HashMap<String, String> tmpParams = new HashMap<String, String>();
        // Starts as "", so with null or empty commandParams the empty string is what gets
        // encrypted and sent as appSecret.
        String appSecretRaw = "";
        if (commandParams != null && !commandParams.isEmpty()) {
            appSecretRaw = commandParams.get("appSecret");
            tmpParams.putAll(commandParams);
        }
        addSystemParams();
        applySystemParams(tmpParams);
        // the app secret is sent AES-encrypted
        String encrypted = new AESUtil().Encrypt(appSecretRaw,aesKey,aesIv);
        // Overwrites the plaintext appSecret copied from commandParams, so only the encrypted form
        // is signed and sent.
        tmpParams.put("appSecret",encrypted);
        // Runs after appSecret is replaced, so the sign entry covers the encrypted secret; the
        // result is a parameter string, not a map.
        String paramsWithSign = SignUtil.buildSignedParams(tmpParams, SignUtil.getSignKey(), "sign");
        String fullUrl = buildUrl(domainName, url, isHttps);
        // The params and headers arguments are null because everything travels in paramsWithSign.
        return executeSuffixRequest(client, fullUrl, null, ClientInfo.getCurrent(), networkErrorResponse, networkErrorMsg, null, paramsWithSign);
    }

    private void addSystemParams() {
        HashMap<String, String> sysParams = new HashMap<>();
        sysParams.put("version", "2.1");
        // Whole seconds: integer division drops the milliseconds, e.g. 1234567 ms gives "1234".
        sysParams.put("timeStamp", "" + System.currentTimeMillis() / 1000);
        sysParams.put("format", String.valueOf(1));
        sysParams.put("languageId", "1");
        sysParams.put("sourceType", "1");
        // A fresh random UUID on each call, so consecutive requests never reuse one randStr value.
        sysParams.put("randStr", UUID.randomUUID().toString());
        setSystemParams(sysParams);
    }
}
