/*
 * Runs a two-step password reset screen. The send-code button and the reset button each check
 * their inputs, show a loading dialog and call AccountManager with one of the two AccountCallback
 * fields. Each callback closes that loading dialog before it acts on the result, so the dialog
 * lasts exactly one request. The token sent with the code request is read from preferences under
 * account_token and defaults to empty.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.callback.AccountCallback;

/**
 * Resets the password: a verification code is sent to the account's email, then the code and
 * the new password go to AccountManager.resetPassword. Success returns result 1008 with
 * account_reset_pass true. The extra email_name fills in the email.
 */
public class ForgetActivity extends BaseActivity {
    private EditText emailEdit;
    private EditText codeEdit;
    private EditText passwordEdit;

    /**
     * Answers the send-code request. Only a failure is reported, as a toast; on success the
     * loading dialog just closes and the user stays on the screen to type the code.
     */
    private final AccountCallback codeCallback = new AccountCallback() {
        @Override
        public void onEmailVerifyResult(boolean success, int errorCode) {
            super.onEmailVerifyResult(success, errorCode);
            DialogUtils.dismissDialog();
            if (!success) {
                ToastUtils.getInstance().showToastResDuration(ForgetActivity.this, R.string.operation_fail, Gravity.BOTTOM);
            }
        }
    };

    /**
     * Answers the reset request. On success the screen closes through Navigator.finishWithResult,
     * so the caller can tell that the password changed. On failure the screen stays open and shows
     * a toast.
     */
    private final AccountCallback resetCallback = new AccountCallback() {
        @Override
        public void onCodeSentResult(boolean success, int errorCode) {
            super.onCodeSentResult(success, errorCode);
            DialogUtils.dismissDialog();
            if (success) {
                Navigator.finishWithResult(ForgetActivity.this, getIntent(), "account_reset_pass", 1008, true);
            } else {
                ToastUtils.getInstance().showToastResDuration(ForgetActivity.this, R.string.operation_fail, Gravity.BOTTOM);
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget);
        emailEdit = findViewById(R.id.et_forget_email);
        codeEdit = findViewById(R.id.et_forget_code);
        passwordEdit = findViewById(R.id.et_forget_password);
        // A missing or empty extra leaves the field for the user to fill.
        String email = getIntent().getStringExtra("email_name");
        if (!TextUtils.isEmpty(email)) {
            emailEdit.setText(email);
        }
        findViewById(R.id.iv_forget_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_forget_send_code).setOnClickListener(v -> {
            // An empty email makes the tap do nothing: no dialog and no message.
            if (TextUtils.isEmpty(emailEdit.getText())) {
                return;
            }
            DialogUtils.showLoading(this);
            AccountManager.sendVerificationCode(this, SpUtils.getString2(this, "account_token", ""),
                    emailEdit.getText().toString(), codeCallback, false);
        });
        findViewById(R.id.btn_forget_reset).setOnClickListener(v -> {
            // All three fields are required; if any of them is empty the tap is ignored silently.
            if (TextUtils.isEmpty(emailEdit.getText()) || TextUtils.isEmpty(codeEdit.getText())
                    || TextUtils.isEmpty(passwordEdit.getText())) {
                return;
            }
            DialogUtils.showLoading(this);
            AccountManager.resetPassword(this, codeEdit.getText().toString(), emailEdit.getText().toString(),
                    passwordEdit.getText().toString(), resetCallback);
        });
    }
}
