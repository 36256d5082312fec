/*
 * Runs the setup step that signs a TV device into the account stored on this phone, working
 * through the account service and MQTT. The screen shows the stored account name. Next either
 * calls the account service and publishes the returned signature server to the UI action topic,
 * or, when the stored registState differs from the device state, offers a dialog that unbinds the
 * device. Event-bus messages drive the rest: int events show or clear the connect-failure dialog
 * or finish the screen, and string events with an MQTT page payload either finish it or show a
 * backup list whose chosen item is published back. finish() clears VidaaApplication.fteLinkActive,
 * which the connect-failure cases check.
 */
package com.aldenex.remote.multivv.mfte.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.view.U6CustomTitleView;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.bean.account.BaseBean;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.mfte.bean.ImportBackupBean;
import com.aldenex.remote.multivv.mfte.bean.ImportBackupSendBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendAccountBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendAccountBeanData;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendImportBack;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendImportBackData;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendSkipBean;
import com.aldenex.remote.multivv.mfte.utils.FTEUtils;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.CloudApi;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.view.ButtonDialog;
import com.aldenex.remote.multivv.view.IconButtonsDialog;
import com.aldenex.remote.multivv.view.IconMessageDialog;
import com.aldenex.remote.multivv.view.ImportBackupDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.litepal.R;

public class U6FTESet23LinkActivity extends BaseActivity {
    private U6CustomTitleView titleView;
    private Button nextButton;
    private Button loginButton;
    private TextView accountNameView;
    /**
     * Dialog references are kept as fields so each show method can skip building a second copy
     * while one is already on screen.
     */
    AlertDialog signOutDialog;
    ButtonDialog connectFailDialog;
    ImportBackupDialog importBackupDialog;
    IconButtonsDialog signInDialog;



    /**
     * Shared by the Login button and the first button of the sign-in dialog, which both call
     * AccountManager.unbindDevice with it. The isFinishing check keeps it from opening screens or
     * dialogs once the activity is closing. On success it opens the register screen with "info"
     * and posts 3000; on failure only code 202010 shows the sign-out dialog, and other codes are
     * just logged.
     */
    AccountCallback signOutCallback = new AccountCallback() {
        @Override
        public void onSmsDeleteResult(boolean success, int code) {
            super.onSmsDeleteResult(success, code);
            if (isFinishing()) return;

            DialogUtils.dismissDialog();
            if (success) {
                Navigator.openRegister(context, "info");
                EventBus.getDefault().post(new BaseIntMsg(3000));
            } else {
                if (code == 202010){
                    showSignOutDialog();
                }
                Logger.logInfo("sign out failed");
            }
        }
    };

    /**
     * Nulls the field after dismissing so showSignOutDialog builds a new dialog on its next call
     * instead of reusing this one.
     */
    private void dismissSignOutDialog() {
        if (signOutDialog != null) {
            signOutDialog.dismiss();
            signOutDialog = null;
        }
    }

    /**
     * Precedence is account_role_name, then first name plus optional last name, then loginName.
     * For example, with no role name, first "Ann" and last "Lee" give "Ann Lee", first "Ann" with
     * no last name gives "Ann", and an empty first name falls back to loginName, which may itself
     * be "".
     */
    private String getAccountName() {
        String name = SpUtils.getString2(context, "account_role_name", "");
        if (TextUtils.isEmpty(name)) {
            name = SpUtils.getString2(context, "loginName", "");
            String firstName = SpUtils.getString2(context, "first_name", "");
            String lastName = SpUtils.getString2(context, "last_name", "");
            if (!TextUtils.isEmpty(firstName)) {
                String lastString = (!TextUtils.isEmpty(lastName)) ? " " + lastName : "";
                name = firstName + lastString;
            }
        }

        return name;
    }

