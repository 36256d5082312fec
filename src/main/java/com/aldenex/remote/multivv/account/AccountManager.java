/*
 * Drives the phone's account requests against the cloud account service: registration, sign-in by
 * code or password, token refresh, name and profile updates, device unbinding and several lookups.
 * Most requests need two things first: a device serial stored under phone_device_id, and a usable
 * token as judged by getTokenState. When either is missing, the method parks its arguments in the
 * static fields and calls requestDevSerial or refreshAccountToken with a numeric action code.
 * deviceIdCallback and dispatchResult later map that code back to the original method and run it
 * again. Each request map comes from newBaseParams, is signed last, and reports through one
 * AccountCallback method, while shared preferences hold the session that clearLocalAccount wipes.
 */
package com.aldenex.remote.multivv.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bradalor.cloud.sdk.bean.account.SignonReplyInfo;
import com.bradalor.cloud.sdk.factory.HiCloudServiceFactory;
import com.bradalor.cloud.sdk.utils.AESUtil;
import com.ixsavo.baselibrary.bean.LogReportParam;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.config.EncodedStrings;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.ixsavo.baselibrary.util.ThreadUtils;
import com.ixsavo.baselibrary.util.TimeUtils;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.bean.account.AccountBean;
import com.aldenex.remote.multivv.bean.account.ActiveTimeBean;
import com.aldenex.remote.multivv.bean.account.BaseBean;
import com.aldenex.remote.multivv.bean.account.DevSerialBean;
import com.aldenex.remote.multivv.bean.account.HeaderIconBean;
import com.aldenex.remote.multivv.bean.account.SignInBean;
import com.aldenex.remote.multivv.bean.account.U6SmsBean;
import com.aldenex.remote.multivv.mfte.utils.FTEUtils;
import com.zalmevik.service.push.MessageServiceSDK;
import net.http.lib.client.core.api.sign.SignUtil;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Inherits postForm, postFormSigned, request and the Callback type from RemoteRequest. Every
 * member is static, so the class holds one account session for the whole process.
 */
public class AccountManager extends RemoteRequest {
    /**
     * These static fields hold the arguments a method parks while it waits for a device serial or
     * a token refresh; deviceIdCallback and dispatchResult read them back when they re-run that
     * method. There is one set for the whole process, so a second call that waits overwrites the
     * first call's values.
     */
    public static String loginName = "";
    public static String pwd = "";
    public static String authCode = "";
    public static String firstName = "";
    public static String lastName = "";
    public static String requestType = "";
    public static String accessToken = "";
    public static String profileId = "";
    public static String statusFlag = "";

