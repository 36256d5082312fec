/*
 * Runs the sign-in screen. It shows a single password form, or phone and password tabs when the
 * device locale matches a state code in the SMS country list. startLogin copies the credentials
 * into fields so that accountCallback and smsVerifyCallback can retry or refresh with them. Their
 * results lead to toasts, reports, recovery dialogs or handleFteAccountData. When
 * VidaaApplication.fteSet11Active is set, a successful sign-in walks a chain of FavoriteManager
 * calls through dataCallback that reaches signInForTv, which publishes the account result over
 * MQTT; otherwise the activity finishes with a result. EventBus int and string messages,
 * registered in initView and unregistered in onDestroy, drive verify progress, the MQTT retry
 * dialog, backup import and closing the screen.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.ixsavo.baselibrary.view.IndicatorNavigationBar;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.CloudApi;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.adapter.FragmentListAdapter;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.bean.StateListBean;
import com.aldenex.remote.multivv.bean.account.BaseBean;
import com.aldenex.remote.multivv.bean.account.ProfileBean;
import com.aldenex.remote.multivv.bean.account.U6SmsBean;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.mfte.bean.ImportBackupBean;
import com.aldenex.remote.multivv.mfte.bean.ImportBackupSendBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendAccountBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendAccountBeanData;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendImportBack;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendImportBackData;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendSkipBean;
import com.aldenex.remote.multivv.mfte.utils.FTEUtils;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.view.ButtonDialog;
import com.aldenex.remote.multivv.view.IconButtonsDialog;
import com.aldenex.remote.multivv.view.IconMessageDialog;
import com.aldenex.remote.multivv.view.ImportBackupDialog;
import com.aldenex.remote.multivv.view.TwoButtonDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class U6LoginActivity extends BaseActivity {
    /**
     * Kept so showRegisterDialog can return early while a previous dialog is still showing.
     */
    IconButtonsDialog registerDialog;
    IndicatorNavigationBar indicatorBar;
    /**
     * Filled in setupViewPager: slot 0 holds the phone tab title and slot 1 the password tab
     * title, matching the fragment order built there.
     */
    String[] tabTitles = new String[2];

    /**
     * These login inputs are copied in by startLogin so the logout retry, the token refresh and
     * the re-sign-in dialog can repeat a request without the fragment passing them again.
     */
    private boolean useEmail = false;
    private boolean smsVerify = false;
    private String account, email, phone;
    private String extra1 = "", extra2 = "";
    private boolean keepLogin = false;

    /**
     * Starts as the "info" intent extra and may be replaced by the raw JSON of an account_state
     * message. When non-empty, onResume checks location permission. It is also forwarded to
     * Navigator.openRegister.
     */
    private String infoText = "";
    private boolean passInfo;
    /**
     * Role id snapshot taken in handleFteAccountData before queryAllRoles runs; onProfilesUpdated
     * compares it with the stored id, so it must be set before that callback arrives.
     */
    private String roleId;

    ImportBackupDialog importBackupDialog;
    /**
     * While this dialog is non-null and showing, dispatchKeyEvent does not let the back key finish
     * the activity.
     */
    ButtonDialog mqttDialog;
    private AlertDialog signInDialog;


    private LinearLayout mobileLoginLayout;
    private FrameLayout fragmentContainer;
    /**
     * Set only by findSmsStateCode. While false, the fragments list is never built, so each use of
     * fragments in this class first checks this flag.
     */
    private boolean supportMobileLogin = false;
    /**
     * Index 0 is the phone fragment and index 1 the password fragment. Entries are picked by
     * indicatorBar.getCurrIndex() and cast to VerifyCallback, so both fragment types must
     * implement that interface.
     */
    ArrayList<Fragment> fragments;
    ViewPager2 viewPager;
    /**
     * Receives verify callbacks in the single-form layout; the tabbed layout uses a separate
     * PasswordLoginFragment instance from fragments instead.
     */
    PasswordLoginFragment passwordLoginFragment = new PasswordLoginFragment();
    FragmentListAdapter pagerAdapter;
    TextView titleView;
    /**
     * Replaced by onFavoritesUpdated only when a successful, non-empty list arrives; onAddComplete
     * and onMoveComplete read it.
     */
    private ArrayList<FavoriteBean> favorites = new ArrayList<>();

    private TextView infoHintView;
    /**
     * Set true when signInForTv publishes the account result, and false when the skip action is
     * confirmed.
     */
    boolean fteAccountSent;

    @Override
    protected void initView() {
        infoText = getIntent().getStringExtra("info");
        passInfo = getIntent().getBooleanExtra("passInfo", false);
        setContentView(R.layout.activity_u6_login);
        infoHintView = findViewById(R.id.tv_hint);
        titleView = findViewById(R.id.tv_title);

        // The hint row appears only when an info text came with the intent; tapping it opens the
        // skip confirmation dialog.
        if (TextUtils.isEmpty(infoText)) {
            infoHintView.setVisibility(View.GONE);
        } else {
            infoHintView.setVisibility(View.VISIBLE);
            infoHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSkipDialog();
                }
            });
        }
        if (passInfo) {
            SnackbarUtils.getInstance().showWarn(this, context.getString(R.string.fte_pass_message));
        }
        viewPager = findViewById(R.id.view_pager);
        indicatorBar = findViewById(R.id.indicator_bar);
        mobileLoginLayout = findViewById(R.id.layout_mobile);
        fragmentContainer = findViewById(R.id.fl_password);
        // Commits a form before the country list is known. setupViewPager hides this container
        // later, but only when mobile login turns out to be supported.
        showLoginFragment(); // Show password first
        // A list already held in SmsCountryHolder skips the network request entirely.
        if (!CollectionUtils.isListEmpty(SmsCountryHolder.getInstance().getSmsList()))  {
            findSmsStateCode();
        } else {
            CloudApi.loadStateList(this, new AccountCallback() {
                @Override
                public void onSmsListResult(boolean success, int code, List<U6SmsBean.SmsListBean> smsList) {
                    if (success) {
                        // Each SMS entry is enriched from the state list JSON stored in
                        // preferences under state_list_string. Entries are matched by state code
                        // against area code, ignoring case, and the first match supplies the
                        // English name and flag URL. Example: an entry with code "ab" takes its
                        // name and flag from the payload whose area code is "AB".
                        final String payloadStr = SpUtils.getString2(context, "state_list_string", "");
                        final StateListBean payloadBean = GsonUtil.fromJsonToClass(payloadStr, StateListBean.class);
                        final int smsSize = smsList.size();
                        //Set state name
                        for (int i = 0; i < smsSize; i++) {
                            final String smsStateCode = smsList.get(i).getStateCode();
                            final int state_size = payloadBean.getPayload().size();
                            for (int j = 0; j < state_size; j++) {
                                final StateListBean.PayloadBean payload = payloadBean.getPayload().get(j);
                                final String areaCode = payload.getAreaCode();
                                if (smsStateCode.equalsIgnoreCase(areaCode)) {
                                    smsList.get(i).setStateName(payload.getAreaNameEn());
                                    smsList.get(i).setAreaFlagUrl(payload.getAreaFlagUrl());
                                    break;
                                }
                            }
                        }
                        // Saved to preferences and to the holder so that later opens take the
                        // cached branch above.
                        SpUtils.putString(context, "state_support_list", new Gson().toJson(smsList));
                        SmsCountryHolder.getInstance().setSmsList(smsList);
                    }
                    // Runs whether or not loading succeeded, so setupViewPager is always reached
                    // from this path.
                    findSmsStateCode();
                }
            });
        }
        // Pairs with unregisterEventBus in onDestroy; onIntMsg and onStringMsg depend on this
        // registration.
        registerEventBus();
        Log.i("U6LoginActivity", "isSupportMobileLogin: " + supportMobileLogin);
    }

    /**
     * Selects the first SMS country whose state code equals CloudApi.locale, ignoring case, and
     * turns on mobile login. It then always calls setupViewPager, which changes the layout only
     * when a match was found. Example: locale "ab" against codes ["xy", "AB"] selects the second
     * entry.
     */
    private void findSmsStateCode() {
        int stateSize = SmsCountryHolder.getInstance().getSmsCount();
        final String localeStr = CloudApi.locale;
        for (int i = 0; i < stateSize; i++) {
            if (localeStr.equalsIgnoreCase(SmsCountryHolder.getInstance().getSmsList().get(i).getStateCode())) {
                SmsCountryHolder.getInstance().setSelectedSms(SmsCountryHolder.getInstance().getSmsList().get(i));
                supportMobileLogin = true;
                break;
            }
        }
        setupViewPager();
    }

    /**
     * Hides the tab layout, titles the screen for sign-in and replaces the content of the
     * fl_password container with passwordLoginFragment, adding the transaction to the back stack.
     */
    private void showLoginFragment() {
        mobileLoginLayout.setVisibility(View.GONE);
        titleView.setText(getString(R.string.tips_sign_in));
        FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_password, passwordLoginFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    @Override
    public void onIntMsg(BaseIntMsg baseIntMsg) {
        switch (baseIntMsg.getType()) {
            case 1035:
                // Verify events go to passwordLoginFragment in the single-form layout; in the
                // tabbed layout they go to the fragment of the tab currently selected in
                // indicatorBar.
                if (!supportMobileLogin) {
                    passwordLoginFragment.onVerifyStart();
                } else {
                    ((VerifyCallback) fragments.get(indicatorBar.getCurrIndex())).onVerifyStart();
                }
                break;
            case 1009:
            case 1066:
                // The MQTT dialog is offered only while both application flags are set. finish()
                // clears loginActive, so these events do nothing once the screen is closing.
                if (VidaaApplication.fteSet11Active && VidaaApplication.loginActive) {
                    DialogUtils.dismissDialog();
                    showMqttConnectDialog();
                }
                break;
            case 1008:
            case 1082:
                // Prompt for the MQTT connection without closing the loading dialog
                if (VidaaApplication.fteSet11Active && VidaaApplication.loginActive) {
                    showMqttConnectDialog();
                }
                break;
            // Posted from onResume when location permission is missing, and from the MQTT dialog's
            // cancel button.
            case 1064:
                finish();
                break;
            case 1075:
                // Opens registration and passes the current infoText along.
                Navigator.openRegister(context, infoText);
                break;
            case 1048:
                // Closes the loading dialog and any MQTT retry dialog that is visible.
                DialogUtils.dismissDialog();
                if (mqttDialog != null && mqttDialog.isShowing()) {
                    mqttDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onStringMsg(BaseStringMsg baseStringMsg) {
        super.onStringMsg(baseStringMsg);
        // Only types 1049 and 1050 are parsed as FteMqttBean JSON; a message that fails to parse
        // or has no page value is ignored.
        if (baseStringMsg.type == 1049 || baseStringMsg.type ==
            1050) {
            Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "LOGIN_ACTIVITY:" + baseStringMsg.getT());
            final FteMqttBean mData = JsonUtils.fromJson(baseStringMsg.getT(), FteMqttBean.class);
            if (mData != null && !TextUtils.isEmpty(mData.getPage())) {
                if (mData.getPage().equals("Account")) {
                    if (mData.getAction().equals("account_state")) {
                        // Keeps the whole raw message as infoText, which onResume's permission
                        // check and openRegister then see. The hint view's visibility is not
                        // recomputed here.
                        infoText = baseStringMsg.getT();
                    } else if (mData.getAction().equals("backup")) {
                        // Closes the loading dialog shown before a backup import or other request,
                        // then lists the received backups.
                        DialogUtils.dismissDialog();
                        showImportBackupDialog(mData.getData().getBackup());
                    } else if (mData.getAction().equals("toast")) {
                        DialogUtils.dismissDialog();
                        SnackbarUtils.getInstance().showNormal(this, mData.getData().getContent());
                    }
                } else if (mData.getPage().equals("Finish") || mData.getPage().equals("NetflixGuide")) {
                    // Either finishing page closes the loading dialog and the activity.
                    DialogUtils.dismissDialog();
                    finish();
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mqttDialog == null || !mqttDialog.isShowing()) {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();

        VidaaApplication.loginActive = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008 && resultCode == 1008) { //reset password
            if (data != null && data.getBooleanExtra("account_reset_pass", false)) {
                handleFteAccountData(true);
            }
        } else if (requestCode == 1006 && resultCode == 1006) {
            if (data != null && data.getBooleanExtra("account_register", false)) {
                handleFteAccountData(false);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(infoText)) {
            if (!PermissionUtils.hasPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION})) {
                DeviceConnectManager.getInstance().disconnect();
                EventBus.getDefault().post(new BaseIntMsg(1064));
            }
        }
    }

    /**
     * Returns without changes unless supportMobileLogin is true. Otherwise it swaps the single
     * password container for the tab layout, with a new phone fragment at index 0 and a new
     * password fragment at index 1.
     */
    public void setupViewPager() {
        if (supportMobileLogin) {
            mobileLoginLayout.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);

            fragments = new ArrayList<>();
            PhoneLoginFragment phoneFragment = new PhoneLoginFragment();
            PasswordLoginFragment passwordFragment = new PasswordLoginFragment();

            fragments.add(phoneFragment);
            fragments.add(passwordFragment);

            indicatorBar.setVisibility(View.VISIBLE);
            tabTitles[0] = getString(R.string.login_phone);
            tabTitles[1] = getString(R.string.login_password);
            // The title pairs sign-in with the SMS label while the phone tab (index 0) is
            // selected; the page callback below switches it back and forth as tabs change.
            titleView.setText(getString(R.string.tips_sign_in) + " / " + getString(R.string.login_sms));
            pagerAdapter = new FragmentListAdapter(
                    getSupportFragmentManager(),
                    getLifecycle(),
                    fragments);
            indicatorBar.setupWithViewPager(tabTitles, viewPager);
            if (viewPager != null) {
                viewPager.setAdapter(pagerAdapter);
            }

            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if (supportMobileLogin && position == 0) {
                        titleView.setText(getString(R.string.tips_sign_in) + " / " + getString(R.string.login_sms));
                    } else {
                        titleView.setText(getString(R.string.tips_sign_in));
                    }
                }
            });
        }
    }


    /**
     * Stores every argument in fields, shows the loading dialog and picks the request by whether
     * an account_token is stored. With no token, SMS verification calls signInByCode with "1" and
     * smsVerifyCallback, and the other case calls checkAccount. With a token, signInByCode runs
     * with "9" and accountCallback.
     */
    public void startLogin(String account, String email, String phone, boolean useEmail,
                           boolean smsVerify, boolean keepLogin, String extra1, String extra2) {
        this.account = account;
        this.email = email;
        this.phone = phone;
        this.useEmail = useEmail;
        this.smsVerify = smsVerify;
        this.keepLogin = keepLogin;
        this.extra1 = extra1;
        this.extra2 = extra2;
        DialogUtils.showLoadingWithText(this, getString(R.string.wifi_loading));

        if (TextUtils.isEmpty(SpUtils.getString2(this, "account_token", ""))) {
            if (smsVerify) {
                // Only one of phone and email is sent. With useEmail true, the phone argument is
                // empty and the email is passed; otherwise it is the reverse. Example:
                // useEmail=false and phone="123" sends phone "123" and email "".
                AccountManager.signInByCode(this, account, useEmail ? "" : phone,
                        useEmail ? email : "", "", "", "1",
                        smsVerifyCallback, keepLogin, extra1, extra2);
            } else {
                AccountManager.checkAccount(this, account, accountCallback);
            }
        } else {
            AccountManager.signInByCode(this, account, useEmail ? "" : phone,
                    useEmail ? email : "", "", "", "9",
                    accountCallback, keepLogin, extra1, extra2);
        }
    }

    /**
     * Passed to checkAccount, to the token-based signInByCode calls and to AccountManager.login
     * from the re-sign-in dialog. Each handler returns early once the activity is finishing, so no
     * UI is touched after closing.
     */
    private AccountCallback accountCallback = new AccountCallback() {

        @Override
        public void onLogoutResult(boolean success, int code) {
            super.onLogoutResult(success, code);
            if (isFinishing()) {
                return;
            }
            DialogUtils.dismissDialog();
            if (success) {
                startLogin(account, email, phone, useEmail, smsVerify,
                        keepLogin, extra1, extra2);
            } else if (code == 202012) {
                ToastUtils.getInstance().showToastRes(U6LoginActivity.this,
                        R.string.toast_already_login);
                final int errorCode = R.string.toast_already_login;
                ReportLogger.reportAccount(U6LoginActivity.this, R.string.tips_sign_in, 2,
                        getResources().getString(errorCode));
            }
        }

        @Override
        public void onTokenRefreshResult(boolean success, int code) {
            super.onTokenRefreshResult(success, code);
            if (isFinishing()) {
                return;
            }
            if (success) {
                AccountManager.signInByCode(U6LoginActivity.this, account,
                        useEmail ? "" : phone, useEmail ? email : "", "", "", "9",
                        accountCallback, keepLogin, extra1, extra2);
            } else {
                DialogUtils.dismissDialog();
                if (code == 1) {
                    ToastUtils.getInstance().showToastResDuration(U6LoginActivity.this,
                            R.string.toast_network_error, Gravity.CENTER);
                    final int errorCode = R.string.toast_network_error;
                    ReportLogger.reportAccount(U6LoginActivity.this, R.string.tips_sign_in, 2,
                            getResources().getString(errorCode));
                } else if (code == 601011){
                    final int errorCode = R.string.toast_token_expire;
                    ReportLogger.reportAccount(U6LoginActivity.this, R.string.tips_sign_in, 2,
                            getResources().getString(errorCode));
                    showLogoutDialog();
                } else {
                    if (!supportMobileLogin) {
                        passwordLoginFragment.onVerifySuccess(true);
                    } else {
                        ((VerifyCallback) fragments.get(indicatorBar.getCurrIndex())).onVerifySuccess(true);
                    }
                }
            }
        }

        @Override
        public void onSmsContentResult(boolean success, int code, String content) {
            super.onSmsContentResult(success, code, content);
            if (isFinishing()) {
                return;
            }
            if (success) {
                ReportLogger.reportAccount(U6LoginActivity.this, R.string.tips_sign_in, 1, "");
                handleFteAccountData(false);
            } else {
                DialogUtils.dismissDialog();
                switch (code) {
                    case 1:
                        final int errorCode0 = R.string.toast_network_error;
                        ReportLogger.reportAccount(U6LoginActivity.this, R.string.tips_sign_in, 2,
                                getResources().getString(errorCode0));
                        ToastUtils.getInstance().showToastResDuration(U6LoginActivity.this, R.string.toast_network_error,
                                Gravity.CENTER);
                        break;
                    case 201019:
                        // the wrong password shows on the page in view, as the other codes do
                        if (!supportMobileLogin) {
                            passwordLoginFragment.onVerifySuccess(true);
                        } else {
                            ((VerifyCallback) fragments.get(indicatorBar.getCurrIndex())).onVerifySuccess(true);
                        }
                        break;
                    // Reports the FTE info text and offers registration or skipping through
                    // showFteInfoDialog.
                    case 602003:
                        ReportLogger.reportAccount(U6LoginActivity.this, R.string.tips_sign_in, 2,
                                getResources().getString(R.string.fte_info_content));
                        showFteInfoDialog();
                        break;
                    case 202102:
                        final int errorCode2 = R.string.register_not_exist;
                        ReportLogger.reportAccount(U6LoginActivity.this, R.string.tips_sign_in, 2,
                                getResources().getString(errorCode2));
                        showRegisterDialog();
                        break;
                    // Already-logged-in here, like the too-many-devices code below, calls
                    // onVerifyProgress(true) on the active fragment instead of toasting.
                    case 202012:
                        final int errorCode3 = R.string.toast_already_login;
                        ReportLogger.reportAccount(U6LoginActivity.this, R.string.tips_sign_in, 2,
                                getResources().getString(errorCode3));
                        if (!supportMobileLogin) {
                            passwordLoginFragment.onVerifyProgress(true);
                        } else {
                            ((VerifyCallback) fragments.get(indicatorBar.getCurrIndex())).onVerifyProgress(true);
                        }
                        break;
                    case 601011:
                        final int errorCode4 = R.string.toast_token_expire;
                        ReportLogger.reportAccount(U6LoginActivity.this, R.string.tips_sign_in, 2,
                                getResources().getString(errorCode4));
                        showLogoutDialog();
                        break;
                    case 601013:
                        final int errorCode5 = R.string.tip_max_login_devices;
                        ReportLogger.reportAccount(U6LoginActivity.this, R.string.tips_sign_in, 2,
                                getResources().getString(errorCode5));
                        if (!supportMobileLogin) {
                            passwordLoginFragment.onVerifyProgress(true);
                        } else {
                            ((VerifyCallback) fragments.get(indicatorBar.getCurrIndex())).onVerifyProgress(true);
                        }

                        break;
                    // Unlisted codes report the server's content text but toast a fixed failure
                    // message.
                    default:
                        ReportLogger.reportAccount(U6LoginActivity.this, R.string.tips_sign_in, 2, content);
                        ToastUtils.getInstance().showToastResDuration(U6LoginActivity.this, R.string.login_failure,
                                Gravity.CENTER);
                        break;
                }
            }
        }
    };

    /**
     * Only one register dialog at a time. The first button opens password reset for the stored
     * account; the second opens registration, as the sign-up link does.
     */
    private void showRegisterDialog() {
        // A fresh dialog object replaces the field each time the previous one is no longer
        // showing.
        if (registerDialog != null && registerDialog.isShowing()) {
            return;
        }
        registerDialog = new IconButtonsDialog(context);
        registerDialog.setContentWithIcon(getResources().getString(R.string.register_not_exist), getResources().getString(R.string.tip_change_account),
                R.layout.layout_icon_image, getResources().getString(R.string.tip_bind_reset), getResources().getString(R.string.sign_up));
        registerDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens password reset for the account last passed to startLogin.
                Navigator.openForgetPassword(U6LoginActivity.this, true,
                        true, account);
                registerDialog.dismiss();
            }
        });
        registerDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openRegister(context, infoText);
                registerDialog.dismiss();
            }
        });
        registerDialog.show();
    }



    /**
     * Builds the token-expired dialog. Re-sign-in calls AccountManager.login with accountCallback,
     * passing the email third and the phone fourth, an order unlike the signInByCode calls. Both
     * buttons close the dialog through dismissSignInDialog, which also clears the field.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = DialogUtils.createTitledBuilder(context,
                R.string.verify_failed, R.string.token_expire_hint);
        builder.setPositiveButton(R.string.re_sign_in, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissSignInDialog();
                AccountManager.login(U6LoginActivity.this, account, useEmail ? email : "", !useEmail ?
                        phone : "", accountCallback);
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissSignInDialog();

            }
        });

        // signInDialog is overwritten on each call, and only the latest instance is dismissed by
        // dismissSignInDialog.
        signInDialog = builder.create();
        signInDialog.show();
    }

    /**
     * Lists the backups received in a backup action; on confirm, it publishes the chosen one over
     * MQTT to the FTE config topic. A second call while the dialog is showing is ignored.
     */
    private void showImportBackupDialog(ArrayList<ImportBackupBean> backups) {
        if (importBackupDialog != null && importBackupDialog.isShowing()) {
            return;
        }
        importBackupDialog = new ImportBackupDialog(context);
        importBackupDialog.setContent(getResources().getString(R.string.import_backup_title), getResources().getString(R.string.import_backup_message),
                backups, getResources().getString(R.string.sign_in_import));
        importBackupDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoadingWithText(context, context.getString(R.string.wifi_loading));
                FteSendImportBack sendBean = new FteSendImportBack();
                FteSendImportBackData data = new FteSendImportBackData();
                // The selected index is used only when the list is non-empty and longer than the
                // index; otherwise the message is sent with no item. Example: with 3 backups,
                // index 2 sends the third backup and index 3 sends none.
                int selectedCount = importBackupDialog.getSelectedCount();
                if (!CollectionUtils.isListEmpty(backups) && backups.size() > selectedCount) {
                    ImportBackupBean backupBean = backups.get(importBackupDialog.getSelectedCount());
                    if (backupBean != null) {
                        ImportBackupSendBean sendItem = new ImportBackupSendBean();
                        sendItem.setAppJson(backupBean.getAppJson());
                        sendItem.setBackupName(backupBean.getBackupName());
                        sendItem.setLivetvchannels(backupBean.getLivetvchannels());
                        sendItem.setTypeCode(backupBean.getTypeCode());
                        sendItem.setUniqueId(backupBean.getUniqueId());
                        data.setItem(sendItem);
                    }
                }
                // The loading dialog stays up after publishing. This class closes it on a later
                // backup, toast or finishing-page message, or on a 1048 event.
                sendBean.setData(data);
                Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT",
                        "FTE_MQTT_CONNECT_SUCCESS:" + new Gson().toJson(sendBean));
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath(
                                "vidaa_app_fte_config_data"),
                        new Gson().toJson(sendBean));
                importBackupDialog.dismiss();
            }
        });
        importBackupDialog.show();
    }

    /**
     * Shows a single non-cancelable retry dialog. Outside touches and the back key are swallowed,
     * so the user must choose retry, which shows loading and calls connectMqttDevice, or cancel,
     * which posts 1064 so that onIntMsg finishes the activity.
     */
    private void showMqttConnectDialog() {
        if (mqttDialog != null && mqttDialog.isShowing()) {
            return;
        }
        mqttDialog = new ButtonDialog(context);
        mqttDialog.setContent(getResources().getString(R.string.mqtt_connect_title),
                getResources().getString(R.string.mqtt_connect_message), R.layout.layout_icon_image,
                getResources().getString(R.string.retry), getResources().getString(R.string.fte_set_cancel));
        mqttDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoadingWithText(context, context.getString(R.string.wifi_loading));
                SBSetupHelper.getInstance(context).connectMqttDevice();
                mqttDialog.dismiss();
            }
        });
        mqttDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseIntMsg(1064));
                mqttDialog.dismiss();
            }
        });
        mqttDialog.setCanceledOnTouchOutside(false);
        mqttDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for back stops the dialog from handling that key itself; other
                // keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        mqttDialog.setCancelable(false);
        mqttDialog.show();
    }

    /**
     * The positive button opens registration with infoText; the negative button replaces this
     * dialog with the skip confirmation.
     */
    private void showFteInfoDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(context);

        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openRegister(context, infoText);
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkipDialog();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirming clears fteAccountSent, shows loading and publishes page Account with action
     * select to the FTE config topic.
     */
    private void showSkipDialog() {
        IconMessageDialog dialog = new IconMessageDialog(context);
        dialog.setTitleText(R.string.fte_skip_title);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageText(R.string.fte_skip_message);
        dialog.setConfirmText(R.string.fte_skip_action);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fteAccountSent = false;
                DialogUtils.showLoading(context);
                FteSendSkipBean sendBean = new FteSendSkipBean();
                sendBean.setPage("Account");
                sendBean.setAction("select");
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO",
                        new Gson().toJson(sendBean));
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath(
                                "vidaa_app_fte_config_data"),
                        new Gson().toJson(sendBean));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * With fteSet11Active, it shows loading, refreshes the domain, posts 3004, snapshots the role
     * id and starts the dataCallback chain with queryAllRoles, leaving loading up for that chain.
     * Without it, it closes loading and finishes with result code 1008 after a password reset or
     * 1005 after sign-in, each with its flag set to true.
     */
    private void handleFteAccountData(boolean isResetPass) {
        Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "handleFteAccountData isResetPass:" + isResetPass);
        if (VidaaApplication.fteSet11Active) {
            DialogUtils.showLoading(context);
            if (isResetPass) {
                ToastUtils.getInstance().showToastResDuration(context, R.string.reuse_successed,
                        Gravity.BOTTOM);
            }
            CloudApi.retrieveDomain(this);

            EventBus.getDefault().post(new BaseIntMsg(3004));
            // Must happen before queryAllRoles, because onProfilesUpdated compares this snapshot
            // with the stored role id to decide whether directories need refreshing.
            roleId = SpUtils.getString2(context, "account_role_id", "");
            FavoriteManager.getInstance().queryAllRoles(context, dataCallback);
        } else {
            DialogUtils.dismissDialog();
            if (isResetPass) {
                Navigator.finishWithResult(this, getIntent(), "account_reset_pass",
                        1008, true);
            } else {
                Navigator.finishWithResult(this, getIntent(), "account_sign_in",
                        1005, true);
            }
        }
    }


    /**
     * Nulls the field after dismissing, so a repeated call does nothing.
     */
    private void dismissSignInDialog() {
        if (signInDialog != null) {
            signInDialog.dismiss();
            signInDialog = null;
        }
    }

    /**
     * Signs in using the device id from FTEUtils as the token. Only a parsed response with result
     * code 0 sets fteAccountSent and publishes the account bean to the FTE config topic. A request
     * failure or any other response closes loading and shows a network error snackbar.
     */
    private void signInForTv() {
        Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "httptest signInForTV");
        final String fverifyToken = FTEUtils.getInstance().getDeviceId();
        AccountManager.signInForTv(context, fverifyToken,
                new RemoteRequest.Callback() {
                    @Override
                    public void onFailure(int errorCode) {
                        Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "httptest signInForTV errorCode:" + errorCode);
                        DialogUtils.dismissDialog();
                        SnackbarUtils.getInstance().showError(U6LoginActivity.this, getResources().getString(R.string.toast_network_error));
                    }

                    @Override
                    public void onSuccess(String payload) {
                        BaseBean bean = GsonUtil.fromJsonToClass(payload, BaseBean.class);
                        if (bean != null && bean.getResultCode() == 0) {
                            DialogUtils.showLoadingWithText(context, context.getString(R.string.wifi_loading));
                            fteAccountSent = true;
                            FteSendAccountBean sendBean = new FteSendAccountBean();
                            FteSendAccountBeanData data = new FteSendAccountBeanData();
                            data.setResultCode(bean.getResultCode());
                            // A missing signature server is sent as an empty string rather than
                            // null.
                            data.setSignatureServer(TextUtils.isEmpty(bean.getSignatureServer()) ? "" :
                                    bean.getSignatureServer());
                            sendBean.setData(data);
                            Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "handleFteAccountData:" + new Gson().toJson(sendBean));
                            MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath(
                                            "vidaa_app_fte_config_data"),
                                    new Gson().toJson(sendBean));
                        } else {
                            DialogUtils.dismissDialog();
                            SnackbarUtils.getInstance().showError(U6LoginActivity.this, getResources().getString(R.string.toast_network_error));
                        }

                    }
                });
    }

    /**
     * Prefers the stored role name. If that is empty, it uses the first name plus an optional last
     * name, or loginName when no first name is stored. Example: empty role name, first "A" and
     * last "B" gives "A B"; first "A" and an empty last name gives "A".
     */
    private String getAccountDisplayName() {
        String nickName = SpUtils.getString2(context, "account_role_name", "");
        if (TextUtils.isEmpty(nickName)) {
            nickName = SpUtils.getString2(context, "loginName", "");
            String firstName = SpUtils.getString2(context, "first_name", "");
            String lastName = SpUtils.getString2(context, "last_name", "");
            if (!TextUtils.isEmpty(firstName)) {
                nickName = firstName + (TextUtils.isEmpty(lastName) ? "" : " " + lastName);
            }
        }
        return nickName;
    }

    /**
     * Receives each FavoriteManager result of the post-sign-in chain. Every handler except
     * onMoveComplete returns early once the activity is finishing. Each handler either issues the
     * next request or, on some failures, closes loading with a network error.
     */
    private DataCallback dataCallback = new DataCallback() {
        @Override
        public void onProfilesLoaded(boolean success, int code,
                                     ArrayList<ProfileBean> profiles) {
            super.onProfilesLoaded(success, code, profiles);
            if (isFinishing()) {
                return;
            }
            if (success && !CollectionUtils.isListEmpty(profiles)) {
                // The current time in milliseconds, written as a decimal string, becomes the new
                // role's id, and the first profile's URL is passed along with the display name.
                String id = "" + System.currentTimeMillis();
                FavoriteManager.getInstance().uploadRole(context, id, getAccountDisplayName(),
                        profiles.get(0).getProfileUrl(), dataCallback);
            } else {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError(U6LoginActivity.this,
                        getResources().getString(R.string.toast_network_error));
            }
        }

        @Override
        public void onAddComplete(boolean success, int code) {
            super.onAddComplete(success, code);
            if (isFinishing()) {
                return;
            }
            if (success && code == 0) {
                // Uploads the remembered favorites into the stored role and its default folder;
                // with no favorites, only the directories are queried.
                if (!CollectionUtils.isListEmpty(favorites)) {
                    FavoriteManager.getInstance().uploadFavList(context, SpUtils.getString2(context,
                            "account_role_id", ""),
                            SpUtils.getString2(context, "account_role_default_folder_id", ""),
                            favorites, dataCallback);
                } else {
                    FavoriteManager.getInstance().queryAllDir(context, null);
                }
            }
        }

        @Override
        public void onMoveComplete(boolean success, int code) {
            super.onMoveComplete(success, code);
            if (success && code == 0) {
                // Builds parallel lists of front pictures and detail ids in the same order as
                // favorites, for modifyDir together with the tip_authorized string.
                List<String> frontPics = new ArrayList<>();
                List<String> detailIds = new ArrayList<>();
                for (int i = 0; i < favorites.size(); i++) {
                    frontPics.add(favorites.get(i).getFrontPic());
                    detailIds.add(favorites.get(i).getDetailId());
                }

                FavoriteManager.getInstance().modifyDir(context, SpUtils.getString2(context,
                        "account_role_id", ""),
                        frontPics,
                        SpUtils.getString2(context, "account_role_default_folder_id", ""),
                        context.getResources().getString(R.string.tip_authorized), detailIds,
                        dataCallback);
            }
        }

        @Override
        public void onProfilesUpdated(boolean success, int code, int type,
                                      ArrayList<ProfileBean> profiles) {
            super.onProfilesUpdated(success, code, type, profiles);
            if (isFinishing()) {
                return;
            }
            if (success) {
                // With no profiles, the chain moves to a favorites query of type 0. With profiles,
                // directories are refreshed only if the stored role id changed since the snapshot,
                // and then signInForTv runs.
                if (CollectionUtils.isListEmpty(profiles)) {// No profile List
                    Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_TIPS", "onQueryAllRoles:no profile list");
                    FavoriteManager.getInstance().queryFavByType(context, 0, dataCallback);
                } else {
                    Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_TIPS", "onQueryAllRoles:has profile list");
                    if (!roleId.equals(SpUtils.getString2(context, "account_role_id", ""))) {
                        FavoriteManager.getInstance().queryAllDir(context, null);
                    }
                    signInForTv();
                }
            } else {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError(U6LoginActivity.this,
                        getResources().getString(R.string.toast_network_error));
            }
        }

        @Override
        public void onFavoritesUpdated(boolean success, int code, int type,
                                       ArrayList<FavoriteBean> favorites) {
            super.onFavoritesUpdated(success, code, type, favorites);
            if (isFinishing()) {
                return;
            }
            // Favorites are replaced only by a successful, non-empty list; the chain continues to
            // queryRoleIcons either way.
            if (success && !CollectionUtils.isListEmpty(favorites)) {
                U6LoginActivity.this.favorites = favorites;
            }
            FavoriteManager.getInstance().queryRoleIcons(context, dataCallback);
        }

        @Override
        public void onRenameComplete(boolean success, int code) {
            super.onRenameComplete(success, code);
            if (isFinishing()) {
                return;
            }
            // signInForTv is also reached from onProfilesUpdated; here it is followed by event
            // 3000.
            signInForTv();
            EventBus.getDefault().post(new BaseIntMsg(3000));
        }

        @Override
        public void onSyncComplete(boolean success, int code) {
            super.onSyncComplete(success, code);
            if (isFinishing()) {
                return;
            }
            // A completed sync only triggers a directory refresh.
            FavoriteManager.getInstance().queryAllDir(context, null);
        }
    };

    /**
     * Used only on the SMS path of startLogin. Success reports and then either continues with
     * handleFteAccountData(false) or finishes with account_register and result code 1006.
     */
    private AccountCallback smsVerifyCallback = new AccountCallback() {

        @Override
        public void onSmsVerifyResult(boolean success, int code) {
            super.onSmsVerifyResult(success, code);
            if (success) {
                ReportLogger.reportAccount(U6LoginActivity.this, R.string.login_sms, 1, "");
                if (VidaaApplication.fteSet11Active) {
                    handleFteAccountData(false);
                } else {
                    Navigator.finishWithResult(U6LoginActivity.this, getIntent(), "account_register",
                            1006, true);
                }
            } else {
                DialogUtils.dismissDialog();
                // errorCode chooses the toast text. Codes 201922, 202012, 601011 and 601013 also
                // report their own text, and 601013 shows an extra toast first. The final report
                // always sends the incorrect_code text. Example: 201922 reports verify_code_hint,
                // then incorrect_code, and toasts verify_code_hint.
                int errorCode = R.string.tip_max_login_devices;
                if (code == 201922) {
                    errorCode = R.string.verify_code_hint;
                    ReportLogger.reportAccount(U6LoginActivity.this, R.string.login_sms, 2,
                            getResources().getString(errorCode));
                } else if (code == 202012) {
                    errorCode = R.string.toast_already_login;
                    ReportLogger.reportAccount(U6LoginActivity.this, R.string.login_sms, 2,
                            getResources().getString(errorCode));
                } else if (code == 601011) {
                    errorCode = R.string.toast_token_expire;
                    ReportLogger.reportAccount(U6LoginActivity.this, R.string.login_sms, 2,
                            getResources().getString(errorCode));
                } else if (code == 601013) {
                    errorCode = R.string.tip_max_login_devices;
                    ReportLogger.reportAccount(U6LoginActivity.this, R.string.login_sms, 2,
                            getResources().getString(errorCode));
                    ToastUtils.getInstance().showToastResDuration(U6LoginActivity.this,
                            R.string.tip_max_login_devices, Gravity.BOTTOM);
                } else {
                    errorCode = R.string.incorrect_code;
                }
                ReportLogger.reportAccount(U6LoginActivity.this, R.string.login_sms, 2,
                        getResources().getString(R.string.incorrect_code));
                ToastUtils.getInstance().showToastResDuration(U6LoginActivity.this, errorCode,
                        Gravity.BOTTOM);
            }
        }
    };


}
