/*
 * Shows one subscription's detail and lets the user cancel it, reactivate it or fetch support
 * details. initView reads two intent extras: a serialized subscription bean and a string list
 * whose positions feed the views and the requests. bindDetailViews lays out the views and sets the
 * state field from the status at position 12. onClick dispatches on that state. Cancel goes
 * through a confirm dialog to SubscriptionManager. Reactivate checks eligibility and the bound
 * payment method before purchasing. Support fetches details into an InfoDialog. Successful cancels
 * and purchases post integer messages so the list page reloads.
 */
package com.aldenex.remote.multivv.activity.subscribe;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.config.EncodedStrings;
import com.ixsavo.baselibrary.config.RequestParams;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.view.SubscribeCustomTitleView;
import com.ixsavo.baselibrary.widget.decoration.ListSpacingDecoration;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.SubscriptionManager;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.adapter.SubscriptionPlanAdapter;
import com.aldenex.remote.multivv.bean.payment.IsBindPayTypeVO;
import com.aldenex.remote.multivv.bean.subscription.SubscriptionBean;
import com.aldenex.remote.multivv.view.IconButtonsDialog;
import com.aldenex.remote.multivv.view.IconTextDialog;
import com.aldenex.remote.multivv.view.InfoDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅内容详情页
 */
