/*
 * Runs the account sign-up screen: the user fills in email, password, confirmation and two name
 * fields and ticks two check boxes, and the register button turns fully opaque only when five
 * state flags all allow it. attemptRegister checks the names, the password match and the email and
 * password rules, then passes the data to AccountManager with registerCallback. That callback
 * either closes the screen with a register result or maps server error codes to messages. When
 * started with an "info" extra, the screen also joins a setup flow driven by EventBus messages and
 * MQTT: it can publish a skip request, show a connect dialog, and close itself on certain int and
 * string messages.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.InputFocusBinder;
import com.aldenex.remote.multivv.account.InputValidator;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendSkipBean;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.view.IconMessageDialog;
import com.aldenex.remote.multivv.view.U6EditInputView;
import com.aldenex.remote.multivv.view.U6EditPassInputView;
import com.aldenex.remote.multivv.view.ButtonDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户注册
 */

public class U6RegisterActivity extends BaseActivity implements View.OnClickListener {

    U6EditInputView emailInput;
    U6EditPassInputView passwordInput;
    U6EditInputView confirmPasswordInput;
    U6EditInputView firstNameInput;
    U6EditInputView lastNameInput;

    /**
     * These flags start true so the button is dimmed at startup. The HasTextListener callbacks set
     * them, so they record only whether a field is empty, not whether its content passes the
     * format checks in attemptRegister.
     */
    boolean emailInvalid = true;
    boolean passwordInvalid = true;
    boolean confirmPasswordInvalid = true;
    /**
     * Both check boxes start unchecked, and updateRegisterButton needs both ticked, so the
     * newsletter box is as required as the terms box here.
     */
    boolean termsChecked = false;
    boolean newsletterChecked = false;

    CheckBox termsCheckBox;
    CheckBox newsletterCheckBox;

    Button registerButton;
    TextView infoLinkView;
    private TextView privacyLinkView;
    private TextView userAgreementLinkView;

