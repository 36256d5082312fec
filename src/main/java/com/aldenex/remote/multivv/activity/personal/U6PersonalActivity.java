/*
 * Runs the personal settings hub: it picks a signed-in or signed-out layout from the stored token,
 * shows the app version, and links rows to other screens. refreshAccountState is the central
 * refresh; it is called from initView, from the sign-in dialog, after a sign-out and after results
 * from child screens. accountListener serves two calls: fetchAccountInfo reports through
 * onLoginResult, which stores the verify flag and reloads the avatar and name, and unbindDevice
 * reports through onSmsDeleteResult. EventBus is registered in initView and unregistered in finish
 * and onDestroy, and a message of type 1030 closes the screen.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.report.LogReporter;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.view.CustomSettingView;
import com.aldenex.remote.multivv.view.IconButtonsDialog;

public class U6PersonalActivity extends BaseActivity implements View.OnClickListener {
    CustomSettingView feedbackSetting;
    Button signInButton;
    CustomSettingView supportSetting;
    CustomSettingView privacySetting;
    CustomSettingView termsSetting;
    CustomSettingView accountSetting;
    CustomSettingView versionSetting;
    CustomSettingView rateSetting;
    Button signOutButton;
    CustomSettingView deleteSetting;
    private LinearLayout loginLayout;
    private TextView nameText;
    private LinearLayout accountLayout;
    private ImageView avatarView;
    /**
     * Caches the sign-in dialog across calls; dismissDialog sets it back to null so the next call
     * builds a new one.
     */
    AlertDialog dialog;
    /**
     * Rebuilt on each showLogoutDialog call unless one is already showing.
     */
    private IconButtonsDialog logoutDialog;
    AccountCallback accountListener = new AccountCallback() {
        @Override
        public void onLoginResult(boolean result, int loginCode, int verify) {
            super.onLoginResult(result, loginCode, verify);
            if (isFinishing()) {
                return;
            }
            DialogUtils.dismissDialog();
            if (result) {
                loadAvatar();
                // Stores verify == 1 as "is_verify", which U6AccountInfoActivity reads to decide
                // whether to show the email verification prompt.
                SpUtils.putBoolean(U6PersonalActivity.this, "is_verify", verify == 1);
                refreshUserName();
            } else if (loginCode == 202010) {
                showSignInDialog();
            }
        }

        @Override
        public void onSmsDeleteResult(boolean result, int loginCode) {
            super.onSmsDeleteResult(result, loginCode);
            if (isFinishing()) {
                return;
            }
            DialogUtils.dismissDialog();
            // After a successful sign-out, refreshAccountState reads the stored token again to
            // choose which layout to show.
            if (result) {
                refreshAccountState();
            } else {
                if (loginCode == 202010) {
                    showSignInDialog();
                }

                // Logged on every failure, including the 202010 case that also shows the sign-in
                // dialog.
                Logger.logInfo("sign out failed");
            }
        }
    };


    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * An empty token shows the signed-out layout. Otherwise the cached avatar and name appear
     * first, and the loading dialog shows only when no avatar URL is cached yet. The
     * account-transfer (delete account) row shows only while signed in.
     */
    private void refreshAccountState() {

        String token = SpUtils.getString2(this, "account_token", "");
        if (TextUtils.isEmpty(token)) {
            showLoggedOutState();
        } else {
            loadAvatar();
            refreshUserName();
            if (TextUtils.isEmpty(SpUtils.getString2(this,"account_header_url","")))
                DialogUtils.showLoadingWithText(this, getString(R.string.loading));
            // The fetch runs on every signed-in refresh. Its callback dismisses the loading dialog
            // even when none was shown.
            AccountManager.fetchAccountInfo(U6PersonalActivity.this, accountListener);
            loginLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            signOutButton.setVisibility(View.VISIBLE);
            // signed in, the row that opens the account deletion shows
            accountSetting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 账号删除关闭，需要重新刷新数据
     */
    private void handleDeleteResult(int resultCode, Intent data) {
        // Only result code 1002 whose delete_account_result extra is true triggers a refresh.
        if (resultCode == 1002) {
            if (data != null) {
                boolean deleteResult = data.getBooleanExtra("delete_account_result", false);
                if (deleteResult) {
                    refreshAccountState();
                }
            }
        }
    }

    /**
     * Code 1006 refreshes only if account_register is true, and 1005 refreshes unconditionally.
     * Code 1008 refreshes and shows a toast only if account_reset_pass is true. Code 1005 is the
     * only one handled when data is null.
     */
    private void handleRegisterResult(int resultCode, Intent data) {
        if (resultCode == 1006 && data != null) {
            boolean registered = data.getBooleanExtra("account_register", false);
            if (registered) {
                refreshAccountState();
            }
        } else if (resultCode == 1005) {
            refreshAccountState();
        } else if (resultCode == 1008 && data != null) {
            // 重设密码成功后，需要更新登录状态
            boolean accountReset = data.getBooleanExtra("account_reset_pass", false);
            if (accountReset) {
                refreshAccountState();
                ToastUtils.getInstance().showToastResDuration(this, R.string.login_verify_title, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Used for request codes 1007 and 1008. A 1008 result with account_reset_pass only shows a
     * toast. A 1003 result with change_pass_result refreshes and then opens the login screen. Any
     * other result with data refreshes. Null data does nothing.
     */
    private void handleChangePassResult(int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == 1008 && data.getBooleanExtra("account_reset_pass", false)) {
                ToastUtils.getInstance().showToastResDuration(this, R.string.login_verify_title, Gravity.BOTTOM);
            } else if (resultCode == 1003 && data.getBooleanExtra("change_pass_result", false)) {
                refreshAccountState();
                Navigator.openLoginWithPassInfo(U6PersonalActivity.this, false);
            } else {
                refreshAccountState();
            }
        }
    }
    /**
     * The only effect is the toast for result 1008 with account_reset_pass. A 1005 result with a
     * true account_sign_in falls through without action, because the caller refreshes afterwards
     * anyway.
     */
    private void handleSignInResult(Intent data, int resultCode) {
        if (data != null) {
            boolean success = data.getBooleanExtra("account_sign_in", false);
            if (resultCode != 1005 || !success) {
                if (resultCode == 1008) {
                    boolean result = data.getBooleanExtra("account_reset_pass", false);
                    if (result) {
                        ToastUtils.getInstance().showToastResDuration(this, R.string.login_verify_title, Gravity.BOTTOM);
                    }
                }
            }
        }
    }
    private void loadAvatar() {
        String url = SpUtils.getString2(this, "account_header_url", "");
        ImageLoader.getInstance().loadSquareImage(U6PersonalActivity.this, url, avatarView, R.drawable.default_header);
    }

    private void refreshUserName() {
        String loginName = SpUtils.getString2(this, "loginName", "");
        String firstName = SpUtils.getString2(this,"first_name", "");
        String lastName = SpUtils.getString2(this, "last_name", "");
        // With no first name, the login name is shown; otherwise the first and last name are
        // shown, joined by a space.
        if (TextUtils.isEmpty(firstName)) {
            nameText.setText(loginName);
        } else {
            nameText.setText(new StringBuffer().append(firstName).append(" ").append(lastName));
        }
    }

    private void showVersion() {
        PackageManager manager = null;
        try {
            manager = getApplication().getPackageManager();
            // Flag 0 asks for the basic package info; versionName is shown with a "V" in front.
            PackageInfo info = manager.getPackageInfo(getApplication().getPackageName(), 0);
            String version = info.versionName;
            versionSetting.setSecondText(new StringBuffer("V").append(version).toString());
            versionSetting.showSecondText();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("name is not found");
        }
    }

    private void showSignInDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = DialogUtils.createTitledBuilder(this, R.string.dialog_title_token_invalid, R.string.dialog_content_token_invalid);
            builder.setPositiveButton(R.string.dialog_action_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming clears the local account, drops the cached dialog, then rebuilds
                    // the layout from whatever remains stored.
                    AccountManager.clearLocalAccount(U6PersonalActivity.this);
                    U6PersonalActivity.this.dismissDialog();
                    refreshAccountState();
                }
            });

            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();
    }

    private void showLoggedOutState() {
        loginLayout.setVisibility(View.VISIBLE);
        accountLayout.setVisibility(View.GONE);
        signOutButton.setVisibility(View.GONE);
        accountSetting.setVisibility(View.GONE);
    }

    private void showLogoutDialog() {
        // Prevents stacking a second logout dialog while one is still on screen.
        if (null != logoutDialog && logoutDialog.isShowing()) {
            return;
        }
        logoutDialog = new IconButtonsDialog(context);
        logoutDialog.setContentWithIcon(getResources().getString(R.string.setting_logout),
                getResources().getString(R.string.setting_logout_alert),
                -1,
                getResources().getString(R.string.setting_logout),
                getResources().getString(R.string.cancel));
        logoutDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoadingWithText(context, getString(R.string.loading));
                // The outcome comes back through accountListener.onSmsDeleteResult, which
                // dismisses this loading dialog.
                AccountManager.unbindDevice(context, accountListener);
                logoutDialog.dismiss();
            }
        });
        logoutDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });
        logoutDialog.show();
    }

    @Override
    protected void initView() {
        // Registered before the views are set up, so onIntMsg can receive messages for the whole
        // life of the screen.
        registerEventBus();
        setContentView(R.layout.activity_personal_layout);
        supportSetting = (CustomSettingView) findViewById(R.id.setting_suport);
        feedbackSetting = (CustomSettingView) findViewById(R.id.setting_logreport);
        privacySetting = (CustomSettingView) findViewById(R.id.setting_notify);
        termsSetting = (CustomSettingView) findViewById(R.id.setting_terms);
        accountSetting = (CustomSettingView) findViewById(R.id.setting_account_transfer);
        versionSetting = (CustomSettingView) findViewById(R.id.setting_version);
        deleteSetting = (CustomSettingView) findViewById(R.id.setting_about_us);
        rateSetting = (CustomSettingView) findViewById(R.id.setting_collect);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);

        signInButton = (Button) findViewById(R.id.sign_in_button);
        signInButton.setText(getString(R.string.login_signin_short) + " / " + getString(R.string.create_account));

        signOutButton = (Button) findViewById(R.id.sign_out_button);
        loginLayout = (LinearLayout) findViewById(R.id.sign_in_layout);
        nameText = (TextView) findViewById(R.id.tv_name);
        accountLayout = (LinearLayout) findViewById(R.id.info_layout);
        signInButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        accountSetting.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        supportSetting.setOnClickListener(this);
        feedbackSetting.setOnClickListener(this);
        privacySetting.setOnClickListener(this);
        termsSetting.setOnClickListener(this);
        rateSetting.setOnClickListener(this);
        deleteSetting.setOnClickListener(this);

        // Must come after every findViewById, because it changes the visibility of loginLayout,
        // accountLayout, signOutButton and accountSetting.
        refreshAccountState();
        showVersion();

    }

    @Override
    public void onIntMsg(BaseIntMsg intMsg) {
        super.onIntMsg(intMsg);
        if (intMsg != null) {
            // A message of type 1030 closes this screen; other types only reach the superclass
            // handler.
            if (intMsg.getType() == 1030) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering in finish stops messages as soon as the screen closes; onDestroy
        // unregisters again.
        unregisterEventBus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo("requestCode === " + requestCode + ",resultCode == " + resultCode);
        switch (requestCode) {
            case 1002:
                handleDeleteResult(resultCode, data);
                break;
            case 1007:
                // The avatar and name are reloaded from the cache before the result itself is
                // handled.
                loadAvatar();
                refreshUserName();
                handleChangePassResult(resultCode, data);
                break;

            case 1006:
                handleRegisterResult(resultCode, data);
                break;

            case 1008:
                handleChangePassResult(resultCode, data);
                break;
            case 1005:
                handleSignInResult(data, resultCode);
                // For request 1005 the layout is refreshed whatever the result code or extras
                // were.
                refreshAccountState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_button:
                LogReporter.reportAccountClick(this,R.string.login_signin_short);
                Navigator.openLoginWithPassInfo(U6PersonalActivity.this, false);
                break;
            case R.id.sign_out_button:
                showLogoutDialog();
                break;
            case R.id.iv_avatar:
                Navigator.openAccountInfo(this);
                break;
            case R.id.setting_collect:
                LogReporter.reportHomeTouchIds(AppInfo.getInstance().getAppContext(), R.string.side_bar_menu, R.string.Favourite);
                Navigator.openFavorites(this);
                break;
            // The row with id setting_about_us, held in deleteSetting, opens the support site.
            case R.id.setting_about_us:
                LogReporter.reportHomeTouchIds(AppInfo.getInstance().getAppContext(), R.string.side_bar_menu, R.string.about_us);
                Navigator.openSupportSite(this);
                break;
            case R.id.setting_terms:
                Navigator.openSupport(this);
                break;
            case R.id.setting_account_transfer:
                Navigator.openDelete(this);
                break;
            case R.id.setting_logreport:
                LogReporter.reportHomeTouchIds(AppInfo.getInstance().getAppContext(), R.string.side_bar_menu, R.string.hearder_logfeedback);
                Navigator.openLogReport(this);
                break;
            case R.id.setting_notify:
                Navigator.openNotify(this);
                break;
            case R.id.setting_suport:
                LogReporter.reportHomeTouchIds(AppInfo.getInstance().getAppContext(), R.string.side_bar_menu, R.string.license);
                Navigator.openSourceLicense(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
