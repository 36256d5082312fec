/*
 * Shows an account and password form, keeps the sign-in button dimmed until the input allows a
 * login, and hands a checked account and password to the hosting U6LoginActivity. initView finds
 * the views. bindListeners then installs the validators, text listeners and click handling, and
 * updateLoginButton sets the first button state; each text change calls updateLoginButton again.
 * The verify callbacks from the base class only switch warning states on the two fields. Clicks
 * are routed by view id to submitLogin, the forgot-password screen or an event posted for
 * registration.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.InputFocusBinder;
import com.aldenex.remote.multivv.account.InputValidator;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.view.U6EditInputView;
import com.aldenex.remote.multivv.view.U6EditPassInputView;

public class PasswordLoginFragment extends VerifyCallback implements View.OnClickListener {

    private U6EditInputView accountInput;
    private U6EditPassInputView passwordInput;
    private Button loginButton;
    private Button registerButton;
    private TextView forgotLink;
    private boolean accountValid;
    /**
     * True while the password field reports no text: it starts true and each text callback stores
     * the inverse of the has-text flag, so the button stays disabled until a password is typed.
     */
    private boolean passwordValid = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    @Override
    protected void initView(View view) {
        this.accountInput = (U6EditInputView) view.findViewById(R.id.phone_input_view);
        this.passwordInput = (U6EditPassInputView) view.findViewById(R.id.password_input_view);
        this.loginButton = (Button) view.findViewById(R.id.enter);
        this.forgotLink = (TextView) view.findViewById(R.id.forget_link);
        this.registerButton = (Button) view.findViewById(R.id.register);
        // 8 is Paint.UNDERLINE_TEXT_FLAG, so the link draws underlined; setPaintFlags replaces the
        // other paint flags rather than adding to them.
        this.forgotLink.setPaintFlags(8);
        bindListeners();
        updateLoginButton();
    }

    @Override
    public void onVerifyStart() {
    }

    @Override
    public void onVerifySuccess(boolean z) {
        // Turns the account field's warning on or off according to z, with the general error text
        // and a shake; the field is null until initView has run, hence the check.
        U6EditInputView u6EditInputView = this.accountInput;
        if (u6EditInputView != null) {
            u6EditInputView.showStatusOne(z, R.color.util_warn, getString(R.string.err_general), true, R.anim.shake_anim);
        }
    }

    @Override
    public void onVerifyProgress(boolean z) {
        U6EditPassInputView u6EditPassInputView = this.passwordInput;
        if (u6EditPassInputView != null) {
            u6EditPassInputView.showStatusOne(z, R.color.util_warn, getString(R.string.label_password), true, R.anim.shake_anim);
            // The second status is cleared here whatever z is, so only the first warning can show
            // on the password field.
            this.passwordInput.showStatusTwo(false, R.color.util_warn, getString(R.string.label_password), true, R.anim.shake_anim);
        }
    }

    private void bindListeners() {
        InputFocusBinder.bindNameValidator(this.accountInput);
        InputFocusBinder.bindPasswordValidator(this.passwordInput);
        this.accountInput.setListener(new U6EditInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean z) {
                PasswordLoginFragment.this.accountValid = !z;
                PasswordLoginFragment.this.updateLoginButton();
            }
        });
        this.passwordInput.setListener(new U6EditPassInputView.HasTextListener() {
            @Override
            public void onHasTextChanged(boolean z) {
                PasswordLoginFragment.this.passwordValid = !z;
                PasswordLoginFragment.this.updateLoginButton();
            }
        });
        this.loginButton.setOnClickListener(this);
        this.forgotLink.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
    }

    private void updateLoginButton() {
        // Enabled only when the account text passes isValidAccount and the password field has
        // text; a valid account with an empty password takes this branch, leaving the button
        // unclickable and the password field dim.
        if (!InputValidator.isValidAccount(this.accountInput.getEdit()) || this.passwordValid) {
            this.loginButton.setClickable(false);
            this.loginButton.setAlpha(0.5f);
            this.passwordInput.setBrightValue(false);
            return;
        }
        this.loginButton.setClickable(true);
        this.loginButton.setAlpha(1.0f);
        this.passwordInput.setBrightValue(true);
    }

    private void submitLogin() {
        String edit = this.accountInput.getEdit();
        String edit2 = this.passwordInput.getEdit();
        // The button only needs some password text, while isValidPassword applies its own rule at
        // submit time; the account is checked first, so only one field shakes per click.
        if (!InputValidator.isValidAccount(edit)) {
            this.accountInput.showStatusOne(true, R.color.util_warn, getString(R.string.error_input_account), true, R.anim.shake_anim);
        } else if (!InputValidator.isValidPassword(edit2)) {
            this.passwordInput.showStatusOne(true, R.color.util_warn, getString(R.string.label_password), true, R.anim.shake_anim);
        } else {
            ((U6LoginActivity) getActivity()).startLogin(edit, edit2, "", true, false, false, "", "");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.enter) {
            if (id != R.id.forget_link) {
                if (id == R.id.register) {
                    ReportLogger.reportAccountClick(view.getContext(), R.string.reg_registration);
                    // Posts an integer message on the default EventBus; the move to registration
                    // is left to whatever subscriber handles that code.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseIntMsg(1075));
                }
            } else {
                Navigator.openForgetPassword(getActivity(), true, false, "");
            }
        } else {
            ReportLogger.reportAccount(view.getContext(), R.string.label_sign_in, 0, "");
            submitLogin();
        }
    }
}
