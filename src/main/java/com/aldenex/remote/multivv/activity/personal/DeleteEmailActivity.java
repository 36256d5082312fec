/*
 * Confirmation screen for account deletion. It shows the saved login name, and the text entered in
 * emailInput is passed to signInWithPassword as the password. Confirm with non-empty input resets
 * the field's error state, shows a loading dialog and sends the request. The answer arrives on
 * onProfileUpdateResult, which on success finishes with delete_account_result true and code 1002
 * for DeleteActivity to pick up. Cancel simply finishes.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.view.U6EditInputView;

public class DeleteEmailActivity extends BaseActivity implements View.OnClickListener {
    U6EditInputView emailInput;
    Button cancelButton;
    Button confirmButton;
    TextView loginNameView;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_delete_email);
        emailInput = findViewById(R.id.u6_email);
        cancelButton = findViewById(R.id.bt_cancel);
        confirmButton = findViewById(R.id.bt_confirm);
        loginNameView = findViewById(R.id.tv_login_name);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        String loginName = SpUtils.getString2(DeleteEmailActivity.this, "loginName", "");
        loginNameView.setText(loginName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:

                // Empty input is ignored with no message; the call with false undoes the error
                // state that the failure path sets with true.
                if (!TextUtils.isEmpty(emailInput.getEdit())) {
                    emailInput.showStatusOne(false, R.color.color_FF2F2F, getString(R.string.incorrect_account_password), false, R.mipmap.ic_eye_close);
                    DialogUtils.showLoadingWithText(DeleteEmailActivity.this, getString(R.string.loading));
                    AccountManager.signInWithPassword(this, emailInput.getEdit(), callback);
                }
                break;
            case R.id.bt_cancel:
                finish();
                break;
        }
    }

    AccountCallback callback = new AccountCallback() {
        @Override
        public void onProfileUpdateResult(boolean success, int errorCode) {
            super.onProfileUpdateResult(success, errorCode);
            // Skipped when finishing, so the dialog and views of a closing screen are not touched.
            if (isFinishing()) {
                return;
            }
            DialogUtils.dismissDialog();
            if (success) {
                Navigator.finishWithResult(DeleteEmailActivity.this, getIntent(), "delete_account_result", 1002, true);
            } else {
                // Error code 202012 is shown inline on the input as a wrong password; any other
                // failure gets a generic toast.
                if (errorCode == 202012) {
                    emailInput.showStatusOne(true, R.color.color_FF2F2F, getString(R.string.incorrect_account_password), false, R.mipmap.ic_eye_close);
                } else {
                    ToastUtils.getInstance().showToastRes(DeleteEmailActivity.this, R.string.there_was_an_error);
                }

            }
        }
    };
}
