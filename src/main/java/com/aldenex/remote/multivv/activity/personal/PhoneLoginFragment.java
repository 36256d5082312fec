/*
 * Drives a phone number and SMS code login: the user enters a number, requests a code, waits out a
 * resend countdown, and submits number and code to the hosting U6LoginActivity. Requesting a code
 * goes through doLogin. It uses a stored account token, a still valid anonymous token or a fresh
 * anonymous sign-in, and the AccountCallback fields continue that chain when answers arrive. A
 * scheduled task updates the resend button every second on the UI thread until stopCountdown shuts
 * it down. updateLoginButton reruns after each text, checkbox or verify change and also picks
 * between the privacy view and the consent checkboxes.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.ThreadUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.view.MyPrivacyView;
import com.aldenex.remote.multivv.view.U6EditInputView;

import java.util.concurrent.ScheduledExecutorService;

public class PhoneLoginFragment extends VerifyCallback implements View.OnClickListener {

    private Button getCodeButton;
    private U6EditInputView phoneInput;
    private U6EditInputView codeInput;
    private Button loginButton;
    private MyPrivacyView privacyView;
    private LinearLayout codeLayout;
    private CheckBox agreeBox;
    private CheckBox rememberBox;
    private TextView codeHint;
    private TextView agreementLink;
    private TextView privacyLink;
    /**
     * While true the privacy view is shown and the checkboxes are not required; onVerifySuccess
     * clears it, after which both the agree and remember boxes must be checked to log in.
     */
    boolean showPrivacy = true;
    boolean agreed = false;
    boolean remember = false;
    /**
     * Seconds left before the code can be requested again; each tick shows it and then decrements
     * it, and it goes back to 120 whenever the countdown ends or the check fails.
     */
    private int countdownSeconds = 120;
    private ScheduledExecutorService countdownTimer;
    /**
     * While true, setGetCodeEnabled ignores every call, so text changes cannot re-enable the
     * get-code button during a countdown.
     */
    private boolean counting;
    private String phone;
    private String fullPhone = "";
    private boolean tokenLoginFlag = false;
    private boolean usePrefix = true;
    /**
     * Handles the anonymous sign-in started by doLogin: on success it reads the anonymous token
     * from preferences and requests the SMS code for fullPhone, passing itself as the callback
     * again.
     */
    AccountCallback loginCallback = new AccountCallback() {
        @Override
        public void onRegisterResult(boolean z, int i) {
            Logger.logDebugTag("HttpCallBack", "onAnonymous" + z);
            if (z) {
                Context context = PhoneLoginFragment.this.getContext();
                AccountManager.sendVerificationCode(context, SpUtils.getString2(PhoneLoginFragment.this.getContext(), "account_token_annoymous", ""), PhoneLoginFragment.this.fullPhone, PhoneLoginFragment.this.loginCallback, PhoneLoginFragment.this.usePrefix);
            }
        }

        @Override
        public void onEmailVerifyResult(boolean z, int i) {
            super.onEmailVerifyResult(z, i);
            Logger.logDebugTag("HttpCallBack", "onCodeStatus" + z);
        }
    };
    private String token = "";
    /**
     * Both flags start true and are cleared only when the matching field reports text, so the
     * login button starts disabled.
     */
    private boolean phoneInvalid = true;
    private boolean codeInvalid = true;

    /**
     * Answers the account check made by sendVerifyCode. Result code 0 or 601011 goes on to request
     * the SMS code with the saved token, and code 1 shows the err_get_token_timeout toast. Any
     * other code ends the countdown, restores the get-code label and shows a general error.
     */
    AccountCallback verifyCallback = new AccountCallback() {
        @Override
        public void onTokenRefreshResult(boolean z, int i) {
            super.onTokenRefreshResult(z, i);
            if (i == 0 || i == 601011) {
                Context context = PhoneLoginFragment.this.getContext();
                AccountManager.sendVerificationCode(context, PhoneLoginFragment.this.token, PhoneLoginFragment.this.fullPhone, PhoneLoginFragment.this.loginCallback, PhoneLoginFragment.this.usePrefix);
            } else if (i != 1) {
                PhoneLoginFragment.this.setGetCodeEnabled(false);
                PhoneLoginFragment.this.counting = false;
                PhoneLoginFragment.this.countdownSeconds = 120;
                PhoneLoginFragment.this.stopCountdown();
                PhoneLoginFragment.this.getCodeButton.setText(R.string.label_get_code);
                ToastUtils.getInstance().showToastResDuration(PhoneLoginFragment.this.getContext(), R.string.err_general, Gravity.CENTER);
            } else {
                ToastUtils.getInstance().showToastResDuration(PhoneLoginFragment.this.getContext(), R.string.err_get_token_timeout, Gravity.CENTER);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    protected void initView(View view) {
        this.getCodeButton = (Button) view.findViewById(R.id.getcode);
        this.privacyView = (MyPrivacyView) view.findViewById(R.id.privacy_view);
        this.codeLayout = (LinearLayout) view.findViewById(R.id.agreed_layout);
        this.codeHint = (TextView) view.findViewById(R.id.promt_text);
        this.phoneInput = (U6EditInputView) view.findViewById(R.id.phone_input_view);
        this.codeInput = (U6EditInputView) view.findViewById(R.id.verify_input_view);
        this.loginButton = (Button) view.findViewById(R.id.enter);
        this.agreeBox = (CheckBox) view.findViewById(R.id.agree_privacy);
        this.rememberBox = (CheckBox) view.findViewById(R.id.remember);
        this.agreementLink = (TextView) view.findViewById(R.id.member);
        this.privacyLink = (TextView) view.findViewById(R.id.privacy);
        this.agreementLink.setPaintFlags(8);
        this.privacyLink.setPaintFlags(8);
        bindListeners();
        this.phoneInput.showMobilePrefix();
        this.phoneInput.setEditType(2);
        updateLoginButton();
        this.phoneInput.setHint(getString(R.string.label_input_phone));
        this.loginButton.setText(getString(R.string.label_sign_in) + " / " + getString(R.string.reg_registration));
        // The field may already hold text when the view is built, so the get-code button starts
        // enabled only if it does.
        setGetCodeEnabled(!TextUtils.isEmpty(this.phoneInput.getEdit()));
        // The six character limit matches the exact length of 6 that updateLoginButton demands of
        // the code.
        this.codeInput.setEditLength(6);
        this.codeInput.setEditType(2);
    }

    @Override
    public void onVerifyStart() {
        this.phoneInput.refreshMobilePrefix();
    }

    @Override
    public void onVerifySuccess(boolean z) {
        // Ignores z: any success switches from the privacy view to the consent checkboxes, shows
        // the consent warning and recomputes the button.
        this.showPrivacy = false;
        SnackbarUtils.getInstance().showWarn((Activity) getContext(), getContext().getResources().getString(R.string.login_evoke_privacy));
        updateLoginButton();
    }

    @Override
    public void onVerifyProgress(boolean z) {
        U6EditInputView u6EditInputView = this.codeInput;
        if (u6EditInputView != null) {
            u6EditInputView.showStatusOne(z, R.color.util_warn, getString(R.string.err_sms_ver_fail), true, R.anim.shake_anim);
        }
    }

    private void updateLoginButton() {
        // Every condition must pass: a non-empty number, both fields reporting text, a code of
        // exactly 6 characters, and either the privacy view still up or both boxes checked. For
        // example, with the privacy view gone, agree checked and remember unchecked, the button
        // stays dim and the hint stays visible.
        if (TextUtils.isEmpty(this.phoneInput.getEdit()) || this.codeInvalid || this.phoneInvalid || this.codeInput.getEdit().length() != 6 || !(this.showPrivacy || (this.remember && this.agreed))) {
            this.loginButton.setClickable(false);
            this.loginButton.setAlpha(0.5f);
        } else {
            this.loginButton.setClickable(true);
            this.loginButton.setAlpha(1.0f);
        }
        if (this.showPrivacy) {
            this.privacyView.setVisibility(View.VISIBLE);
            this.codeLayout.setVisibility(View.GONE);
            return;
        }
        // INVISIBLE rather than GONE keeps the privacy view's space in the layout while the
        // consent row is shown.
        this.privacyView.setVisibility(View.INVISIBLE);
        this.codeLayout.setVisibility(View.VISIBLE);
        if (this.remember && this.agreed) {
            this.codeHint.setVisibility(View.INVISIBLE);
        } else {
            this.codeHint.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        this.getCodeButton.setOnClickListener(this);
        this.phoneInput.setListener(new U6EditInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean z) {
                PhoneLoginFragment.this.phoneInvalid = !z;
                // Has no effect while a countdown runs, because setGetCodeEnabled returns early
                // when counting is set.
                PhoneLoginFragment.this.setGetCodeEnabled(z);
                PhoneLoginFragment.this.updateLoginButton();
            }
        });
        this.codeInput.setListener(new U6EditInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean z) {
                PhoneLoginFragment.this.codeInvalid = !z;
                PhoneLoginFragment.this.updateLoginButton();
            }
        });
        this.loginButton.setOnClickListener(this);
        this.agreementLink.setOnClickListener(this);
        this.privacyLink.setOnClickListener(this);
        this.agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                PhoneLoginFragment.this.agreed = z;
                PhoneLoginFragment.this.updateLoginButton();
            }
        });
        this.rememberBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                PhoneLoginFragment.this.remember = z;
                PhoneLoginFragment.this.updateLoginButton();
            }
        });
    }

    // Ticks once per second and updates the resend button on the UI thread.
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            ((Activity) PhoneLoginFragment.this.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Trace: the first tick shows 120s and leaves 119, so the tick showing 1s
                    // leaves 0. The next tick resets to 120, stops the timer and shows the resend
                    // label. counting is cleared before setGetCodeEnabled(true) so that call is
                    // not ignored.
                    if (PhoneLoginFragment.this.countdownSeconds <= 0) {
                        PhoneLoginFragment.this.counting = false;
                        PhoneLoginFragment.this.countdownSeconds = 120;
                        PhoneLoginFragment.this.stopCountdown();
                        PhoneLoginFragment.this.setGetCodeEnabled(true);
                        PhoneLoginFragment.this.getCodeButton.setText(R.string.label_regetcode);
                        return;
                    }
                    // Disables the button before counting is set, because once it is set
                    // setGetCodeEnabled ignores the call.
                    PhoneLoginFragment.this.setGetCodeEnabled(false);
                    PhoneLoginFragment.this.counting = true;
                    Button button = PhoneLoginFragment.this.getCodeButton;
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(PhoneLoginFragment.this.getContext().getString(R.string.label_regetcode));
                    stringBuffer.append("(");
                    // Post-decrement: the current value is shown and the field then drops by one.
                    stringBuffer.append(PhoneLoginFragment.this.countdownSeconds--);
                    stringBuffer.append("s)");
                    button.setText(stringBuffer);
                }
            });
        }
    };

    private void startCountdown() {
        // Shutting down any running timer first means repeated taps never leave two timers ticking
        // at once.
        stopCountdown();
        this.countdownTimer = ThreadUtils.scheduleAtFixedRate(this.countdownTask, 0, 1000);
    }

    private void doLogin() {
        U6EditInputView u6EditInputView = this.phoneInput;
        if (u6EditInputView != null) {
            String edit = u6EditInputView.getEdit();
            this.phone = edit;
        }
        if (this.usePrefix) {
            // The selected country prefix is put directly in front of the typed number with no
            // separator.
            this.fullPhone = SmsCountryHolder.getInstance().getSelectedPrefix() + this.phone;
        } else {
            this.fullPhone = this.phone;
        }
        // A stored account token takes precedence; the anonymous token path runs only when that
        // preference is empty.
        String string2 = SpUtils.getString2(getContext(), "account_token", "");
        if (TextUtils.isEmpty(string2)) {
            String string22 = SpUtils.getString2(getContext(), "account_token_annoymous", "");
            long aLong = SpUtils.getLong2(getContext(), "account_token_annoymous_valid", 0);
            // The expiry is stored in seconds and multiplied by 1000 to compare with the
            // millisecond clock; a missing expiry reads as 0, so it counts as expired and a new
            // anonymous sign-in starts.
            if (TextUtils.isEmpty(string22) || aLong * 1000 <= System.currentTimeMillis()) {
                AccountManager.signInAnonymously(getContext(), this.loginCallback);
            } else {
                this.token = string22;
                if (this.tokenLoginFlag || this.usePrefix) {
                    AccountManager.sendVerificationCode(getContext(), this.token, this.fullPhone, this.loginCallback, this.usePrefix);
                } else {
                    sendVerifyCode();
                }
            }
        } else {
            // State 0 refreshes, and the refresh then sends the code to AccountManager.loginName.
            // State 1 refreshes and also sends at once with the stored token, without waiting for
            // the refresh. State 3 sends. Any other state sends nothing.
            int tokenState = AccountManager.getTokenState(getContext());
            if (tokenState != 0) {
                if (tokenState == 1) {
                    AccountManager.refreshAccountToken(getContext(), 15, this.loginCallback, false, "", "", "");
                } else if (tokenState != 3) {
                    return;
                }
                // States 1 and 3 both reach this point and use the stored account token for the
                // code request.
                this.token = string2;
                if (this.tokenLoginFlag || this.usePrefix) {
                    AccountManager.sendVerificationCode(getContext(), this.token, this.fullPhone, this.loginCallback, this.usePrefix);
                } else {
                    sendVerifyCode();
                }
            } else {
                // The number is passed through the static loginName before refreshing, because the
                // refresh call itself takes no phone number.
                AccountManager.loginName = this.fullPhone;
                AccountManager.refreshAccountToken(getContext(), 11, this.loginCallback, this.usePrefix, "", "", "");
            }
        }
    }

    private void sendVerifyCode() {
        AccountManager.checkAccount(getContext(), this.fullPhone, this.verifyCallback);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.privacy) {
            if (id != R.id.member) {
                switch (id) {
                    case R.id.enter:
                        // The warning does not stop the click: the sign-in is reported and
                        // submitLogin runs either way.
                        if (!(this.showPrivacy || (this.remember && this.agreed))) {
                            SnackbarUtils.getInstance().showWarn((Activity) getContext(), getContext().getResources().getString(R.string.login_evoke_privacy));
                        }
                        ReportLogger.reportAccount(view.getContext(), R.string.label_phone_sign_in, 0, "");
                        submitLogin();
                        return;
                    case R.id.getcode:
                        doLogin();
                        // The countdown starts as soon as the request is made, before any answer
                        // arrives; a failing answer in verifyCallback stops it again.
                        startCountdown();
                        return;
                    default:
                        return;
                }
            } else {
                Navigator.openPrivacy(getContext(), false);
                return;
            }
        } else {
            Navigator.openPrivacy(getContext(), true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer along with the view, since each tick casts getContext() to Activity and
        // writes to the get-code button.
        stopCountdown();
    }

    private void submitLogin() {
        // This number takes its prefix from the input view, while doLogin takes it from
        // SmsCountryHolder.
        String str = this.phoneInput.getMobileProfix() + this.phoneInput.getEdit();
        String edit = this.codeInput.getEdit();
        if (TextUtils.isEmpty(this.phoneInput.getEdit())) {
            this.phoneInput.showStatusOne(true, R.color.util_warn, getString(R.string.error_input_account), false, R.anim.shake_anim_short);
            return;
        }
        // Clears old warnings on both fields before handing over; only the number's presence is
        // checked here, not the code.
        this.phoneInput.showStatusOne(false, R.color.util_warn, getString(R.string.error_input_account), false, R.anim.shake_anim_short);
        this.codeInput.showStatusOne(false, R.color.util_warn, getString(R.string.error_input_account), false, R.anim.shake_anim_short);
        ((U6LoginActivity) getActivity()).startLogin(str, "", edit, false, !this.showPrivacy, true, SmsCountryHolder.getInstance().getSelectedPrefix(), SmsCountryHolder.getInstance().getSelectedStateCode());
    }

    public void setGetCodeEnabled(boolean z) {
        Button button;
        // Does nothing while counting or before the button is found; otherwise clickability and
        // half or full alpha follow z.
        if (!this.counting && (button = this.getCodeButton) != null) {
            button.setClickable(z);
            this.getCodeButton.setAlpha(z ? 1.0f : 0.5f);
        }
    }

    public void stopCountdown() {
        if (this.countdownTimer != null) {
            ThreadUtils.shutdown(this.countdownTimer);
        }
    }
}
