/*
 * Wraps five subscription cloud calls: cancel, pay-support check, list, support info and
 * reactivation. Each parses the JSON reply into a bean and treats it as successful only when the
 * bean is present, its code is 0 and its msg is "SUCCESS". The outcome goes to one of three
 * callback interfaces as a success flag, a code and a payload. A transport failure reports
 * isSuccess false and code 1 in every method, and the methods keep no state between calls.
 */
package com.aldenex.remote.multivv.account;

import android.content.Context;

import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.aldenex.remote.multivv.bean.subscription.PaySupportBean;
import com.aldenex.remote.multivv.bean.subscription.SubscriptionBaseBean;
import com.aldenex.remote.multivv.bean.subscription.SubscriptionBean;
import com.aldenex.remote.multivv.bean.subscription.SubscriptionSupportInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps subscription cloud calls. In every callback, code 0 means success and 1 means failure;
 * a refused reactivation reports the cloud's code (10016: payment rejected).
 */
public class SubscriptionManager {
    private static SubscriptionManager instance = null;

    public SubscriptionManager() {
        new HashMap<>();
        new ArrayList<>();
    }

    public static SubscriptionManager getInstance() {
        synchronized (SubscriptionManager.class) {
            if (instance == null) {
                instance = new SubscriptionManager();
            }
        }
        return instance;
    }

    /**
     * Any reply that does not parse or is not "SUCCESS" is reported the same way as a transport
     * failure.
     */
    public void cancelSubscription(Context context, String subscriptionId, SubscriptionCallback callback) {
        CloudApi.queryPlanInstances(context, subscriptionId, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFO" + "cancleSubscription:" + result);
                SubscriptionBaseBean baseBean = JsonUtils.fromJson(result, SubscriptionBaseBean.class);
                if (baseBean != null && baseBean.getCode() == 0 && baseBean.getMsg().equals("SUCCESS")) {
                    callback.onResult(true, 0, null);
                } else {
                    callback.onResult(false, 1, null);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFO" + "cancleSubscription errorCode:" + errorCode);
                callback.onResult(false, 1, null);
            }
        });
    }

    public void checkPaySupport(Context context, final PaySupportCallback callback,
                                String productCode) {
        CloudApi.queryDomainInfo(context, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFO" + "getPaySupportApp:" + result);
                PaySupportBean supportBean = JsonUtils.fromJson(result, PaySupportBean.class);
                // Payment counts as supported only when the call succeeds and supportsPayment
                // equals 1; a failed call reports false as not successful.
                if (supportBean != null && supportBean.getCode() == 0 && supportBean.getMsg().equals("SUCCESS")) {
                    callback.onResult(true, 0, supportBean.getSupportsPayment() == 1);
                } else {
                    callback.onResult(false, 1, false);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // A transport failure gives the same arguments as a refusal from the server, so
                // callers cannot tell them apart.
                Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFO" + "getPaySupportApp errorCode:" + errorCode);
                callback.onResult(false, 1, false);
            }
        }, productCode);
    }

    public void getSubscriptions(Context context, final SubscriptionCallback callback) {
        CloudApi.getAccountInfo(context, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFO" + "getSubscription:" + result);
                SubscriptionBean beanRoot = JsonUtils.fromJson(result, SubscriptionBean.class);
                // A "SUCCESS" reply with an empty subscription list, and even an unparsed or
                // non-"SUCCESS" reply, reports isSuccess true with a null list; only a transport
                // failure reports false. Callers must treat null as "no subscriptions".
                if (beanRoot != null && beanRoot.getCode() == 0 && beanRoot.getMsg().equals("SUCCESS") && !CollectionUtils.isListEmpty(beanRoot.getSubscriptions())) {
                    callback.onResult(true, 0, beanRoot.getSubscriptions());
                } else {
                    callback.onResult(true, 0, null);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFO" + "getSubscription errorCode:" + errorCode);
                callback.onResult(false, 1, null);
            }
        });
    }

    public void getSubscriptionSupportInfo(Context context, String planId, final SubscriptionSupportCallback callback) {
        CloudApi.queryPlanInstance(context, planId, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFO" + " getSubscriptionSupportInfo:" + result);
                SubscriptionSupportInfoBean bean = JsonUtils.fromJson(result, SubscriptionSupportInfoBean.class);
                if (bean != null && bean.getCode() == 0 && bean.getMsg().equals("SUCCESS") && bean != null) {
                    callback.onResult(true, 0, bean);
                } else {
                    // A reply that is not "SUCCESS" still reports isSuccess true, with code 1 and
                    // a null bean, so callers should check the code or the bean rather than only
                    // the flag.
                    callback.onResult(true, 1, null);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFO" + "getSubscriptionSupportInfo errorCode:" + errorCode);
                callback.onResult(false, 1, null);
            }
        });
    }

    public void reactivateSubscription(Context context, String subscriptionId, SubscriptionCallback callback) {
        CloudApi.uploadPlanInstance(context, subscriptionId, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFO" + "reactiveSubscription:" + result);
                SubscriptionBaseBean baseBean = JsonUtils.fromJson(result, SubscriptionBaseBean.class);
                if (baseBean != null && baseBean.getCode() == 0 && baseBean.getMsg().equals("SUCCESS")) {
                    callback.onResult(true, 0, null);
                } else {
                    // When the reply has code 0 but msg is not "SUCCESS", this reports isSuccess
                    // false with code 0. An unparsed reply reports 1.
                    callback.onResult(false, baseBean != null ? baseBean.getCode() : 1, null);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFO" + "reactiveSubscription errorCode:" + errorCode);
                callback.onResult(false, 1, null);
            }
        });
    }

    /**
     * Shared by cancelSubscription, getSubscriptions and reactivateSubscription; only
     * getSubscriptions ever passes a non-null list.
     */
    public interface SubscriptionCallback {
        void onResult(boolean isSuccess, int code, List<SubscriptionBean.SubscriptionsBean> subscriptionsBeans);
    }

    /**
     * A non-null bean is passed only on a "SUCCESS" reply.
     */
    public interface SubscriptionSupportCallback {
        void onResult(boolean isSuccess, int code, SubscriptionSupportInfoBean bean);
    }

    /**
     * isSupportPay can be true only when isSuccess is true.
     */
    public interface PaySupportCallback {
        void onResult(boolean isSuccess, int code, boolean isSupportPay);
    }
}
