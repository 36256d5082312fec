/*
 * Runs the same flag-driven verification screen, with the same submit rules and request callback,
 * but uses U6EditCodeMobileView as the code field. initView reads verify_code, verify_for_email
 * and verify_add_info, configures the views for one of the email or mobile cases, binds the
 * listeners, sets the initial submit state and registers for events. Text changes recompute
 * whether submit is clickable. Submit shows a loading dialog and calls AccountManager.
 * requestCallback closes the dialog and either finishes with a result or reports the error. Unlike
 * the email-code screen, the code view is never handed the input view, and the mobile cases label
 * the button with the reset-password string.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.ixsavo.baselibrary.view.U6CustomTitleView;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.InputFocusBinder;
import com.aldenex.remote.multivv.account.InputValidator;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.view.U6EditCodeMobileView;
import com.aldenex.remote.multivv.view.U6EditInputView;
import com.aldenex.remote.multivv.view.U6EditPassInputView;

public class U6VerifyMobileActivity extends BaseActivity {


    U6CustomTitleView titleView;
    private U6EditCodeMobileView codeView;
    private U6EditInputView inputView;
    private U6EditPassInputView passInputView;
    private TextView tipView;
    private Button submitButton;

    boolean verifyAddInfo = false;          //是否有添加信息的验证
    /**
     * With no extras, the field defaults and the getBooleanExtra defaults both select the
     * stored-email, verify-code case.
     */
    boolean verifyForEmail = true;
    boolean verifyCode = true;

    @Override
    protected void initView() {
        setContentView(R.layout.u6_activity_verify_mobile);

        submitButton = findViewById(R.id.btn_submit_verify_u6);
        tipView = findViewById(R.id.tv_tip_verify_u6);
        inputView = findViewById(R.id.inpuiv_login_u6);
        titleView = findViewById(R.id.title_verify);


        codeView = findViewById(R.id.codeiv_verify_u6);
        passInputView = findViewById(R.id.pwdiv_verify_u6);

        // The flags are read once here and consulted again by bindListeners, updateSubmitState and
        // the click handler, so they must be set before those run.
        verifyCode = getIntent().getBooleanExtra("verify_code", true);
        verifyForEmail = getIntent().getBooleanExtra("verify_for_email", true);
        verifyAddInfo = getIntent().getBooleanExtra("verify_add_info", false);

        if (verifyForEmail) {
            if (!verifyAddInfo) {
                if (verifyCode) {
                    // The saved address, or empty if none is stored, is prefilled and passed to
                    // the code view, so the code button starts clickable.
                    String email = SpUtils.getString2(this, "account_email", "");
                    tipView.setVisibility(View.GONE);
                    inputView.setEditText(email);
                    inputView.setVisibility(View.VISIBLE);
                    titleView.setContentTitle(getString(R.string.ir_remotc_verify_for_s));
                    submitButton.setText(R.string.ir_remotc_verify);
                    codeView.setEmail(email);
                    codeView.setCodeClickable(true);
                } else {
                    // No setEmailView call is made here, so the typed address reaches the server
                    // only through inputView.getEdit() at submit time.
                    inputView.setEditLength(64);
                    codeView.setChangeEmail(true);
                    tipView.setVisibility(View.GONE);
                    submitButton.setText(R.string.ir_remotc_next);
                    titleView.setContentTitle(getString(R.string.u6_verify));
                    inputView.setVisibility(View.VISIBLE);
                    codeView.setCodeClickable(false);
                }
            } else {
                inputView.setEditLength(64);
                codeView.setChangeEmail(true);
                // Only the add-email case shows the password field, and only that case checks it
                // in updateSubmitState.
                passInputView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                submitButton.setText(R.string.ir_remotc_next);
                titleView.setContentTitle(getString(R.string.ir_remotc_add_email));
                codeView.setCodeClickable(false);
            }

        } else {
            if (!verifyAddInfo) {
                // Both mobile branches configure the same numeric input and reset-password label;
                // only the title differs.
                inputView.setEditType(InputType.TYPE_CLASS_NUMBER);
                inputView.showMobilePrefix();
                inputView.setHint(getString(R.string.ir_remotc_mob_hint));
                codeView.setChangeEmail(false);
                tipView.setVisibility(View.GONE);
                codeView.setMobile(true);
                submitButton.setText(R.string.ir_remotc_reset_password);
                titleView.setContentTitle(getString(2131624636));
                codeView.setCodeClickable(false);
            } else {
                inputView.setEditType(InputType.TYPE_CLASS_NUMBER);
                inputView.showMobilePrefix();
                inputView.setHint(getString(R.string.ir_remotc_mob_hint));
                codeView.setChangeEmail(false);
                tipView.setVisibility(View.GONE);
                codeView.setMobile(true);
                submitButton.setText(R.string.ir_remotc_reset_password);
                titleView.setContentTitle(getString(R.string.ir_remotc_add_mobile));
                codeView.setCodeClickable(false);
            }
        }
        // Listeners must exist before updateSubmitState sets the starting dimmed state, or later
        // typing would not refresh the button.
        bindListeners();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any previous inline error is cleared before each request, and the loading dialog
                // is closed only by requestCallback.
                showCodeProgress(false);
                DialogUtils.showLoadingWithText(U6VerifyMobileActivity.this, getString(R.string.sign_in_progress));
                if (verifyForEmail) {
                    if (!verifyAddInfo) {
                        if (verifyCode) {
                            // In the stored-email case, the address and code go to deleteAccount;
                            // every other case calls registerAccount.
                            AccountManager.deleteAccount(U6VerifyMobileActivity.this, inputView.getEdit(), codeView.getCode(), requestCallback);
                        } else {
                            AccountManager.registerAccount(U6VerifyMobileActivity.this, codeView.getCode(), inputView.getEdit(),
                                    requestCallback, !verifyForEmail, "", "", "");
                        }
                    } else {
                        AccountManager.registerAccount(U6VerifyMobileActivity.this, codeView.getCode(), inputView.getEdit(),
                                requestCallback, !verifyForEmail, "", "", passInputView.getEdit());
                    }
                } else {
                    if (!verifyAddInfo) {
                        // The mobile account string is the prefix concatenated with the digits,
                        // for example prefix P and digits D give PD. The prefix is also sent
                        // separately, along with the SmsCountryHolder state code.
                        AccountManager.registerAccount(U6VerifyMobileActivity.this, codeView.getCode(), inputView.getMobileProfix() + inputView.getEdit(),
                                requestCallback, !verifyForEmail, inputView.getMobileProfix(), SmsCountryHolder.getInstance().getSelectedStateCode(), "");
                    } else {
                        AccountManager.registerAccount(U6VerifyMobileActivity.this, codeView.getCode(), inputView.getMobileProfix() + inputView.getEdit(),
                                requestCallback, !verifyForEmail, inputView.getMobileProfix(), SmsCountryHolder.getInstance().getSelectedStateCode(), "");
                    }

                }
            }
        });
        updateSubmitState();
        registerEventBus();
    }

    private void bindListeners() {
        if (verifyForEmail) {
            // Name validation applies only in email mode, and the password validator is bound once
            // for all cases.
            InputFocusBinder.bindNameValidator(inputView);
        }
        InputFocusBinder.bindPasswordValidator(passInputView);

        inputView.setListener(new U6EditInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean hasText) {
                // Here any non-empty input enables the code button, without the isValidAccount
                // check, so an invalid address or number can still request a code.
                codeView.setCodeClickable(verifyCode || hasText);
                updateSubmitState();
            }
        });
        codeView.setListener(new U6EditInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean hasText) {
                updateSubmitState();
            }
        });

        passInputView.setListener(new U6EditPassInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean hasText) {
                updateSubmitState();
            }
        });
    }

    private void updateSubmitState() {
        String code = codeView.getCode();
        // The add-email case requires a valid account, a 6-character code and a valid password.
        // The new-email case drops the password check, and all other cases check only that the
        // code has 6 characters.
        if (verifyForEmail && verifyAddInfo) {
            setSubmitEnabled(InputValidator.isValidAccount(inputView.getEdit())
                    && !TextUtils.isEmpty(code)
                    && code.length() == 6
                    && InputValidator.isValidPassword(passInputView.getEdit()));
        } else if (verifyForEmail && !verifyAddInfo && !verifyCode) {
            setSubmitEnabled(InputValidator.isValidAccount(inputView.getEdit())
                    && !TextUtils.isEmpty(code)
                    && code.length() == 6);
        } else {
            setSubmitEnabled(!TextUtils.isEmpty(code) && code.length() == 6);
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        // Clickability and half opacity are used instead of setEnabled to block and dim the
        // button.
        submitButton.setClickable(enabled);
        submitButton.setAlpha(enabled ? 1.0F : 0.5F);
    }

    /**
     * true shows the error tip on the code field, and false clears it; the icon passed here is
     * a6_input_error, and the colour is a raw resource id.
     */
    private void showCodeProgress(boolean isError) {
        if (codeView != null) {
            codeView.showInputError(isError, 2131034214, getString(R.string.profile_account_change_error_tip_s)
                    , false, R.drawable.a6_input_error);
        }
    }

    /**
     * 刷新手机号区号
     */
    @Override
    public void onIntMsg(BaseIntMsg msg) {
        // Event type 1035 is the only one acted on, and it reloads the shown mobile prefix.
        if (msg.getType() == 1035) {
            inputView.refreshMobilePrefix();
        }
    }

    /**
     * Both handlers stop if the activity is finishing, so no dialog or view work happens during
     * teardown.
     */
    AccountCallback requestCallback = new AccountCallback() {

        @Override
        public void onPinCheckResult(final boolean success, int errorCode) {
            super.onPinCheckResult(success, errorCode);
            if (isFinishing()) return;
            DialogUtils.dismissDialog();
            if (success) {
                // On success, the activity finishes through Navigator with key
                // change_email_result, code 1001 and true.
                Navigator.finishWithResult(U6VerifyMobileActivity.this, getIntent(), "change_email_result", 1001, true);
            } else {
                // 601013 shows the inline code error, 201922 shows a centred toast, and anything
                // else shows the system-error toast.
                if (errorCode == 601013) {
                    showCodeProgress(true);
                } else if (errorCode == 201922) {
                    ToastUtils.getInstance().showToastResDuration(U6VerifyMobileActivity.this, R.string.ir_notinplib_ota_device_not_support, Gravity.CENTER);
                } else {
                    ToastUtils.getInstance().showToastResDuration(U6VerifyMobileActivity.this, R.string.ir_remotc_systemerr, Gravity.CENTER);
                }
            }
        }

        @Override
        public void onAccountDeleteResult(final boolean success, int errorCode) {
            if (isFinishing()) return;
            DialogUtils.dismissDialog();
            if (success) {
                // The is_verify flag is saved to preferences before finishing with key
                // verify_account and code 1004.
                SpUtils.putBoolean(U6VerifyMobileActivity.this, "is_verify", true);
                Navigator.finishWithResult(U6VerifyMobileActivity.this, getIntent(), "verify_account", 1004, true);
            } else {
                // Other failure codes just close the dialog silently.
                if (errorCode == 601013) {
                    showCodeProgress(true);
                }
            }
        }
    };

    /**
     * 取消倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerEventBus in initView, and the countdown on the code view is
        // stopped so it does not outlive the screen.
        unregisterEventBus();
        if (codeView != null) {
            codeView.stopCountdown();
        }
    }
}
