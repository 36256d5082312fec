/*
 * Lets the user edit their first and last name, prefilled from cached values, and sends the change
 * through AccountManager.updateUserName. On save, both inputs lose the characters listed in
 * stripSpecialChars; if either still contains a space, a toast is shown, and otherwise a loading
 * dialog appears and the update is sent. changeNameListener dismisses the loading dialog and, on
 * success, closes the screen through Navigator.finishWithResult with code 1009.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.InputFocusBinder;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.view.U6EditInputView;

public class U6ChangeNameActivity extends BaseActivity {
    U6EditInputView firstNameInput;
    U6EditInputView lastNameInput;
    Button saveButton;
    // removes every character listed in the pattern string
    private String stripSpecialChars(String input) {
        // Each character of this string is removed from the input as plain text, one at a time,
        // rather than matched as a pattern; for example, "Ann-Marie" becomes "AnnMarie" because
        // '-' is in the string.
        String regEx="([%–`~!@#$^&*()=|{}’:;’,\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“’。，、？-.])";
        for (int i = 0; i < regEx.length(); i++) {
            input = input.replace(String.valueOf(regEx.charAt(i)), "");
        }
        return input;
    }
    /**
     * This listener overrides only onPasswordResetResult; it is passed to updateUserName below.
     */
    AccountCallback changeNameListener = new AccountCallback() {
        @Override
        public void onPasswordResetResult(boolean result, int obtainSms) {
            super.onPasswordResetResult(result, obtainSms);
            if (isFinishing()) {
                return;
            }
            DialogUtils.dismissDialog();
            // On failure the loading dialog is gone but the screen stays open with the entered
            // text, and no message is shown.
            if (result) {
                Navigator.finishWithResult(U6ChangeNameActivity.this, getIntent(), "change_name_pass", 1009, true);
            }
        }
    };
    @Override
    protected void initView() {
        setContentView(R.layout.activity_name_input);

        firstNameInput = (U6EditInputView) findViewById(R.id.edit_first_name);
        lastNameInput = (U6EditInputView) findViewById(R.id.edit_last_name);
        // Each name field is capped at 64 characters.
        firstNameInput.setEditLength(64);
        lastNameInput.setEditLength(64);
        saveButton = (Button) findViewById(R.id.name_save);
        String firstName = SpUtils.getString2(this,"first_name", "");
        String lastName = SpUtils.getString2(this, "last_name", "");
        firstNameInput.setEditText(firstName);
        lastNameInput.setEditText(lastName);
        firstNameInput.setLimitType(1);
        lastNameInput.setLimitType(1);
        InputFocusBinder.bindClearOnFocus(firstNameInput);
        InputFocusBinder.bindClearOnFocus(lastNameInput);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first = stripSpecialChars(firstNameInput.getEdit());
                String last = stripSpecialChars(lastNameInput.getEdit());
                Log.i("U6ChangeNameActivity", "onClick: "+last);
                // The space check runs after stripping and without trimming, so "Mary Ann", or a
                // stray space at either end, is rejected.
                if(first.contains(" ")||last.contains(" ")){
                    ToastUtils.getInstance().showToastResDuration(U6ChangeNameActivity.this, R.string.name_input_invalid, Gravity.BOTTOM);
                }else{
                    //可以正常输入
                    DialogUtils.showLoadingWithText(U6ChangeNameActivity.this, getString(R.string.loading));
                    AccountManager.updateUserName(U6ChangeNameActivity.this, first, last, changeNameListener);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

}
