/*
 * Provides an email or phone field, a six-digit code field and a button that requests a
 * verification code and then counts down 120 seconds on that button. A click runs getHttpCode,
 * which builds fullAccount and picks a token. The token is the stored account token handled by its
 * state, an unexpired anonymous token, or the result of an anonymous sign-in whose httpCallback
 * resumes the same path. When neither changeEmail nor isMobile is set, the account is first
 * checked through checkCallback before a code is sent. countdownTask ticks every second on
 * scheduler and posts to the UI thread, while codeCountingDown makes setCodeClickable ignore calls
 * until the countdown ends.
 */
package com.aldenex.remote.multivv.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.ThreadUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.aldenex.remote.multivv.callback.AccountCallback;

import java.util.concurrent.ScheduledExecutorService;

public class U6EditCodeMobileView extends RelativeLayout {
    Button getCodeButton;
    U6EditInputView codeInput;
    ScheduledExecutorService scheduler;
    private U6EditInputView emailInput;
    private String email;
    /**
     * True while the countdown runs; setCodeClickable returns early while it is set.
     */
    private boolean codeCountingDown;
    /**
     * Seconds left, decremented once per tick. It returns to 120 when the countdown ends or the
     * account check fails.
     */
    private int countdown = 120;
    /**
     * Account sent to the server: the raw input, or in mobile mode the selected country prefix
     * followed by the input.
     */
    private String fullAccount = "";
    private boolean changeEmail = false;
    private boolean isMobile = false;

    /**
     * Order matters here because setCodeClickable does nothing while codeCountingDown is true. It
     * is called with false before the flag is set, and on the last tick the flag is cleared before
     * the call with true. The label shows 120 down to 1, and the tick after 1 restores the plain
     * text and enables the button.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (countdown <= 0) {
                        codeCountingDown = false;
                        countdown = 120;
                        stopCountdown();
                        setCodeClickable(true);
                        getCodeButton.setText(R.string.login_code_text);
                    } else {
                        setCodeClickable(false);
                        codeCountingDown = true;
                        getCodeButton.setText(new StringBuffer().append(getContext().getString(R.string.login_code_text)).append("(").append(countdown--).append("s)"));
                    }
                }
            });
        }
    };

    /**
     * Resumes getHttpCode after an anonymous sign-in. A failed sign-in does nothing further, so
     * the countdown keeps running.
     */
    AccountCallback httpCallback = new AccountCallback() {
        @Override
        public void onRegisterResult(boolean registerStatus, int code) {
            Logger.logDebugTag("HttpCallBack", "onAnonymous" + registerStatus);
            if (registerStatus) {
                // Once anonymous registration succeeds, the anonymous token just read back from
                // storage is used, with the same email check as the other paths.
                U6EditCodeMobileView.this.accountToken = SpUtils.getString2(getContext(), "account_token_annoymous", "");
                if (changeEmail || isMobile) {
                    AccountManager.sendVerificationCode(getContext(), U6EditCodeMobileView.this.accountToken, fullAccount, httpCallback,isMobile);
                } else {
                    getHttpCodeCheckAccount();
                }
            }
        }

        @Override
        public void onEmailVerifyResult(boolean codeStatus, int code) {
            super.onEmailVerifyResult(codeStatus, code);
            Logger.logDebugTag("HttpCallBack", "onCodeStatus" + codeStatus);
        }
    };
    /**
     * Token for the send and check requests. getHttpCode or httpCallback sets it before either
     * request is made.
     */
    private String accountToken = "";
    /**
     * Receives the account check result through onTokenRefreshResult. Types 0 and 601011 send the
     * code. Type 1 only shows the email-exists toast and leaves the countdown running. Any other
     * type stops the countdown and turns the button into a resend button.
     */
    AccountCallback checkCallback = new AccountCallback() {
        @Override
        public void onTokenRefreshResult(boolean status, int type) {
            super.onTokenRefreshResult(status, type);
            if (type == 0 || type == 601011) {
                AccountManager.sendVerificationCode(getContext(), accountToken, fullAccount, httpCallback,isMobile);
            } else if (type == 1) {
                ToastUtils.getInstance().showToastResDuration(getContext(), R.string.email_exist, Gravity.CENTER);
                return;
            } else {
                codeCountingDown = false;
                setCodeClickable(true);
                countdown = 120;
                stopCountdown();
                getCodeButton.setText(R.string.button_resend);
                ToastUtils.getInstance().showToastResDuration(getContext(), R.string.register_failed, Gravity.CENTER);
            }
        }

    };

