/*
 * Shows a list of agreement items from a JSON page description, lets the user toggle them and
 * publishes the result or a skip request over MQTT. initView reads the "info" intent extra into
 * eulaList, appends a local trailing row and hands the list to SettingsListAdapter, whose
 * callbacks drive the confirm button and the check image. Replies arrive through EventBus:
 * onStringMsg parses JSON for the EULA, Account, Finish and NetflixGuide pages, and onIntMsg maps
 * integer codes to showing the EULA dialog, dismissing dialogs or finishing. The activity shares
 * static flags on VidaaApplication with other screens, and finish clears fteUlaActive.
 */
package com.aldenex.remote.multivv.mfte.activity;

import android.Manifest;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.adapter.SettingsListAdapter;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.mfte.bean.ImportBackupBean;
import com.aldenex.remote.multivv.mfte.bean.ImportBackupSendBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendImportBack;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendImportBackData;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendSkipBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendUla;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendUlaBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendUlaBeanData;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.view.ButtonDialog;
import com.aldenex.remote.multivv.view.IconButtonsDialog;
import com.aldenex.remote.multivv.view.ImportBackupDialog;
import com.aldenex.remote.multivv.widget.MqttInfoDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class U6FTESet22UlaActivity extends BaseActivity {
    private TextView closeText;
    private ImageView checkImage;
    private TextView skipText;
    private Button confirmButton;
    private RecyclerView recyclerView;
    private SettingsListAdapter eulaAdapter;
    /**
     * Starts empty so the adapter still gets a list when no "info" extra is present;
     * parseMqttConfig replaces it with the list from the parsed bean.
     */
    private ArrayList<FteMqttBase> eulaList = new ArrayList<>();
    ButtonDialog eulaDialog;
    private FteMqttBase skipItem;
    private IconButtonsDialog skipDialog;
    private MqttInfoDialog eulaDetailDialog;
    /**
     * The ad fields are filled by parseMqttConfig and passed unchanged to MqttInfoDialog when a
     * detail page arrives.
     */
    private String infoJson = "", checkAds, adName, adsDetail;
    /**
     * checked mirrors the trailing row of the adapter and drives the check image; hasAd is true
     * only if the last parsed list had an advertisement item.
     */
    private boolean checked = false, hasAd = false;
    ImportBackupDialog importDialog;


    /**
     * Leaves all state unchanged when the JSON does not parse or its page is not "EULA", so the
     * adapter then shows whatever eulaList already holds.
     */
    private void parseMqttConfig(String info) {
        FteMqttBean mqttBean = JsonUtils.fromJson(info, FteMqttBean.class);
        if (mqttBean == null || TextUtils.isEmpty(mqttBean.getPage()) || !mqttBean.getPage().equals("EULA")) {
            return;
        }
        skipItem = new FteMqttBase();
        skipItem = mqttBean.getData().getSkip();
        eulaList = mqttBean.getData().getEulaList();
        // Reset before the scan so a list without an ad item clears values left by an earlier
        // parse.
        hasAd = false;
        checkAds = "";
        adName = "";
        adsDetail = "";
        // Stops at the first item with id "pn8_advertisement"; only that match supplies adName,
        // and the check text and detail come from the bean data, not from the item.
        for (int i = 0; i < eulaList.size(); i++) {
            if (eulaList.get(i).getId().equals("pn8_advertisement")) {
                hasAd = true;
                checkAds = mqttBean.getData().getCheckAds();
                adName = eulaList.get(i).getName();
                adsDetail = mqttBean.getData().getAdsDetail();
                break;
            }
        }
        Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "hasAd:" + hasAd);
        // Extra trailing row, toggled by the check image and left out when sending
        FteMqttBase item = new FteMqttBase();
        item.setName(context.getResources().getString(R.string.confirm_skip_dialog_first_button_text));
        eulaList.add(item);
    }

    /**
     * Disabling keeps the button visible at 30% opacity but stops it from taking clicks.
     */
    private void setConfirmEnabled(boolean enabled) {
        confirmButton.setClickable(enabled);
        confirmButton.setAlpha(enabled ? 1f : 0.3f);
    }

    private void showImportDialog(ArrayList<ImportBackupBean> backups) {
        // Returns early so a second backup message cannot stack another import dialog over an open
        // one.
        if (importDialog != null && importDialog.isShowing()) {
            return;
        }
        importDialog = new ImportBackupDialog(context);
        importDialog.setContent(getResources().getString(R.string.import_title), getResources().getString(R.string.select_one_to_import), backups, getResources().getString(R.string.confirm_button));
        importDialog.setConfirmListener(view -> {
            DialogUtils.showLoadingWithText(context, context.getString(R.string.pro_loading_text));
            FteSendImportBack fteSendImportBack = new FteSendImportBack();
            FteSendImportBackData fteSendImportBackData = new FteSendImportBackData();
            // The dialog's selected count is used as an index into backups; when the list is empty
            // or the index is past its end, no item is set but the message is still published with
            // empty data.
            int itemIndex = importDialog.getSelectedCount();
            if (!CollectionUtils.isListEmpty(backups) && backups.size() > itemIndex) {
                ImportBackupBean importBackupBean = backups.get(importDialog.getSelectedCount());
                if (importBackupBean != null) {
                    ImportBackupSendBean importBackupSendBean = new ImportBackupSendBean();
                    importBackupSendBean.setAppJson(importBackupBean.getAppJson());
                    importBackupSendBean.setBackupName(importBackupBean.getBackupName());
                    importBackupSendBean.setLivetvchannels(importBackupBean.getLivetvchannels());
                    importBackupSendBean.setTypeCode(importBackupBean.getTypeCode());
                    importBackupSendBean.setUniqueId(importBackupBean.getUniqueId());

                    fteSendImportBackData.setItem(importBackupSendBean);
                }
            }

            fteSendImportBack.setData(fteSendImportBackData);
            Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_SUCCESS:" + new Gson().toJson(fteSendImportBack));
            MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(fteSendImportBack));

            // The loading indicator stays up after this dismiss; onStringMsg and onIntMsg call
            // DialogUtils.dismissDialog when a later message arrives.
            importDialog.dismiss();
        });
        importDialog.show();
    }

    /**
     * The dialog can only be closed through its buttons: outside touches are ignored, the back key
     * is consumed and cancel is off. The positive button reconnects the MQTT device behind a
     * loading indicator; the negative one posts code 1064, which onIntMsg handles by finishing.
     */
    private void showEulaDialog() {
        if (eulaDialog != null && eulaDialog.isShowing()) {
            return;
        }
        eulaDialog = new ButtonDialog(context);
        eulaDialog.setContent(getResources().getString(R.string.eula_dialog_title), getResources().getString(R.string.eula_dialog_msg), 2131493122, getResources().getString(R.string.eula_dialog_right_btn), getResources().getString(R.string.eula_dialog_left_btn));
        eulaDialog.setOnPositiveListener(view -> {
            DialogUtils.showLoading(context);
            SBSetupHelper.getInstance(context).connectMqttDevice();
            eulaDialog.dismiss();
        });
        eulaDialog.setOnNegativeListener(view -> {
            EventBus.getDefault().post(new BaseIntMsg(1064));
            eulaDialog.dismiss();
        });
        eulaDialog.setCanceledOnTouchOutside(false);
        eulaDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        eulaDialog.setCancelable(false);
        eulaDialog.show();
    }

    /**
     * The title, text and button label come from skipItem as set by parseMqttConfig. The first
     * button publishes a select action for the EULA page and then posts 1064, so the activity
     * finishes without waiting for a reply.
     */
    private void showSkipDialog() {
        skipDialog = new IconButtonsDialog(context);
        skipDialog.setContentWithIcon(skipItem.getTitle(), skipItem.getContent(), -1, skipItem.getConfirm(), "");
        skipDialog.setFirstListener(view -> {
            DialogUtils.showLoading(context);
            FteSendSkipBean skipBean = new FteSendSkipBean();
            skipBean.setPage("EULA");
            skipBean.setAction("select");
            Logger.logInfoTag("MFTE_INFO_MQTT_INFO", new Gson().toJson(skipBean));
            MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(skipBean));
            skipDialog.dismiss();
            EventBus.getDefault().post(new BaseIntMsg(1064));
        });
        skipDialog.show();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fte_set22_eula);
        closeText = findViewById(R.id.tv_close);
        // When import settings are active or location is not, the device is told to close the
        // setup flow and BLE is reconnected before finishing; otherwise the tap only finishes.
        // dispatchKeyEvent repeats this logic for the back key.
        closeText.setOnClickListener(v -> {
            if (VidaaApplication.fteImportSettingsActive || !VidaaApplication.fteLocationActive) {
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("vidaa_app_fte_close"));
                EventBus.getDefault().post(new BaseIntMsg(1070));
                SBSetupHelper.getInstance(context).connectTheBLEWithNoLoading();
            }
            finish();
        });
        checkImage = findViewById(R.id.check_image);
        checkImage.setOnClickListener(v -> {
            ArrayList<FteMqttBase> eulas = new ArrayList<>();
            eulas = eulaAdapter.getItems();
            // Predicts the state after the toggle: a trailing value of 1 means the tap will clear
            // it, so checked becomes false and the image is removed before toggleItem flips the
            // row.
            checked = eulas.get(eulas.size() - 1).getValue() != 1;
            if (checked) {
                checkImage.setImageResource(2131492874);
            } else {
                checkImage.setImageBitmap(null);
            }
            eulaAdapter.toggleItem(eulas.size() - 1);
        });
        skipText = findViewById(R.id.tv_skip);
        skipText.setOnClickListener(v -> {
            showSkipDialog();
        });

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(v -> {
            ArrayList<FteMqttBase> eulas = new ArrayList<>();
            eulas = eulaAdapter.getItems();
            // The loading indicator is left for the reply handlers to dismiss.
            DialogUtils.showLoading(context);
            FteSendUlaBean ulaBean = new FteSendUlaBean();
            FteSendUlaBeanData ulaBeanData = new FteSendUlaBeanData();
            ArrayList<FteSendUla> ulaList = new ArrayList<>();
            // Stops one short of the end to leave out the trailing confirm-skip row added in
            // parseMqttConfig; with three items plus that row, only indices 0 to 2 are sent.
            for (int i = 0; i < eulas.size() - 1; i++) {
                FteMqttBase eulaListItem = eulas.get(i);
                FteSendUla ula = new FteSendUla();
                ula.setId(eulaListItem.getId());
                ula.setName(eulaListItem.getName());
                ula.setValue(eulaListItem.getValue());
                ulaList.add(ula);
            }
            ulaBeanData.setEulaList(ulaList);
            ulaBean.setData(ulaBeanData);
            Logger.logInfoTag("MFTE_INFO_MQTT_INFO", new Gson().toJson(ulaBean));
            MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(ulaBean));
        });

        recyclerView = findViewById(R.id.recyclerview);
        eulaAdapter = new SettingsListAdapter(this);
        // The adapter reports the overall state through onMasterChanged, which gates the confirm
        // button, and item changes through onItemsChanged, which syncs the check image.
        eulaAdapter.setSettingsChangeListener(new SettingsListAdapter.OnSettingsChangeListener() {
            @Override
            public void onMasterChanged(boolean enabled) {
                setConfirmEnabled(enabled);
            }

            @Override
            public void onItemsChanged(boolean checked) {
                U6FTESet22UlaActivity.this.checked = checked;
                if (U6FTESet22UlaActivity.this.checked) {
                    checkImage.setImageResource(2131492874);
                } else {
                    checkImage.setImageBitmap(null);
                }
            }
        });
        infoJson = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(infoJson)) {
            parseMqttConfig(infoJson);
        }
        eulaAdapter.setItems(eulaList);
        RecyclerViewUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(eulaAdapter);
        // Runs after the listener is set and the adapter attached, so the initial state it reports
        // reaches setConfirmEnabled and the check image.
        eulaAdapter.refreshMasterState();
        // Registered last so no message is handled before the views and adapter exist; onDestroy
        // unregisters it.
        registerEventBus();
    }

    @Override
    public void onIntMsg(BaseIntMsg m) {
        Logger.logInfo("type == " + m.getType());
        switch (m.getType()) {
            // Codes 1008 and 1082 open the EULA dialog only while fteUlaActive is set, so they do
            // nothing once finish has run.
            case 1008:
            case 1082:
                if (VidaaApplication.fteUlaActive) {
                    showEulaDialog();
                }
                break;
            // Same as above but first dismisses the loading indicator, which the positive button
            // may have left showing.
            case 1009:
            case 1066:
                if (VidaaApplication.fteUlaActive) {
                    DialogUtils.dismissDialog();
                    showEulaDialog();
                }
                break;
            // Clears both the loading indicator and the EULA dialog.
            case 1048:
                DialogUtils.dismissDialog();
                if (eulaDialog != null && eulaDialog.isShowing()) {
                    eulaDialog.dismiss();
                }
                break;
            case 1064:
                finish();
                break;
            case 1084:
                SnackbarUtils.getInstance().showError(this, getResources().getString(R.string.fte_account_info_invalid));
                break;
        }
    }

    @Override
    public void onStringMsg(BaseStringMsg m) {
        // Only types 1049 and 1050 carry page JSON here; other types get only the base handling.
        super.onStringMsg(m);
        if (m.type == 1049 || m.type == 1050) {
            Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "ULA_ACTIVITY:" + m.getT());
            FteMqttBean mqttBean = JsonUtils.fromJson(m.getT(), FteMqttBean.class);
            if (mqttBean == null || TextUtils.isEmpty(mqttBean.getPage())) {
                return;
            }
            if (mqttBean.getPage().equals("EULA")) {
                // On the EULA page an "eula_state" action only dismisses loading; "toast" shows
                // the content and "detail" replaces any open detail dialog with a new one.
                DialogUtils.dismissDialog();
                if (!"eula_state".equals(mqttBean.getAction())) {
                    if ("toast".equals(mqttBean.getAction())) {
                        SnackbarUtils.getInstance().showNormal(this, mqttBean.getData().getContent());
                    } else if ("detail".equals(mqttBean.getAction())) {
                        if (eulaDetailDialog != null) {
                            eulaDetailDialog.dismiss();
                        }
                        // The dialog gets the adapter and the ad fields, so it can work with the
                        // same rows the list shows.
                        eulaDetailDialog = new MqttInfoDialog(U6FTESet22UlaActivity.this, this, mqttBean.getData().getDetail(), mqttBean.getData().getId(), eulaAdapter, hasAd, checkAds, adName, adsDetail);
                        eulaDetailDialog.show();
                    }
                }
            } else if (mqttBean.getPage().equals("Account")) {
                // While linking or login is active, Account messages only dismiss loading;
                // otherwise a "backup" action opens the import dialog with the sent backups.
                if (VidaaApplication.fteLinkActive || VidaaApplication.loginActive) {
                    DialogUtils.dismissDialog();
                } else {
                    if ("backup".equals(mqttBean.getAction())) {
                        DialogUtils.dismissDialog();
                        showImportDialog(mqttBean.getData().getBackup());
                    }
                }
            } else if (mqttBean.getPage().equals("Finish") || mqttBean.getPage().equals("NetflixGuide")) {
                DialogUtils.dismissDialog();
                finish();
            } else {
                DialogUtils.dismissDialog();
            }
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on ACTION_DOWN only, so the matching key-up passes to the superclass. While the
        // EULA dialog is showing, the key is swallowed and the screen stays open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (eulaDialog != null && eulaDialog.isShowing()) {
                return true;
            } else {
                if (VidaaApplication.fteImportSettingsActive || !VidaaApplication.fteLocationActive) {
                    MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("vidaa_app_fte_close"));
                    EventBus.getDefault().post(new BaseIntMsg(1070));
                    SBSetupHelper.getInstance(context).connectTheBLEWithNoLoading();
                }
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish so that codes arriving before onDestroy unregisters the bus
        // do not reopen the EULA dialog.
        VidaaApplication.fteUlaActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Losing fine location permission while away disconnects the device and posts 1064, which
        // onIntMsg turns into finish.
        if (!PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            DeviceConnectManager.getInstance().disconnect();
            EventBus.getDefault().post(new BaseIntMsg(1064));
        }
    }
}
