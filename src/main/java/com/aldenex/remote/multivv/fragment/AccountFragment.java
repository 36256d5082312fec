/*
 * Builds the account tab: a guest overlay when no account_token is stored, otherwise a profile
 * header and a column of setting rows. Those rows are filled from values read through SpUtils and
 * from JSON files in the app's files directory. initView binds the views and the shared click
 * listener and then calls refresh, which is the main repaint entry and can be called again from
 * outside; the load methods also return early while rootView is null. File reads run on
 * TaskExecutor and hand their results back with runOnUiThread. Clicks either open a screen through
 * Navigator or PaymentActivity, or post int or string messages on the default EventBus.
 */
package com.aldenex.remote.multivv.fragment;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.base.BaseFragment;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.SubscriptionManager;
import com.aldenex.remote.multivv.activity.payment.PaymentActivity;
import com.aldenex.remote.multivv.bean.MessageBean;
import com.aldenex.remote.multivv.bean.account.ProfileBean;
import com.aldenex.remote.multivv.bean.fav.FolderBean;
import com.aldenex.remote.multivv.data.LocalDataStore;
import com.aldenex.remote.multivv.data.ResultCallback;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.view.U6CustomSettingView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Covers the profile area when no account_token is stored; refresh shows it through showGuest
     * and hides it again once a token exists.
     */
    private FrameLayout guestContainer;
    private TextView envLabel;
    private Button primaryButton;

    private ImageView avatar;
    private TextView nameText;
    private TextView switchProfileText;

    /**
     * Rows of the signed-in profile: updatePaymentSupport toggles payment and subscriptions, while
     * loadFolders and loadMessages put counts on favorites and notification.
     */
    private U6CustomSettingView favoritesSetting;
    private U6CustomSettingView notificationSetting;
    private U6CustomSettingView paymentSetting;
    private U6CustomSettingView subscriptionsSetting;
    private U6CustomSettingView accountInfoSetting;
    private U6CustomSettingView supportSetting;
    private Button signOutButton;

    @Override
    protected int getLayoutId() {
        return R.layout.u6_fragment_account;
    }

    @Override
    protected void initView(final View root) {
        guestContainer = root.findViewById(R.id.guest_container);
        envLabel = root.findViewById(R.id.env_label);
        // The label reflects BaseApplication.mode: env_normal only for RunMode.NORMAL, and
        // env_test for any other mode.
        envLabel.setText(getResources().getString(BaseApplication.mode == BaseApplication.RunMode.NORMAL ? R.string.env_normal : R.string.env_test));
        // The empty listener still makes the container clickable, so taps on the guest overlay are
        // consumed and do not reach the profile views beneath it.
        guestContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        primaryButton = root.findViewById(R.id.primary_button);
        primaryButton.setText(getString(R.string.signin) + " / " + getString(R.string.signup));
        primaryButton.setOnClickListener(this);

        avatar = root.findViewById(R.id.iv_profile_avatar);
        nameText = root.findViewById(R.id.tv_profile_name);
        switchProfileText = root.findViewById(R.id.tv_profile_switch);
        switchProfileText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        favoritesSetting = root.findViewById(R.id.profile_favorites);
        notificationSetting = root.findViewById(R.id.profile_notification);
        paymentSetting = root.findViewById(R.id.profile_payment);
        subscriptionsSetting = root.findViewById(R.id.profile_subscriptions);
        accountInfoSetting = root.findViewById(R.id.profile_account_info);
        supportSetting = root.findViewById(R.id.profile_support);
        signOutButton = root.findViewById(R.id.sign_out_button);

        // All these views share onClick below, which dispatches on the view id.
        avatar.setOnClickListener(this);
        switchProfileText.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        favoritesSetting.setOnClickListener(this);
        notificationSetting.setOnClickListener(this);
        paymentSetting.setOnClickListener(this);
        subscriptionsSetting.setOnClickListener(this);
        accountInfoSetting.setOnClickListener(this);
        supportSetting.setOnClickListener(this);

        // initView ends with refresh so that the first paint already matches the stored login
        // state.
        refresh();
    }

    /**
     * Picks the header name in this order: account_role_name if set, else first_name plus
     * last_name, else loginName. For example, with no role name, first_name "A" and last_name ""
     * it gives "A", and with last_name "B" it gives "A B". If first_name is empty, last_name is
     * ignored and loginName, possibly "", is returned.
     */
    private String getDisplayName() {
        String nameStr = "";
        String loginName = "";
        nameStr = SpUtils.getString2(rootView.getContext(), "account_role_name", "");
        if (!TextUtils.isEmpty(nameStr)) {
            return nameStr;
        }
        loginName = SpUtils.getString2(rootView.getContext(), "loginName", "");
        String first_name = SpUtils.getString2(rootView.getContext(), "first_name", "");
        String last_name = SpUtils.getString2(rootView.getContext(), "last_name", "");
        String fullNameStr = "";
        if (!TextUtils.isEmpty(first_name)) {
            fullNameStr = first_name + (TextUtils.isEmpty(last_name) ? "" : " " + last_name);
        }
        nameStr = loginName;
        if (!TextUtils.isEmpty(fullNameStr)) {
            nameStr = fullNameStr;
        }
        return nameStr;
    }

    /**
     * Shows payment and subscriptions only when payment is supported. The cached
     * account_pay_support is "-1" while unknown, and "1" or "0" once known. An unknown value with
     * a stored registState queries SubscriptionManager. An unknown value with no region code falls
     * to the last branch and hides both rows.
     */
    private void updatePaymentSupport() {
        String payStr = SpUtils.getString2(getContext(), "account_pay_support", "-1");
        String regionCode = SpUtils.getString2(getContext(), "registState", "");
        if (payStr.equals("-1") && !TextUtils.isEmpty(regionCode)) {
            SubscriptionManager.getInstance().checkPaySupport(getContext(), new SubscriptionManager.PaySupportCallback() {
                @Override
                public void onResult(boolean success, int code, boolean support) {
                    Logger.logInfo("IMPORTANT_HTTP_RESPONSE_INFOgetPaySupportApp: isSupport" + support);
                    // A failed query leaves both the cache and the rows as they are, so the check
                    // runs again on the next refresh.
                    if (success) {
                        // Only a successful answer is persisted, so later refreshes take the
                        // cached "1" or "0" branch and skip the query.
                        SpUtils.putString(getContext(), "account_pay_support", support ? "1" : "0");
                        if (support) {
                            paymentSetting.setVisibility(View.VISIBLE);
                            subscriptionsSetting.setVisibility(View.VISIBLE);
                        } else {
                            paymentSetting.setVisibility(View.GONE);
                            subscriptionsSetting.setVisibility(View.GONE);
                        }
                    }
                }
            }, regionCode);
        } else if (payStr.equals("1")) {
            paymentSetting.setVisibility(View.VISIBLE);
            subscriptionsSetting.setVisibility(View.VISIBLE);
        } else {
            paymentSetting.setVisibility(View.GONE);
            subscriptionsSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the switch-profile link only when the ROLES_INFO file holds two or more profiles. The
     * file is read on a TaskExecutor thread and the JSON is parsed on the UI thread. Empty
     * content, a null or empty list, or a single profile all hide the link.
     */
    private void updateProfileSwitch() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.getInstance();
                final String content = FileUtils.readFile(FileUtils.getFilesFilePath(AppInfo.getInstance().getActivityContext(), "ROLES_INFO") + "/" + "ROLES_INFO");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<ProfileBean> roles = new ArrayList<>();
                        if (!TextUtils.isEmpty(content)) {
                            roles = (ArrayList<ProfileBean>) JsonUtils.fromJsonType(content, new TypeToken<List<ProfileBean>>() {
                            }.getType());
                            if (CollectionUtils.isListEmpty(roles) || roles.size() == 1) {
                                switchProfileText.setVisibility(View.GONE);
                            } else {
                                switchProfileText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            switchProfileText.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
    }

    private void showGuest() {
        guestContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Avatar and switch-profile share a guard: with no account_role_id stored, they show a loading
     * dialog and post int message 3003 instead of opening a screen. Each remaining row except the
     * sign-in button reports the tap through ReportLogger.reportPayment with "5" before navigating
     * or posting a message.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.primary_button:
                ReportLogger.reportAccountClick(rootView.getContext(), R.string.account_sign_in);
                Navigator.openLoginWithPassInfo(rootView.getContext(), false);
                break;
            case R.id.iv_profile_avatar: // 个人信息
                String accountRoleId = SpUtils.getString2(rootView.getContext(), "account_role_id", "");
                if (TextUtils.isEmpty(accountRoleId)) {
                    DialogUtils.showLoading(rootView.getContext());
                    EventBus.getDefault().post(new BaseIntMsg(3003));
                } else {
                    Navigator.openEditProfile(rootView.getContext());
                }
                break;
            case R.id.tv_profile_switch: // 切换账号
                ReportLogger.reportPayment(rootView.getContext(), "switch profile", "5");
                // This reuses the local declared in the avatar case, because all cases of a switch
                // share one scope.
                accountRoleId = SpUtils.getString2(rootView.getContext(), "account_role_id", "");
                if (TextUtils.isEmpty(accountRoleId)) {
                    DialogUtils.showLoading(rootView.getContext());
                    EventBus.getDefault().post(new BaseIntMsg(3003));
                } else {
                    Navigator.openSwitchProfile(rootView.getContext());
                }
                break;
            case R.id.profile_favorites:
                ReportLogger.reportPayment(rootView.getContext(), "favorites", "5");
                // Favorites opens nothing directly here; it only posts string message 1058.
                EventBus.getDefault().post(new BaseStringMsg(1058));
                break;
            case R.id.profile_notification:
                ReportLogger.reportPayment(rootView.getContext(), "notification", "5");
                Navigator.openNotify(rootView.getContext());
                break;
            case R.id.profile_payment:
                ReportLogger.reportPayment(rootView.getContext(), "payment", "5");
                PaymentActivity.start(getActivity());
                break;
            case R.id.profile_subscriptions:
                ReportLogger.reportPayment(rootView.getContext(), "subscriptions", "5");
                Navigator.openSubscribe(rootView.getContext());
                break;
            case R.id.profile_account_info:
                ReportLogger.reportPayment(rootView.getContext(), "account information", "5");
                Navigator.openAccountInfo(rootView.getContext());
                break;
            case R.id.profile_support: //support 帮助与反馈
                ReportLogger.reportPayment(rootView.getContext(), "support", "5");
                Navigator.openSupport(rootView.getContext());
                break;
            case R.id.sign_out_button:
                ReportLogger.reportPayment(rootView.getContext(), "sign out", "5");
                // Sign out only posts int message 3002; no preference is cleared here.
                EventBus.getDefault().post(new BaseIntMsg(3002));
                break;
            default:
                break;
        }
    }

    /**
     * Repaints from stored state. With no account_token, only the guest overlay is shown.
     * Otherwise each section is reloaded and the activation dialog follows account_role_url. While
     * that URL is empty and fteSet11Active is false, a waiting dialog is shown. Once the URL is
     * set, the dialog is dismissed, again only while that flag is false.
     */
    public void refresh() {
        if (rootView == null) {
            return;
        }
        String accessToken = SpUtils.getString2(rootView.getContext(), "account_token", "");
        if (TextUtils.isEmpty(accessToken)) {
            showGuest();
        } else {
            guestContainer.setVisibility(View.GONE);
            loadAvatar();
            loadName();
            updateProfileSwitch();
            loadFolders();
            loadMessages();
            String clientUrl = SpUtils.getString2(rootView.getContext(), "account_role_url", "");
            if (TextUtils.isEmpty(clientUrl)) {
                if (!VidaaApplication.fteSet11Active) {
                    DialogUtils.showLoadingWithText(rootView.getContext(), getString(R.string.waiting_for_activation));
                }
            } else if (!VidaaApplication.fteSet11Active) {
                DialogUtils.dismissDialog();
            }

            // Payment visibility is resolved after the loads have been started, and it may settle
            // later through the SubscriptionManager callback.
            updatePaymentSupport();
            notificationSetting.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the same account_role_url that refresh uses to decide whether activation is still
     * pending.
     */
    public void loadAvatar() {
        if (rootView == null) {
            return;
        }
        ImageLoader.getInstance().loadCenterCropSquare(rootView.getContext(), SpUtils.getString2(rootView.getContext(), "account_role_url", ""), avatar, R.mipmap.placeholder_product);
    }

    public void loadName() {
        if (rootView == null) {
            return;
        }
        nameText.setText(getDisplayName());
    }

    /**
     * Shows how many favorites folders are stored as a JSON list in the ROLE_DIRS file. The file
     * is read off the UI thread and the count is applied on it. For example, a list of 3
     * FolderBean entries makes the row show "3"; empty content or an empty list hides the value.
     */
    public void loadFolders() {
        if (rootView == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.getInstance();
                final String content = FileUtils.readFile(FileUtils.getFilesFilePath(AppInfo.getInstance().getActivityContext(), "ROLE_DIRS") + "/" + "ROLE_DIRS");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<FolderBean> folderBeans = new ArrayList<>();
                        if (!TextUtils.isEmpty(content)) {
                            folderBeans = (ArrayList<FolderBean>) JsonUtils.fromJsonType(content, new TypeToken<List<FolderBean>>() {
                            }.getType());
                            if (CollectionUtils.isListEmpty(folderBeans)) {
                                favoritesSetting.setValueVisible(false);
                            } else {
                                favoritesSetting.setValueVisible(true);
                                favoritesSetting.setTextNum(folderBeans.size() + "");
                            }
                        } else {
                            favoritesSetting.setValueVisible(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Counts messages whose read state is 0 through LocalDataStore and shows that count on the
     * notification row, hiding the value when the result is null or empty. The view is only
     * touched inside runOnUiThread.
     */
    public void loadMessages() {
        if (rootView == null) {
            return;
        }
        LocalDataStore.getInstance().queryMessagesByReadState(0, new ResultCallback<List<MessageBean>>() {
            @Override
            public void onResult(final List<MessageBean> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logInfo("result === " + CollectionUtils.isListEmpty(result));
                                if (CollectionUtils.isListEmpty(result)) {
                                    notificationSetting.setValueVisible(false);
                                } else {
                                    notificationSetting.setValueVisible(true);
                                    notificationSetting.setTextNum(result.size() + "");
                                }
                            }
                        });
                    }
                });
            }
        });
        // This is posted as soon as queryMessagesByReadState returns and does not depend on the
        // query result.
        EventBus.getDefault().post(new BaseStringMsg(1059));
    }
}
