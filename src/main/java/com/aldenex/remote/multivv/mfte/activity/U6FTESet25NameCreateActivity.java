/*
 * Collects a typed name and publishes it over MQTT to the FTE config-data UI action path, keeping
 * confirm usable only while the text field is non-empty. Replies come as EventBus string messages
 * 1049 and 1050. A "TvName" page shows the "same" dialog or a snackbar, and any other non-empty
 * page closes the screen. Integer messages show or dismiss the retry/cancel exit dialog, or close
 * the screen. Unlike the list screen, none of this is gated by an application flag.
 */
package com.aldenex.remote.multivv.mfte.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendNameBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendNameBeanData;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendNameSameBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendNameSameBeanData;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.view.ButtonDialog;
import com.aldenex.remote.multivv.view.IconButtonsDialog;
import com.aldenex.remote.multivv.view.LimitEditText;

import org.greenrobot.eventbus.EventBus;

public class U6FTESet25NameCreateActivity extends BaseActivity {


    private LimitEditText nameEditText;
    /**
     * Written into the field by initEditText before the watcher is attached, so it never fires the
     * watcher itself.
     */
    private String initialName = "";
    private String info = "";
    private Button confirmButton;
    ButtonDialog exitDialog;
    IconButtonsDialog sameDialog;

    private void handleInfo(String info) {
        initEditText();
    }