    /**
     * Binds a verified email or mobile number to the signed-in account and reports the outcome
     * only through onPinCheckResult. loginName, authCode and pwd are stored first on every path
     * because the resumed call under action 10 reads them back, with pwd arriving there as the pd
     * argument. isMobile, stateCode and mobilePrefix travel through requestDevSerial or
     * refreshAccountToken in the isCheckInputCode, emailStateCode and mobilePrefix slots, and come
     * back in the same order.
     */
    public static void registerAccount(final Context context, String authCode, final String email, final AccountCallback accountCallback, final boolean isMobile, final String stateCode, final String mobilePrefix, final String password) {
        AccountManager.authCode = authCode;
        AccountManager.loginName = email;
        AccountManager.pwd = password;
        String devSerial = SpUtils.getString2(context, "phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            requestDevSerial(context, 10, accountCallback,isMobile,stateCode,mobilePrefix);
            return;
        }
        // In state 0 the token is refreshed first and this method re-enters through action 10 with
        // the new token. In state 1 a refresh starts under action 15, which never re-runs this
        // method, and the request is sent at once with the current token. In state 3 the request
        // is sent right away.
        int result = getTokenState(context);
        switch (result){
            case 0:
                refreshAccountToken(context, 10, accountCallback, isMobile, stateCode, mobilePrefix, password);
                break;
            case 1:
                // token about to expire: refresh it and go on with the current one
                refreshAccountToken(context, 15, accountCallback, isMobile, stateCode, mobilePrefix, password);
            case 3:
                HashMap<String, String> params = newBaseParams();
                params.put("devSerial",devSerial);
                params.put("authCode",authCode);
                // registType is 1 for a mobile number and 2 for an email; only a mobile
                // registration adds the loginNameExt and mobileStateCode fields.
                params.put("registType",isMobile?"1":"2");
                params.put("loginName",email);
                if (isMobile){
                    params.put("loginNameExt",stateCode);
                    params.put("mobileStateCode",mobilePrefix);
                }
                params.put("accessToken",SpUtils.getString2(context, "account_token",""));
                if (!TextUtils.isEmpty(password)){
                    // The new password is sent as the Base64 of its MD5 digest, so any password
                    // becomes a 24-character string; the field is left out when the password is
                    // empty.
                    params.put("newPassword", md5Base64(password));
                }
                // The sign covers every entry put so far and is itself added last, so a field put
                // into the map after this line would not be covered by the signature.
                String sign = SignUtil.createSign(params, SignUtil.getSignKey());
                params.put("sign", sign);
                RemoteRequest.postForm(params, DomainConfig.getInstance(context).getRegisterUrl(), new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        BaseBean baseBean = GsonUtil.fromJsonToClass(response,BaseBean.class);
                        if (baseBean != null && baseBean.getResultCode() == 0){
                            // login_type is true when the session signed in by mobile, as
                            // signInByCode stores it. loginName is overwritten only when the new
                            // identifier is of the same kind as the sign-in: a mobile number after
                            // a mobile sign-in, or an email after an email sign-in. The other kind
                            // only fills its own account_mobile or account_email fields, and any
                            // email registration also sets is_verify.
                            if (SpUtils.getBoolean2(context,"login_type",false)){
                                if (isMobile){
                                    SpUtils.putString(context,"loginName",email);
                                    SpUtils.putString(context, "account_mobile", email);
                                    SpUtils.putString(context, "account_mobile_profix", stateCode);
                                    SpUtils.putString(context, "account_mobile_code", mobilePrefix);
                                } else {
                                    SpUtils.putString(context,"account_email", email);
                                    SpUtils.putBoolean(context, "is_verify", true);
                                }
                            } else {
                                if (isMobile){
                                    SpUtils.putString(context, "account_mobile", email);
                                    SpUtils.putString(context, "account_mobile_profix", stateCode);
                                    SpUtils.putString(context, "account_mobile_code", mobilePrefix);
                                } else {
                                    SpUtils.putString(context,"loginName",email);
                                    SpUtils.putString(context, "account_email", email);
                                    SpUtils.putBoolean(context, "is_verify", true);
                                }
                            }

                            accountCallback.onPinCheckResult(true,0);
                        }else {
                            // A parsed reply with a non-zero resultCode passes the server's
                            // errorCode; a reply that does not parse passes 1, the same code a
                            // transport failure gives below.
                            accountCallback.onPinCheckResult(false,getErrorCodeOrDefault(baseBean));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        accountCallback.onPinCheckResult(false,1);
                    }
                },true);
                break;
        }
    }

    /**
     * Signs in with a login name plus a password, an auth code, or both; each is sent only when
     * non-empty, and the password is AES-encrypted rather than hashed. Nothing is stored locally
     * on success, and the outcome goes through onLogoutResult. With no device serial the three
     * arguments are parked and the call resumes under action 9.
     */
    public static void login(final Context context, final String loginName, final String pwd, final String authCode, final AccountCallback accountCallback) {
        String devSerial = SpUtils.getString2(context, "phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            AccountManager.loginName = loginName;
            AccountManager.pwd = pwd;
            AccountManager.authCode = authCode;
            requestDevSerial(context, 9, accountCallback, false, "", "");
            return;
        }
        HashMap<String, String> params = newBaseParams();
        params.put("loginName", loginName);
        if (!TextUtils.isEmpty(pwd)){
            params.put("password", AESUtil.encrypt(pwd));
        }
        if (!TextUtils.isEmpty(authCode)){
            params.put("authCode", authCode);
        }
        params.put("devSerial", devSerial);
        String sign = SignUtil.createSign(params, SignUtil.getSignKey());
        params.put("sign",sign);
        postForm(params, DomainConfig.getInstance(context).getLoginUrl(), new Callback() {
            @Override
            public void onSuccess(String response) {
                BaseBean logoutBean = GsonUtil.fromJsonToClass(response,BaseBean.class);
                if (logoutBean != null && logoutBean.getResultCode() == 0){
                    accountCallback.onLogoutResult(true,0);
                }else {
                    accountCallback.onLogoutResult(false,getErrorCodeOrDefault(logoutBean));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                accountCallback.onLogoutResult(false,1);
            }
        },true);

    }

    /**
     * Asks whether a login name is known, without any token, so it never consults getTokenState.
     * Success needs resultCode 0 and successFlag 1 together. Any other reply, including a clean
     * reply with successFlag 0, reports false through onTokenRefreshResult with the server's error
     * code. Action 4 resumes it once a device serial arrives.
     */
    public static void checkAccount(final Context context, final String loginName, final AccountCallback accountCallback) {
        String devSerial = SpUtils.getString2(context, "phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            AccountManager.loginName = loginName;
            requestDevSerial(context, 4, accountCallback, false, "", "");
            return;
        }
        HashMap<String, String> params = newBaseParams();
        params.put("devSerial", devSerial);
        params.put("loginName", loginName);
        params.put("format","1");
        String sign = SignUtil.createSign(params,SignUtil.getSignKey());
        params.put("sign", sign);
        request(true, null, params, DomainConfig.getInstance(context).getCheckAccountUrl(), new Callback() {
            @Override
            public void onSuccess(String response) {
                AccountBean accountBean = GsonUtil.fromJsonToClass(response, AccountBean.class);
                if (accountBean != null && accountBean.getResultCode() == 0 && accountBean.getSuccessFlag() == 1){
                    accountCallback.onTokenRefreshResult(true,0);
                }else {
                    accountCallback.onTokenRefreshResult(false,getErrorCodeOrDefault(accountBean));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                accountCallback.onTokenRefreshResult(false, 1);
            }
        },true);

    }

    /**
     * Sets a new password with an auth code. The access token is sent only when one is stored, so
     * the call also works while signed out, and registType is always 2. On success
     * clearLocalAccount wipes the stored session, so the user must sign in again; the outcome goes
     * to onCodeSentResult. Action 5 resumes it from the parked authCode, loginName and pwd.
     */
    public static void resetPassword(final Context context, String authCode, String loginName, final String password, final AccountCallback accountCallback) {
        String devSerial = SpUtils.getString2(context, "phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            AccountManager.authCode = authCode;
            AccountManager.loginName = loginName;
            pwd = password;
            requestDevSerial(context,5,accountCallback,false,"","");
            return;
        }

        HashMap<String, String> params = newBaseParams();
        params.put("loginName",loginName);
        params.put("newPassword", md5Base64(password));
        params.put("authCode",authCode);
        String accessToken = SpUtils.getString2(context, "account_token", "");
        if (!TextUtils.isEmpty(accessToken)){
            params.put("accessToken",accessToken);
        }
        params.put("registType","2");
        params.put("devSerial", devSerial);
        String sign = SignUtil.createSign(params, SignUtil.getSignKey());
        params.put("sign",sign);
        postForm(params, DomainConfig.getInstance(context).getResetPasswordUrl(), new Callback() {
            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = GsonUtil.fromJsonToClass(response,BaseBean.class);
                if (baseBean != null && baseBean.getResultCode() == 0){
                    clearLocalAccount(context);
                    accountCallback.onCodeSentResult(true,0);
                }else {
                    accountCallback.onCodeSentResult(false,getErrorCodeOrDefault(baseBean));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                accountCallback.onCodeSentResult(false,1);
            }
        },true);
    }

    /**
     * Deletes the account named by loginName and authCode, with delFlag set to 1. No token is
     * sent, and local account data stays as it is even on success. The result goes to
     * onAccountDeleteResult, and action 8 resumes the call after a device serial arrives.
     */
    public static void deleteAccount(final Context context, String loginName, String authCode, final AccountCallback accountCallback) {
        String devSerial = SpUtils.getString2(context, "phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            AccountManager.loginName = loginName;
            AccountManager.authCode = authCode;
            requestDevSerial(context,8,accountCallback,false,"","");
            return;
        }

        HashMap<String, String> params = newBaseParams();
        params.put("loginName",loginName);
        params.put("authCode",authCode);
        params.put("devSerial",devSerial);
        params.put("delFlag","1");
        String sign = SignUtil.createSign(params, SignUtil.getSignKey());
        params.put("sign",sign);
        request(true, null, params, DomainConfig.getInstance(context).getDeleteAccountUrl(), new Callback() {
            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = GsonUtil.fromJsonToClass(response,BaseBean.class);
                if (baseBean != null && baseBean.getResultCode() == 0){
                    accountCallback.onAccountDeleteResult(true,0);
                }else {
                    accountCallback.onAccountDeleteResult(false,getErrorCodeOrDefault(baseBean));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                accountCallback.onAccountDeleteResult(false,1);
            }
        },true);
    }

    /**
     * Changes the first and last name on the server and copies them into preferences only after
     * success, so a failed call leaves the local names untouched. The static firstName and
     * lastName are set only on the paths that resume later: no serial, or token state 0 under
     * action 13. The outcome is reported through onPasswordResetResult.
     */
    public static void updateUserName(final Context context, final String firstName, final String lastName, final AccountCallback accountCallback) {
        String devSerial = SpUtils.getString2(context,"phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            AccountManager.firstName = firstName;
            AccountManager.lastName = lastName;
            requestDevSerial(context,13,accountCallback,false,"","");
            return;
        }
        int result = getTokenState(context);
        switch (result){
            case 0:
                AccountManager.firstName = firstName;
                AccountManager.lastName = lastName;
                refreshAccountToken(context,13,accountCallback,false,"","","");
                break;
            case 1:
                // token about to expire: refresh it and go on with the current one
                refreshAccountToken(context,15,accountCallback,false,"","","");
            case 3:
                HashMap<String,String> params = newBaseParams();
                String accessToken = SpUtils.getString2(context,"account_token","");
                if (!TextUtils.isEmpty(accessToken)){
                    params.put("accessToken",accessToken);
                }
                params.put("firstName", firstName);
                params.put("lastName", lastName);
                params.put("devSerial", devSerial);
                String sign = SignUtil.createSign(params,SignUtil.getSignKey());
                params.put("sign",sign);
                postForm(params, DomainConfig.getInstance(context).getUpdateUserNameUrl(), new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        BaseBean baseBean = GsonUtil.fromJsonToClass(response, BaseBean.class);
                        if (baseBean != null && baseBean.getResultCode() == 0){
                            SpUtils.putString(context, "first_name", firstName);
                            SpUtils.putString(context, "last_name", lastName);
                            accountCallback.onPasswordResetResult(true, 0);
                        }else {
                            accountCallback.onPasswordResetResult(false,getErrorCodeOrDefault(baseBean));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        accountCallback.onPasswordResetResult(false,1);
                    }
                },true);
                break;
        }
    }

    /**
     * Pulls the account profile and mirrors it into preferences: header image, registration state,
     * registration type, mobile fields, email, verification flag and names. On success
     * onLoginResult receives the server's emailChecked value as its third argument; on failure
     * that argument is 0. Action 14 resumes the call after a serial or a token refresh.
     */
    public static void fetchAccountInfo(final Context context, final AccountCallback callback) {
        String devSerial = SpUtils.getString2(context, "phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            requestDevSerial(context,14,callback,false,"","");
            return;
        }
        int result = getTokenState(context);
        switch (result){
            case 0:
                refreshAccountToken(context, 14, callback, false, "", "", "");
                break;
            case 1:
                // token about to expire: refresh it and go on with the current one
                refreshAccountToken(context, 15, callback, false, "", "", "");
            case 3:
                String accessToken = SpUtils.getString2(context, "account_token", "");
                HashMap<String, String> params = newBaseParams();
                if (!TextUtils.isEmpty(accessToken)){
                    params.put("accessToken", accessToken);
                }
                params.put("devSerial", devSerial);
                params.put("queryType","1");
                String sign = SignUtil.createSign(params, SignUtil.getSignKey());
                params.put("sign", sign);
                request(true, null, params, DomainConfig.getInstance(context).getAccountInfoUrl(), new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        SignInBean signInBean = GsonUtil.fromJsonToClass(response, SignInBean.class);
                        if (signInBean != null && signInBean.getResultCode() == 0){
                            SpUtils.putString(context,"account_header_url", signInBean.getUserProfileUrl());
                            SpUtils.putString(context,"registState",signInBean.getStateCode());
                            Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "REGIST_STATE:" + signInBean.getStateCode());
                            // BaseIntMsg 1069 is posted right after registState is written, here,
                            // in signInByCode and in clearLocalAccount.
                            EventBus.getDefault().post(new BaseIntMsg(1069));
                            SpUtils.putInt(context, "account_regist_type", signInBean.getRegistType());
                            SpUtils.putString(context, "account_mobile", signInBean.getMobile());
                            SpUtils.putString(context, "account_mobile_profix", signInBean.getMobilePrefix());
                            SpUtils.putString(context, "account_mobile_code", signInBean.getMobileStateCode());
                            SpUtils.putString(context, "account_email", signInBean.getEmail());
                            // is_verify is stored as true only when emailChecked is exactly 1; any
                            // other value, for example 0 or 2, stores false.
                            SpUtils.putBoolean(context, "is_verify", signInBean.getEmailChecked() == 1);
                            SpUtils.putString(context, "first_name", signInBean.getFirstName());
                            SpUtils.putString(context, "last_name", signInBean.getLastName());
                            String stateCode = SpUtils.getString2(context, "registState", "");
                            // Pay support is asked about once per session. account_pay_support
                            // stays -1 until a successful check stores 1 or 0, and
                            // clearLocalAccount puts -1 back. The check also needs a non-empty
                            // registState, which is read back from preferences just after being
                            // written. A failed check stores nothing, so the next profile fetch
                            // tries again.
                            if (SpUtils.getString2(context,"account_pay_support","-1").equals("-1") && !TextUtils.isEmpty(stateCode)){
                                SubscriptionManager.getInstance().checkPaySupport(context, new SubscriptionManager.PaySupportCallback() {
                                    @Override
                                    public void onResult(boolean isSuccess, int errorCode, boolean isSupport) {
                                        Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFOgetPaySupportApp: isSupport" + isSupport);
                                        if (isSuccess){
                                            SpUtils.putString(context, "account_pay_support", isSupport?"1":"0");
                                        }
                                    }
                                },stateCode);
                            }
                            callback.onLoginResult(true, 0, signInBean.getEmailChecked());
                        }else {
                            callback.onLoginResult(false,getErrorCodeOrDefault(signInBean),0);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        callback.onLoginResult(false, 1, 0);
                    }
                },true);
                break;
        }
    }

    /**
     * Selects a profile by profileId. statusFlag is never sent to the server; it is only handed
     * back to onSmsStatusResult. On the refresh-failure path, dispatchResult passes null in its
     * place. Action 19 resumes the call from the parked profileId and statusFlag.
     */
    public static void updateProfile(Context context, String profileId, final String statusFlag, final AccountCallback accountCallback) {
        String devSerial = SpUtils.getString2(context,"phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            AccountManager.profileId = profileId;
            AccountManager.statusFlag = statusFlag;
            requestDevSerial(context,19,accountCallback,false,"","");
            return;
        }
        int result = getTokenState(context);
        switch (result){
            case 0:
                AccountManager.profileId = profileId;
                AccountManager.statusFlag = statusFlag;
                refreshAccountToken(context, 19,accountCallback,false,"","","");
                break;
            case 1:
                // token about to expire: refresh it and go on with the current one
                refreshAccountToken(context, 15,accountCallback,false,"","","");
            case 3:
                String accessToken = SpUtils.getString2(context,"account_token","");
                HashMap<String, String> params = newBaseParams();
                if (!TextUtils.isEmpty(accessToken)){
                    params.put("accessToken",accessToken);
                }
                params.put("devSerial", devSerial);
                params.put("profileId", profileId);
                String sign = SignUtil.createSign(params, SignUtil.getSignKey());
                params.put("sign", sign);
                postForm(params, DomainConfig.getInstance(context).getUpdateProfileUrl(), new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        BaseBean baseBean = GsonUtil.fromJsonToClass(response,BaseBean.class);
                        if (baseBean != null && baseBean.getResultCode() == 0){
                            accountCallback.onSmsStatusResult(true,0,statusFlag);
                        }else {
                            accountCallback.onSmsStatusResult(false,getErrorCodeOrDefault(baseBean),statusFlag);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        accountCallback.onSmsStatusResult(false,1,statusFlag);
                    }
                },true);
                break;
        }
    }

    /**
     * Signs in or registers with a one-time code and, on success, stores the full session through
     * saveSignInInfo. requestType decides both the state code sent and the callback that
     * dispatchSignInResult calls. When the call is parked for a device serial, isMobile,
     * mobilePrefix and mobileStateCode ride in the isCheckInputCode, emailStateCode and
     * mobilePrefix slots, and action 12 hands them back in that same order.
     */
    public static void signInByCode(final Context context, final String loginName, String authCode, final String password, final String firstName, final String lastName, final String requestType, final AccountCallback accountCallback, final boolean isMobile, final String mobilePrefix, final String mobileStateCode) {
        String devSerial = SpUtils.getString2(context, "phone_device_id", "");
        if (TextUtils.isEmpty(devSerial)){
            AccountManager.loginName = loginName;
            AccountManager.authCode = authCode;
            AccountManager.pwd = password;
            AccountManager.firstName = firstName;
            AccountManager.lastName = lastName;
            AccountManager.requestType = requestType;
            requestDevSerial(context, 12, accountCallback, isMobile, mobilePrefix, mobileStateCode);
            return;
        }
        HashMap<String, String> params = newBaseParams();
        params.put("loginName", loginName);
        params.put("loginNameExt", mobilePrefix);
        params.put("mobileStateCode", mobileStateCode);
        params.put("serviceType", "0");
        params.put("registType", isMobile ? "1" : "2");
        params.put("appKey", EncodedStrings.firstValue);
        params.put("appSecret", AESUtil.encrypt(EncodedStrings.secondValue));
        params.put("devSerial", devSerial);
        params.put("deviceId", EncodedStrings.prefixNormal + devSerial);
        // An empty password is sent as it is; a non-empty one is sent as its Base64 MD5 digest.
        if (TextUtils.isEmpty(password)){
            params.put("password", password);
        } else {
            params.put("password", md5Base64(password));
        }
        params.put("authCode", authCode);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("requestType", requestType);
        params.put("securityPolicy", "1");
        params.put("multiRegion", "0");
        LocaleUtils2.getInstance();
        // The state code starts as getIso3Country. Type 1 replaces it with the FTEUtils device
        // state while fteSetupActive is set, and with CloudApi.locale otherwise. Type 9 replaces
        // it with the device state and sets multiRegion to 1, but only while fteSetupActive is
        // set. Any other type keeps the default.
        String stateCode = LocaleUtils2.getIso3Country();
        if (requestType.equals("1")){
            stateCode = VidaaApplication.fteSetupActive ? FTEUtils.getInstance().getDeviceState() : CloudApi.locale;
        } else if (requestType.equals("9") && VidaaApplication.fteSetupActive){
            params.put("multiRegion", "1");
            stateCode = FTEUtils.getInstance().getDeviceState();
        }
        params.put("stateCode", stateCode);
        Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "signInByCode registState:" + stateCode + "deviceState" + FTEUtils.getInstance().getDeviceState());
        String sign = SignUtil.createSign(params, SignUtil.getSignKey());
        params.put("sign", sign);
        // The value is copied into a final local so the reply handler can store exactly the state
        // code that was sent.
        final String registState = stateCode;
        postForm(params, DomainConfig.getInstance(context).getSignInByCodeUrl(), new Callback() {
            @Override
            public void onSuccess(String response) {
                Logger.logError("httptest signInByCode received");
                SignInBean signInBean = GsonUtil.fromJsonToClass(response, SignInBean.class);
                if (signInBean != null && signInBean.getResultCode() == 0){
                    // Names from the arguments are written first. saveSignInInfo then overwrites
                    // them with the server's names whenever the reply carries a non-empty first
                    // name.
                    SpUtils.putString(context, "first_name", firstName);
                    SpUtils.putString(context, "last_name", lastName);
                    saveSignInInfo(context, signInBean, isMobile, mobilePrefix, mobileStateCode, password);
                    // login_type records whether this session signed in by mobile; registerAccount
                    // later reads it to choose which stored identifier to overwrite.
                    SpUtils.putBoolean(context, "login_type", isMobile);
                    if (isMobile){
                        SpUtils.putString(context, "account_mobile", loginName);
                        SpUtils.putString(context, "account_mobile_profix", mobilePrefix);
                        SpUtils.putString(context, "account_mobile_code", mobileStateCode);
                    }
                    SpUtils.putString(context, "loginName", loginName);
                    // Only type 1 stores the state code it sent as registState; other types leave
                    // the stored value as it was.
                    if (requestType.equals("1")){
                        SpUtils.putString(context, "registState", registState);
                        EventBus.getDefault().post(new BaseIntMsg(1069));
                    }
                    String savedState = SpUtils.getString2(context, "registState", "");
                    if (SpUtils.getString2(context, "account_pay_support", "-1").equals("-1") && !TextUtils.isEmpty(savedState)){
                        SubscriptionManager.getInstance().checkPaySupport(context, new SubscriptionManager.PaySupportCallback() {
                            @Override
                            public void onResult(boolean isSuccess, int errorCode, boolean isSupport) {
                                Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFOgetPaySupportApp: isSupport" + isSupport);
                                if (isSuccess){
                                    SpUtils.putString(context, "account_pay_support", isSupport ? "1" : "0");
                                }
                            }
                        }, savedState);
                    }
                    dispatchSignInResult(requestType, true, signInBean.getResultCode(), "", accountCallback);
                } else {
                    dispatchSignInResult(requestType, false, getErrorCodeOrDefault(signInBean), getErrorDescOrDefault(context, signInBean), accountCallback);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // A transport failure reports code 1 and the fallback string resource, routed by
                // requestType in the same way as a reply.
                dispatchSignInResult(requestType, false, getErrorCodeOrDefault(null), getErrorDescOrDefault(context, null), accountCallback);
            }
        }, true);
    }

    /**
     * Signs a TV session in with the phone's current token and uses sessionId as the device id.
     * The parameter map is built by hand with the same base fields that newBaseParams puts. There
     * is no serial or token-state check, so an empty stored token is sent empty. The raw reply
     * string goes to the caller's Callback unchanged.
     */
    public static void signInForTv(Context context, String sessionId, final Callback callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("accessToken",SpUtils.getString2(context,"account_token",""));
        params.put("brandCode",CloudApi.brand);
        params.put("isoLanguageCode",LocaleUtils2.getLanguageCode());
        params.put("deviceId",sessionId);
        params.put("randStr",randomString(32));
        params.put("sourceType","1");
        params.put("accCategory","ACMETV");
        params.put("format","1");
        params.put("version","1.0");
        params.put("timeStamp",TimeUtils.getCurrentTimestamp());
        params.put("serviceType","0");
        // devSerial is the last 32 characters of sessionId. For example, a 40-character id gives
        // characters 8 to 39, while an id of 32 characters or fewer is used whole because
        // startIndex is clamped to 0.
        int startIndex = sessionId.length() - 32;
        if (startIndex < 0){
            startIndex = 0;
        }
        params.put("devSerial", sessionId.substring(startIndex));

        String sign = SignUtil.createSign(params,SignUtil.getSignKey());
        params.put("sign",sign);
        postFormSigned(params, DomainConfig.getInstance(context).getSignInForTvUrl(), new Callback() {
            @Override
            public void onSuccess(String response) {
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO","httptest signInForTV:" + response);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfoTag("MFTE_INFO_BLUE","httptest signInForTV errorCode:" + errorCode);
                callback.onFailure(errorCode);
            }
        },true,true);
    }

    /**
     * Unbinds this phone from the account. On success it clears the local session and reports
     * onSmsDeleteResult with true and 0. Without a stored token it only logs and returns, and no
     * callback is called. Token state 0 refreshes first and resumes the call under action 16.
     */
    public static void unbindDevice(final Context context, final AccountCallback callback) {
        String devSerial = SpUtils.getString2(context,"phone_device_id","");
        String token = SpUtils.getString2(context,"account_token","");
        if (TextUtils.isEmpty(token)){
            Logger.logInfo("token is null");
            return;
        }

        int result = getTokenState(context);
        Logger.logInfo("result === " + result);
        switch (result){
            case 0:
                refreshAccountToken(context,16,callback,false,"","","");
                break;
            case 1:
                // token about to expire: refresh it and go on with the current one
                refreshAccountToken(context,15,callback,false,"","","");
            case 3:
                HashMap<String,String> params = newBaseParams();
                params.put("devSerial",devSerial);
                // deviceId is the configured prefix followed by the serial, the same form that
                // signInByCode, refreshAccountToken and signInAnonymously send.
                params.put("deviceId", EncodedStrings.prefixNormal + devSerial);
                params.put("format","1");
                params.put("accessToken", token);
                String sign = SignUtil.createSign(params,SignUtil.getSignKey());
                params.put("sign", sign);
                postForm(params, DomainConfig.getInstance(context).getUnbindDeviceUrl(), new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        BaseBean baseBean = GsonUtil.fromJsonToClass(response,BaseBean.class);
                        if (baseBean != null && baseBean.getResultCode() == 0){
                            clearLocalAccount(context);
                            callback.onSmsDeleteResult(true,0);
                        }else {
                            callback.onSmsDeleteResult(false,getErrorCodeOrDefault(baseBean));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        callback.onSmsDeleteResult(false,1);
                    }
                },true);
                break;
        }
    }

    /**
     * Reads an active-time period for the locale's country, sent under the key statCode. The
     * period comes back in the integer slot of onSmsSendResult. Any failure here puts -1 in that
     * slot, while a failed resume through dispatchResult passes the error code instead. Action 7
     * resumes the call.
     */
    public static void queryActiveTime(final Context context, final AccountCallback callback) {
        String devSerial = SpUtils.getString2(context, "phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            requestDevSerial(context,7,callback,false,"","");
            return;
        }
        HashMap<String, String> params = newBaseParams();
        LocaleUtils2.getInstance();
        params.put("statCode",LocaleUtils2.getIso3Country());
        params.put("devSerial",devSerial);
        String sign = SignUtil.createSign(params,SignUtil.getSignKey());
        params.put("sign",sign);
        request(true, null, params, DomainConfig.getInstance(context).getActiveTimeUrl(), new Callback() {
            @Override
            public void onSuccess(String response) {
                ActiveTimeBean activeTimeBean = GsonUtil.fromJsonToClass(response,ActiveTimeBean.class);
                if (activeTimeBean != null && activeTimeBean.getResultCode() == 0){
                    callback.onSmsSendResult(true,activeTimeBean.getPeriod());
                }else {
                    callback.onSmsSendResult(false, -1);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onSmsSendResult(false, -1);
            }
        },true);
    }

    /**
     * Fetches the supported SMS list. Success needs resultCode 0 and a non-empty list, so an empty
     * list is reported as a failure with code 1 and a null list. The request and the reply are
     * both logged in full. Action 20 resumes the call.
     */
    public static void fetchSupportSmsList(Context context, final AccountCallback removeStateCallback) {
        String devSerial = SpUtils.getString2(context, "phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            requestDevSerial(context,20, removeStateCallback,false,"","");
            return;
        }
        HashMap<String, String> params = newBaseParams();
        params.put("devSerial", devSerial);
        String sign = SignUtil.createSign(params, SignUtil.getSignKey());
        params.put("sign",sign);
        Logger.logInfoTag("IMPORTANT_HTTP_REQUEST_INFO","getStateList getSupportSMSList:" + params.toString());
        request(true, null, params, DomainConfig.getInstance(context).getSupportSmsListUrl(), new Callback() {
            @Override
            public void onSuccess(String response) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO","getStateList getSupportSMSList:" + response);
                U6SmsBean u6SmsBean = GsonUtil.fromJsonToClass(response,U6SmsBean.class);
                if (u6SmsBean!=null && u6SmsBean.getResultCode() == 0 && !CollectionUtils.isListEmpty(u6SmsBean.getSmsList())){
                    removeStateCallback.onSmsListResult(true, 0, u6SmsBean.getSmsList());
                }else{
                    removeStateCallback.onSmsListResult(false, 1, null);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO","getStateList getSupportSMSList errorCode:" + errorCode);
                removeStateCallback.onSmsListResult(false, 1, null);
            }
        },true);
    }

    /**
     * Fetches the profile list and passes headerIconBean.getProfile() to onProfileListResult. The
     * base map is built before the token check. In state 0 that map is dropped, and the call
     * resumed under action 18 builds a new one. The access token is added only on the path that
     * actually sends.
     */
    public static void queryHeaderIcon(final Context context, final AccountCallback callback) {
        String devSerial = SpUtils.getString2(context,"phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            requestDevSerial(context,18,callback,false,"","");
            return;
        }

        HashMap<String, String> params = newBaseParams();
        params.put("devSerial",devSerial);

        int result = getTokenState(context);
        switch (result){
            case 0:
                refreshAccountToken(context, 18, callback, false, "", "", "");
                break;
            case 1:
                // token about to expire: refresh it and go on with the current one
                refreshAccountToken(context, 15, callback, false, "", "", "");
            case 3:
                params.put("accessToken", SpUtils.getString2(context,"account_token",""));
                String sign = SignUtil.createSign(params, SignUtil.getSignKey());
                params.put("sign", sign);
                request(true, null, params, DomainConfig.getInstance(context).getHeaderIconUrl(), new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.logInfo("response ==== " + response);
                        HeaderIconBean headerIconBean = GsonUtil.fromJsonToClass(response,HeaderIconBean.class);
                        if (headerIconBean != null && headerIconBean.getResultCode() == 0){
                            callback.onProfileListResult(true, 0, headerIconBean.getProfile());
                        }else {
                            callback.onProfileListResult(false, getErrorCodeOrDefault(headerIconBean), null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        callback.onProfileListResult(false, 1, null);
                    }
                },true);
                break;
        }
    }

    /**
     * Asks the server to send a code to email; codeType is 1 when isCheckInputCode is true and 0
     * otherwise. The token comes from the caller, not from preferences. When no device serial
     * exists it is parked in accessToken, so action 11 resends with the same token. The outcome
     * goes to onEmailVerifyResult.
     */
    public static void sendVerificationCode(Context context, String token, final String email, final AccountCallback codeCallback, final boolean isCheckInputCode) {
        String devSerial = SpUtils.getString2(context,"phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            accessToken = token;
            loginName = email;
            requestDevSerial(context,11,codeCallback,isCheckInputCode,"","");
            return;
        }
        HashMap<String, String> params = newBaseParams();
        params.put("codeType",isCheckInputCode?"1":"0");
        params.put("accessToken",token);
        params.put("loginName", email);
        params.put("devSerial", devSerial);
        String sign = SignUtil.createSign(params,SignUtil.getSignKey());
        params.put("sign",sign);
        request(true, null, params, DomainConfig.getInstance(context).getSendCodeUrl(), new Callback() {
            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = GsonUtil.fromJsonToClass(response, BaseBean.class);
                if (baseBean != null && baseBean.getResultCode() == 0){
                    codeCallback.onEmailVerifyResult(true, 0);
                }else {
                    codeCallback.onEmailVerifyResult(false,getErrorCodeOrDefault(baseBean));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                codeCallback.onEmailVerifyResult(false, 1);
            }
        }, true);
    }

    /**
     * Sends the AES-encrypted password together with the stored token. On success
     * clearLocalAccount wipes the session and onProfileUpdateResult reports true. pwd is set
     * before anything else because both resume routes for action 6, after a device serial or after
     * a refresh, read it back.
     */
    public static void signInWithPassword(final Context context, String password, final AccountCallback callback) {
        pwd = password;
        String devSerial = SpUtils.getString2(context, "phone_device_id","");
        if (TextUtils.isEmpty(devSerial)){
            requestDevSerial(context,6,callback,false,"","");
            return;
        }
        int result = getTokenState(context);
        switch (result){
            case 0:
                refreshAccountToken(context,6,callback,false,"","","");
                break;
            case 1:
                // token about to expire: refresh it and go on with the current one
                refreshAccountToken(context,15,callback,false,"","","");
            case 3:
                HashMap<String, String> params = newBaseParams();
                params.put("devSerial", devSerial);
                params.put("accessToken", SpUtils.getString2(context, "account_token", ""));
                params.put("password", AESUtil.encrypt(password));
                String sign = SignUtil.createSign(params, SignUtil.getSignKey());
                params.put("sign",sign);
                postForm(params, DomainConfig.getInstance(context).getSignInWithPasswordUrl(), new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        BaseBean baseBean = GsonUtil.fromJsonToClass(response, BaseBean.class);
                        if (baseBean != null && baseBean.getResultCode() == 0){
                            clearLocalAccount(context);
                            callback.onProfileUpdateResult(true,0);
                        }else {
                            callback.onProfileUpdateResult(false,getErrorCodeOrDefault(baseBean));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        callback.onProfileUpdateResult(false,1);
                    }
                },true);
                break;
        }
    }
    
    /**
     * sign in anonymously;
     */
    public static void signInAnonymously(final Context context, final AccountCallback callback) {
        // Obtains an anonymous token. The sign-in runs on TaskExecutor, so callback methods are
        // called from that worker thread rather than the caller's. The token and its expiry,
        // tokenCreateTime plus tokenExpireTime, go to their own anonymous keys and never touch
        // account_token. The catch below covers only the work done before the task is handed off.
        try {
            String devSerial = SpUtils.getString2(context, "phone_device_id","");
            if (TextUtils.isEmpty(devSerial)){
                requestDevSerial(context,3,callback,false,"","");
                return;
            }
            HashMap<String,String> params = newBaseParams();
            params.remove("stateCode");
            params.put("loginName", "");
            params.put("password", "");
            params.put("appKey",EncodedStrings.firstValue);
            params.put("appSecret",EncodedStrings.secondValue);
            params.put("serviceType","0");
            params.put("deviceId",EncodedStrings.prefixNormal + devSerial);
            params.put("devSerial", devSerial);
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // the sign-in domain and its https are the settings cloud.signin.domain and cloud.signin.ssl
                    SignonReplyInfo reply = HiCloudServiceFactory.getHiCloudAccountService().signIn(System.getProperty("cloud.signin.domain", "signin.account-cloud.example"), !"false".equals(System.getProperty("cloud.signin.ssl")), params);
                    if (reply != null && reply.getReply() == 0){
                        SpUtils.putString(context, "account_token_annoymous",reply.getToken());
                        SpUtils.putLong(context,"account_token_annoymous_valid",reply.getTokenCreateTime() + reply.getTokenExpireTime());
                        if (callback!=null){
                            callback.onRegisterResult(true,0);
                        }
                    }else {
                        if (callback!=null){
                            if (reply!=null){
                                // The server's error code arrives as a string and is parsed to an
                                // int for onRegisterResult; a null reply reports 1.
                                callback.onRegisterResult(false, Integer.valueOf(reply.getError().getErrorCode()));
                            }else {
                                callback.onRegisterResult(false, 1);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                // A failure before the hand-off reports through onSmsContentResult, with a string
                // resource as its text, not through onRegisterResult.
                callback.onSmsContentResult(false, 1, context.getString(2131624688));
            }
            Logger.logInfo("e=====" + e.toString());
        }
    }

    /**
     * Obtains a device serial and hands it to deviceIdCallback, together with callBackWhat as the
     * action code and the three pass-through values; the callback stores the serial and resumes
     * the waiting request. A parsed reply counts as success only with resultCode 0. An unparsable
     * reply passes an empty serial with description 1. A transport failure passes a null serial
     * with its error code as the description. An exception while building or sending is only
     * logged, and no callback runs.
     */
    public static void requestDevSerial(final Context context, int callBackWhat, final AccountCallback callback, final boolean isCheckInputCode, final String emailStateCode, final String mobilePrefix){
        try {
            HashMap<String, String> params = newBaseParams();
            params.remove("stateCode");
            params.put("featureCode", EncodedStrings.prefixNormal);
            params.put("dev_flag", "0");
            params.put("originalId", "");
            params.put("format","1");
            params.put("sign", SignUtil.createSign(params, SignUtil.getSignKey()));
            Logger.logInfoTag("IMPORTANT_HTTP_REQUEST_INFO","getDevSerial:" + params.toString());
            postForm(params, DomainConfig.getInstance(context).getDevSerialUrl(), new Callback() {
                @Override
                public void onSuccess(String response) {
                    Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO","getDevSerial:" + response);
                    DevSerialBean serialBean = GsonUtil.fromJsonToClass(response, DevSerialBean.class);
                    if (serialBean!=null){
                        deviceIdCallback.onDeviceIdResult(context,serialBean.getDevSerial(),serialBean.getResultCode() == 0,serialBean.getErrorDesc(),callBackWhat,callback,isCheckInputCode,emailStateCode,mobilePrefix);
                    }else {
                        deviceIdCallback.onDeviceIdResult(context,"",false,"1",callBackWhat,callback,isCheckInputCode,emailStateCode,mobilePrefix);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO","getDevSerial errorCode:" + errorCode);
                    deviceIdCallback.onDeviceIdResult(context,null,false,"" + errorCode,callBackWhat,callback,isCheckInputCode,emailStateCode,mobilePrefix);
                }
            },true);
        } catch (Exception e) {
            Logger.logError("e === " + e.toString());
        }
    }

    /**
     * Shared handler for two kinds of completion: device-serial replies from requestDevSerial, and
     * token-refresh results from postRefreshResult. It keeps no state of its own. Every value
     * needed to resume a request comes from its arguments or from the class's static fields.
     */
    static AccountCallback deviceIdCallback = new AccountCallback(){
        @Override
        public void onDeviceIdResult(Context context,String serial,boolean result,String errorDesc, int action, AccountCallback accountCallback, boolean isCheckInputCode, String emailStateCode, String mobilePrefix) {
            super.onDeviceIdResult(context, serial, result, errorDesc, action, accountCallback, isCheckInputCode, emailStateCode, mobilePrefix);
            if (result){
                // The serial is stored before resuming, so the re-run method finds it and takes
                // its normal path instead of asking for a serial again.
                SpUtils.putString(context,"phone_device_id",serial);
                Logger.logError("httptest onDeviceId devSerial:" + serial);
                // resume the request that waited for the device serial
                switch (action){
                    case 3:
                        signInAnonymously(context, accountCallback);
                        break;
                    case 4:
                        checkAccount(context,loginName, accountCallback);
                        break;
                    case 5:
                        resetPassword(context,authCode,loginName, pwd,accountCallback);
                        break;
                    case 11:
                        sendVerificationCode(context,accessToken, loginName,accountCallback, isCheckInputCode);
                        break;
                    case 12:
                        // isCheckInputCode carries isMobile here, while emailStateCode and
                        // mobilePrefix carry mobilePrefix and mobileStateCode. This matches the
                        // order in which signInByCode parked them.
                        signInByCode(context, loginName, authCode, pwd, firstName, lastName, requestType, accountCallback, isCheckInputCode, emailStateCode, mobilePrefix);
                        break;
                    case 20:
                        fetchSupportSmsList(context, accountCallback);
                        break;
                    case 9:
                        login(context, loginName, pwd, authCode, accountCallback);
                        break;
                    default:
                        // Actions that also depend on the token, such as 10 or 13, go through
                        // dispatchResult, which re-runs them so they check the token state
                        // themselves. The static accessToken and pwd fill the token and pd slots.
                        dispatchResult(context, true, 0, accessToken, action, accountCallback, isCheckInputCode, emailStateCode, mobilePrefix, pwd);
                        break;
                }
            }else {
                // Without a caller's callback, a failed serial request ends with no report.
                if (accountCallback == null){
                    return;
                }

                switch (action){
                    case 3:
                        accountCallback.onRegisterResult(false,1);
                        break;
                    case 4:
                        accountCallback.onTokenRefreshResult(false,1);
                        break;
                    case 5:
                        accountCallback.onCodeSentResult(false,1);
                        break;
                    case 11:
                        accountCallback.onEmailVerifyResult(false,1);
                        break;
                    case 12:
                        // For action 12, a parked requestType of 1 reports through
                        // onSmsVerifyResult; every other type goes to onSmsContentResult with the
                        // fallback string resource.
                        if (TextUtils.equals(requestType, "1")){
                            accountCallback.onSmsVerifyResult(false, 1);
                        } else {
                            accountCallback.onSmsContentResult(false, 1, context.getString(2131624688));
                        }
                        break;
                    case 20:
                        accountCallback.onSmsListResult(false,1,null);
                        break;
                    case 9:
                        accountCallback.onLogoutResult(false,1);
                        break;
                    default:
                        // Any other failed action gets its action-specific failure, with code 1,
                        // from dispatchResult.
                        dispatchResult(context, false, 1, "", action, accountCallback, isCheckInputCode, emailStateCode, mobilePrefix, pwd);
                        break;
                }
            }
        }

        @Override
        public void onDispatchResult(Context context, boolean isSuccess, int errorCode, String accessToken, int action, AccountCallback accountCallback, boolean isCheckInputCode, String emailStateCode, String mobilePrefix, String pd) {
            super.onDispatchResult(context, isSuccess, errorCode, accessToken, action, accountCallback, isCheckInputCode, emailStateCode, mobilePrefix, pd);
            // Refresh results from postRefreshResult arrive here and are passed to dispatchResult
            // unchanged.
            dispatchResult(context, isSuccess, errorCode, accessToken, action, accountCallback, isCheckInputCode, emailStateCode, mobilePrefix,pd);
        }
    };

    /**
     * Resets every stored account value to its signed-out form: empty strings, -1 for ids and
     * account_token_valid, 0 for the refresh expiry, and false for the flags. The empty
     * account_token makes getTokenState return 2 afterwards. The refresh expiry of 0 makes every
     * later removeRefreshTokenIfInvalid call clear the account again, until a new sign-in stores a
     * real expiry.
     */
    public static void clearLocalAccount(Context context) {
        SpUtils.putString(context, "account_pay_support", "-1");
        SpUtils.putString(context, "first_name", "");
        SpUtils.putString(context, "last_name", "");
        SpUtils.putString(context, "account_token", "");
        SpUtils.putString(context, "loginName","");
        SpUtils.putString(context, "registState", "");
        SpUtils.putString(context, "account_pay_support", "-1");
        // Posted right after registState is emptied, as it is wherever registState is written.
        EventBus.getDefault().post(new BaseIntMsg(1069));
        SpUtils.putBoolean(context, "login_type", false);
        SpUtils.putInt(context, "account_regist_type", -1);
        SpUtils.putString(context, "account_mobile", "");
        SpUtils.putString(context,"account_mobile_profix", "");
        SpUtils.putString(context, "account_mobile_code", "");
        SpUtils.putString(context, "account_email", "");
        SpUtils.putString(context, "account_role_id", "");
        SpUtils.putString(context, "account_role_url", "");
        SpUtils.putString(context, "account_role_name", "");
        SpUtils.putString(context, "account_role_default_folder_id", "");
        SpUtils.putInt(context,"customer_id",-1);
        // The report parameters take the customer id read back just after it was set, so they end
        // up holding -1.
        LogReportParam.getInstance().setCustomerid("" + SpUtils.getInt2(context, "customer_id", -1));
        SpUtils.putInt(context,"subscriberId", -1);
        SpUtils.putLong(context,"account_token_valid", -1L);
        SpUtils.putString(context,"account_refresh_token", "");
        SpUtils.putLong(context, "account_token_refresh_valid", 0L);
        SpUtils.putLong(context, "account_token_annoymous_valid_create", -1L);
        SpUtils.putString(context, "account_header_url", "");
        SpUtils.putBoolean(context, "is_verify", false);
        FavoriteManager.getInstance().clearRoleCache();
        // The role cache is dropped and an empty string is passed to bindHsAccount, replacing the
        // customer id that saveSignInInfo bound.
        MessageServiceSDK.getSdkInstance().bindHsAccount("");
    }

    /**
     * Token state: 0 expired or without creation time, 1 close to expiry,
     * 2 no device serial or token, 3 valid.
     */
    public static int getTokenState(Context context) {

        String devSerial = SpUtils.getString2(context,"phone_device_id","");
        String token = SpUtils.getString2(context,"account_token","");
        // Both times are stored in seconds. account_token_valid is the creation time plus the
        // lifetime, which is the absolute expiry, and account_token_annoymous_valid_create is the
        // creation time.
        long tokenTime = SpUtils.getLong2(context, "account_token_valid", 0L);
        long tokenCreateTime = SpUtils.getLong2(context, "account_token_annoymous_valid_create",0L);
        long nowTime = System.currentTimeMillis()/1000;
        Logger.logInfo("tokenTime == " + tokenTime + ",tokenCreateTime == " + tokenCreateTime + "" + "nowTime == " + nowTime);
        // State 2 is checked first, so a missing serial or token outranks any stored times.
        if (TextUtils.isEmpty(devSerial) || TextUtils.isEmpty(token)){
            Logger.logInfo("deserial === " + devSerial + ",token === " + (TextUtils.isEmpty(token) ? "" : "***"));
            return 2;
        }
        // A creation time of 0 means saveSignInInfo never stored one, and it gives state 0, which
        // leads callers into a refresh.
        if (tokenCreateTime != 0){
            // Expiry is compared in milliseconds. Take a token created at 1000 s with a 3600 s
            // lifetime, so tokenTime is 4600. At 4300 s, 300000 ms remain and 3600 * 100 = 360000
            // is larger, giving 1. At 4000 s, 600000 ms remain, giving 3. From 4600 s on, the
            // result is 0.
            long tokenValidTime = tokenTime * 1000;
            if (tokenValidTime - System.currentTimeMillis() <= 0){
                return 0;
            }else if ((tokenTime - tokenCreateTime) * 100 > tokenValidTime - System.currentTimeMillis()){
                // less than a tenth of the token lifetime is left
                return 1;
            }

            return 3;
        }else {
            return 0;
        }
    }

    /**
     * Continues the request that waited for a token refresh, or reports its failure.
     */
    private static void dispatchResult(Context context, boolean isSuccess, int errorCode, String accessToken, int action, AccountCallback accountCallback, boolean isCheckInputCode, String emailStateCode, String mobilePrefix, String pd) {
        // On success, the parked method for the action code is re-run, with its arguments taken
        // from the static fields. There are two exceptions: action 10 takes its password from pd,
        // and action 11 takes its token from the accessToken argument. On failure, false and
        // errorCode go through the callback method that the action normally uses. A null
        // accountCallback, as passed by a scheduled refresh, makes the whole call do nothing.
        Logger.logInfo("success == " + isSuccess + ",errorCode == " + errorCode + ",token == " + (TextUtils.isEmpty(accessToken) ? "" : "***") + ",httpId == " + action);
        if (accountCallback!=null){
            if (isSuccess){
                switch (action){
                    case 5:
                        resetPassword(context, authCode, loginName, pwd, accountCallback);
                        break;
                    case 6:
                        signInWithPassword(context,pwd,accountCallback);
                        break;
                    case 7:
                        queryActiveTime(context,accountCallback);
                        break;
                    case 8:
                        deleteAccount(context,loginName, authCode, accountCallback);
                        break;
                    case 10:
                        registerAccount(context, authCode, loginName, accountCallback, isCheckInputCode, emailStateCode, mobilePrefix,pd);
                        break;
                    case 11:
                        sendVerificationCode(context,accessToken,loginName,accountCallback,isCheckInputCode);
                        break;
                    case 13:
                        updateUserName(context,firstName,lastName,accountCallback);
                        break;
                    case 14:
                        fetchAccountInfo(context, accountCallback);
                        break;
                    // Action 15 is a background refresh whose caller already went on with the old
                    // token, so nothing is re-run. The result is only forwarded to the caller's
                    // onDispatchResult with a null callback.
                    case 15:
                        accountCallback.onDispatchResult(context, true, errorCode, accessToken, 15, null, isCheckInputCode, emailStateCode, mobilePrefix, pd);
                        break;
                    case 16:
                        unbindDevice(context,accountCallback);
                        break;
                    case 18:
                        queryHeaderIcon(context,accountCallback);
                        break;
                    case 19:
                        updateProfile(context,profileId,statusFlag,accountCallback);
                        break;
                    default:
                        break;
                }
            }else {
                switch (action){
                    case 5:
                        accountCallback.onCodeSentResult(false,errorCode);
                        break;
                    case 6:
                        accountCallback.onProfileUpdateResult(false,errorCode);
                        break;
                    case 7:
                        accountCallback.onSmsSendResult(false,errorCode);
                        break;
                    case 8:
                        accountCallback.onAccountDeleteResult(false,errorCode);
                        break;
                    case 10:
                        accountCallback.onPinCheckResult(false,errorCode);
                        break;
                    case 11:
                        accountCallback.onEmailVerifyResult(false,errorCode);
                        break;
                    case 13:
                        accountCallback.onPasswordResetResult(false,errorCode);
                        break;
                    case 14:
                        accountCallback.onLoginResult(false,errorCode,0);
                        break;
                    case 16:
                        accountCallback.onSmsDeleteResult(false,errorCode);
                        break;
                    case 18:
                        accountCallback.onProfileListResult(false,errorCode,null);
                        break;
                    case 19:
                        accountCallback.onSmsStatusResult(false,errorCode,null);
                        break;
                    default:
                        // Actions with no case here, 15 included, forward the failure to the
                        // caller's onDispatchResult under action 15.
                        accountCallback.onDispatchResult(context, false, errorCode, accessToken, 15, null, isCheckInputCode, emailStateCode, mobilePrefix, pd);
                        break;
                }
            }

        }
    }

    /**
     * Routes a refresh outcome through deviceIdCallback.onDispatchResult, which ends in
     * dispatchResult. The null check guards the static field, which this class never sets to null.
     */
    private static void postRefreshResult(Context context, boolean isSuccess, int errorCode, String accessToken, int action, AccountCallback accountCallback, boolean isCheckInputCode, String emailStateCode, String mobilePrefix, String pd) {
        AccountCallback callback = deviceIdCallback;
        if (callback != null){
            callback.onDispatchResult(context, isSuccess, errorCode, accessToken, action, accountCallback, isCheckInputCode, emailStateCode, mobilePrefix, pd);
        }
    }

    /**
     * refresh token.
     */
    public static void refreshAccountToken(final Context context, final int callbackType, final AccountCallback accountCallback, final boolean isCheckInputCode, final String emailStateCode, final String mobilePrefix, final String pd){
        // Makes sure a usable token exists, then reports through postRefreshResult under
        // callbackType. This check runs first: when the refresh token has expired it clears the
        // account, so the token is empty and the state reads 2. The default branch then reports
        // failure 202010 without any network call.
        removeRefreshTokenIfInvalid(context);
        int result = getTokenState(context);
        String devSerial = SpUtils.getString2(context,"phone_device_id","");
        String refreshToken = SpUtils.getString2(context,"account_refresh_token","");
        String accessToken = SpUtils.getString2(context,"account_token","");

        // States 0 and 1 exchange the refresh token for a new session; state 3 needs no request
        // and only reschedules.
        switch (result){
            case 0:
            case 1:
                HashMap<String, String> params = newBaseParams();
                params.put("refreshToken",refreshToken);
                params.put("appKey",EncodedStrings.firstValue);
                params.put("appSecret", AESUtil.encrypt(EncodedStrings.secondValue));
                params.put("devSerial",devSerial);
                params.put("deviceId",EncodedStrings.prefixNormal + devSerial);
                params.put("format","1");

                String sign = SignUtil.createSign(params,SignUtil.getSignKey());
                params.put("sign", sign);
                RemoteRequest.postForm(params, DomainConfig.getInstance(context).getRefreshTokenUrl(), new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        SignInBean signInBean = GsonUtil.fromJsonToClass(response,SignInBean.class);
                        if (signInBean != null && signInBean.getResultCode() == 0){
                            // The new token and times are saved before the result is routed, so
                            // the re-run method sees state 3 and sends its own request.
                            saveSignInInfo(context,signInBean,isCheckInputCode,emailStateCode,mobilePrefix,pd);
                            postRefreshResult(context,true,0,signInBean.getToken(),callbackType,accountCallback,isCheckInputCode, emailStateCode,mobilePrefix,pd);
                        }else {
                            if (signInBean != null) {
                                // A parsed reply with a non-zero resultCode passes the server's
                                // error code; an unparsable reply or a transport failure passes 1.
                                postRefreshResult(context,false,signInBean.getErrorCode(),"",callbackType,accountCallback,isCheckInputCode, emailStateCode,mobilePrefix,pd);
                            } else {
                                postRefreshResult(context,false,1,"",callbackType,accountCallback,isCheckInputCode, emailStateCode,mobilePrefix,pd);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        postRefreshResult(context,false,1,"",callbackType,accountCallback,isCheckInputCode, emailStateCode,mobilePrefix,pd);
                    }
                },true);
                break;
            case 3:
                // token still valid: only reschedule the next refresh
                long tokenTime = SpUtils.getLong2(context, "account_token_valid", 0L);
                long tokenCreateTime = SpUtils.getLong2(context, "account_token_annoymous_valid_create", 0L);
                // The delay is the number of seconds left until 90 percent of the lifetime has
                // passed. For example, created at 1000 with tokenTime 4600, and now at 2000: 3600
                // * 90 / 100 + 1000 - 2000 = 2240 s. Both stored times must be positive, so values
                // cleared to -1 or never set skip the rescheduling.
                if (tokenTime > 0 && tokenCreateTime > 0){
                    scheduleTokenRefresh((tokenTime - tokenCreateTime) * 90 / 100 + tokenCreateTime - System.currentTimeMillis() / 1000, context, isCheckInputCode, emailStateCode, mobilePrefix, pd);
                }
                postRefreshResult(context,true,0,accessToken,callbackType,accountCallback,isCheckInputCode, emailStateCode,mobilePrefix,pd);
                break;
            default:
                // 202010 is the code reported when there is no serial or token, which is state 2.
                postRefreshResult(context,false,202010,"",callbackType,accountCallback,isCheckInputCode, emailStateCode,mobilePrefix,pd);
                break;
        }
    }


    /**
     * Persists a sign-in or refresh reply and arms the next refresh. Reply times are stored in
     * seconds. The token expiry is the creation time plus tokenExpiredTime, and the refresh-token
     * expiry is the creation time plus the parsed refreshTokenExpiredTime. isCheckInputCode and
     * the two codes are passed through only so the scheduled refresh can carry them.
     */
    private static void saveSignInInfo(Context context, SignInBean signInBean, boolean isCheckInputCode, String emailStateCode, String mobilePrefix, String pd) {
        SpUtils.putString(context,"account_token", signInBean.getToken());
        SpUtils.putInt(context, "customer_id", signInBean.getCustomerId());
        LogReportParam.getInstance().setCustomerid("" + SpUtils.getInt2(context, "customer_id", -1));
        SpUtils.putInt(context, "subscriberId", signInBean.getSubscriberId());
        // Names are overwritten only when the reply carries a first name; otherwise the stored
        // first and last names stay as they were.
        if (!TextUtils.isEmpty(signInBean.getFirstName())){
            SpUtils.putString(context, "first_name", signInBean.getFirstName());
            SpUtils.putString(context, "last_name", signInBean.getLastName());
        }
        SpUtils.putString(context, "account_refresh_token", signInBean.getRefreshToken());
        SpUtils.putLong(context,"account_token_annoymous_valid_create",signInBean.getTokenCreateTime());
        SpUtils.putLong(context,"account_token_valid",signInBean.getTokenCreateTime()+signInBean.getTokenExpiredTime());
        try {
            // refreshTokenExpiredTime arrives as a string. If it does not parse,
            // account_token_refresh_valid keeps its old value. If that old value is 0 or already
            // past, the next refreshAccountToken clears the account.
            long refreshExpiredTime = Long.valueOf(signInBean.getRefreshTokenExpiredTime());
            SpUtils.putLong(context,"account_token_refresh_valid", signInBean.getTokenCreateTime() + refreshExpiredTime);
        } catch (Exception e) {
            Logger.logError("exception === " + e.toString());
        }

        // This delay counts from now, not from the creation time. For example, a 3600 s lifetime
        // schedules the refresh in 3600 * 90 / 100 = 3240 s.
        long refreshTime = signInBean.getTokenExpiredTime() * 90L / 100L;
        scheduleTokenRefresh(refreshTime,context,isCheckInputCode, emailStateCode, mobilePrefix,pd);
        // the message service that VidaaApplication started without a token now gets the account's
        MessageServiceSDK.getSdkInstance().startPushService(signInBean.getToken(), System.getProperty("push.domain", ""));
        // the third-party push reaches the account by its customer id (the reports' "customerid")
        MessageServiceSDK.getSdkInstance().bindHsAccount(String.valueOf(signInBean.getCustomerId()));
    }

    /**
     * Clears the whole local account, not just the refresh token, when the stored refresh expiry
     * is 0 or already past. The expiry is stored in seconds and converted to milliseconds for the
     * comparison.
     */
    public static void removeRefreshTokenIfInvalid(Context context) {
        long refreshTokenInvalidTime = 1000 * SpUtils.getLong2(context,"account_token_refresh_valid",0L);
        if ((refreshTokenInvalidTime < System.currentTimeMillis()) || refreshTokenInvalidTime == 0){
            clearLocalAccount(context);
        }
    }

    /**
     * Builds the fields that every signed request shares. Each call gets a fresh timestamp and a
     * new 32-character randStr, so two maps built for the same request differ and each needs its
     * own signature.
     */
    public static HashMap<String, String> newBaseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        params.put("sourceType", "1");
        params.put("timeStamp", TimeUtils.getCurrentTimestamp());
        params.put("isoLanguageCode", LocaleUtils2.getLanguageCode());
        params.put("randStr", randomString(32));
        params.put("brandCode", CloudApi.brand);
        params.put("accCategory", "ACMETV");
        return params;
    }

    /**
     * Draws len characters uniformly from the 62 letters and digits using java.util.Random. A len
     * of 0 gives an empty string, and so does a negative len, because the loop never runs.
     */
    public static String randomString(int len) {
        char[] characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            sb.append(characters[r.nextInt(characters.length)]);
        }
        return sb.toString();
    }

    /**
     * Returns the 16-byte MD5 digest of the text's bytes in the default charset, Base64-encoded
     * without line breaks. The result is always 24 characters and ends in two '=' signs. A null
     * text throws NullPointerException, and null is returned only when MD5 is unavailable.
     */
    public static String md5Base64(String text) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(text.getBytes()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * 1 is the generic failure code this class uses whenever there is no parsed reply.
     */
    private static int getErrorCodeOrDefault(BaseBean baseBean) {
        return baseBean != null ? baseBean.getErrorCode() : 1;
    }

    /**
     * The string resource is the fallback only for a null bean. A parsed bean's description is
     * returned even when it is null or empty, and the resource is looked up on every call.
     */
    private static String getErrorDescOrDefault(Context context, BaseBean baseBean) {
        String defaultDesc = context.getString(2131624688);
        return baseBean != null ? baseBean.getErrorDesc() : defaultDesc;
    }

    /**
     * Chooses the callback by requestType: 1 goes to onSmsVerifyResult and 9 goes to
     * onSmsContentResult with the description. Any other type reports nothing.
     */
    private static void dispatchSignInResult(String requestType, boolean isSuccess, int errorCode, String errorDesc, AccountCallback accountCallback) {
        if (TextUtils.equals(requestType, "1")){
            accountCallback.onSmsVerifyResult(isSuccess, errorCode);
        } else if (TextUtils.equals(requestType, "9")){
            accountCallback.onSmsContentResult(isSuccess, errorCode, errorDesc);
        }
    }

    /**
     * Replaces any pending refresh with one that fires after longTime seconds. The runnable
     * refreshes under action 15 with no callback, so dispatchResult ignores the result. It then
     * shuts down whatever executor refreshTimer holds at that moment.
     */
    public static void scheduleTokenRefresh(long longTime, final Context context, final boolean isCheckInputCode, final String emailStateCode, final String mobilePrefix, final String pd){
        // Cancelling first leaves at most one refresh scheduled through this field.
        cancelTokenRefresh();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                refreshAccountToken(context,15, null, isCheckInputCode, emailStateCode,mobilePrefix,pd);
                cancelTokenRefresh();
            }
        };

        // The delay is converted to milliseconds and passed as both time arguments to
        // ThreadUtils.schedule.
        longTime *= 1000;
        refreshTimer = ThreadUtils.schedule(runnable,longTime,longTime);
    }

    /**
     * Holds the executor from the latest scheduleTokenRefresh call; it is shut down when cancelled
     * but never set to null.
     */
    public static ScheduledExecutorService refreshTimer;

    public static void cancelTokenRefresh(){
        // The field is read once into a local, so the null check and the shutdown act on the same
        // executor even if the field is reassigned in between.
        ScheduledExecutorService timer = refreshTimer;
        if (timer != null){
            ThreadUtils.shutdown(timer);
        }
    }

}
