/*
 * Attaches focus listeners to the custom input views, so each field is checked when it loses focus
 * and reset when it gains focus. Each bind method builds an anonymous OnFocusChangeListener over
 * the given view and installs it with setChangeListener. The checks read the current text through
 * getEdit and leave the rules to InputValidator. Results are shown by calling showStatusOne, plus
 * showStatusTwo for the password view, with a color, a string and an icon resource, and by
 * switching between setNormalBackground and setFocusedBackground.
 */
package com.aldenex.remote.multivv.account;

import android.text.TextUtils;
import android.view.View;

import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.view.U6EditInputView;
import com.aldenex.remote.multivv.view.U6EditPassInputView;

public class InputFocusBinder {

    /**
     * Name for validation.
     *
     * @param inputView view.
     */
    public static void bindNameValidator(final U6EditInputView inputView) {
        inputView.setChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks run only when focus leaves the field; gaining focus just restores the
                // normal background.
                if (!hasFocus) {
                    // Empty text counts as acceptable, so a field never filled in shows the grey
                    // status rather than the red one.
                    if (TextUtils.isEmpty(inputView.getEdit()) || InputValidator.isValidName(inputView.getEdit())) {
                        inputView.showStatusOne(false, R.color.color_cccccc, inputView.getContext()
                                .getString(R.string.password), true, R.drawable.icon_ic_warning);
                    } else {
                        // Reached only for non-empty text that isValidName rejects: status one
                        // gets the red color, the account_hint_addr string and false as its fourth
                        // argument.
                        inputView.showStatusOne(true, R.color.color_ff4e5d, inputView.getContext()
                                .getString(R.string.account_hint_addr), false, R.drawable.icon_ic_warning);
                    }
                } else {
                    inputView.setNormalBackground();
                }
            }
        });
    }

    /**
     * Address for validation.
     *
     * @param inputView view.
     */
    public static void bindAddressValidator(final U6EditInputView inputView) {
        // Same flow as bindNameValidator, except that the text is checked with isValidAddress.
        inputView.setChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(inputView.getEdit()) || InputValidator.isValidAddress(inputView.getEdit())) {
                        inputView.showStatusOne(false, R.color.color_cccccc, inputView.getContext()
                                .getString(R.string.password), true, R.drawable.icon_ic_warning);
                    } else {
                        inputView.showStatusOne(true, R.color.color_ff4e5d, inputView.getContext()
                                .getString(R.string.account_hint_addr), false, R.drawable.icon_ic_warning);
                    }
                } else {
                    inputView.setNormalBackground();
                }
            }
        });
    }

    /**
     * The state is cleared when the focus is received, and the control is restored when the focus is lost.
     *
     * @param inputView view.
     */
    public static void bindClearOnFocus(U6EditInputView inputView) {
        // Unlike the validators, no text is checked: gaining focus sets the normal background and
        // losing it sets the focused background, whatever the content.
        inputView.setChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputView.setNormalBackground();
                } else {
                    inputView.setFocusedBackground();
                }
            }
        });
    }

    /**
     * The input length is limited to 8-30.
     *
     * @param inputView view.
     */
    public static void bindPasswordValidator(final U6EditPassInputView inputView) {
        inputView.setChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputView.setNormalBackground();
                } else {
                    // An empty password resets both statuses to grey with icon_ic_pass instead of
                    // reporting an error.
                    if (TextUtils.isEmpty(inputView.getEdit())) {
                        inputView.showStatusOne(false, R.color.color_cccccc, inputView.getContext()
                                .getString(R.string.password), true, R.drawable.icon_ic_pass);
                        inputView.showStatusTwo(false, R.color.color_cccccc, inputView.getContext()
                                .getString(R.string.verify_password), true, R.drawable.icon_ic_pass);
                        inputView.setFocusedBackground();
                    } else {
                        // Status one tracks the 8 to 30 length range and status two tracks
                        // isValidPassword, which gives the four outcomes below.
                        String mPwd = inputView.getEdit();
                        int length = mPwd.length();

                        // Both checks pass, so both statuses turn green with icon_ic_right and the
                        // focused background is set, as in the empty case; the other three
                        // branches leave the background unchanged.
                        if (InputValidator.isValidPassword(mPwd) && length >= 8 && length <= 30) {
                            inputView.showStatusOne(true, R.color.color_00e499, inputView.getContext()
                                    .getString(R.string.password), true, R.drawable.icon_ic_right);
                            inputView.showStatusTwo(true, R.color.color_00e499, inputView.getContext()
                                    .getString(R.string.verify_password), true, R.drawable.icon_ic_right);
                            inputView.setFocusedBackground();
                        } else if (InputValidator.isValidPassword(mPwd) && (length < 8 || length > 30)) {
                            // isValidPassword accepts the text but its length is outside 8 to 30,
                            // for example 5 or 31 characters: status one is red with a warning
                            // icon, status two green.
                            inputView.showStatusOne(true, R.color.color_ff4e5d, inputView.getContext()
                                    .getString(R.string.password), true, R.drawable.icon_ic_warning);
                            inputView.showStatusTwo(true, R.color.color_00e499, inputView.getContext()
                                    .getString(R.string.verify_password), true, R.drawable.icon_ic_right);
                        } else if (length >= 8 && length <= 30 && !InputValidator.isValidPassword(mPwd)) {
                            // The length is in range, for example 12 characters, but
                            // isValidPassword rejects the text: status one is green, status two
                            // red with a warning icon.
                            inputView.showStatusOne(true, R.color.color_00e499, inputView.getContext()
                                    .getString(R.string.password), true, R.drawable.icon_ic_right);
                            inputView.showStatusTwo(true, R.color.color_ff4e5d, inputView.getContext()
                                    .getString(R.string.verify_password), true, R.drawable.icon_ic_warning);
                        } else {
                            // Neither check passes, for example a 5 character text that
                            // isValidPassword rejects: both statuses are red with warning icons.
                            inputView.showStatusOne(true, R.color.color_ff4e5d, inputView.getContext()
                                    .getString(R.string.password), true, R.drawable.icon_ic_warning);
                            inputView.showStatusTwo(true, R.color.color_ff4e5d, inputView.getContext()
                                    .getString(R.string.verify_password), true, R.drawable.icon_ic_warning);
                        }
                    }
                }
            }
        });
    }

}