    /**
     * Example: in mobile mode with prefix "86" and input "123", fullAccount becomes "86123"; in
     * email mode it is the input itself. If emailInput is null, the value from setEmail is used.
     */
    private void getHttpCode() {
        if (emailInput != null) {
            email = emailInput.getEdit();

        }
        if (isMobile) {
            fullAccount = SmsCountryHolder.getInstance().getSelectedPrefix() + email;
        } else {
            fullAccount = email;
        }
        String accountToken = SpUtils.getString2(getContext(), "account_token", "");

        if (TextUtils.isEmpty(accountToken)) {
            String anonymousToken = SpUtils.getString2(getContext(), "account_token_annoymous", "");
            // stored expiry is in seconds
            long anonymousExpire = SpUtils.getLong2(getContext(), "account_token_annoymous_valid", 0);
            // The stored expiry is multiplied by 1000 so it can be compared in milliseconds. A
            // missing expiry reads as 0, which is always in the past, so this path signs in
            // anonymously.
            if (TextUtils.isEmpty(anonymousToken) || anonymousExpire * 1000 <= System.currentTimeMillis()) {
                AccountManager.signInAnonymously(getContext(), httpCallback);
            } else {
                this.accountToken = anonymousToken;
                if (changeEmail || isMobile) {
                    AccountManager.sendVerificationCode(getContext(), this.accountToken, fullAccount, httpCallback,isMobile);
                } else {
                    getHttpCodeCheckAccount();
                }
            }
        } else {
            int status = AccountManager.getTokenState(getContext());
            // Status 0 refreshes the token first, and the refresh then sends the code to
            // AccountManager.loginName. Status 1 refreshes and requests straight away with the
            // stored token. Statuses not listed do nothing.
            switch (status) {
                case 0:
                    AccountManager.loginName = fullAccount;
                    AccountManager.refreshAccountToken(getContext(), 11, httpCallback, isMobile, "", "", "");
                    break;
                // Status 3 uses the stored token as it is, with no refresh.
                case 3:
                    this.accountToken = accountToken;
                    if (changeEmail || isMobile) {
                        AccountManager.sendVerificationCode(getContext(), this.accountToken, fullAccount, httpCallback,isMobile);
                    } else {
                        getHttpCodeCheckAccount();
                    }
                    break;
                case 1:
                    AccountManager.refreshAccountToken(getContext(), 15, httpCallback, false, "", "", "");
                    this.accountToken = accountToken;
                    if (changeEmail || isMobile) {
                        AccountManager.sendVerificationCode(getContext(), this.accountToken, fullAccount, httpCallback,isMobile);
                    } else {
                        getHttpCodeCheckAccount();
                    }
                    break;
            }
        }
    }

    private void getHttpCodeCheckAccount() {
        AccountManager.checkAccount(getContext(), fullAccount, checkCallback);
    }

    /**
     * Does not call initView, so no layout is inflated and the view fields stay null. The methods
     * that touch those fields check them for null first.
     */
    public U6EditCodeMobileView(Context context) {
        super(context);
    }

    public U6EditCodeMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.u6_layout_auth_code_mobile, this);

        emailInput = mView.findViewById(R.id.u6_edit_code_email);
        // The get-code button is enabled only while the email or phone field holds text.
        emailInput.setListener(new U6EditInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean hasText) {
                setCodeClickable(!TextUtils.isEmpty(emailInput.getEdit()));
            }
        });

        codeInput = mView.findViewById(R.id.u6_edit_code_input);
        // The code field is set to numeric input with length 6.
        codeInput.setEditType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setEditLength(6);
        getCodeButton = mView.findViewById(R.id.button_get_code);
        // The countdown starts right after the request is issued, without waiting for its result.
        // Only the failed-check branch of checkCallback stops it early.
        getCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getHttpCode();
                startCountdown();
            }
        });
    }

    public void setChangeEmail(boolean changeEmail) {
        this.changeEmail = changeEmail;
    }

    private void startCountdown() {
        // Stops any running scheduler first so that two tasks do not decrement the same counter.
        // The zero delay shows the first label at once.
        stopCountdown();
        scheduler = ThreadUtils.scheduleAtFixedRate(countdownTask,
                0, 1000);
    }

    public String getCode() {
        String codeValue = "";
        if (codeInput != null) {
            codeValue = codeInput.getEdit();
        }
        return codeValue;
    }


    public String getEmail() {
        return email;
    }


    public void showInputError(boolean limit, int maxCount, String errorText, boolean emailValid, int maxLength) {
        if (codeInput != null) {
            codeInput.showStatusOne(limit, maxCount, errorText, emailValid, maxLength);
        }

    }

    /**
     * Called on the last tick and when the account check fails.
     */
    public void stopCountdown() {
        if (scheduler != null) {
            ThreadUtils.shutdownScheduler(scheduler);
        }
    }


    /**
     * Ignored while the countdown runs. A disabled button is dimmed to half opacity.
     */
    public void setCodeClickable(boolean clickable) {
        if (codeCountingDown) {
            return;
        }
        if (getCodeButton != null) {
            getCodeButton.setClickable(clickable);
            getCodeButton.setAlpha(clickable ? 1 : 0.5f);
        }
    }

    public void setEmail(String email) {
        this.email = email;
    }


    /**
     * Attaches the listener to the code field, not the email or phone field.
     */
    public void setListener(U6EditInputView.HasTextListener listener) {
        if (codeInput != null) {
            codeInput.setListener(listener);

        }
    }

    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

}