    /**
     * retrieveDomain and the 3003 post run on every call, before the state check. The TV is signed
     * in only when registState is non-empty and equals FTEUtils' device state; otherwise the
     * sign-in dialog is offered.
     */
    private void signInForTv() {
        CloudApi.retrieveDomain(this);
        EventBus.getDefault().post(new BaseIntMsg(3003));
        String registState = SpUtils.getString2(context, "registState", "");
        Logger.logInfoTag("MFTE_INFO_MQTT_INFO","link registState:"+registState + "deviceState" + FTEUtils.getInstance().getDeviceState());
        if (!TextUtils.isEmpty(registState) && registState.equals(FTEUtils.getInstance().getDeviceState())){
            // The loading dialog opened here is not closed on the success path. Later bus events
            // close it, such as int 1048 or the backup page message in onStringMsg.
            DialogUtils.showLoading(context);
            Logger.logInfoTag("MFTE_INFO_MQTT_INFO","httptest signInForTV");
            AccountManager.signInForTv(context, FTEUtils.getInstance().getDeviceId(), new RemoteRequest.Callback() {
                @Override
                public void onSuccess(String s) {
                    BaseBean baseBean = GsonUtil.fromJsonToClass(s, BaseBean.class);
                    // Only resultCode 0 leads to a publish. A null parse result or any other code
                    // shows the same error snackbar as a network failure.
                    if (baseBean != null && baseBean.getResultCode() == 0){
                        FteSendAccountBean fteSendAccountBean = new FteSendAccountBean();
                        FteSendAccountBeanData data = new FteSendAccountBeanData();
                        data.setResultCode(baseBean.getResultCode());
                        // A null or empty signature server is sent as "" so the published JSON
                        // always carries the field.
                        data.setSignatureServer(TextUtils.isEmpty(baseBean.getSignatureServer()) ? "" : baseBean.getSignatureServer());
                        fteSendAccountBean.setData(data);
                        Logger.logInfoTag("MFTE_INFO_MQTT_INFO","handleFteAccountData:"+new Gson().toJson(fteSendAccountBean));
                        MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(fteSendAccountBean));
                    }else {
                        DialogUtils.dismissDialog();
                        SnackbarUtils.getInstance().showError(U6FTESet23LinkActivity.this, getResources().getString(2131624688));
                    }
                }
                @Override
                public void onFailure(int i) {
                    Logger.logInfoTag("MFTE_INFO_BLUE","httptest signInForTV errorCode:"+ i);
                    //登录失败，提示用户
                    DialogUtils.dismissDialog();
                    SnackbarUtils.getInstance().showError(U6FTESet23LinkActivity.this, getResources().getString(2131624688));
                }
            });
        }else
            showSignInDialog();
    }

    /**
     * The watcher is attached after the initial setText, so it reacts only to later changes. The
     * initial text does not change Next's enabled state.
     */
    private void bindAccountName() {
        accountNameView.setText(getAccountName());
        accountNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextEnabled(!TextUtils.isEmpty(accountNameView.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Disabling works through clickability and a 0.3 alpha rather than setEnabled, so the button
     * keeps its enabled drawable state.
     */
    private void setNextEnabled(boolean enabled) {
        nextButton.setClickable(enabled);
        nextButton.setAlpha(enabled ? 1f : 0.3f);
    }

    /**
     * Built once and cached until dismissSignOutDialog clears it. Touching outside does not close
     * it. The positive button wipes the local account, closes and forgets the dialog, and posts
     * 3003.
     */
    private void showSignOutDialog() {
        if (signOutDialog == null) {
            AlertDialog.Builder builder = DialogUtils.createTitledBuilder(context,
                    2131624616,
                    2131624617);
            builder.setPositiveButton(2131624698, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AccountManager.clearLocalAccount(context);
                    dismissSignOutDialog();
                    EventBus.getDefault().post(new BaseIntMsg(3003));
                }
            });
            signOutDialog = builder.create();
            signOutDialog.setCanceledOnTouchOutside(false);
        }

        signOutDialog.show();
    }

    /**
     * Returns early if a backup dialog is already showing; otherwise it creates a new one each
     * call. On confirm, the selected position from getSelectedCount is used only when the list is
     * non-empty and the position is below its size. For example, with 3 backups and position 1 the
     * second entry is copied. When that check fails or the entry is null, the message is still
     * published, without an item. The loading dialog is left for a later event to close.
     */
    private void showImportBackupDialog(ArrayList<ImportBackupBean> backups) {
        if (importBackupDialog != null && importBackupDialog.isShowing())
            return;

        importBackupDialog = new ImportBackupDialog(context);
        importBackupDialog.setContent(getResources().getString(2131624354),
                getResources().getString(2131624351),
                backups,
                getResources().getString(2131624356));
        importBackupDialog.setConfirmListener(v -> {
            DialogUtils.showLoadingWithText(context, context.getString(2131624664));
            FteSendImportBack fteSendImportBack = new FteSendImportBack();
            FteSendImportBackData data = new FteSendImportBackData();
            int selectIndex = importBackupDialog.getSelectedCount();
            if (!CollectionUtils.isListEmpty(backups) && backups.size()>selectIndex){
                ImportBackupBean importBackupBean = backups.get(importBackupDialog.getSelectedCount());
                ImportBackupSendBean importBackupSendBean;
                if (importBackupBean != null){
                    importBackupSendBean = new ImportBackupSendBean();
                    importBackupSendBean.setAppJson(importBackupBean.getAppJson());
                    importBackupSendBean.setBackupName(importBackupBean.getBackupName());
                    importBackupSendBean.setLivetvchannels(importBackupBean.getLivetvchannels());
                    importBackupSendBean.setTypeCode(importBackupBean.getTypeCode());
                    importBackupSendBean.setUniqueId(importBackupBean.getUniqueId());
                    data.setItem(importBackupSendBean);
                }
            }
            fteSendImportBack.setData(data);
            Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_SUCCESS:" + new Gson().toJson(fteSendImportBack));
            MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(fteSendImportBack));
            importBackupDialog.dismiss();
        });
        importBackupDialog.show();
    }

    //连接失败弹窗
    private void showConnectFailDialog() {
        if (connectFailDialog != null && connectFailDialog.isShowing())
            return;

        connectFailDialog = new ButtonDialog(context);
        connectFailDialog.setContent(getResources().getString(2131624342),
                getResources().getString(2131624339),
                2131493122,
                getResources().getString(2131624340),
                getResources().getString(2131624341));
        connectFailDialog.setOnPositiveListener(v -> {
            DialogUtils.showLoading(context);
            SBSetupHelper.getInstance(context).connectMqttDevice();
            connectFailDialog.dismiss();
        });

        connectFailDialog.setOnNegativeListener(v -> {
            EventBus.getDefault().post(new BaseIntMsg(1064));
            connectFailDialog.dismiss();
        });
        connectFailDialog.setCanceledOnTouchOutside(false);
        connectFailDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        connectFailDialog.setCancelable(false);

        connectFailDialog.show();
    }

    /**
     * The first button starts the same unbind flow as the Login button, handled by
     * signOutCallback. The second button only closes the dialog.
     */
    private void showSignInDialog(){
        if (signInDialog != null && signInDialog.isShowing())
            return;
        signInDialog = new IconButtonsDialog(context);
        signInDialog.setContentWithIcon(
                getResources().getString(2131624358),
                getResources().getString(2131624360),
                -1,
                getResources().getString(2131624359),
                getResources().getString(2131624304));
        signInDialog.setFirstListener(v->{
            DialogUtils.showLoading(context);
            AccountManager.unbindDevice(context, signOutCallback);
            signInDialog.dismiss();
        });
        signInDialog.setSecondListener(v -> signInDialog.dismiss());
        signInDialog.show();
    }

    /**
     * Unlike the other dialogs it is not stored in a field, so repeated taps can open more than
     * one. Confirm publishes a skip for page "Account" with action "select" and leaves loading up
     * until a reply event.
     */
    private void showSkipDialog() {
        IconMessageDialog dialog = new IconMessageDialog(context);
        dialog.setTitleText(2131624406);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageText(2131624403);
        dialog.setConfirmText(2131624402);
        dialog.setConfirmListener(v -> {
            DialogUtils.showLoading(context);
            FteSendSkipBean fteSendSkipBean = new FteSendSkipBean();
            fteSendSkipBean.setPage("Account");
            fteSendSkipBean.setAction("select");
            Logger.logInfoTag("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendSkipBean));
            MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(fteSendSkipBean));
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * registerEventBus runs last, after every view field is assigned, so bus handlers that touch
     * the dialogs or views find them set.
     */
    @Override
    protected void initView() {
        setContentView(2131427472);
        titleView = findViewById(R.id.title);
        titleView.setOnRightClick(new U6CustomTitleView.RightClickListener() {
            @Override
            public void onRightClick() {
                showSkipDialog();
            }
        });
        nextButton = (Button) findViewById(2131230820);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInForTv();
            }
        });

        // The Login link unbinds the device directly without a confirmation dialog. The underline
        // flag makes the button look like a link.
        loginButton = (Button) findViewById(2131230825);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoading(context);
                AccountManager.unbindDevice(context, signOutCallback);
            }
        });
        loginButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        accountNameView = (TextView) findViewById(2131231535);
        bindAccountName();
        registerEventBus();
    }

    /**
     * Cases 1008/1082 and 1009/1066 act only while fteLinkActive is true, and the second pair also
     * closes the loading dialog first. 1048 closes both loading and the failure dialog. 1064 and
     * 1087 finish the screen.
     */
    @Override
    public void onIntMsg(BaseIntMsg msg) {
        Logger.logInfo("type == " + msg.getType());
        switch (msg.getType()) {
            case 1008:
            case 1082:
                if (VidaaApplication.fteLinkActive) {
                    showConnectFailDialog();
                }
                break;
            case 1009:
            case 1066:
                if (VidaaApplication.fteLinkActive) {
                    DialogUtils.dismissDialog();
                    showConnectFailDialog();
                }
                break;
            case 1048:
                DialogUtils.dismissDialog();
                if (connectFailDialog != null && connectFailDialog.isShowing()) {
                    connectFailDialog.dismiss();
                }
                break;
            case 1064:
            case 1087:
                finish();
                break;
        }
    }

    /**
     * Only types 1049 and 1050 are handled. A payload whose page is "Finish" or "NetflixGuide"
     * closes the screen. Page "Account" with action "backup" swaps the loading dialog for the
     * backup list taken from the payload data.
     */
    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        switch (msg.type) {
            case 1049:
            case 1050:
                FteMqttBean fteMqttBean = JsonUtils.fromJson(msg.getT(), FteMqttBean.class);
                if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {
                    if (fteMqttBean.getPage().equals("Finish") || fteMqttBean.getPage().equals("NetflixGuide")) {
                        finish();
                    } else if (fteMqttBean.getPage().equals("Account") && "backup".equals(fteMqttBean.getAction())) {
                        DialogUtils.dismissDialog();
                        showImportBackupDialog(fteMqttBean.getData().getBackup());
                    }
                }
                break;
        }
    }

    /**
     * Back key-down is always consumed here. It finishes the screen only when the connect-failure
     * dialog is not showing, so that dialog cannot be escaped with back.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (connectFailDialog == null || !connectFailDialog.isShowing()){
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Clearing the flag after finishing makes the flag-guarded int events stop opening the failure
     * dialog. This matters because the bus registration stays active until onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        VidaaApplication.fteLinkActive = false;
    }

    /**
     * Sign-in is retried only when both the request code and the result code are 1006 and the
     * returned intent carries account_register true. A missing extra defaults to false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1006 && resultCode == 1006) {
            if (data != null) {
                boolean isSurRegister = data.getBooleanExtra("account_register", false);
                if (isSurRegister) signInForTv();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * The location check runs on every resume. Without the permission it drops the device
     * connection and posts 1064, which this activity's own onIntMsg handles by finishing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!PermissionUtils.hasPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            DeviceConnectManager.getInstance().disconnect();
            EventBus.getDefault().post(new BaseIntMsg(1064));
        }
    }
}