    /**
     * Sets the text first and only then adds the watcher. initView therefore has to set the
     * confirm state explicitly afterwards.
     */
    private void initEditText() {
        nameEditText.setText(initialName);


        // 添加输入监听
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s. Deleting the last character disables confirm, and
                // typing one character enables it again.
                setConfirmEnabled(!TextUtils.isEmpty(nameEditText.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_fte_set25_name_input);

        confirmButton = findViewById(R.id.confirmButton);
        nameEditText = findViewById(R.id.nameEditText);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading stays up until a reply dismisses it: a string message with the "TvName"
                // page, or integer message 1009, 1066 or 1048.
                DialogUtils.showLoadingWithText(context, context.getString(R.string.remote_text_loading));
                FteSendNameBean fteSendNameBean = new FteSendNameBean();
                FteSendNameBeanData fteSendNameBeanData = new FteSendNameBeanData();
                // Sends the text exactly as typed, with no trimming. A name made only of spaces
                // passes the non-empty check and is sent as is.
                fteSendNameBeanData.setName(nameEditText.getText().toString());
                fteSendNameBean.setData(fteSendNameBeanData);
                // The bean is serialized twice, once for the log line and once for the publish
                // payload.
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendNameBean));
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(fteSendNameBean));

            }
        });
        info = getIntent().getStringExtra("info");
        // Must run after nameEditText has been looked up, because initEditText writes into the
        // field and attaches the watcher.
        handleInfo(info);

        // Needed because setText ran before the watcher existed, so no change event set the
        // initial button state.
        setConfirmEnabled(!TextUtils.isEmpty(nameEditText.getText()));
        registerEventBus();


        // Done, or an Enter key-down, only hides the keyboard and consumes the event. It does not
        // submit; the user still has to tap confirm.
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    DpUtils.hideKeyboard(nameEditText.getContext(), nameEditText);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        Logger.logInfo("type == " + msg.getType());
        // 1009/1066 dismiss loading and then show the exit dialog. 1008/1082 show it without
        // dismissing loading. 1048 dismisses loading and any showing exit dialog. 1064/1086 close
        // the screen. Other types are ignored.
        switch (msg.getType()) {
            case 1009:
            case 1066:
                DialogUtils.dismissDialog();
                showExitDialog();
                break;
            case 1008:
            case 1082:
                showExitDialog();
                break;
            case 1048:
                DialogUtils.dismissDialog();
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                break;
            case 1064:
            case 1086:
                finish();
                break;
        }
    }

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        // super handles the message first. Only 1049 and 1050 are read here as FTE JSON.
        super.onStringMsg(msg);
        switch (msg.type) {
            case 1049:
            case 1050:
                FteMqttBean fteMqttBean = JsonUtils.fromJson(msg.getT(), FteMqttBean.class);
                if (fteMqttBean != null) {
                    if (!TextUtils.isEmpty(fteMqttBean.getPage())) {
                        // Loading is dismissed only on this branch. Actions other than "same" and
                        // "toast" do nothing further.
                        if (fteMqttBean.getPage().equals("TvName")) {
                            DialogUtils.dismissDialog();
                            if ("same".equals(fteMqttBean.getAction())) {
                                showSameDialog(fteMqttBean.getData().getTitle(), fteMqttBean.getData().getContent(), fteMqttBean.getData().getConfirm(), fteMqttBean.getData().getCancel());
                            } else if ("toast".equals(fteMqttBean.getAction())) {
                                SnackbarUtils.getInstance().showNormal(U6FTESet25NameCreateActivity.this, fteMqttBean.getData().getContent());

                            }

                        } else {

                            // Any non-empty page other than "TvName" closes the screen. A null
                            // parse result or an empty page is ignored.
                            finish();

                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key-down is consumed in every case. It closes the screen only when the exit dialog
        // is not showing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (exitDialog == null || !exitDialog.isShowing()) {
                finish();
            }

            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Disabling turns off clickability and lowers the opacity to 0.3. The click listener stays
     * attached throughout.
     */
    private void setConfirmEnabled(boolean enabled) {
        confirmButton.setClickable(enabled);
        confirmButton.setAlpha(enabled ? 1.0f : 0.3f);
    }

    /**
     * Returns early when the dialog is already showing, so repeated messages don't stack dialogs.
     * Retry shows loading and reconnects through SBSetupHelper. Cancel posts 1064, which closes
     * this screen through onIntMsg, and any other subscriber that handles it.
     */
    private void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new ButtonDialog(context);
        //设置提示信息
        exitDialog.setContent(getResources().getString(R.string.fte_time_out_title),
                getResources().getString(R.string.fte_time_out_txt), R.mipmap.fte_back_time_out_icon,
                getResources().getString(R.string.fte_retry), getResources().getString(R.string.fte_cancel));
        exitDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoadingWithText(context, context.getString(R.string.remote_text_loading));
                SBSetupHelper.getInstance(context).connectMqttDevice();
                exitDialog.dismiss();


            }
        });
        exitDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseIntMsg(1064));
                exitDialog.dismiss();
            }
        });
        exitDialog.setCanceledOnTouchOutside(false);
        // Together with setCancelable(false) and no outside-touch cancel, this leaves the two
        // buttons as the only way to close the dialog.
        exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        exitDialog.setCancelable(false);
        exitDialog.show();
    }


    /**
     * Returns early while a "same" dialog is visible, dropping the newer texts. The first button
     * resends with force set to 1 under loading. The second publishes a same-bean with no data and
     * shows no loading.
     */
    private void showSameDialog(String title1, String content, String confirm, String cancel) {
        if (sameDialog != null && sameDialog.isShowing()) {
            return;
        }
        sameDialog = new IconButtonsDialog(context);
        //设置提示信息
        sameDialog.setContentWithoutIcon(title1, content, confirm, cancel);
        sameDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils.showLoadingWithText(context, context.getString(R.string.remote_text_loading));
                FteSendNameSameBean fteSendNameSameBean = new FteSendNameSameBean();
                FteSendNameSameBeanData fteSendNameSameBeanData = new FteSendNameSameBeanData();
                fteSendNameSameBeanData.setForce(1);
                fteSendNameSameBean.setData(fteSendNameSameBeanData);
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendNameSameBean));
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(fteSendNameSameBean));

                sameDialog.dismiss();
            }
        });
        sameDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FteSendNameSameBean fteSendNameSameBean = new FteSendNameSameBean();

                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendNameSameBean));
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(fteSendNameSameBean));

                sameDialog.dismiss();
            }
        });
        sameDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. Without fine-location permission, the device connection is
        // dropped and 1064 is posted, which finishes this screen through onIntMsg.
        boolean hasPermissions = PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});

        if (!hasPermissions) {

            DeviceConnectManager.getInstance().disconnect();
            EventBus.getDefault().post(new BaseIntMsg(1064));
        }
    }
}
