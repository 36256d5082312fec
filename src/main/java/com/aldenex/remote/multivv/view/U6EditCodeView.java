/*
 * Provides a verification-code field and a get-code button that requests a code by email or phone
 * and then counts down 120 seconds on that button. The email field belongs to the caller and is
 * passed in through setEmailView. getHttpCode reads that field, builds fullAccount and picks a
 * token. The token is the stored account token handled by its state, an unexpired anonymous token,
 * or the result of an anonymous sign-in whose httpCallback resumes the same path. Unless
 * changeEmail or isMobile is set, the account is checked through checkCallback before a code is
 * sent. countdownTask ticks every second on scheduler and posts to the UI thread, and
 * codeCountingDown makes setCodeClickable ignore calls until the countdown ends.
 */
package com.aldenex.remote.multivv.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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
import com.aldenex.remote.multivv.account.InputFocusBinder;
import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.aldenex.remote.multivv.callback.AccountCallback;

import java.util.concurrent.ScheduledExecutorService;

public class U6EditCodeView extends RelativeLayout {
    Button getCodeButton;
    U6EditInputView codeInput;
    ScheduledExecutorService scheduler;
    /**
     * Supplied by the caller through setEmailView; this view's own layout holds only the code
     * field and button.
     */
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
     * Account sent to the server: the email, or in mobile mode the selected country prefix
     * followed by the input.
     */
    private String fullAccount = "";
    private boolean changeEmail = false;
    private boolean isMobile = false;

    /**
     * setCodeClickable does nothing while codeCountingDown is true, so it is called with false
     * before the flag is set. On the last tick the flag is cleared before the call with true. The
     * label shows 120 down to 1, and the tick after 1 restores the plain text and enables the
     * button.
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
     * Resumes getHttpCode once anonymous sign-in completes. If sign-in fails, nothing else happens
     * and the countdown keeps running.
     */
    AccountCallback httpCallback = new AccountCallback() {
        @Override
        public void onRegisterResult(boolean registerStatus, int code) {
            Logger.logDebugTag("HttpCallBack", "onAnonymous" + registerStatus);
            if (registerStatus) {
                // After anonymous registration succeeds, the newly stored anonymous token is
                // used, with the same email check as the other paths.
                U6EditCodeView.this.accountToken = SpUtils.getString2(getContext(), "account_token_annoymous", "");
                if (changeEmail || isMobile) {
                    AccountManager.sendVerificationCode(getContext(), U6EditCodeView.this.accountToken, fullAccount, httpCallback, isMobile);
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
     * Token for the send and check requests, set by getHttpCode or httpCallback before either
     * request is made.
     */
    private String accountToken = "";
    /**
     * Receives the account check result through onTokenRefreshResult. Types 0 and 601011 send the
     * code. Type 1 only shows the email-exists toast and leaves the countdown running. Any other
     * type stops the countdown, shows a failure toast and sets the resend label.
     */
    AccountCallback checkCallback = new AccountCallback() {
        @Override
        public void onTokenRefreshResult(boolean status, int type) {
            super.onTokenRefreshResult(status, type);
            if (type == 0 || type == 601011) {
                AccountManager.sendVerificationCode(getContext(), accountToken, fullAccount, httpCallback, isMobile);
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
                Log.i("U6EditCodeView", "onCheckEmail");
            }
        }

    };

    /**
     * Example: in mobile mode with prefix "86" and input "123", fullAccount is "86123"; otherwise
     * it is the email itself. If setEmailView was never called, the value given to setEmail is
     * used.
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
            // The stored expiry is in seconds, so it is multiplied by 1000 to compare with the
            // clock in milliseconds. A missing expiry reads as 0 and always counts as expired,
            // which leads to an anonymous sign-in.
            if (TextUtils.isEmpty(anonymousToken) || anonymousExpire * 1000 <= System.currentTimeMillis()) {
                AccountManager.signInAnonymously(getContext(), httpCallback);
            } else {
                this.accountToken = anonymousToken;
                if (changeEmail || isMobile) {
                    AccountManager.sendVerificationCode(getContext(), this.accountToken, fullAccount, httpCallback, isMobile);
                } else {
                    getHttpCodeCheckAccount();
                }
            }
        } else {
            int status = AccountManager.getTokenState(getContext());
            // Status 0 refreshes the token first, and the refresh then sends the code to
            // AccountManager.loginName. Status 1 refreshes and also requests immediately with the
            // stored token. Other statuses send nothing.
            switch (status) {
                case 0:
                    AccountManager.loginName = fullAccount;
                    AccountManager.refreshAccountToken(getContext(), 11, httpCallback, isMobile, "", "", "");
                    break;
                // Status 3 uses the stored token directly, with no refresh.
                case 3:
                    this.accountToken = accountToken;
                    if (changeEmail || isMobile) {
                        AccountManager.sendVerificationCode(getContext(), this.accountToken, fullAccount, httpCallback, isMobile);
                    } else {
                        getHttpCodeCheckAccount();
                        Log.i("U6EditCodeView", "getHttpCode");
                    }
                    break;
                case 1:
                    AccountManager.refreshAccountToken(getContext(), 15, httpCallback, false, "", "", "");
                    this.accountToken = accountToken;
                    if (changeEmail || isMobile) {
                        AccountManager.sendVerificationCode(getContext(), this.accountToken, fullAccount, httpCallback, isMobile);
                    } else {
                        getHttpCodeCheckAccount();
                        Log.i("U6EditCodeView", "getHttpCode");
                    }
                    break;
            }
        }
    }

    private void getHttpCodeCheckAccount() {
        AccountManager.checkAccount(getContext(), fullAccount, checkCallback);
    }

    /**
     * Skips initView, so no layout is inflated and the view fields stay null. The methods that
     * touch them check for null first.
     */
    public U6EditCodeView(Context context) {
        super(context);
    }

    public U6EditCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.u6_layout_auth_code_email, this);
        codeInput = mView.findViewById(R.id.u6_edit_code_input);
        codeInput.setEditType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setEditLength(6);
        // Applied to the code field only; the email field is bound by whoever owns it.
        InputFocusBinder.bindClearOnFocus(codeInput);
        getCodeButton = mView.findViewById(R.id.button_get_code);
        // The countdown starts as soon as the request is issued, whatever its result. Only the
        // failed-check branch of checkCallback stops it early.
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
        // Stops any running scheduler first so that two tasks never decrement the same counter.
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
     * getHttpCode reads the email from this view on each click.
     */
    public void setEmailView(U6EditInputView emailInput) {
        this.emailInput = emailInput;
    }

    /**
     * Attaches the listener to the code field only.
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
