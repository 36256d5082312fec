/*
 * Shows a six-digit numeric code field and a send button; tapping the button requests a
 * verification code for the entered email or phone number and starts a 120-second resend countdown
 * on the button. getHttpCode builds the target address and picks an access token: the stored
 * account token, a still-valid anonymous token, or a new anonymous sign-in whose result resumes
 * the flow in loginCallback. Mobile and change-email requests send the code at once. Other
 * requests first check the account through checkCallback, which sends the code only for result
 * codes 0 and 601011. The target, the token, the mode flags and the countdown state are fields
 * shared by these steps and the callbacks.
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
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.SmsCountryHolder;

import java.util.concurrent.ScheduledExecutorService;

public class U6LoginCodeView extends RelativeLayout {
    U6EditInputView codeInput;
    Button sendCodeButton;
    ScheduledExecutorService countdownTimer;
    private String email;
    private U6EditInputView emailInput;
    /**
     * True while the countdown runs; while it is set, setCodeClickable ignores every call, so the
     * button stays disabled.
     */
    private boolean counting;
    /**
     * Seconds left on the countdown; reset to 120 whenever the countdown ends or the account check
     * fails.
     */
    private int countdown = 120;
    /**
     * Address the code is sent to; computed in getHttpCode and read again by the callbacks after
     * their asynchronous steps.
     */
    private String target = "";
    private boolean changeEmail = false;
    private boolean mobile = false;
    /**
     * Runs once a second on a timer thread and switches to the UI thread, which requires the
     * view's context to be an Activity. The post-decrement shows 120 on the first tick and 1 on
     * the 120th; the next tick finds 0, resets the state and restores the button.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (countdown <= 0) {
                        // counting must be cleared before setCodeClickable(true), otherwise that
                        // call would be ignored and the button would stay disabled.
                        counting = false;
                        countdown = 120;
                        stopCountdown();
                        setCodeClickable(true);
                        sendCodeButton.setText(R.string.resend_code);
                    } else {
                        // Called while counting is still false only on the first tick, so only
                        // that tick disables the button; later ticks skip it.
                        setCodeClickable(false);
                        counting = true;
                        sendCodeButton.setText(new StringBuffer()
                                .append(getContext().getString(R.string.resend_code))
                                .append("(")
                                .append(countdown--).append("s")
                                .append(")"));
                    }
                }
            });
        }
    };

    /**
     * Does not inflate the layout, so the child views stay null and getCode returns an empty
     * string.
     */
    public U6LoginCodeView(Context context) {
        super(context);
    }

    public U6LoginCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void getHttpCode() {
        if (emailInput != null) {
            // When an input view is linked, its text replaces any address given through setEmail.
            email = emailInput.getEdit();
        }
        if (mobile) {
            // The selected country prefix is joined directly in front of the number, with no
            // separator.
            target = SmsCountryHolder.getInstance().getSelectedPrefix() + email;
        } else {
            target = email;
        }
        String accessToken = SpUtils.getString2(getContext(), "account_token", "");
        if (!TextUtils.isEmpty(accessToken)) {
            // State 1 starts a refresh and falls through into 3, so the code is still requested
            // with the stored token. State 0 refreshes, and the refresh then sends the code to
            // AccountManager.loginName. States 0, 2 and any other value stop here.
            switch (AccountManager.getTokenState(getContext())) {
                case 0:
                    AccountManager.loginName = target;
                    AccountManager.refreshAccountToken(getContext(),
                            11,
                            loginCallback, mobile, "", "", "");
                    return;
                case 1:
                    AccountManager.refreshAccountToken(getContext(), 15,
                            loginCallback, false, "", "", "");
                case 3:
                    accountToken = accessToken;
                    break;
                case 2:
                default:
                    return;
            }
        } else {
            String annoymousToken = SpUtils.getString2(getContext(), "account_token_annoymous", "");
            long validUnitl = SpUtils.getLong2(getContext(), "account_token_annoymous_valid", 0L);
            // The anonymous token's expiry is stored in seconds and scaled to milliseconds before
            // it is compared with the clock. An empty or expired token triggers an anonymous
            // sign-in, and onRegisterResult continues the request.
            if (TextUtils.isEmpty(annoymousToken) || validUnitl * 1000 <= System.currentTimeMillis()) {
                AccountManager.signInAnonymously(getContext(), loginCallback);
                return;
            }
            accountToken = annoymousToken;
        }
        // Mobile numbers and email changes skip the account check and request the code directly.
        if (changeEmail || mobile) {
            AccountManager.sendVerificationCode(getContext(), accountToken, target, loginCallback, mobile);
        } else {
            getHttpCodeCheckAccount();
        }
    }

    /**
     * Continues getHttpCode after an anonymous sign-in. On success it reloads the new anonymous
     * token and takes the same branch as the end of getHttpCode; on failure nothing further
     * happens.
     */
    AccountCallback loginCallback = new AccountCallback() {
        @Override
        public void onRegisterResult(boolean ret, int errorCode) {
            Logger.logDebugTag("HttpCallBack", "onAnonymous" + ret);
            if (ret) {
                accountToken = SpUtils.getString2(getContext(), "account_token_annoymous", "");
                if (changeEmail || mobile) {
                    AccountManager.sendVerificationCode(getContext(), accountToken, target, loginCallback, mobile);
                } else {
                    getHttpCodeCheckAccount();
                }
            }
        }

        @Override
        public void onEmailVerifyResult(boolean ret, int errorCode) {
            super.onEmailVerifyResult(ret, errorCode);
            Logger.logDebugTag("HttpCallBack", "onCodeStatus" + ret);
        }
    };

    private void getHttpCodeCheckAccount() {
        AccountManager.checkAccount(getContext(), target, checkCallback);
    }

    private String accountToken = "";

    /**
     * Handles the account-check result in onTokenRefreshResult, branching on errorCode alone.
     */
    AccountCallback checkCallback = new AccountCallback() {

        @Override
        public void onTokenRefreshResult(boolean ret, int errorCode) {
            super.onTokenRefreshResult(ret, errorCode);
            switch (errorCode) {
                // Codes 0 and 601011 both go on to send the code with the token chosen earlier.
                case 0:
                case 601011:
                    AccountManager.sendVerificationCode(getContext(), accountToken, target, loginCallback, mobile);
                    break;
                // Code 1 only shows a toast and leaves the countdown running.
                case 1:
                    ToastUtils.getInstance().showToastResDuration(getContext(), R.string.account_exists_toast_register, Gravity.CENTER);
                    break;
                // Any other code stops the countdown, re-enables the button and labels it "try
                // later". counting is cleared first so that setCodeClickable takes effect.
                default:
                    counting = false;
                    setCodeClickable(true);
                    countdown = 120;
                    stopCountdown();
                    sendCodeButton.setText(R.string.try_later);
                    ToastUtils.getInstance().showToastResDuration(getContext(), R.string.account_exists_toast_login, Gravity.CENTER);
                    break;
            }
        }
    };

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.u6_login_code_view, this);
        codeInput = inflate.findViewById(R.id.code_input_view);
        // Limits the code to digits and to six characters.
        codeInput.setEditType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setEditLength(6);
        sendCodeButton = inflate.findViewById(R.id.btn_get_code);
        sendCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpCode();
                // The countdown starts right after the request is issued, without waiting for its
                // result.
                startCountdown();
            }
        });
    }

    private void startCountdown() {
        // Cancels any earlier timer first, so repeated taps never leave two timers each
        // decrementing countdown.
        stopCountdown();
        countdownTimer = ThreadUtils.scheduleAtFixedRate(countdownTask, 0L, 1000L);
    }

    public String getCode() {
        return codeInput != null ? codeInput.getEdit() : "";
    }

    public String getEmail() {
        return email;
    }

    public void stopCountdown() {
        if (countdownTimer != null) {
            ThreadUtils.cancelTimer(countdownTimer);
        }
    }

    public void setChangeEmail(boolean changeEmail) {
        this.changeEmail = changeEmail;
    }

    /**
     * Dims the button to 30% opacity when disabled. Does nothing while counting is true or before
     * the button exists.
     */
    public void setCodeClickable(boolean clickable) {
        if (!counting && sendCodeButton != null) {
            sendCodeButton.setClickable(clickable);
            sendCodeButton.setAlpha(clickable ? 1.0f : 0.3f);
        }
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailView(U6EditInputView emailInput) {
        this.emailInput = emailInput;
    }

    public void setListener(U6EditInputView.HasTextListener listener) {
        if (codeInput != null) {
            codeInput.setListener(listener);
        }
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }
}
