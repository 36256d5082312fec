/*
 * Drives a setup screen where the user picks a country, optionally a zone, and optionally types a
 * zip code. The choices are sent back over MQTT. initView binds the views and renders the JSON
 * passed in the "info" extra through refreshData, which fills the shared country, zone, zipCode
 * and zipCodeMode fields. The init methods then show or hide each row from those fields. Picker
 * choices come back as int events (1051 for country, 1052 for zone), and later screen state comes
 * in as string events 1049/1050. Save builds its payload from the current indices and from which
 * rows are visible. Connection-loss events raise a blocking reconnect dialog, and every exit path
 * goes through finish.
 */
package com.aldenex.remote.multivv.mfte.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBeanDataCountry;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBeanDataZone;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendCountryBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendCountryBeanData;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendCountryBeanOnlyData;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendCountryOnlyBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendZipcodeBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendZipcodeBeanData;
import com.aldenex.remote.multivv.mfte.utils.FTEUtils;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.view.ButtonDialog;
import com.aldenex.remote.multivv.view.LimitEditText;
import com.aldenex.remote.multivv.view.popup.FteMqttPopup;

import org.greenrobot.eventbus.EventBus;

public class U6FTESet21LocationActivity extends BaseActivity {

    /**
     * Last JSON used to render the screen. It starts as the intent extra and is replaced by each
     * "country_state" string message.
     */
    private String info = "";
    /**
     * Holds the country list and the selected index. While null the country row is hidden and Save
     * does nothing.
     */
    private FteMqttBeanDataCountry country;

    /**
     * Set to null when a new country is picked, which hides the zone row until fresh data arrives.
     */
    private FteMqttBeanDataZone zone;
    private String zipCode;
    /**
     * True when the raw JSON text contains "zipCode" anywhere. It controls whether the zip row is
     * shown and which payload Save sends.
     */
    private boolean zipCodeMode = false;

    private TextView countryText;
    private TextView zoneText;

    private LimitEditText zipCodeEditText;

    private LinearLayout countryLayout;
    private LinearLayout zoneLayout;
    private LinearLayout zipCodeLayout;

    private Button saveButton;
    private TextView closeButton;

    /**
     * A new popup is built on every tap of a country or zone row.
     */
    private FteMqttPopup pickerPopup;
    /**
     * Kept as a field so repeated connection events don't stack dialogs, and so the back key can
     * tell when one is open.
     */
    ButtonDialog connectDialog;