public class SubscribeDetailActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = SubscribeDetailActivity.class.getSimpleName();
    private ImageView coverImage;          // 产品封面图
    private TextView nameText;           // 产品名称
    private TextView priceText;          // 原价格
    private TextView descText;           // 产品描述
    private TextView secondaryPriceText; // 次要价格
    private TextView cancelButton;       // 取消产品按钮
    private TextView reactivateButton;   // 重新激活产品按钮
    private TextView supportButton;      // 获取支持按钮
    private RecyclerView recyclerView;
    private  LinearLayout plansContainer;     // 促销方案列表容器
    private  SubscribeCustomTitleView titleView;  //自定义标题栏
    private  IsBindPayTypeVO bindPayType;     //绑定支付方式
    private SubscriptionPlanAdapter plansAdapter; // 促销方案适配器
    private  SubscriptionBean.SubscriptionsBean subscription;
    /**
     * Replaced in bindDetailViews by the intent extra. Positions read are: 0 image, 1 name, 11 and
     * 2 joined into the price text, 4 description, 5 the key for cancel, reactivate and support
     * calls, 6 a boolean deciding reactivation in state 2, 9 the date argument, 10 the period
     * code, 12 the status, and 13 and 14 two numbers tested in the cancelled case.
     */
    private  ArrayList<String> detailList = new ArrayList<>(); // 详细信息列表
    private  ArrayList<String> plans = new ArrayList<>();
    /**
     * Set only by setPeriodLabel; stays null when the period code matches none of its cases.
     */
    private  String periodLabel;         // 计费周期文本标签
    /**
     * 0 until bindDetailViews sets 1, 2 or 3 from the status string; while it is 0, onClick reacts
     * to no click at all, not even the back arrow.
     */
    private  int state = 0;             // 订阅状态标记
    /**
     * Read in initView before bindDetailViews, which passes position 9 as its argument.
     */
    private String priceFormat;

    /**
     * 显示支持对话框
     */
    private void showSupportDialog() {

        // The first listener only closes the dialog; the second opens the support page through an
        // ACTION_VIEW intent and then closes.
        IconButtonsDialog supportDialog = new IconButtonsDialog(context);
        supportDialog.setContentWithPhoneIcon(
                getResources().getString(R.string.sub_need_contact_support),
                getResources().getString(R.string.sub_discovered_problem),
                getResources().getString(R.string.sub_contact_support),
                getResources().getString(R.string.common_cancel));
        supportDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supportDialog.dismiss();
            }
        });

        supportDialog.setSecondListener(view -> {
            Uri uri = Uri.parse("https://support.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            supportDialog.dismiss();

        });

        supportDialog.show();
    }

    /**
     * 显示重试支付对话框
     */
    private void showRetryPaymentDialog() {
        IconButtonsDialog retryDialog = new IconButtonsDialog(context);
        retryDialog.setContentWithPhoneIcon(
                getResources().getString(R.string.payment_failed_try_again_later),
                getResources().getString(R.string.we_encountered_issue),
                getResources().getString(R.string.retry),
                getResources().getString(R.string.common_cancel));
        retryDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries by calling purchaseSubscription directly, which does not repeat
                // checkPaymentBinding.
                purchaseSubscription();
                retryDialog.dismiss();
            }
        });

        retryDialog.setSecondListener(view -> {
            Uri uri = Uri.parse("https://support.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            retryDialog.dismiss();

        });
        retryDialog.show();
    }

    /**
     * 显示订阅成功对话框
     */
    private void showSubscribedDialog() {
        IconButtonsDialog successDialog = new IconButtonsDialog(context);
        // The title ends with position 1 plus "!" and the message with position 4 plus "."; no
        // listeners are set, so the dialog has no click handling here.
        successDialog.setContentWithEmailIcon(
                getResources().getString(R.string.sub_now_subscribed_to) + " " + detailList.get(1) + "!",
                getResources().getString(R.string.sub_subscription_active_for) + " " + detailList.get(4) + ".",
                "",
                "");
        successDialog.show();

    }

    /**
     * 显示支持信息
     */
    private void showSupportInfo() {
        // The loading dialog stays up until the callback. The InfoDialog is built now but shown
        // only when the call succeeds and returns a non-null result.
        DialogUtils.showLoadingWithText(SubscribeDetailActivity.this, getString(R.string.please_wait));
        InfoDialog infoDialog = new InfoDialog(context);

        // Position 5 identifies the subscription. On failure or a null result the user sees no
        // dialog, only a log line.
        SubscriptionManager.getInstance().getSubscriptionSupportInfo(context, detailList.get(5), (success, code, supportInfoBeans) -> {
            DialogUtils.dismissDialog();
            if (success) {
                if (null != supportInfoBeans) {
                    Log.i(tag, "onNetWorkResult ==>true");
                    Log.i(tag, "onNetWorkResult1 ==>" + supportInfoBeans.getCspAccountNo());
                    Log.i(tag, "onNetWorkResult2==>" + supportInfoBeans.getCspTransactionId());
                    Log.i(tag, "onNetWorkResult=3 ==>" + supportInfoBeans.getCspSupportContact());
                    infoDialog.setContent(getResources().getString(R.string.sub_prepare_contact_support),
                            supportInfoBeans.getCspAccountNo(),
                            supportInfoBeans.getCspTransactionId(),
                            supportInfoBeans.getCspSupportContact(),
                            getResources().getString(R.string.ok));


                    infoDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            infoDialog.dismiss();
                        }
                    });
                    infoDialog.show();

                } else {
                    Log.i(tag, "support info is null.");
                }

            } else {
                Log.i(tag, "get support info Fail. ");
            }


        });
    }

    /**
     * 显示取消确认对话框
     */
    private void showCancelDialog() {
        IconButtonsDialog cancelDialog = new IconButtonsDialog(context);
        cancelDialog.setContentWithPhoneIcon(
                getResources().getString(R.string.sub_confirm_cancel_subscription),
                getResources().getString(R.string.sub_are_you_sure_to_cancel),
                getResources().getString(R.string.sub_cancel_subscription),
                "");
        // Only the first listener is set, so confirming runs cancelSubscription and then closes
        // the dialog.
        cancelDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSubscription();
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();

    }

    /**
     * 取消订阅
     */
    private void cancelSubscription() {
        DialogUtils.showLoadingWithText(SubscribeDetailActivity.this, getString(R.string.please_wait));
        SubscriptionManager.getInstance().cancelSubscription(context, detailList.get(5), (success, code, subscriptions) -> {
            DialogUtils.dismissDialog();
            if (success) {
                Log.i(tag, "onNetWorkResult: " + success);
                // State 3 picks the dialog that names the access end date from position 9; states
                // 1 and 2 get the plain cancelled dialog.
                if (state == 3) {
                    showExpiredDialog();
                } else {
                    showCancelledDialog();
                }
                // Whichever dialog shows, the views switch to the cancelled layout. The state
                // field keeps its earlier value, so onClick still dispatches by the old state.
                showActivatedState();
                // Posts type 10006, which the list page answers with a reload.
                EventBus.getDefault().post(new BaseIntMsg(10006));
            } else {
                // The failure dialog's first button calls cancelSubscription again.
                showLoadFailedDialog();
            }

        });
    }

    /**
     * 重新激活产品
     */
    private void reactivateSubscription() {
        DialogUtils.showLoadingWithText(SubscribeDetailActivity.this, getString(R.string.please_wait));
        // Refetches the whole list to get a current canReactive value for this subscription.
        SubscriptionManager.getInstance().getSubscriptions(context, (success, code, subscriptions) -> {
            DialogUtils.dismissDialog();
            if (success) {
                // Replaces the field with the fresh entry whose id matches; if none matches, the
                // bean from the intent stays.
                for (int i = 0; i < subscriptions.size(); i++) {
                    if (subscriptions.get(i).getSubscriptionId() == subscription.getSubscriptionId()) {
                        subscription = subscriptions.get(i);
                    }
                }
                // Eligible subscriptions go on to the payment binding check; others get the
                // support dialog.
                if (subscription.isCanReactive()) {
                    checkPaymentBinding();
                    Log.i(tag, "re_activate: " + subscription.isCanReactive());
                } else {
                    showSupportDialog();
                }
            } else {
                // A failed refetch shows the retry dialog, whose retry goes straight to
                // purchaseSubscription.
                showRetryPaymentDialog();
            }
        });

    }

    /**
     * 绑定详情视图
     * status : 1 已激活 2 已取消  3 已过期
     */
    private void bindDetailViews() {
        // Replaces the empty list created with the field; every later position lookup in this
        // class depends on this extra.
        detailList = getIntent().getStringArrayListExtra("sub_detial_bean");
        Log.i(tag, "status: " + detailList.get(12));
        // Runs before the status switch so periodLabel is ready for the price strings. For
        // example, code "2" selects the monthly label, and the price text becomes position 11 +
        // position 2 + that label.
        setPeriodLabel(detailList.get(10));

        // A null status leaves every view as inflated and state at 0.
        if (detailList.get(12) == null) return;
        switch (detailList.get(12)) {
            case "1":
                // Position 3 equal to "0" hides the plans list. Any other value shows the list and
                // loads plans from the intent's bean, so that bean must be read before this method
                // runs.
                if (detailList.get(3).equals("0")) {
                    plansContainer.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadSquareImage(this, detailList.get(0), coverImage, R.drawable.ic_default_img);
                    nameText.setText(detailList.get(1));
                    priceText.setText(detailList.get(11) + detailList.get(2) + periodLabel);
                    descText.setText(detailList.get(4));
                    secondaryPriceText.setText(detailList.get(11) + detailList.get(2) + periodLabel);
                    cancelButton.setVisibility(View.VISIBLE);
                    reactivateButton.setVisibility(View.GONE);

                } else {
                    plansContainer.setVisibility(View.VISIBLE);
                    // The cast requires getSubPlans to return an ArrayList, otherwise
                    // ClassCastException is thrown.
                    setupPlans((ArrayList<SubscriptionBean.SubscriptionsBean.SubPlansBean>) subscription.getSubPlans());
                    ImageLoader.getInstance().loadSquareImage(this, detailList.get(0), coverImage, R.drawable.ic_default_img);
                    nameText.setText(detailList.get(1));
                    priceText.setText(detailList.get(11) + detailList.get(2) + periodLabel);
                    descText.setText(detailList.get(4));
                    secondaryPriceText.setText(detailList.get(11) + detailList.get(2) + periodLabel);
                    cancelButton.setVisibility(View.VISIBLE);
                    reactivateButton.setVisibility(View.GONE);

                }
                state = 1;
                supportButton.setVisibility(View.VISIBLE);
                break;
            case "2":
                // Both positions must parse as long, or NumberFormatException is thrown. When 13
                // is below 1 and 14 above 0 (e.g. 0 and 5), the price is hidden and the
                // description shows position 9 through priceFormat. Otherwise the price stays and
                // the description reads cancelled.
                if (Long.parseLong(detailList.get(13)) < 1 && Long.parseLong(detailList.get(14)) > 0) {
                    plansContainer.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadSquareImage(this, detailList.get(0), coverImage, R.drawable.ic_default_img);
                    nameText.setText(detailList.get(1));
                    priceText.setVisibility(View.GONE);
                    descText.setText(String.format(priceFormat,detailList.get(9)));
                    secondaryPriceText.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    reactivateButton.setVisibility(View.VISIBLE);
                } else {
                    plansContainer.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadSquareImage(this, detailList.get(0), coverImage, R.drawable.ic_default_img);
                    nameText.setText(detailList.get(1));
                    priceText.setText(detailList.get(11) + detailList.get(2) + periodLabel);
                    descText.setText(R.string.sub_cancelled);
                    secondaryPriceText.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    reactivateButton.setVisibility(View.VISIBLE);
                }
                state = 2;
                supportButton.setVisibility(View.VISIBLE);
                break;
            // Status 3 shows the cancel button rather than reactivate, matching onClick, which has
            // no reactivate case for state 3.
            case "3":
                plansContainer.setVisibility(View.GONE);
                ImageLoader.getInstance().loadSquareImage(this, detailList.get(0), coverImage, R.drawable.ic_default_img);
                nameText.setText(detailList.get(1));
                priceText.setVisibility(View.GONE);
                descText.setText(String.format(priceFormat,detailList.get(9)));
                secondaryPriceText.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                reactivateButton.setVisibility(View.GONE);
                state = 3;
                supportButton.setVisibility(View.VISIBLE);
                break;

        }


    }

    /**
     * 设置订阅周期标签
     *
     * @param priceID 价格ID
     */
    private void setPeriodLabel(String priceID) {
        // Maps the period code to a localized suffix; codes outside "1" to "6" leave periodLabel
        // as it was.
        if (priceID == null) return;
        switch (priceID) {
            case "1"://WEEK
                periodLabel = getString(R.string.sub_weekly);
                break;
            case "2"://MONTH
                periodLabel = getString(R.string.sub_monthly);
                break;
            case "3"://TWO_MONTHS
                periodLabel = getString(R.string.sub_two_months);
                break;
            case "4"://THREE_MONTHS
                periodLabel = getString(R.string.sub_three_months);
                break;
            case "5"://HALF_AYEAR
                periodLabel = getString(R.string.sub_half_year);
                break;
            case "6"://YEAR
                periodLabel = getString(R.string.sub_yearly);
                break;

        }
    }

    /**
     * 设置促销方案列表
     *
     * @param list 促销方案列表
     */
    private void setupPlans(ArrayList<SubscriptionBean.SubscriptionsBean.SubPlansBean> list) {
        // Each call adds another ListSpacingDecoration, so calling it again on the same recyclerView
        // stacks the spacing.
        plansAdapter = new SubscriptionPlanAdapter(context);
        plansAdapter.setItems(list);
        RecyclerViewUtils.createLinearLayoutManager(recyclerView, OrientationHelper.VERTICAL);  // 设置为垂直布局
        recyclerView.addItemDecoration(new ListSpacingDecoration(DpUtils.dp2px(this, 16f))); // 添加列表项间距
        recyclerView.setAdapter(plansAdapter);

    }

    /**
     * 检查支付绑定
     */
    private void checkPaymentBinding() {
        DialogUtils.showLoading(SubscribeDetailActivity.this);
        // Builds the common request fields: the auth value, the current millisecond time as
        // request id, app version, source type "4", language and ISO3 country codes, and the token
        // saved under "account_token".
        HashMap<String, String> params = new HashMap();
        params.put(RequestParams.authKeyName, EncodedStrings.buildFirstValue());
        params.put(RequestParams.requestUuidName, System.currentTimeMillis() + "");
        params.put(RequestParams.apiVersionName, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceTypeName, "4");
        params.put(RequestParams.languageCodeName, LocaleUtils2.getLanguageCode());
        params.put(RequestParams.locationCodeName, LocaleUtils2.getIso3Country());
        params.put(RequestParams.tokenName, SpUtils.getString2(this, "account_token", ""));
        // The result arrives through the callback; both paths dismiss the loading dialog first.
        RemoteRequest.postSigned(params, DomainConfig.getInstance(this).getAvailablePaymentMethodUrl(), new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String response) {
                DialogUtils.dismissDialog();
                Logger.logError("dev_dev_getIsBindPaymentType ====================================================" + response);
                bindPayType = GsonUtil.fromJsonToClass(response, IsBindPayTypeVO.class);
                if (bindPayType != null) {
                    Logger.logError("dev_dev_getIsBindPaymentType ====================================================" + bindPayType.toString());
                } else {
                    Logger.logError("dev_dev_getIsBindPaymentType ==================================================== null");
                }
                // Only code "0" proceeds. When both availability flags are "1", the user is sent
                // to the security screen instead of purchasing here; otherwise the purchase starts
                // at once. A null parse or any other code does nothing further.
                if (bindPayType != null && "0".equals(bindPayType.code)) {
                    if ("1".equals(bindPayType.paymentMethodAvailable) && "1".equals(bindPayType.pinCodeAvailable)) {
                        Navigator.openSubscribeSecurity(context);
                    } else {
                        purchaseSubscription();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                DialogUtils.dismissDialog();
                // A network failure offers retry, which calls purchaseSubscription directly.
                showRetryPaymentDialog();
            }
        });
    }

    /**
     * 续订
     */
    private void purchaseSubscription() {
        DialogUtils.showLoadingWithText(SubscribeDetailActivity.this, getString(R.string.please_wait));
        // Position 5 is the key. On success the confirmation dialog and the active layout are
        // shown, and 10004 is posted so the list page reloads; the state field is left unchanged.
        SubscriptionManager.getInstance().reactivateSubscription(context, detailList.get(5), (success, code, subscriptions) -> {
            DialogUtils.dismissDialog();
            if (success) {
                showSubscribedDialog();
                showSubscribedState();
                EventBus.getDefault().post(new BaseIntMsg(10004));
            } else if (code == 10016) {
                showPaymentErrorDialog();
            } else {
                showRetryPaymentDialog();
            }
        });
    }


    /**
     * 显示已取消状态
     */
    private void showActivatedState() {
        // Lays out the cancelled view: reactivate shown, cancel and both prices hidden, with the
        // price folded into the name. For example, name "Plus", prefix "$" and price "4.99" give
        // "Plus ($4.99" + label + ")".
        cancelButton.setVisibility(View.GONE);
        reactivateButton.setVisibility(View.VISIBLE);
        nameText.setText(detailList.get(1) + " (" + detailList.get(11) + detailList.get(2) + periodLabel + ")");
        priceText.setVisibility(View.GONE);
        descText.setText(R.string.sub_cancelled);
        secondaryPriceText.setVisibility(View.GONE);
    }

    /**
     * 显示已订阅状态
     */
    private void showSubscribedState() {
        plansContainer.setVisibility(View.GONE);
        ImageLoader.getInstance().loadSquareImage(this, detailList.get(0), coverImage, R.drawable.ic_default_img);
        nameText.setText(detailList.get(1));
        // Both price views are made visible again because the cancelled layouts hide them.
        priceText.setVisibility(View.VISIBLE);
        priceText.setText(detailList.get(11) + detailList.get(2) + periodLabel);
        descText.setText(detailList.get(4));
        secondaryPriceText.setVisibility(View.VISIBLE);
        secondaryPriceText.setText(detailList.get(11) + detailList.get(2) + periodLabel);
        cancelButton.setVisibility(View.VISIBLE);
        reactivateButton.setVisibility(View.GONE);

    }

    /**
     * 显示加载失败对话框
     */
    private void showLoadFailedDialog() {
        IconButtonsDialog failedDialog = new IconButtonsDialog(context);
        failedDialog.setContentWithReloadIcon(
                getResources().getString(R.string.sub_we_could_not_complete_your_request),
                getResources().getString(R.string.sub_an_issue_occurred_while_trying_to_reactivate),
                getResources().getString(R.string.retry),
                getResources().getString(R.string.common_cancel));
        failedDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reruns cancelSubscription, the only method that opens this dialog.
                cancelSubscription();
                failedDialog.dismiss();
            }
        });
        failedDialog.setSecondListener(view -> {
            Uri uri = Uri.parse("https://support.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            failedDialog.dismiss();


        });
        failedDialog.show();

    }

    /**
     * 显示取消成功对话框
     */
    private void showCancelledDialog() {
        IconButtonsDialog cancelledDialog = new IconButtonsDialog(context);
        cancelledDialog.setContentWithEmailIcon(
                getResources().getString(R.string.sub_successfully_cancelled) + " "+detailList.get(1)+ "!",
                getResources().getString(R.string.sub_you_are_no_longer) + " " + detailList.get(4) + ".",
                "",
                "");
        cancelledDialog.show();
    }

    /**
     * 显示支付错误对话框
     */
    private void showPaymentErrorDialog(){
        IconTextDialog iconTextDialog = new IconTextDialog(context);
        iconTextDialog.setIconResource(R.drawable.ic_payment_error);
        iconTextDialog.setTitleText(R.string.payment_rejected);
        iconTextDialog.setConfirmListener(view -> {
            // Closes only when the click comes from the view with id action_button.
            if (view.getId() == R.id.action_button) {
                iconTextDialog.dismiss();
            }
        });
        iconTextDialog.show();
    }

    /**
     * 显示已过期对话框
     */
    private void showExpiredDialog() {
        IconButtonsDialog expiredDialog = new IconButtonsDialog(context);
        // The message ends with position 9, the same value bindDetailViews passes to priceFormat.
        expiredDialog.setContentWithEmailIcon(
                getResources().getString(R.string.sub_successfully_cancelled) + " "+detailList.get(1)+"!",
                getResources().getString(R.string.access_ends_on) + " " + detailList.get(9) + ".",
                "",
                "");
        expiredDialog.show();
    }

    /**
     * 初始化视图
     * 1.根视图初始化
     * 2.查找控件按ID
     * 3.绑定详情数据
     * 4.为按钮添加点击监听
     * 5.获取并存储订阅详细信息
     * 6.初始化RecyclerView
     */
    @Override
    protected void initView() {
        registerEventBus();
        setContentView(R.layout.activity_subscrib_detail);
        coverImage = findViewById(R.id.img_album);
        nameText = findViewById(R.id.item_name);
        priceText = findViewById(R.id.item_price);
        descText = findViewById(R.id.item_description);
        secondaryPriceText = findViewById(R.id.item_second_price);
        cancelButton = findViewById(R.id.btn_cancel_sub);
        reactivateButton = findViewById(R.id.btn_reactivate);
        supportButton = findViewById(R.id.btn_support);
        supportButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        plansContainer = findViewById(R.id.promotion_plans_ll);
        titleView = findViewById(R.id.ll_title);

        // bindDetailViews 需要这些值
        priceFormat = getString(R.string.sub_will_expire_on);
        // The status log below dereferences this bean, so the extra must be present.
        subscription = (SubscriptionBean.SubscriptionsBean) getIntent().getSerializableExtra("sub_detial");
        // Found before bindDetailViews because setupPlans attaches its adapter to this view.
        recyclerView = findViewById(R.id.list_plans);

        bindDetailViews();

        cancelButton.setOnClickListener(this);
        reactivateButton.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        // Relies on bindDetailViews having already loaded detailList from the intent.
        titleView.setContentTitle(detailList.get(1));
        Log.i(tag, "bean: " + subscription.getSubscriptionStatus());
        // The back arrow belongs to the custom title view; onClick matches it by
        // R.id.iv_arrow_back.
        titleView.backButton.setOnClickListener(this);
    }

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        super.onIntMsg(msg);
        if (msg == null)
            return;
        // Type 10003 starts the purchase without the payment binding check; other types get only
        // the base handling.
        switch (msg.getType()) {
            case 10003:
                purchaseSubscription();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Stops event delivery as soon as the page starts closing.
        unregisterEventBus();
    }

    @Override
    public void onClick(View v) {
        // All three states handle back, cancel and support the same way. For reactivate, state 1
        // refetches the list to check eligibility, state 2 trusts position 6, and state 3 has no
        // case.
        if (state == 1) {
            switch (v.getId()) {
                case R.id.iv_arrow_back:
                    // Posts 10007 so the list page reloads, then closes this page.
                    EventBus.getDefault().post(new BaseIntMsg(10007));
                    finish();
                    break;
                case R.id.btn_cancel_sub:
                    showCancelDialog();
                    break;
                case R.id.btn_support:
                    showSupportInfo();
                    break;
                case R.id.btn_reactivate:
                    Log.i(tag, "re_activate: " + subscription.isCanReactive());
                    reactivateSubscription();
                    Log.i(tag, "re_activa: " + subscription.isCanReactive());

                    break;
            }
        } else if (state == 2) {
            switch (v.getId()) {
                case R.id.iv_arrow_back:
                    EventBus.getDefault().post(new BaseIntMsg(10007));
                    finish();
                    break;
                case R.id.btn_cancel_sub:
                    showCancelDialog();
                    break;
                case R.id.btn_support:
                    showSupportInfo();
                    break;
                case R.id.btn_reactivate:
                    Log.i(tag, "re_activate: " + Boolean.parseBoolean(detailList.get(6)));
                    // Boolean.parseBoolean is true only for "true" in any letter case; anything
                    // else, including null, routes to the support dialog.
                    if (Boolean.parseBoolean(detailList.get(6))) {
                        checkPaymentBinding();
                    } else {
                        showSupportDialog();
                    }
                    break;
            }
        } else if (state == 3) {
            switch (v.getId()) {
                case R.id.iv_arrow_back:
                    EventBus.getDefault().post(new BaseIntMsg(10007));
                    finish();
                    break;
                case R.id.btn_cancel_sub:
                    showCancelDialog();
                    break;
                case R.id.btn_support:
                    showSupportInfo();
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also unregisters here to cover destruction that does not pass through finish().
        unregisterEventBus();
    }

}
