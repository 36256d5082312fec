/*
 * First step of account deletion. On every start it shows a loading dialog and queries the
 * account's active time, and the delete button stays disabled until that query reports success.
 * The success callback formats the returned code into the title and subtitle and enables the
 * button, which opens the email confirmation screen. When that screen returns
 * delete_account_result true with code 1002, this activity passes the same result on to its own
 * caller.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.callback.AccountCallback;

public class DeleteActivity extends BaseActivity implements View.OnClickListener {
    private TextView subtitleView;
    private TextView titleView;
    private Button deleteButton;

    /**
     * The disabled state is shown by dimming the button to 30% alpha and turning off clicks.
     */
    private void setDeleteEnabled(boolean enabled) {
        deleteButton.setClickable(enabled);
        deleteButton.setAlpha(enabled ? 1f : 0.3f);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_delete);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        deleteButton = findViewById(R.id.bt_submit);
        deleteButton.setOnClickListener(this);
        setDeleteEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and the result code must both be 1002, matching the code
        // DeleteEmailActivity finishes with on success.
        if (requestCode == 1002 && resultCode == 1002 && data != null) {
            if (data.getBooleanExtra("delete_account_result", false)) {
                Navigator.finishWithResult(this, getIntent(), "delete_account_result", 1002, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_submit) {
            Navigator.openDeleteEmail(this);
        }
    }

    AccountCallback callback = new AccountCallback() {
        @Override
        public void onSmsSendResult(boolean success, int errorCode) {
            super.onSmsSendResult(success, errorCode);
            if (isFinishing()) {
                return;
            }
            DialogUtils.dismissDialog();
            if (success) {
                // Here errorCode carries the queried value rather than an error, and it fills both
                // format strings.
                subtitleView.setText(String.format(getResources().getString(R.string.delete_alert_tip_2), errorCode));
                titleView.setText(String.format(getResources().getString(R.string.delete_account_success_tip), errorCode));
                setDeleteEnabled(true);
            } else {
                ToastUtils.getInstance().showToastResDuration(DeleteActivity.this, R.string.there_was_an_error, Gravity.BOTTOM);
            }
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        DialogUtils.showLoadingWithText(this, getString(R.string.loading));
        AccountManager.queryActiveTime(this, callback);
    }

}