    /**
     * Wires every input, check box and link to this activity's state. It must run after initView
     * has looked up all views, because it dereferences each field. Each text or check change
     * recomputes the button state through updateRegisterButton.
     */
    private void setupListeners() {
        firstNameInput.setEditLength(64);
        lastNameInput.setEditLength(64);


        privacyLinkView.setOnClickListener(this);
        userAgreementLinkView.setOnClickListener(this);

        InputFocusBinder.bindAddressValidator(emailInput);
        InputFocusBinder.bindClearOnFocus(firstNameInput);
        InputFocusBinder.bindClearOnFocus(lastNameInput);
        InputFocusBinder.bindPasswordValidator(passwordInput);
        InputFocusBinder.bindClearOnFocus(confirmPasswordInput);

        // Compares the two passwords live, on each edit of the confirmation field only. Editing
        // the password field afterwards does not re-run this check; attemptRegister compares them
        // again before submitting.
        confirmPasswordInput.editField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当密码和确认密码不一致时，显示错误提示
                if (!TextUtils.equals(confirmPasswordInput.getEdit(), passwordInput.getEdit())) {
                    // A mismatch shows status line one without an icon and hides line two.
                    // attemptRegister shows the same message with an error icon.
                    confirmPasswordInput.showStatusOne(true, R.color.colorErrorContent, getString(R.string.register_password_error), false, 0);
                    confirmPasswordInput.showStatusTwo(false, R.color.colorErrorContent, getString(R.string.register_password_error), false, 0);
                } else {
                    //当密码和确认密码一致时，隐藏错误提示
                    confirmPasswordInput.showStatusOne(false, R.color.colorErrorContent, getString(R.string.register_password_error), false, 0);
                    // On a match the error is cleared on the password field as well as the
                    // confirmation field.
                    passwordInput.showStatusOne(false, R.color.colorErrorContent, getString(R.string.register_password_error), false, 0);
                    passwordInput.showStatusTwo(false, R.color.colorErrorContent, getString(R.string.register_password_error), false, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        emailInput.setListener(new U6EditInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean hasText) {
                emailInvalid = !hasText;
                updateRegisterButton();
            }
        });

        passwordInput.setListener(new U6EditPassInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean hasText) {
                passwordInvalid = !hasText;
                updateRegisterButton();
            }
        });

        confirmPasswordInput.setListener(new U6EditInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean hasText) {
                confirmPasswordInvalid = !hasText;
                updateRegisterButton();
            }
        });

        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                termsChecked = checked;
                updateRegisterButton();
            }
        });

        newsletterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                newsletterChecked = checked;
                updateRegisterButton();
            }
        });

        registerButton.setOnClickListener(this);
        infoLinkView.setOnClickListener(this);
    }


    /**
     * Sets both the clickable state and the alpha from the five flags. For example, with email,
     * password and confirmation filled but the newsletter box unticked, the button stays at alpha
     * 0.5.
     */
    private void updateRegisterButton() {
        if (!emailInvalid && !passwordInvalid && newsletterChecked && termsChecked && !confirmPasswordInvalid) {
            registerButton.setClickable(true);
            registerButton.setAlpha(1f);
        } else {
            registerButton.setClickable(false);
            registerButton.setAlpha(0.5f);
        }
    }


    /**
     * Receives the outcome of AccountManager.signInByCode started in attemptRegister. Either
     * method can close the screen with key LOGIN_VIA_REGISTER and result code 1006, so the caller
     * sees the same result in both cases.
     */
    AccountCallback registerCallback = new AccountCallback() {
        @Override
        public void onSmsVerifyResult(final boolean success, final int error) {
            super.onSmsVerifyResult(success, error);
            // On success the loading dialog is not dismissed here before the screen closes through
            // Navigator.
            if (success) {
                ReportLogger.reportAccount(U6RegisterActivity.this, R.string.register, 1, "");
                Navigator.finishWithResult(U6RegisterActivity.this, getIntent(), LOGIN_VIA_REGISTER, RESULT_LOGIN_PASSWORD_REGISTER, true);
            } else {
                DialogUtils.dismissDialog();
                // Known codes each report and show their own string: 201922 shows account_exist,
                // 202012 shows account_validation_email_incorrect, 601011 shows
                // email_banned_register. Any other code falls through to
                // account_register_exception.
                if (error == 201922) {
                    ReportLogger.reportAccount(U6RegisterActivity.this, R.string.register, 2, context.getResources().getString(R.string.account_exist));
                    SnackbarUtils.getInstance().showError(U6RegisterActivity.this, context.getResources().getString(R.string.account_exist));
                } else if (error == 202012) {
                    ReportLogger.reportAccount(U6RegisterActivity.this, R.string.register, 2, context.getResources().getString(R.string.account_validation_email_incorrect));
                    SnackbarUtils.getInstance().showError(U6RegisterActivity.this, context.getResources().getString(R.string.account_validation_email_incorrect));
                } else if (error == 601011) {
                    ReportLogger.reportAccount(U6RegisterActivity.this, R.string.register, 2, context.getResources().getString(R.string.email_banned_register));
                    SnackbarUtils.getInstance().showError(U6RegisterActivity.this, context.getResources().getString(R.string.email_banned_register));
                } else { //其他code提示注册系统错误
                    ReportLogger.reportAccount(U6RegisterActivity.this, R.string.register, 2, context.getResources().getString(R.string.account_register_exception));
                    SnackbarUtils.getInstance().showError(U6RegisterActivity.this, context.getResources().getString(R.string.account_register_exception));
                }
            }
        }

        @Override
        public void onSmsContentResult(final boolean needVerify, final int error_code, final String content) {
            super.onSmsContentResult(needVerify, error_code, content);
            DialogUtils.dismissDialog();
            // Here the loading dialog is dismissed before either branch. A true needVerify is
            // treated like a completed registration and finishes with the same result as
            // onSmsVerifyResult.
            if (needVerify) {
                ReportLogger.reportAccount(U6RegisterActivity.this, R.string.page_sign_up, 1, "");
                Navigator.finishWithResult(U6RegisterActivity.this, getIntent(), LOGIN_VIA_REGISTER, RESULT_LOGIN_PASSWORD_REGISTER, true);
            } else {
                // Code 602003 opens the duplicate-account dialog. Every other failure shows a
                // bottom toast instead of a snackbar.
                if (602003 == error_code) {
                    ReportLogger.reportAccount(U6RegisterActivity.this, R.string.page_sign_up, 2, getResources().getString(R.string.duplicate_account_title));
                    showDuplicateAccountDialog();
                } else {
                    ReportLogger.reportAccount(U6RegisterActivity.this, R.string.page_sign_up, 2, getResources().getString(R.string.account_register_failed));
                    ToastUtils.getInstance().showToastResDuration(U6RegisterActivity.this, R.string.account_register_failed, Gravity.BOTTOM);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Only in the setup flow (non-empty extraInfo): without fine location permission the
        // device connection is dropped, and the posted 1064 message makes onIntMsg below call
        // finish.
        if (!TextUtils.isEmpty(extraInfo)) {
            if (!PermissionUtils.hasPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                DeviceConnectManager.getInstance().disconnect();
                EventBus.getDefault().post(new BaseIntMsg(1064));
            }
        }
    }


    /**
     * Removes every character that appears in puncReg, one literal replace per character, so the
     * string is never used as a regex. Its brackets, parentheses and pipe are stripped too.
     * Example: "Jean-Luc." loses "-" and "." and becomes "JeanLuc".
     */
    private String stripPunctuation(String inputString) {
        String puncReg = "([%–`~!@#$^&*()=|{}’:;’,\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“’。，、？-.])";

        // Characters repeated in puncReg cost an extra pass but change nothing, since the first
        // pass already removed them.
        for (int i = 0; i < puncReg.length(); i++) {
            inputString = inputString.replace(puncReg.charAt(i) + "", "");
        }

        return inputString;
    }


    /**
     * Validates in order and stops at the first failure: spaces in a name give a toast, then a
     * password mismatch marks the confirmation field.
     */
    private void attemptRegister() {
        if (firstNameInput.getEdit().contains(" ") || lastNameInput.getEdit().contains(" ")) {
            ToastUtils.getInstance().showToastResDuration(U6RegisterActivity.this, R.string.space_character_not_allowed, Gravity.BOTTOM);
            return;
        }

        // Rechecks the match here because the TextWatcher only fires on confirmation edits. This
        // version adds the error icon.
        if (!TextUtils.equals(passwordInput.getEdit(), confirmPasswordInput.getEdit())) {
            confirmPasswordInput.showStatusOne(true, R.color.colorErrorContent, getString(R.string.register_password_error), true, R.mipmap.error_icon);
            confirmPasswordInput.showStatusTwo(false, R.color.colorErrorContent, getString(R.string.register_password_error), false, 0);
            return;
        } else {
            confirmPasswordInput.showStatusOne(false, R.color.colorErrorContent, getString(R.string.register_password_error), false, 0);
        }

        String email = emailInput.getEdit();
        String password = passwordInput.getEdit();
        // Email and password must be non-empty and pass InputValidator, and the password length
        // must be 8 to 30 inclusive. An 8-character password passes, a 31-character one does not.
        // If any check fails, nothing is shown and no request is sent.
        if (!TextUtils.isEmpty(email) && InputValidator.isValidEmail(email)
                && !TextUtils.isEmpty(password) && InputValidator.isValidPassword(password) && password.length() <= 30 && password.length() >= 8) {
            ReportLogger.reportAccount(U6RegisterActivity.this, R.string.register, 0, "");
            DialogUtils.showLoadingWithText(this, this.getString(R.string.account_registering));
            // Names go through stripPunctuation first, so "O.Brien" is sent as "OBrien". The
            // loading dialog shown above is dismissed by registerCallback.
            AccountManager.signInByCode(this, email, "", password, stripPunctuation(firstNameInput.getEdit()), stripPunctuation(lastNameInput.getEdit()), "1", registerCallback, false, "", "");
        }
    }


    /**
     * Intent extra key and result tag that registerCallback uses when it finishes after a
     * successful sign-up.
     */
    private static final String LOGIN_VIA_REGISTER = "account_register";


    /**
     * Holds the "info" extra after initView. A null or empty value turns off the setup-flow hint
     * in initView and the permission check in onResume.
     */
    private String extraInfo = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_u6_register);
        // getStringExtra returns null when the extra is absent. Every use in this class goes
        // through TextUtils.isEmpty, which treats null as empty.
        extraInfo = getIntent().getStringExtra("info");
        fteHintView = findViewById(R.id.text_fte_register_hint);
        if (TextUtils.isEmpty(extraInfo)) {
            fteHintView.setVisibility(View.GONE);
        } else {
            fteHintView.setVisibility(View.VISIBLE);
            fteHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFteSkipDialog();
                }
            });
        }
        firstNameInput = findViewById(R.id.input_first_name);
        // The privacy, user agreement and sign-in links get an underline paint flag so they read
        // as links.
        privacyLinkView = findViewById(R.id.link_privacy_policy);
        ((TextView) privacyLinkView).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreementLinkView = findViewById(R.id.link_user_agreement);
        ((TextView) userAgreementLinkView).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        lastNameInput = findViewById(R.id.input_last_name);
        emailInput = findViewById(R.id.input_email);
        emailInput.setEditLength(64);
        passwordInput = findViewById(R.id.input_password);
        confirmPasswordInput = findViewById(R.id.input_confirm_password);
        termsCheckBox = findViewById(R.id.check_terms);
        newsletterCheckBox = findViewById(R.id.check_newsletter);
        registerButton = findViewById(R.id.btn_register);
        infoLinkView = findViewById(R.id.link_hint);
        ((TextView) infoLinkView).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        
        firstNameInput.setLimitType(1);
        lastNameInput.setLimitType(1);

        // Dims the button before any listener exists. The listeners then keep it in step with the
        // fields.
        updateRegisterButton();
        setupListeners();
        registerEventBus();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Handles integer EventBus messages. The connect dialog is shown only while
     * VidaaApplication.fteSet11Active is set; otherwise 1008, 1082, 1009 and 1066 are ignored.
     */
    @Override
    public void onIntMsg(BaseIntMsg msg) {
        Logger.logInfo("type == " + msg.getType());
        switch (msg.getType()) {
            case 1008:
            case 1082:
                if (VidaaApplication.fteSet11Active) {
                    showConnectDialog();
                }
                break;
            // These two codes also dismiss any loading dialog before the connect dialog appears,
            // for example the one from the dialog's positive button.
            case 1009:
            case 1066:
                if (VidaaApplication.fteSet11Active) {
                    DialogUtils.dismissDialog();
                    showConnectDialog();
                }
                break;
            // 1048 clears both the loading dialog and the connect dialog, whatever the flag says.
            case 1048:
                DialogUtils.dismissDialog();
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
                break;
            // 1064 is what onResume and the connect dialog's negative button post, so both end up
            // closing this screen.
            case 1064:
                finish();
                break;
        }
    }

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        // Types 1049 and 1050 carry a JSON payload that is parsed into FteMqttBean. A parse result
        // of null or an empty page is ignored.
        switch (msg.type) {
            case 1049:
            case 1050:
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "VIDAA_APP_FTE_DATA:" + (String) msg.getT());
                FteMqttBean bean = JsonUtils.fromJson(msg.getT(), FteMqttBean.class);
                if (bean == null || TextUtils.isEmpty(bean.getPage())) {
                    return;
                }

                // Page "Account" with action "toast" dismisses loading and shows the payload
                // content. Page "Finish" or "NetflixGuide" dismisses loading and closes the
                // screen.
                if (bean.getPage().equals("Account")) {
                    if (bean.getAction().equals("toast")) {
                        DialogUtils.dismissDialog();
                        SnackbarUtils.getInstance().showNormal(U6RegisterActivity.this, bean.getData().getContent());
                    }
                } else if (bean.getPage().equals("Finish")
                        || bean.getPage().equals("NetflixGuide")) {
                    DialogUtils.dismissDialog();
                    finish();
                }
                break;
        }
    }


    private TextView fteHintView;

    ButtonDialog connectDialog;

    /**
     * The guard keeps at most one connect dialog on screen, since several int messages can ask for
     * it in a row.
     */
    private void showConnectDialog() {
        if (connectDialog != null && connectDialog.isShowing()) {
            return;
        }
        connectDialog = new ButtonDialog(context);
        connectDialog.setContent(getResources().getString(R.string.forget_tv), getResources().getString(R.string.connect_devices_way), R.mipmap.popup_warning_icon, getResources().getString(R.string.back_to_last_step), getResources().getString(R.string.view_help));
        connectDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoading(context);
                // The positive button shows a loading dialog and asks SBSetupHelper to reconnect
                // over MQTT. A later 1048, 1009 or 1066 message dismisses that loading dialog.
                SBSetupHelper.getInstance(context).connectMqttDevice();
                connectDialog.dismiss();
            }
        });
        connectDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button posts 1064, which reaches onIntMsg here and finishes this
                // activity along with any other subscriber to that code.
                EventBus.getDefault().post(new BaseIntMsg(1064));
                connectDialog.dismiss();
            }
        });
        connectDialog.setCanceledOnTouchOutside(false);
        // Together with setCancelable(false) and no outside-touch cancel, this leaves only the two
        // buttons to close the dialog.
        connectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        connectDialog.setCancelable(false);
        connectDialog.show();
    }

    /**
     * Request and result codes matched in onActivityResult. RESULT_LOGIN_PASSWORD_IN is used as
     * both the request code and a result code.
     */
    private static final String LOGIN_VIA_SIGN_IN = "account_sign_in";
    private static final int RESULT_LOGIN_PASSWORD_IN = 1005;
    private static final int RESULT_LOGIN_PASSWORD_REGISTER = 1006;
    private static final String LOGIN_VIA_RESET_PASS = "account_reset_pass";
    private static final int RESULT_RESET_PASS = 1008;


    /**
     * Back is handled on key down only. If no connect dialog was ever made, or it is not showing,
     * the screen finishes; while it shows, back is swallowed. The key up event goes to the
     * superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (connectDialog != null) {//当弹窗显示时，不响应back事件
                        if (!connectDialog.isShowing()) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void finish() {
        // Posts 1087 before closing, on every path that calls finish, including back, 1064 and the
        // string-message pages.
        EventBus.getDefault().post(new BaseIntMsg(1087));
        super.finish();
    }

    /**
     * 活动结果处理
     *
     * @param requestCode 请求码
     * @param resultCode  结果
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches need request code 1005 and a true boolean extra. A sign-in result of 1005
        // or a reset-password result of 1008 is passed up unchanged through Navigator, and this
        // screen closes with it.
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是跳转登录的页面

        if (requestCode == RESULT_LOGIN_PASSWORD_IN
                && resultCode == RESULT_LOGIN_PASSWORD_IN
                && data != null && data.getBooleanExtra(LOGIN_VIA_SIGN_IN, false)) {
            //跳转登录如果登录成功，传递一下处理登录成功
            Navigator.finishWithResult(U6RegisterActivity.this, getIntent(), LOGIN_VIA_SIGN_IN, RESULT_LOGIN_PASSWORD_IN, true);
        } else if (requestCode == RESULT_LOGIN_PASSWORD_IN && resultCode == RESULT_RESET_PASS
                && data != null && data.getBooleanExtra(LOGIN_VIA_RESET_PASS, false)) {
            Navigator.finishWithResult(U6RegisterActivity.this, getIntent(), LOGIN_VIA_RESET_PASS, RESULT_RESET_PASS, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four listed view ids act. The setup hint has its own listener set in initView.
        switch (v.getId()) {
            case R.id.link_hint://登录
                ReportLogger.reportAccountClick(this, R.string.page_sign_up);
                Navigator.openLogin(U6RegisterActivity.this, extraInfo);
                break;
            // This click sends a start report with status 0, and attemptRegister sends another one
            // only once all checks pass.
            case R.id.btn_register://注册按钮
                //开始注册
                ReportLogger.reportAccount(this, R.string.register, 0, "");
                attemptRegister();
                break;
            case R.id.link_privacy_policy:
                Navigator.openPrivacy(this, true);
                break;
            case R.id.link_user_agreement:
                Navigator.openPrivacy(this, false);
                break;
        }
    }

    /**
     * Confirming publishes {"page":"Account","action":"select"} as JSON to the UI action topic and
     * leaves a loading dialog up. The Account toast or the Finish page in onStringMsg dismisses
     * it.
     */
    private void showFteSkipDialog() {
        IconMessageDialog dialog = new IconMessageDialog(context);
        dialog.setTitleText(R.string.social_media_header);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageText(R.string.off_account);
        dialog.setConfirmText(R.string.yes_sure);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoading(context);
                FteSendSkipBean bean = new FteSendSkipBean();
                bean.setPage("Account");
                bean.setAction("select");

                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", new Gson().toJson(bean));
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(bean));

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown only for error 602003 in onSmsContentResult. Its single button just closes the dialog
     * and leaves the form as filled.
     */
    private void showDuplicateAccountDialog() {//重复账号弹窗
        IconMessageDialog dialog = new IconMessageDialog(context);
        dialog.setTitleText(R.string.duplicate_account_title);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageText(R.string.duplicate_account);
        dialog.setConfirmText(R.string.got_it);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