    /**
     * Row visibility is what updateSaveState and Save read later, so hiding the row here also
     * drops the country from the flow. The visible case re-renders from the stored index.
     */
    private void initCountry() {
        Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "initCountry");
        if (country == null) {
            countryLayout.setVisibility(View.GONE);
        } else {
            countryLayout.setVisibility(View.VISIBLE);
            refreshCountry(country.getIndex());
        }
    }

    /**
     * setText runs before the watcher is added, so the initial value does not trigger
     * updateSaveState through this watcher.
     */
    private void initZipCode() {

        if (!zipCodeMode) {
            zipCodeLayout.setVisibility(View.GONE);
        } else {
            zipCodeLayout.setVisibility(View.VISIBLE);
            zipCodeEditText.setText(zipCode);
            zipCodeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    updateSaveState();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }


    /**
     * Same pattern as initCountry. A visible zone row means Save includes zone.getIndex(), so zone
     * must be non-null whenever this row is shown.
     */
    private void initZone() {
        if (zone == null) {
            zoneLayout.setVisibility(View.GONE);
        } else {
            zoneLayout.setVisibility(View.VISIBLE);
            refreshZone(zone.getIndex());
        }
    }

    /**
     * Writes the index back into country so Save later reads the same selection, and pushes the
     * item's code into FTEUtils' device state. get(index) throws if the index is outside the list;
     * with a three-item list, only 0 to 2 are accepted. The click listener captures this index so
     * the popup opens with the current item marked. Type 1 tells the popup it is the country
     * picker.
     */
    private void refreshCountry(int index) {
        country.setIndex(index);
        Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "refreshCountry" + index);
        FteMqttBase mqttBase = country.getCountryList().get(index);
        FTEUtils.getInstance().setDeviceState(mqttBase.getCode());
        Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "getDeviceState refreshCountry:" + FTEUtils.getInstance().getDeviceState());
        countryText.setText(mqttBase.getName());
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerPopup = new FteMqttPopup(U6FTESet21LocationActivity.this);
                countryText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(2131493082), null);
                pickerPopup.setItems(country.getCountryList(), index, 1);
                pickerPopup.showBelowAnchor(countryText);
            }
        });
        countryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSaveState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Only a parsed bean whose page is "Country" or "ZipCode" replaces the fields. A failed parse,
     * an empty page or any other page keeps the old values, and the rows are still re-rendered
     * from them.
     */
    private void refreshData(String json) {
        Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "refreshData" + json);
        //初始化数据
        FteMqttBean mqttBean = JsonUtils.fromJson(json, FteMqttBean.class);
        if (mqttBean != null && !TextUtils.isEmpty(mqttBean.getPage())) {
            if (mqttBean.getPage().equals("Country") || mqttBean.getPage().equals("ZipCode")) {
                //更新数据
                country = new FteMqttBeanDataCountry();
                country = mqttBean.getData().getCountry();
                zone = new FteMqttBeanDataZone();
                zone = mqttBean.getData().getZone();
                zipCode = mqttBean.getData().getZipCode();
                // This is a plain substring test on the whole JSON, so {"data":{"zipCode":""}}
                // turns zip mode on even with an empty value.
                if (json.contains("zipCode")) {
                    zipCodeMode = true;
                } else {
                    zipCodeMode = false;
                }
            }
        }
        initCountry();
        initZone();
        initZipCode();
    }


    /**
     * Save is turned off only when the zone row is visible and its text is empty. The zip field's
     * content and the country text never turn it off.
     */
    private void updateSaveState() {
        if ((zoneLayout.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(zoneText.getText())) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(true);
        }
    }

    /**
     * Mirrors refreshCountry for zones. Type 2 marks the popup as the zone picker, and it throws
     * the same way on an out-of-range index.
     */
    private void refreshZone(int index) {
        zone.setIndex(index);
        FteMqttBase mqttBase = zone.getZoneList().get(index);
        zoneText.setText(mqttBase.getName());
        zoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerPopup = new FteMqttPopup(U6FTESet21LocationActivity.this);
                zoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(2131493082), null);
                pickerPopup.setItems(zone.getZoneList(), index, 2);
                pickerPopup.showBelowAnchor(zoneText);
            }
        });
        zoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSaveState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Uses clickable plus alpha instead of setEnabled, so a disabled Save is dimmed to 0.3 and
     * ignores taps but still looks like a normal button otherwise.
     */
    private void setSaveEnabled(boolean enabled) {
        saveButton.setClickable(enabled);
        saveButton.setAlpha(enabled ? 1f : 0.3f);
    }

    /**
     * The early return keeps a single dialog on screen when several connection events arrive in a
     * row.
     */
    private void showConnectDialog() {
        if (connectDialog != null && connectDialog.isShowing()) {
            return;
        }

        connectDialog = new ButtonDialog(context);
        connectDialog.setContent(
                getResources().getString(2131624342),
                getResources().getString(2131624339),
                2131493122, getResources().getString(2131624340),
                getResources().getString(2131624341)
        );
        // Retrying shows a loading dialog while SBSetupHelper reconnects. That loading is later
        // cleared by event 1048 or by a string message with a page.
        connectDialog.setOnPositiveListener(view -> {
                    DialogUtils.showLoadingWithText(context, context.getString(2131624664));
                    SBSetupHelper.getInstance(context).connectMqttDevice();
                    connectDialog.dismiss();
                }
        );
        // Giving up posts 1064, which this activity's onIntMsg handles by finishing.
        connectDialog.setOnNegativeListener(
                view -> {
                    EventBus.getDefault().post(new BaseIntMsg(1064));
                    connectDialog.dismiss();
                }
        );
        // Outside touch, cancel and the back key are all blocked, so the user must press one of
        // the two buttons.
        connectDialog.setCanceledOnTouchOutside(false);

        connectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        connectDialog.setCancelable(false);
        connectDialog.show();
    }

    @Override
    protected void initView() {
        setContentView(2131427476);
        closeButton = findViewById(R.id.set2_close);
        // Publishes the close action, posts 1070, reconnects BLE without a loading dialog and
        // finishes. dispatchKeyEvent repeats this same sequence for the back key.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("vidaa_app_fte_close"));
                EventBus.getDefault().post(new BaseIntMsg(1070));
                SBSetupHelper.getInstance(context).connectTheBLEWithNoLoading();
                finish();
            }
        });

        countryLayout = findViewById(R.id.country_layout);
        zoneLayout = findViewById(R.id.zone_layout);
        zipCodeLayout = findViewById(R.id.zip_code_layout);

        saveButton = findViewById(R.id.fte_set2_save);
        // The loading dialog shown here stays up until a 1049/1050 message with a page, or event
        // 1048, dismisses it. The payload type follows zip-row visibility, and zoneIndex is added
        // only when the zone row is visible. Both variants go to the same
        // "vidaa_app_fte_config_data" path.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (country == null) {
                    return;
                }
                DialogUtils.showLoading(context);

                // The selected country's code is written to the device state again, so a save
                // reflects the latest selection even if refreshCountry was not the last writer.
                FteMqttBase mqttBase = country.getCountryList().get(country.getIndex());
                FTEUtils.getInstance().setDeviceState(mqttBase.getCode());
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "getDeviceState SaveButton:" + FTEUtils.getInstance().getDeviceState());
                if (zipCodeLayout.getVisibility() == View.VISIBLE) {
                    FteSendZipcodeBeanData zipcodeBeanData = new FteSendZipcodeBeanData();
                    zipcodeBeanData.setCountryIndex(country.getIndex());
                    if (zoneLayout.getVisibility() == View.VISIBLE) {
                        zipcodeBeanData.setZoneIndex(zone.getIndex());
                    }
                    zipcodeBeanData.setZipCode(zipCodeEditText.getText().toString());

                    FteSendZipcodeBean zipcodeBean = new FteSendZipcodeBean();
                    zipcodeBean.setData(zipcodeBeanData);
                    Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "" + new Gson().toJson(zipcodeBean));
                    MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(zipcodeBean));
                } else {
                    FteSendCountryBeanData countryBeanData = new FteSendCountryBeanData();
                    countryBeanData.setCountryIndex(country.getIndex());
                    if (zoneLayout.getVisibility() == View.VISIBLE) {
                        countryBeanData.setZoneIndex(zone.getIndex());
                    }

                    FteSendCountryBean countryBean = new FteSendCountryBean();
                    countryBean.setData(countryBeanData);
                    Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "" + new Gson().toJson(countryBean));
                    MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(countryBean));
                }

            }
        });

        countryText = findViewById(R.id.country_input);
        zoneText = findViewById(R.id.zone_input);
        zipCodeEditText = findViewById(R.id.zip_code_input);

        info = getIntent().getStringExtra("info");
        Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "initview");
        refreshData(info);
        updateSaveState();
        registerEventBus();
    }


    @Override
    public void onIntMsg(BaseIntMsg intMsg) {
        Logger.logInfo("type == " + intMsg.getType());
        switch (intMsg.getType()) {
            /**
             * 刷新国家地区
             */
            case 1051:
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "EventBusConstant.VIDAA_APP_FTE_SET_DATA_COUNTRY");
                // A country change clears the zone and zip mode and hides those rows before
                // re-rendering the country. Only the country index is then published, and the
                // loading dialog waits for the next screen-state message.
                zone = null;
                initZone();
                zipCodeMode = false;
                initZipCode();
                refreshCountry(intMsg.getT());
                DialogUtils.showLoadingWithText(context, context.getString(2131624664));
                FteSendCountryBeanOnlyData countryBeanOnlyData = new FteSendCountryBeanOnlyData();
                countryBeanOnlyData.setCountryIndex(intMsg.getT());
                FteSendCountryOnlyBean countryBean = new FteSendCountryOnlyBean();
                countryBean.setData(countryBeanOnlyData);
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "" + new Gson().toJson(countryBean));
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(countryBean));
                break;
            /**
             * 刷新国家州
             */
            case 1052:
                // A zone choice only updates the screen and zone's index. It is sent to the device
                // only when Save is pressed.
                refreshZone(intMsg.getT());
                break;
            case 1008:
            case 1082:
                // Connection events are ignored once finish has cleared fteSetupActive.
                if (VidaaApplication.fteSetupActive) {
                    showConnectDialog();
                }
                break;
            // Unlike 1008/1082, these also dismiss any loading dialog before the reconnect dialog
            // appears.
            case 1009:
            case 1066:
                if (VidaaApplication.fteSetupActive) {
                    DialogUtils.dismissDialog();
                    showConnectDialog();
                }
                break;
            case 1064:
                finish();
                break;
            case 10000:
                // Sets both rows' end drawable to a different resource from the one set when a
                // picker opens, undoing that change.
                countryText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(2131493079), null);
                zoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(2131493079), null);
                break;
            // Clears the loading dialog and closes the reconnect dialog if it is open, leaving the
            // screen usable again.
            case 1048:
                DialogUtils.dismissDialog();
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onStringMsg(BaseStringMsg stringMsg) {
        super.onStringMsg(stringMsg);
        switch (stringMsg.type) {
            case 1049:
            case 1050:
                FteMqttBean mqttBean = JsonUtils.fromJson(stringMsg.getT(), FteMqttBean.class);
                if (mqttBean != null && !TextUtils.isEmpty(mqttBean.getPage())) {
                    DialogUtils.dismissDialog();
                    if (mqttBean.getPage().equals("Country") || mqttBean.getPage().equals("ZipCode")) {
                        //判断是刷新还是toast
                        if ("country_state".equals(mqttBean.getAction())) {
                            info = stringMsg.getT();
                            Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "msg.type" + stringMsg.type + " info:" + info);
                            refreshData(info);
                        } else if ("toast".equals(mqttBean.getAction())) {
                            SnackbarUtils.getInstance().showNormal(this, mqttBean.getData().getContent());
                        }
                    } else if (mqttBean.getPage().equals("Finish") || mqttBean.getPage().equals("NetflixGuide")) {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (connectDialog != null && connectDialog.isShowing()) {
                    return true;
                }
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("vidaa_app_fte_close"));
                EventBus.getDefault().post(new BaseIntMsg(1070));
                SBSetupHelper.getInstance(context).connectTheBLEWithNoLoading();
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Every exit path comes here, so fteSetupActive is always cleared when the screen closes. That
        // mutes the connection handlers in onIntMsg.
        super.finish();
        VidaaApplication.fteSetupActive = false;
    }


    @Override
    protected void onDestroy() {
        // Pairs with registerEventBus in initView, so no events reach this activity after it is
        // destroyed.
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 没有定位权限时断开设备连接并结束设置流程
        if (!PermissionUtils.hasPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            DeviceConnectManager.getInstance().disconnect();
            EventBus.getDefault().post(new BaseIntMsg(1064));
        }
    }
}
