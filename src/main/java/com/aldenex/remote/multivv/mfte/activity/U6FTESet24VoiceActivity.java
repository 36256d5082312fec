/*
 * Runs the voice-selection step: the "info" extra is parsed as an MQTT page payload to fill a
 * single-select list and its preselected position, and Confirm publishes the adapter's current
 * position to the UI action topic. Skip publishes page "Voice" with action "select". Int bus
 * events show or clear a connect-failure dialog while VidaaApplication.fteVoiceActive is true, or
 * finish on 1064. String events close the loading dialog, and pages "Finish" and "NetflixGuide"
 * close the screen. finish() clears the flag, and onResume disconnects and posts 1064 when
 * fine-location permission is missing.
 */
package com.aldenex.remote.multivv.mfte.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.adapter.SingleSelectAdapter;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendSkipBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendVoiceBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendVoiceBeanData;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.view.ButtonDialog;
import com.aldenex.remote.multivv.view.IconMessageDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class U6FTESet24VoiceActivity extends BaseActivity {
    SingleSelectAdapter voiceAdapter;
    /**
     * Starts as an empty list so the adapter receives a non-null list when no "info" extra is
     * supplied.
     */
    ArrayList<FteMqttBase> voiceItems = new ArrayList<>();

    private String infoText = "";
    /**
     * -1 means nothing is selected, which keeps Confirm disabled after initView.
     */
    private int selectedIndex = -1;
    ButtonDialog connectDialog;

    RecyclerView recyclerView;
    Button confirmButton;
    TextView skipButton;
    private TextView closeButton;

    /**
     * The item list is replaced only for page "Voice", but the index is read from the data of any
     * payload with a non-empty page. For example, page "Voice" with index 2 fills the list and
     * preselects the third item.
     */
    private void parseVoiceInfo(final String info) {
        FteMqttBean fteMqttBean = JsonUtils.fromJson(info, FteMqttBean.class);
        if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {
            if (fteMqttBean.getPage().equals("Voice")) {
                voiceItems = fteMqttBean.getData().getVoiceList();
            }
            selectedIndex = fteMqttBean.getData().getIndex();
        }
    }

    /**
     * Same disabling scheme as the link step: clickability plus 0.3 alpha, with the button itself
     * left enabled.
     */
    private void setConfirmEnabled(boolean enabled) {
        confirmButton.setClickable(enabled);
        confirmButton.setAlpha(enabled ? 1f : 0.3f);
    }

    //连接失败弹窗
    private void showConnectDialog() {
        if (connectDialog != null && connectDialog.isShowing()) return;

        connectDialog = new ButtonDialog(context);
        connectDialog.setContent(getResources().getString(2131624342),
                getResources().getString(2131624339),
                2131493122,
                getResources().getString(2131624340),
                getResources().getString(2131624341));
        connectDialog.setOnPositiveListener(v -> {
            DialogUtils.showLoadingWithText(context, context.getString(2131624664));
            SBSetupHelper.getInstance(context).connectMqttDevice();
            connectDialog.dismiss();
        });

        connectDialog.setOnNegativeListener(v -> {
            EventBus.getDefault().post(new BaseIntMsg(1064));
            connectDialog.dismiss();
        });
        connectDialog.setCanceledOnTouchOutside(false);
        connectDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        connectDialog.setCancelable(false);

        connectDialog.show();
    }

    /**
     * Created fresh on each tap without a guard. Confirm publishes page "Voice" with action
     * "select" and leaves loading up until a reply arrives.
     */
    private void showSkipDialog() {
        IconMessageDialog dialog = new IconMessageDialog(context);
        dialog.setTitleText(2131624408);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageText(2131624405);
        dialog.setConfirmText(2131624402);
        dialog.setConfirmListener(v -> {
            DialogUtils.showLoadingWithText(context, context.getString(2131624664));
            FteSendSkipBean fteSendSkipBean = new FteSendSkipBean();
            fteSendSkipBean.setPage("Voice");
            fteSendSkipBean.setAction("select");
            Logger.logInfoTag("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendSkipBean));
            MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(fteSendSkipBean));
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Confirm starts disabled. The info extra is parsed before setItems, so the adapter receives
     * the parsed list and index, and a preselected index of 0 or more enables Confirm at once.
     */
    @Override
    protected void initView() {
        setContentView(2131427480);

        closeButton = findViewById(2131230955);
        closeButton.setOnClickListener(v -> finish());

        skipButton = findViewById(2131231351);
        skipButton.setOnClickListener(v -> showSkipDialog());

        confirmButton = (Button) findViewById(2131230820);
        // Publishes whatever position the adapter currently holds. The loading dialog stays up
        // until a string message with a page, or int 1048, closes it.
        confirmButton.setOnClickListener(v -> {
            DialogUtils.showLoading(context);
            FteSendVoiceBean fteSendVoiceBean = new FteSendVoiceBean();
            FteSendVoiceBeanData data = new FteSendVoiceBeanData();
            data.setIndex(voiceAdapter.getSelectedIndex());
            fteSendVoiceBean.setData(data);
            Logger.logInfoTag("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendVoiceBean));
            MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(fteSendVoiceBean));
        });
        setConfirmEnabled(false);

        recyclerView = (RecyclerView) findViewById(2131231153);
        voiceAdapter = new SingleSelectAdapter();
        // Keeps Confirm in step with the adapter: its boolean enables or disables the button on
        // each selection change.
        voiceAdapter.setSelectionListener(selected -> setConfirmEnabled(selected));

        infoText = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(infoText)) {
            parseVoiceInfo(infoText);
        }

        voiceAdapter.setItems(voiceItems);
        voiceAdapter.setSelectedIndex(selectedIndex);
        if (selectedIndex >= 0) setConfirmEnabled(true);

        RecyclerViewUtils.createLinearLayoutManager(recyclerView, 1);
        recyclerView.setAdapter(voiceAdapter);
        registerEventBus();
    }

    /**
     * Same handling as the link step but keyed to fteVoiceActive, and only 1064 finishes the
     * screen.
     */
    @Override
    public void onIntMsg(BaseIntMsg msg) {
        Logger.logInfo("type == " + msg.getType());
        switch (msg.getType()) {
            case 1008:
            case 1082:
                if (VidaaApplication.fteVoiceActive) {
                    showConnectDialog();
                }
                break;
            case 1009:
            case 1066:
                if (VidaaApplication.fteVoiceActive) {
                    DialogUtils.dismissDialog();
                    showConnectDialog();
                }
                break;
            case 1048:
                DialogUtils.dismissDialog();
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
                break;
            case 1064:
                finish();
                break;
        }
    }


    /**
     * Any payload with a non-empty page closes the loading dialog. A "Voice" page, including
     * action "voice_state", does nothing further, while "Finish" and "NetflixGuide" close the
     * screen.
     */
    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        switch (msg.type) {
            case 1049:
            case 1050:
                FteMqttBean fteMqttBean = JsonUtils.fromJson(msg.getT(), FteMqttBean.class);
                if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {
                    DialogUtils.dismissDialog();
                    if (fteMqttBean.getPage().equals("Voice")) {
                        DialogUtils.dismissDialog();
                        if ("voice_state".equals(fteMqttBean.getAction())){
                        }
                    } else if (fteMqttBean.getPage().equals("Finish") || fteMqttBean.getPage().equals("NetflixGuide")) {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Back key-down is consumed, and it finishes the screen only when the connect dialog is not
     * showing.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (connectDialog == null || !connectDialog.isShowing()){
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Clearing fteVoiceActive stops the guarded int cases from reopening the connect dialog while
     * the bus registration lasts until onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        VidaaApplication.fteVoiceActive = false;
    }


    /**
     * Pairs with registerEventBus in initView so no bus events reach this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Checked on every resume. Missing fine-location permission disconnects the device and posts
     * 1064, which this screen handles by finishing.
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
