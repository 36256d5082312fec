/*
 * Screen that edits the user's first and last name. Both fields are prefilled from saved
 * preferences, and the save button rejects names containing a space. Otherwise it shows a loading
 * dialog and sends the update through AccountManager. The result arrives on the callback's
 * onPasswordResetResult, which closes the dialog and, on success, finishes with result code 1009
 * and the change_name_pass flag.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.view.U6EditInputView;

public class ChangeNameActivity extends BaseActivity {

    U6EditInputView firstNameInput;
    U6EditInputView lastNameInput;
    Button saveButton;

    /**
     * Does nothing once the activity is finishing, so no dialog or navigation acts on a closing
     * screen; on failure the dialog is only dismissed and the screen stays open.
     */
    AccountCallback callback = new AccountCallback() {
        @Override
        public void onPasswordResetResult(boolean success, int errorCode) {
            super.onPasswordResetResult(success, errorCode);
            if (isFinishing()) {
                return;
            }
            DialogUtils.dismissDialog();
            if (success) {
                Navigator.finishWithResult(ChangeNameActivity.this, getIntent(), "change_name_pass", 1009, true);
            }
        }
    };

    @Override
    protected void initView() {

        setContentView(R.layout.activity_change_name);

        firstNameInput = findViewById(R.id.input_first_name);
        lastNameInput = findViewById(R.id.input_last_name);

        // Both fields cap input at 94 characters.
        firstNameInput.setEditLength(94);
        lastNameInput.setEditLength(94);

        saveButton = findViewById(R.id.bt_submit);

        String firstName = SpUtils.getString2(ChangeNameActivity.this, "first_name", "");
        String lastName = SpUtils.getString2(ChangeNameActivity.this, "last_name", "");
        firstNameInput.setEditText(firstName);
        lastNameInput.setEditText(lastName);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firstName = firstNameInput.getEdit();
                String lastName = lastNameInput.getEdit();
                // Only a plain space character is rejected; tabs and other whitespace pass this
                // check.
                if (firstName.contains(" ") || lastName.contains(" ")) {
                    ToastUtils.getInstance().showToastResDuration(ChangeNameActivity.this, R.string.space_key, Gravity.BOTTOM);
                    return;
                }
                DialogUtils.showLoadingWithText(ChangeNameActivity.this, getString(R.string.loading));
                AccountManager.updateUserName(ChangeNameActivity.this, firstName, lastName, callback);
            }
        });
    }

    /**
     * Only calls super, so finishing behaves exactly as in BaseActivity.
     */
    @Override
    public void finish() {
        super.finish();
    }

}
