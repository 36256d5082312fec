/*
 * Shows the payment settings screen, with a payment-method row and a PIN row that each carry an
 * availability label. initView loads the layout, registers for events and finds the labels.
 * initListener then starts checkPaymentBinding, whose signed request fills bindInfo and the
 * labels; because the callback writes the labels, they must be found first. Taps on the rows read
 * bindInfo to pick the next screen or a dialog, or re-query while it is null. Without a confirmed
 * email, a confirm dialog sends an email request, and a refresh dialog then re-queries; a
 * "refresh" string on the event bus also re-queries.
 */
package com.aldenex.remote.multivv.activity.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.config.EncodedStrings;
import com.ixsavo.baselibrary.config.RequestParams;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.bean.payment.BaseVO;
import com.aldenex.remote.multivv.bean.payment.IsBindPayTypeVO;
import com.aldenex.remote.multivv.bean.payment.RequestEmailDTO;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.view.IconTextDialog;
import com.aldenex.remote.multivv.view.ScrollMessageDialog;
import com.aldenex.remote.multivv.view.SimpleDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Payment portal.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until a successful response parses; the row click handlers treat null as "not loaded yet"
     * and re-query instead of navigating.
     */
    private IsBindPayTypeVO bindInfo;
    private TextView tvPaymentMethodStatus;
    private TextView tvPinStatus;

    /**
     * Starts this screen; the bundle put as extras is empty, so it carries no arguments.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PaymentActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {
        // The binding check starts as soon as listeners are set up, so bindInfo and the status
        // labels fill without any user action.
        checkPaymentBinding();
    }


    /**
     * Queries whether a payment method and a PIN are bound and updates the status texts.
     */
    private void checkPaymentBinding() {
        // The loading dialog is dismissed in both callbacks, on success and on failure.
        DialogUtils.showLoading(PaymentActivity.this);

        HashMap<String, String> params = new HashMap<>();
        params.put(RequestParams.authKeyName, EncodedStrings.buildFirstValue());// 固定取值
        // The current time in milliseconds, as a decimal string, serves as the request id.
        params.put(RequestParams.requestUuidName, System.currentTimeMillis() + "");
        params.put(RequestParams.apiVersionName, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceTypeName, "4"); // 固定值4
        params.put(RequestParams.languageCodeName, LocaleUtils2.getLanguageCode());
        params.put(RequestParams.locationCodeName, LocaleUtils2.getIso3Country());
        // Sends the stored account token, or an empty string when none is stored.
        params.put(RequestParams.tokenName, SpUtils.getString2(context, "account_token", ""));

        RemoteRequest.postSigned(params, DomainConfig.getInstance(context).getAvailablePaymentMethodUrl(), new RemoteRequest.Callback() {
            @Override
            public void onSuccess(final String response) {
                DialogUtils.dismissDialog();
                Logger.logError("max_max_getIsBindPaymentType ====================================================" + response);
                // A response that fails to parse leaves bindInfo null, which leads to the error
                // branch below.
                bindInfo = GsonUtil.fromJsonToClass(response, IsBindPayTypeVO.class);
                if (bindInfo != null) {
                    Logger.logError("max_max_getIsBindPaymentType ====================================================" + bindInfo.toString());
                } else {
                    Logger.logError("max_max_getIsBindPaymentType ==================================================== null");
                }
                // Only code "0" counts as success; any other code, or a parse failure, shows the
                // error snackbar.
                if (bindInfo != null && "0".equals(bindInfo.code)) {
                    // paymentMethodAvailable true ? 支付方式可用 ： 支付方式不可用
                    if ("1".equals(bindInfo.paymentMethodAvailable)) {
                        // Fields are compared as strings, so only the exact value "1" means
                        // available; "0", "true" or null all give unavailable.
                        tvPaymentMethodStatus.setText(getString(R.string.avaliable));
                    } else {
                        tvPaymentMethodStatus.setText(getString(R.string.unavaliable));
                    }
                    // pinCodeAvailable true ? pin码可用 ： pin码不可用
                    if ("1".equals(bindInfo.pinCodeAvailable)) {
                        // paymentMethodAvailable true ? 支付方式可用 ： 支付方式不可用
                        if ("1".equals(bindInfo.paymentMethodAvailable)) {
                            // The PIN label reads available only when both the PIN and the payment
                            // method are "1": with payment "0" and PIN "1", both labels show
                            // unavailable.
                            tvPinStatus.setText(getString(R.string.avaliable));
                        } else {
                            tvPinStatus.setText(getString(R.string.unavaliable));
                        }
                    } else {
                        tvPinStatus.setText(getString(R.string.unavaliable));
                    }

                } else {
                    // Clearing a result that parsed but did not succeed makes the row taps
                    // re-query instead of acting on it.
                    bindInfo = null;
                    SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.failed));
                }
            }

            @Override
            public void onFailure(final int errorCode) {
                // A transport failure leaves bindInfo at whatever the last successful check
                // stored.
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.failed));
            }
        });

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_payment);
        // Pairs with unregisterEventBus in onDestroy.
        registerEventBus();
        tvPaymentMethodStatus = (TextView) findViewById(R.id.tv_payment_method_status);
        tvPinStatus = (TextView) findViewById(R.id.tv_pin_status);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_payment_method).setOnClickListener(this);
        findViewById(R.id.rl_payment_pin).setOnClickListener(this);

        ImageView ivPaymentMethod = (ImageView) findViewById(R.id.iv_payment_method);
        ImageView ivPaymentPin = (ImageView) findViewById(R.id.iv_payment_pin);

        // In right-to-left layouts the row arrows point left, otherwise right.
        if (LocaleUtils.isRightToLeft()) {
            ivPaymentMethod.setImageResource(R.mipmap.ic_arrow_left_22x22);
            ivPaymentPin.setImageResource(R.mipmap.ic_arrow_left_22x22);
        } else {
            ivPaymentMethod.setImageResource(R.mipmap.ic_arrow_right_22x22);
            ivPaymentPin.setImageResource(R.mipmap.ic_arrow_right_22x22);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_payment_method:
                // The tap is reported before bindInfo is checked, so it is logged even when only a
                // re-query follows.
                ReportLogger.reportPayment(v.getContext(), "payment method", "6");
                // With bindInfo loaded, emailValid "3" opens the payment method screen directly:
                // mode 1 when a payment method is already available, mode 2 otherwise. Any other
                // value asks the user to confirm an email first.
                if (bindInfo != null) {
                    // emailValid true ? 已绑定邮箱 : 没有绑定邮箱
                    if ("3".equals(bindInfo.emailValid)) {
                        // 绑定邮箱，直接进入填写信息界面
                        PaymentMethodActivity.start2(context, "1".equals(bindInfo.paymentMethodAvailable)? 1 : 2); // 1 为绑定过支付信息
                    } else {
                        // 没有绑定邮箱,先弹出提示框，提示过添加邮箱
                        showConfirmDialog();
                    }
                } else {
                    // Until a check succeeds, a tap only starts another query, and the user must
                    // tap again after it returns.
                    checkPaymentBinding();
                }
                break;
            case R.id.rl_payment_pin:
                ReportLogger.reportPayment(v.getContext(), "payment pin", "6");
                // The PIN screen opens only when a payment method is available, in mode 2 if a PIN
                // is available and mode 1 otherwise; with no payment method, a notice dialog is
                // shown instead.
                if (bindInfo != null) {
                    // paymentMethodAvailable true ? 支付方式可用 : 支付方式不可用
                    if ("1".equals(bindInfo.paymentMethodAvailable)) {
                        // 跳转到pin控制中心，pin码可用时为 2，否则为 1
                        PaymentPINActivity.launch(context, "1".equals(bindInfo.pinCodeAvailable) ? 2 : 1);
                    } else {
                        // 没有支付方式，先提交支付方式
                        showNoticeDialog();
                    }
                } else {
                    checkPaymentBinding();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送email请求，绑定邮箱
     */
    private void sendEmailRequest() {
        // Only the confirm dialog's button calls this, so confirmDialog is already set when the
        // success callback dismisses it.
        DialogUtils.showLoading(PaymentActivity.this);

        HashMap<String, String> params = new HashMap<>();
        params.put(RequestParams.authKeyName, EncodedStrings.buildFirstValue());// 固定取值
        params.put(RequestParams.requestUuidName, System.currentTimeMillis() + "");
        params.put(RequestParams.apiVersionName, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceTypeName, "4"); // 固定值4
        params.put(RequestParams.languageCodeName, LocaleUtils2.getLanguageCode());
        params.put(RequestParams.locationCodeName, LocaleUtils2.getIso3Country());
        params.put(RequestParams.tokenName, SpUtils.getString2(context, "account_token", ""));

        // The body holds the auth value, a time-based request id, the app version, source type
        // "4", language, ISO3 country and token, and is posted as JSON.
        RequestEmailDTO dto = new RequestEmailDTO(EncodedStrings.buildFirstValue(), System.currentTimeMillis() + "", AppInfo.getInstance().getVersionName(), "4", LocaleUtils2.getLanguageCode(), LocaleUtils2.getIso3Country(), SpUtils.getString2(context, "account_token", ""));
        RemoteRequest.postJsonString(new Gson().toJson(dto), DomainConfig.getInstance(context).getSendPaymentEmailUrl(),
                new RemoteRequest.Callback() {
                    @Override
                    public void onSuccess(final String response) {
                        DialogUtils.dismissDialog();
                        BaseVO baseVO = GsonUtil.fromJsonToClass(response, BaseVO.class);
                        // On success the refresh dialog opens as the confirm dialog closes; on
                        // failure the confirm dialog stays open so the user can send again.
                        if (baseVO != null && "0".equals(baseVO.code)) {
                            // 邮箱已经发送，提示用户绑定信息
                            showRefreshDialog();
                            confirmDialog.dismiss();
                        } else {
                            SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.email_send_failed));
                        }
                    }

                    @Override
                    public void onFailure(final int errorCode) {
                        DialogUtils.dismissDialog();
                        SnackbarUtils.getInstance().showError((Activity) context, getString(R.string.failed));
                    }
                }, true);

    }


    /**
     * Held in a field so the email request's success callback can close it; each showConfirmDialog
     * call replaces it.
     */
    private ScrollMessageDialog confirmDialog;

    /**
     * 刷新页面的提示框.
     */
    private void showRefreshDialog() {
        IconTextDialog dialog = new IconTextDialog(context);
        dialog.setTitleText(R.string.check_email_tip2);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                // Only the action button reacts: it closes the dialog and re-queries, so bindInfo
                // and the labels reflect any change made since the email was sent.
                if (i == R.id.action_button) {
                    dialog.dismiss();
                    checkPaymentBinding();
                    return;
                }
            }
        });
        dialog.show();
    }

    /**
     * 弹出确认邮箱的提示框。
     */
    private void showConfirmDialog() {
        confirmDialog = new ScrollMessageDialog(context);
        confirmDialog.setTitle(getString(R.string.choose_tip));
        confirmDialog.setShowMessage(true);
        confirmDialog.setMessage(getString(R.string.choose_email_tip));
        confirmDialog.setButtonText(getString(R.string.send_email));
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new email request, and the dialog stays open until one
                // succeeds.
                sendEmailRequest();
            }
        });
        confirmDialog.show();

    }

    /**
     * 弹出提示框，提示先添加支付方式。
     */
    private void showNoticeDialog() {
        SimpleDialog simpleDialog = new SimpleDialog(context);
        simpleDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                // Only the confirm button reacts, and it just closes the notice.
                if (i == R.id.btn_dialog_confirm) {
                    simpleDialog.dismiss();
                    return;
                }
            }
        });
        simpleDialog.show();

    }

    /**
     * Get notice to refresh;
     * @param notice notice
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(String notice) {
        // Runs on the main thread, so the re-query may update views; any string other than
        // "refresh" is ignored.
        if (notice.equals("refresh")) {
            checkPaymentBinding();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
