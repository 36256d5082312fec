package com.aldenex.remote.multivv.callback;

import android.content.Context;

import com.aldenex.remote.multivv.bean.account.ProfileBean;
import com.aldenex.remote.multivv.bean.account.U6SmsBean;

import java.util.List;

/**
 * Every method is an empty default, so a subclass overrides only the results it handles and all
 * others are dropped silently. In the named methods the success flag comes first and the error
 * code second.
 */
public class AccountCallback {
    public void onSmsSendResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    public void onPinCheckResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    public void onSmsListResult(boolean success, int errorCode, List<U6SmsBean.SmsListBean> list) {
        // Default empty implementation
    }

    public void onSmsContentResult(boolean success, int errorCode, String sms) {
        // Default empty implementation
    }

    public void onSmsStatusResult(boolean success, int errorCode, String sms) {
        // Default empty implementation
    }

    public void onSmsDeleteResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    public void onLoginResult(boolean success, int errorCode, int verify) {
        // Default empty implementation
    }

    public void onLogoutResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    public void onAccountDeleteResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    public void onEmailVerifyResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    public void onTokenRefreshResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    public void onPasswordResetResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    public void onCodeSentResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    public void onRegisterResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    public void onProfileUpdateResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    public void onProfileListResult(boolean success, int errorCode, List<ProfileBean> list) {
        // Default empty implementation
    }

    public void onSmsVerifyResult(boolean success, int errorCode) {
        // Default empty implementation
    }

    /**
     * The Context argument belongs to the caller. Keeping it beyond this call can keep an Activity
     * alive after it closes.
     */
    public void onDeviceIdResult(Context context, String urlPolicy, boolean finish, String urlEula, int type, AccountCallback callback, boolean agree, String privacy_html_url, String url) {
        // Default empty implementation
    }

    /**
     * Passes another AccountCallback in addition to this one, so a result may be forwarded to a
     * different listener.
     */
    public void onDispatchResult(Context context, boolean status, int usBrand, String urlPolicy, int apiDomain, AccountCallback callback, boolean token, String access_token, String privacy_html_url, String url) {
        // Default empty implementation
    }
}
