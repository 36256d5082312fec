/*
 * Client for the account endpoints. Each call copies the caller's parameters into a fresh map,
 * layers fixed request fields and the inherited system parameters on top, signs the whole map into
 * a query string with SignUtil.buildSignedQuery, and sends it through executeSuffixRequest. Some
 * methods return the raw response; others parse it with ReplyParser into a typed reply and return
 * null when parsing throws. Sign-in style calls also AES-encrypt the appSecret, and signIn
 * replaces the password with a derived signature before signing. One shared instance is obtained
 * through getInstance.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.bean.account.CustomerInfo;
import com.bradalor.cloud.sdk.bean.account.DevSerialReply;
import com.bradalor.cloud.sdk.bean.account.SignonReplyInfo;
import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import com.bradalor.cloud.sdk.parser.ReplyParser;
import com.bradalor.cloud.sdk.service.HiCloudAccountService;
import com.bradalor.cloud.sdk.utils.AESUtil;
import com.bradalor.cloud.sdk.utils.SDKUtil;
import net.http.lib.client.core.api.ServiceConfig;
import app.log.Logger;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.util.RequestHeader;
import net.http.lib.client.core.api.sign.SignUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class CloudAccountServiceImpl extends HiCloudAccountService {
    /**
     * Key and IV given to AESUtil.Encrypt when refreshToken2, signIn and thirdTokenLoginV2 replace
     * the caller's appSecret with its encrypted form.
     */
    private static String aesKey = "YOUR_AES_KEY";
    private static String aesIv = "YOUR_AES_IV";

    /**
     * Process-wide instance. It is volatile so that the double-checked creation in getInstance
     * gives other threads a fully constructed object.
     */
    private static volatile HiCloudAccountService instance = null;
    /**
     * Fallback body given to executeSuffixRequest with fallbackError by the methods that return
     * raw strings; the parsing methods pass an XML fallback instead.
     */
    private static String fallbackJson = "{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"networkError\"}";
    private static String fallbackError = "networkError";

    protected CloudAccountServiceImpl(ServiceConfig config) {
        super(config);
    }

    /**
     * Creates the instance on the first call only, locking on the class so two racing threads
     * cannot both construct it. The config of every later call is ignored and the existing
     * instance is returned.
     */
    public static HiCloudAccountService getInstance(ServiceConfig config) {
        if (instance == null) {
            synchronized (CloudAccountServiceImpl.class) {
                if (instance == null) {
                    instance = new CloudAccountServiceImpl(config);
                }
            }
        }
        return instance;
    }

    /**
     * Fills the fields most account calls share and returns the same map it was given, so callers
     * can ignore the return value. It runs before the caller's data is merged, so a caller key
     * such as format or version overrides these defaults.
     */
    protected HashMap<String, String> addCommonParams(HashMap<String, String> params) {
        params.put("version", "7.4");
        // Seconds since the epoch: integer division drops the milliseconds, so 1234567 ms becomes
        // "1234".
        params.put("timeStamp", "" + System.currentTimeMillis() / 1000);
        params.put("format", String.valueOf(0));
        params.put("languageId", "0");
        params.put("sourceType", "1");
        // A new random UUID on every call, so two otherwise identical requests still produce
        // different signed queries.
        params.put("randStr", UUID.randomUUID().toString());

        return params;
    }

    /**
     * Requests a sign flag and parses the reply into ReplyInfo. Returns null when domainName is
     * empty or parsing throws IOException.
     */
    @Override
    public ReplyInfo createSignflagByToken(String domainName, boolean useSSL, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("HiCloudAccountService", "domainName is null");
            return null;
        }

        HashMap<String, String> h = new HashMap<String, String>();
        addCommonParams(h);

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        applySystemParams(h);

        // serviceType is derived from deviceId and written after the merge, so any serviceType the
        // caller sent is replaced. Without a usable deviceId it becomes "99".
        String deviceId = data.get("deviceId");
        String serviceType = getServiceType(deviceId);
        h.put("serviceType", serviceType);

        String action = "aaa/create_signflag_by_token";
        String url = buildUrl(domainName, action, useSSL);

        // Signing happens only after every field is in place, because a key added or changed
        // afterwards would not reach the signed query.
        String s = SignUtil.buildSignedQuery(h, SignUtil.getSignKey(), "sign");

        RequestHeader header = new RequestHeader();

        // XML fallback given to executeSuffixRequest together with fallbackError; the parser below
        // receives whatever string comes back.
        String jMsg = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>networkError</errorDesc><error_code>000000</error_code><error_name>networkError</error_name></response>";

        String json = executeSuffixRequest(httpApi, url, null, header, jMsg, fallbackError, null, s);
        try {
            // A parse failure is only printed, so the caller sees the same null as for an empty
            // domainName.
            return ReplyParser.parseReplyInfo(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delegates to requestSimple, which skips addCommonParams, so this request carries only the
     * caller's data, the system parameters and format=1.
     */
    @Override
    public String delThirdBindInfo(String domainName, boolean useSSL, HashMap<String, String> data) {
        String action = "custserv/share/del_third_bind_info";
        return requestSimple(domainName, useSSL, action, data);
    }

    @Override
    public CustomerInfo getCustomerInfo(String domainName, boolean useSSL, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("HiCloudAccountService", "domainName is null");
            return null;
        }

        HashMap<String, String> h = new HashMap<String, String>();
        addCommonParams(h);

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        applySystemParams(h);

        // Removed after the merge and the system parameters, so sourceType is absent from the
        // signed query even if the caller supplied one.
        h.remove("sourceType");

        String action = "cam/user/get_customer_info";
        String url = buildUrl(domainName, action, useSSL);

        String s = SignUtil.buildSignedQuery(h, SignUtil.getSignKey(), "sign");

        RequestHeader header = new RequestHeader();

        String jMsg = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>networkError</errorDesc><error_code>000000</error_code><error_name>networkError</error_name></response>";

        String json = executeSuffixRequest(httpApi, url, null, header, jMsg, fallbackError, null, s);
        try {
            return ReplyParser.parseCustomerInfo(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getCustomerInfo, also without sourceType, but the reply is parsed into
     * DevSerialReply.
     */
    @Override
    public DevSerialReply getDevSerial(String domainName, boolean useSSL, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("HiCloudAccountService", "domainName is null");
            return null;
        }

        HashMap<String, String> h = new HashMap<String, String>();
        addCommonParams(h);

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        applySystemParams(h);

        h.remove("sourceType");

        String action = "aaa/get_dev_serial";
        String url = buildUrl(domainName, action, useSSL);

        String s = SignUtil.buildSignedQuery(h, SignUtil.getSignKey(), "sign");

        RequestHeader header = new RequestHeader();

        String jMsg = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>networkError</errorDesc><error_code>000000</error_code><error_name>networkError</error_name></response>";

        String json = executeSuffixRequest(httpApi, url, null, header, jMsg, fallbackError, null, s);

        try {
            return ReplyParser.parseDevSerialReply(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delegates to requestJson, which writes its own version, timeStamp, sourceType, randStr and
     * format=1 after the caller's data and never calls applySystemParams.
     */
    @Override
    public String getSignInfoByCode(String domainName, boolean useSSL, HashMap<String, String> data) {
        String action = "aaa/get_signinfo_by_code";
        return requestJson(domainName, useSSL, action, data);
    }

    @Override
    public String getThirdBindInfo(String domainName, boolean useSSL, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("HiCloudAccountService", "domainName is null");
            return null;
        }

        HashMap<String, String> h = new HashMap<String, String>();
        addCommonParams(h);

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        applySystemParams(h);

        // Forced to 1 after applySystemParams, overriding both the common default of 0 and any
        // caller value. This call returns the raw string instead of parsing it.
        h.put("format", String.valueOf(1));

        h.remove("sourceType");

        String action = "cam/share/get_third_bind_info";
        String url = buildUrl(domainName, action, useSSL);

        String s = SignUtil.buildSignedQuery(h, SignUtil.getSignKey(), "sign");

        // Uses ClientInfo.defaultHeader() and the JSON fallback, whereas the parsing methods pass
        // a new RequestHeader and the XML fallback.
        return executeSuffixRequest(httpApi, url, null, ClientInfo.defaultHeader(), fallbackJson, fallbackError, null, s);
    }

    @Override
    public SignonReplyInfo refreshToken2(String domainName, boolean useSSL, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("HiCloudAccountService", "domainName is null");
            return null;
        }

        // Read from the caller's map before the merge. The plain value is then overwritten in h by
        // its encrypted form, so only the encrypted appSecret is signed and sent.
        String sk = data.get("appSecret");

        HashMap<String, String> h = new HashMap<String, String>();
        addCommonParams(h);

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        applySystemParams(h);

        // Encryption runs after applySystemParams, so the encrypted value is the one that ends up
        // in the signed query.
        String secret = new AESUtil().Encrypt(sk, aesKey, aesIv);
        h.put("appSecret", secret);

        String action = "aaa/sign_in_refreshtoken";
        String url = buildUrl(domainName, action, useSSL);

        String s = SignUtil.buildSignedQuery(h, SignUtil.getSignKey(), "sign");

        RequestHeader header = new RequestHeader();

        String jMsg = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>networkError</errorDesc><error_code>000000</error_code><error_name>networkError</error_name></response>";

        String json = executeSuffixRequest(httpApi, url, null, header, jMsg, fallbackError, null, s);

        try {
            return ReplyParser.parseSignonReplyInfo(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public SignonReplyInfo signIn(String domainName, boolean useSSL, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("HiCloudAccountService", "domainName is null");
            return null;
        }

        // Credentials are read first because password is removed from the map before signing and
        // appSecret is overwritten.
        String deviceId = data.get("deviceId");
        String loginName = data.get("loginName");
        String password = data.get("password");
        String sk = data.get("appSecret");

        HashMap<String, String> h = new HashMap<String, String>();
        addCommonParams(h);

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        // timeStamp is taken from h rather than the clock, so the signature matches the timeStamp
        // that is sent; a caller-supplied timeStamp overrides the common one and is used here too.
        // If loginName, timeStamp or password is empty, signature is set to an empty string.
        String es = encryptSign(loginName, h.get("timeStamp"), password);

        h.put("signature", es);

        // Removed before signing, so the plain password never reaches the signed query; only the
        // derived signature does.
        h.remove("password");

        String serviceType = getServiceType(deviceId);
        h.put("serviceType", serviceType);

        String secret = new AESUtil().Encrypt(sk, aesKey, aesIv);
        h.put("appSecret", secret);

        // Unlike the other methods, system parameters are applied last here, after serviceType and
        // the encrypted appSecret are set.
        applySystemParams(h);

        String action = "aaa/sign_in";
        String url = buildUrl(domainName, action, useSSL);

        String s = SignUtil.buildSignedQuery(h, SignUtil.getSignKey(), "sign");

        RequestHeader header = new RequestHeader();

        String jMsg = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>networkError</errorDesc><error_code>000000</error_code><error_name>networkError</error_name></response>";

        String json = executeSuffixRequest(httpApi, url, null, header, jMsg, fallbackError, null, s);

        try {
            return ReplyParser.parseSignonReplyInfo(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String thirdTokenLoginV2(String domainName, boolean useSSL, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("HiCloudAccountService", "domainName is null");
            return null;
        }

        HashMap<String, String> h = new HashMap<String, String>();
        addCommonParams(h);

        // Stays empty when data is null or empty, and that empty value is what gets passed to
        // Encrypt below.
        String sk = "";
        if (data != null && !data.isEmpty()) {
            sk = data.get("appSecret");
            h.putAll(data);
        }

        applySystemParams(h);

        String secret = new AESUtil().Encrypt(sk, aesKey, aesIv);
        h.put("appSecret", secret);

        // format=1 and no sourceType, as in getThirdBindInfo. Both are set after
        // applySystemParams, so they take precedence over it.
        h.put("format", String.valueOf(1));

        h.remove("sourceType");

        String action = "cam/share/third_token_login_v2";
        String url = buildUrl(domainName, action, useSSL);

        String s = SignUtil.buildSignedQuery(h, SignUtil.getSignKey(), "sign");

        return executeSuffixRequest(httpApi, url, null, ClientInfo.defaultHeader(), fallbackJson, fallbackError, null, s);
    }

    // Sign-in signature: RC4 over the MD5 of the password and the MD5 of login name plus timestamp
    private static String encryptSign(String loginName, String timeStamp, String password) {
        // Any empty input yields an empty string instead of a signature, and signIn sends that
        // value as is.
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(timeStamp) || TextUtils.isEmpty(password)) {
            return "";
        }
        // For loginName "user1" and timeStamp "123", the second argument is md5Encode("user1123").
        // The resulting bytes are turned back into text with SDKUtil.byte2string.
        byte[] enPassWord = SDKUtil.rc4_crypt(SDKUtil.md5Encode(password),
                SDKUtil.md5Encode(loginName + timeStamp));

        return SDKUtil.byte2string(enPassWord);
    }

    /**
     * Generic signed request used by getSignInfoByCode. The fixed fields are written after the
     * caller's data, so they overwrite any caller value for those keys. languageId is not added
     * and applySystemParams is not called.
     */
    public String requestJson(String domainName, boolean useSSL, String action, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("HiCloudAccountService", "domainName is null");
            return null;
        }

        HashMap<String, String> h = new HashMap<String, String>();

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        h.put("version", "7.4");
        h.put("timeStamp", "" + System.currentTimeMillis() / 1000);
        h.put("sourceType", "1");
        h.put("randStr", UUID.randomUUID().toString());
        h.put("format", String.valueOf(1));

        String url = buildUrl(domainName, action, useSSL);

        String s = SignUtil.buildSignedQuery(h, SignUtil.getSignKey(), "sign");

        return executeSuffixRequest(httpApi, url, null, ClientInfo.defaultHeader(), fallbackJson, fallbackError, null, s);
    }

    // Maps the model code at positions 3..5 of the device id to a service type
    private String getServiceType(String deviceId) {
        // Default when deviceId is null, has six or fewer characters, or carries an unlisted code.
        String serviceType = "99";
        // The check requires at least seven characters, although substring(3, 6) reads only three.
        // For example, "ABC006X" gives model "006" and service type "6", while "ABC006" stays
        // "99".
        if (deviceId != null && deviceId.length() > 6) {
            String model = deviceId.substring(3, 6);
            if ("006".equalsIgnoreCase(model)) {
                serviceType = "6";
            } else if ("007".equalsIgnoreCase(model)) {
                serviceType = "7";
            } else if ("008".equalsIgnoreCase(model)) {
                serviceType = "8";
            } else if ("003".equalsIgnoreCase(model)) {
                serviceType = "9";
            } else if ("010".equalsIgnoreCase(model)) {
                serviceType = "10";
            } else if ("00b".equalsIgnoreCase(model)) {
                serviceType = "7";
            } else if ("f00".equalsIgnoreCase(model)) {
                serviceType = "11";
            }
        }
        return serviceType;
    }

    /**
     * Generic request used by delThirdBindInfo: caller data plus system parameters, with format
     * forced to 1 afterwards. addCommonParams is not called, so only what those two sources supply
     * is signed.
     */
    public String requestSimple(String domainName, boolean useSSL, String action, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("HiCloudAccountService", "domainName is null");
            return null;
        }

        HashMap<String, String> h = new HashMap<String, String>();

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        applySystemParams(h);

        h.put("format", String.valueOf(1));

        String url = buildUrl(domainName, action, useSSL);

        String s = SignUtil.buildSignedQuery(h, SignUtil.getSignKey(), "sign");

        return executeSuffixRequest(httpApi, url, null, ClientInfo.defaultHeader(), fallbackJson, fallbackError, null, s);
    }
}
