/*
 * Shows the settings of one importable setup entry, parsed from a JSON list passed in the intent,
 * and lets the user pick another entry from a popup. Confirm hands the import to the setup helper,
 * and event bus messages then drive the rest of the flow. An int message sent after connecting
 * publishes the chosen entry's country, voice, zone and zip code over MQTT. String messages with
 * MQTT page info route to the next setup screen, and BLE events raise a retry or quit error
 * dialog. The chosen entry is shared through the FTEUtils singleton, and static flags on the
 * application class stop screens from opening twice.
 */
package com.aldenex.remote.multivv.mfte.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.bean.account.BaseBean;
import com.aldenex.remote.multivv.mfte.bean.ImportFteBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendAccountBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendAccountBeanData;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendImportMqtt;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendImportMqttData;
import com.aldenex.remote.multivv.mfte.utils.EventSBoxBaseMsg;
import com.aldenex.remote.multivv.mfte.utils.EventSBoxBleMsg;
import com.aldenex.remote.multivv.mfte.utils.FTEUtils;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.view.ButtonDialog;
import com.aldenex.remote.multivv.view.popup.ImportFtePopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class U6FTESet12ImportSettingsActivity extends BaseActivity {
    /**
     * These rows are hidden when the selected entry has no time zone name or no zip code.
     */
    private LinearLayout timeZoneLayout, zipCodeLayout;
    private TextView tvNameText, wifiNameText, countryText, timeZoneText, zipCodeText, voiceAssistantText, loginNameText;
    /**
     * Kept between taps so that a second tap on the TV name dismisses the open popup instead of
     * opening another one.
     */
    private ImportFtePopup importListPopup;
    /**
     * Stays null until the first showErrorDialog call; after that it is checked so that a second
     * dialog is never stacked on a visible one.
     */
    ButtonDialog errorDialog;
    private TextView skipText;
    private Button confirmButton;
    /**
     * infoJson holds the import list, and contentJson is only passed on unchanged to the wifi
     * screen when the user skips.
     */
    private String infoJson="", contentJson="";
    private ArrayList<ImportFteBean> importList = new ArrayList<>();
    /**
     * Replaced by showImportItem; the empty default is what this field holds when the list is
     * empty or the index is out of range.
     */
    private ImportFteBean selectedBean = new ImportFteBean();

    @Override
    protected void initView() {
        setContentView(R.layout.fte_set_12_import);

        timeZoneLayout = findViewById(R.id.fte_set_import_time_lin);
        zipCodeLayout = findViewById(R.id.fte_set_import_zip_code_lin);
        tvNameText = findViewById(R.id.fte_set_import_tv_name_text);
        wifiNameText = findViewById(R.id.fte_set_import_wifi_name_text);
        countryText = findViewById(R.id.fte_set_import_country_text);
        timeZoneText = findViewById(R.id.fte_set_import_time_text);
        zipCodeText = findViewById(R.id.fte_set_import_zip_code_text);
        voiceAssistantText = findViewById(R.id.fte_set_import_voice_text);
        loginNameText = findViewById(R.id.fte_login_user_name);
        skipText = findViewById(R.id.fte_set_skip);
        // Underlines the skip label so it reads as a link.
        skipText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping bypasses the import entirely: the wifi screen gets the original content
                // JSON and this screen closes.
                Navigator.openFteWifi(context,contentJson);
                finish();
            }
        });
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog shown here is dismissed later by the device-screen messages
                // or by a BLE failure event, not by this listener.
                DialogUtils.showLoading(context);
                SBSetupHelper.getInstance(context).sendImport();
            }
        });
        // Extras are read only after every view is found, because parseImportList immediately
        // writes into those views through showImportItem.
        infoJson = getIntent().getStringExtra("info");
        contentJson = getIntent().getStringExtra("content");
        parseImportList(infoJson);
        // Registration is paired with unregisterEventBus in onDestroy, so messages reach this
        // screen only while it exists.
        registerEventBus();
    }

    private void parseImportList(String json) {
        // The cast assumes the parser returns an ArrayList for the List type; the first entry,
        // index 0, is displayed straight away.
        importList = (ArrayList<ImportFteBean>) JsonUtils.fromJsonType(json,new TypeToken<List<ImportFteBean>>() {
        }.getType());
        showImportItem(0);
    }

    private void showImportItem(int position) {
        // With no entries the TV name is cleared and given a do-nothing click listener, so the
        // selection popup cannot open; the other fields keep their layout defaults.
        if (CollectionUtils.isListEmpty(importList)){
            tvNameText.setText("");
            tvNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else {
            // An out-of-range index changes nothing; for example, with 2 entries, position 5 keeps
            // the previous selection and views.
            if (importList.size() > position){
                selectedBean = importList.get(position);
                // Stored in the singleton because the 1048 handler reads the chosen entry from
                // there when building the MQTT payload, not from selectedBean.
                FTEUtils.getInstance().setImportFteBean(selectedBean);
                tvNameText.setText(selectedBean.getTvName());
                wifiNameText.setText(selectedBean.getWifiName());
                if (selectedBean.getCountryInfo() != null){
                    countryText.setText(selectedBean.getCountryInfo().getName());
                }else {
                    countryText.setText("");
                }
                // The time zone row is shown only when the zone object exists and its name is
                // non-empty.
                if (selectedBean.getTimeZone() != null && !TextUtils.isEmpty(selectedBean.getTimeZone().getName())){
                    timeZoneLayout.setVisibility(View.VISIBLE);
                    timeZoneText.setText(selectedBean.getTimeZone().getName());
                }else {
                    timeZoneLayout.setVisibility(View.GONE);
                    timeZoneText.setText("");
                }
                String zipCode = selectedBean.getZipCode();
                if (TextUtils.isEmpty(zipCode)){
                    zipCodeLayout.setVisibility(View.GONE);
                    zipCodeText.setText("");
                }else {
                    zipCodeLayout.setVisibility(View.VISIBLE);
                    zipCodeText.setText(zipCode);
                }
                voiceAssistantText.setText(selectedBean.getVoiceAssistant());
                // The login name comes from shared preferences and falls back to an empty string.
                loginNameText.setText(SpUtils.getString2(context, "loginName",""));
                tvNameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the popup: an open popup is closed; otherwise the arrow icon
                        // flips up and a fresh popup sized to the list is shown under the name.
                        if(importListPopup != null && importListPopup.isPopupShowing()) {
                            importListPopup.dismiss();
                        } else {
                            tvNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.mipmap.center_tip_view_up_icon), null);
                            importListPopup = new ImportFtePopup(context, importList.size());
                            importListPopup.setImportList(importList);
                            importListPopup.showBelowAnchor(tvNameText);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        // Dispatches int messages by type; several of them are posted by this screen's own dialog
        // buttons and by onResume.
        Logger.logInfo("type == " + msg.getType());
        switch (msg.getType()) {
            // A 1064 message only closes this screen; the error dialog's quit button and the
            // permission check in onResume both post it.
            case 1064:
                finish();
                break;
            case 1009:
            // Both types cancel the helper's pending handler work, hide loading and return to the
            // device screen.
            case 1066:
                SBSetupHelper.getInstance(context).clearHandler();
                DialogUtils.dismissDialog();
                Navigator.openDevice(context);
                finish();
                break;
            case 1048:
                Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT","FTE_MQTT_CONNECT_SUCCESS");
                // The helper's handler is cleared first and sendHandler is called again just
                // before publishing, so it restarts around the publish.
                SBSetupHelper.getInstance(context).clearHandler();
                // Publishing is skipped once the setup flag is set, which happens when a Country
                // or ZipCode page arrives, so later connection messages do not resend the import.
                if (!VidaaApplication.fteSetupActive){
                    FteSendImportMqtt importMqtt = new FteSendImportMqtt();
                    FteSendImportMqttData data = new FteSendImportMqttData();
                    ImportFteBean selectedData = FTEUtils.getInstance().getImportFteBean();
                    // When no entry was stored, the payload is published without any data set.
                    if (selectedData != null){
                        if (selectedData.getCountryInfo() != null){
                            data.setCountry(selectedData.getCountryInfo().getNumber());
                            // The country code is saved as the device state; the Account page
                            // branch later compares it with the stored registration state.
                            FTEUtils.getInstance().setDeviceState(selectedData.getCountryInfo().getCode());
                        }
                        data.setVoice(selectedData.getVoiceAssistant());
                        if (selectedData.getTimeZone() != null){
                            data.setZone(selectedData.getTimeZone().getValue());
                        }
                        data.setZipCode(selectedData.getZipCode());
                        importMqtt.setData(data);
                    }
                    Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT","FTE_MQTT_CONNECT_SUCCESS:"+ new Gson().toJson(importMqtt));
                    SBSetupHelper.getInstance(context).sendHandler();
                    MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_status"),new Gson().toJson(importMqtt));
                }
                break;
            case 1068:
                Logger.logInfoTag("MFTE_INFO_BLUE","VIDAA_APP_FTE_ENERGY showEnergyDialog");
                SBSetupHelper.getInstance(this).showEnergyDialog(this);
                break;
            case 1074:
                // The message value is used as the list index of the entry picked in the popup.
                showImportItem(msg.getT());
                break;
            case 1070:
                // Shows loading again and closes any visible error dialog.
                DialogUtils.showLoading(context);
                if (errorDialog != null && errorDialog.isShowing()){
                    errorDialog.dismiss();
                }
                break;
            case 1078:
                // Show the error dialog only if no MQTT connection is under way after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (VidaaApplication.fteSetupActive ||
                                SBSetupHelper.getInstance(context).isMqttConnectting()) {

                        } else {
                            // showErrorDialog itself also returns early if the screen is finishing
                            // or the dialog is already up.
                            showErrorDialog();
                        }
                    }
                }, 1000);
                break;
            case 1080:
                // Posted by the dialog's continue button: the dialog closes, loading is shown
                // here, and BLE reconnects through the helper without its own loading dialog.
                errorDialog.dismiss();
                DialogUtils.showLoading(context);
                SBSetupHelper.getInstance(context).connectTheBLEWithNoLoading();
                break;
            case 10000:
                // Puts back the default icon that replaced the up arrow set when the popup opened.
                tvNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.mipmap.import_setting_icon), null);
                break;
        }
    }

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        // The base class handles the message first; only types 1049 and 1050 are then acted on
        // here.
        super.onStringMsg(msg);
        switch (msg.type) {
            case 1049:
            case 1050:
                SBSetupHelper.getInstance(context).clearHandler();
                String info = msg.getT();
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO","IMPORT_ACTIVITY:"+info);
                // A null result or an empty page name falls through without any navigation.
                FteMqttBean fteMqttBean = JsonUtils.fromJson(info, FteMqttBean.class);
                if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())){
                    // Country and ZipCode open the location screen unless it is already active,
                    // then set the setup flag and drop BLE; that flag also suppresses the 1048
                    // publish and the delayed error dialog.
                    if (fteMqttBean.getPage().equals("Country") ||
                            fteMqttBean.getPage().equals("ZipCode")
                    ){
                        if (!VidaaApplication.fteLocationActive){
                            Navigator.openFteLocation(this,info);
                        }
                        VidaaApplication.fteSetupActive = true;
                        SBSetupHelper.getInstance(context).disconnectBLE();
                    }else if (fteMqttBean.getPage().equals("EULA")){
                        if (!VidaaApplication.fteUlaActive){
                            Navigator.openFteUla(this, info);
                        }
                    }else if (fteMqttBean.getPage().equals("Account")){
                        // Account handling needs both the login and link screens inactive and an
                        // account_state action whose login status is 0.
                        if (!VidaaApplication.loginActive && !VidaaApplication.fteLinkActive) {
                            if ("account_state".equals(fteMqttBean.getAction()) && fteMqttBean.getData().getLoginStatus() == 0) {
                                String registState = SpUtils.getString2(context,"registState","");
                                Logger.logInfoTag("MFTE_INFO_MQTT_INFO","import registState:"+registState+"deviceState"+FTEUtils.getInstance().getDeviceState());
                                // If the stored registration state equals the device state saved
                                // in the 1048 handler, sign-in runs directly; an empty or
                                // different state opens the link screen instead.
                                if (!TextUtils.isEmpty(registState) && registState.equals(FTEUtils.getInstance().getDeviceState())){
                                    requestFteAccount();
                                }else {
                                    Navigator.openFteLink(this);
                                }
                            }
                        }
                    }else if (fteMqttBean.getPage().equals("Voice")){
                        // The Voice page clears the name flag and posts 1086 before opening the
                        // voice screen.
                        VidaaApplication.fteNameActive = false;
                        EventBus.getDefault().post(new BaseIntMsg(1086));
                        if (!VidaaApplication.fteVoiceActive){
                            Navigator.openFteVoice(this, info);
                        }
                    }else if (fteMqttBean.getPage().equals("TvName")){
                        if (!VidaaApplication.fteNameActive){
                            Navigator.openFteName(this, info);
                        }
                    }else if (fteMqttBean.getPage().equals("Finish")){
                        if (!VidaaApplication.fteFinishActive){
                            Navigator.openFteFinish(this, info);
                        }
                        // Finish and guide pages close this screen even when the target screen is
                        // already open.
                        finish();
                    }else if (fteMqttBean.getPage().equals("NetflixGuide")){
                        if (!VidaaApplication.fteGuideActive){
                            Navigator.openFteGuide(this, info);
                        }
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key-down is always consumed: it closes the screen unless the error dialog is
        // showing, in which case it does nothing; back key-up still goes to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (errorDialog != null && errorDialog.isShowing()){

            }else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the flag here means every close path, including message-driven ones, resets it.
        VidaaApplication.fteImportSettingsActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(EventSBoxBleMsg msg) {

        // A successful BLE set hides the error dialog; a failed set or wifi list hides loading and
        // shows the dialog; a failed wifi setup returns to the device screen.
        if (msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_SET)) {
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_SUCCESS)) {
                if (errorDialog != null && errorDialog.isShowing()){
                    errorDialog.dismiss();
                }
            }else if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                DialogUtils.dismissDialog();
                showErrorDialog();
            }
        }else if (msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_LIST)) {
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                DialogUtils.dismissDialog();
                showErrorDialog();
            }
        }else if (msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_SET_UP)) {
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                DialogUtils.dismissDialog();
                Navigator.openDevice(context);
                finish();
            }
        }
    }

    private void showErrorDialog(){
        // No dialog is built for a finishing screen or while one is already visible.
        if(isFinishing()) {
            return;
        }
        if (errorDialog != null && errorDialog.isShowing()){
            return;
        }
        errorDialog = new ButtonDialog(context);
        errorDialog.setContent(getResources().getString(R.string.fte_main_error_title),
                getResources().getString(R.string.fte_main_error_content),
                R.mipmap.network_error_icon,
                getResources().getString(R.string.fte_voice_error_continue),
                getResources().getString(R.string.fte_download_error_quit));
        // The buttons post messages back through the event bus rather than acting directly:
        // continue leads to the 1080 retry case, quit to the 1064 close case.
        errorDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseIntMsg(1080));
            }
        });
        errorDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseIntMsg(1064));
                errorDialog.dismiss();
            }
        });
        // Outside touches, cancel and the back key are all blocked, so the user has to choose one
        // of the two buttons.
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    private void requestFteAccount() {
        // Signs in for the TV with the device id held by the singleton, and reports the result
        // either over MQTT or on screen.
        AccountManager.signInForTv(context, FTEUtils.getInstance().getDeviceId(), new RemoteRequest.Callback() {
            @Override
            public void onFailure(int code) {
                Logger.logInfoTag("MFTE_INFO_BLUE","httptest signInForTV errorCode:" + code);
                DialogUtils.dismissDialog();
                // When the EULA screen is active the failure is forwarded to it as 1084; otherwise
                // an invalid-account snackbar shows here.
                if(VidaaApplication.fteUlaActive) {
                    EventBus.getDefault().post(new BaseIntMsg(1084));
                } else {
                    SnackbarUtils.getInstance().showError(U6FTESet12ImportSettingsActivity.this, getResources().getString(R.string.fte_account_info_invalid));
                }
            }

            @Override
            public void onSuccess(String json) {
                BaseBean baseBean = GsonUtil.fromJsonToClass(json, BaseBean.class);
                // A result code of 0 is treated as success; the config data is published with the
                // signature server, or an empty string when it is missing.
                if (baseBean != null && baseBean.getResultCode() == 0){
                    FteSendAccountBean accountData = new FteSendAccountBean();
                    FteSendAccountBeanData accountBeanData = new FteSendAccountBeanData();
                    accountBeanData.setResultCode(baseBean.getResultCode());
                    accountBeanData.setSignatureServer(TextUtils.isEmpty(baseBean.getSignatureServer()) ? "" : baseBean.getSignatureServer());
                    accountData.setData(accountBeanData);
                    Logger.logInfoTag("MFTE_INFO_MQTT_INFO","handleFteAccountData:"+ new Gson().toJson(accountData));
                    // On success the loading dialog is left as it is; only the failure paths
                    // dismiss it.
                    MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"),new Gson().toJson(accountData));
                }else {
                    DialogUtils.dismissDialog();
                    if (VidaaApplication.fteUlaActive){
                        EventBus.getDefault().post(new BaseIntMsg(1084));
                    }else {
                        SnackbarUtils.getInstance().showError(U6FTESet12ImportSettingsActivity.this, getResources().getString(R.string.fte_account_info_invalid));
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without fine location permission the device connection is dropped and 1064 is posted,
        // which closes this screen through onIntMsg.
        if (!PermissionUtils.hasPermissions(this,new String[]{"android.permission.ACCESS_FINE_LOCATION"})){
            DeviceConnectManager.getInstance().disconnect();
            EventBus.getDefault().post(new BaseIntMsg(1064));
        }
    }
}
