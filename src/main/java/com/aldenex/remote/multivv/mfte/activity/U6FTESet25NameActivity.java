/*
 * Presents a picker of names carried as JSON in the "info" intent extra, and publishes the chosen
 * name over MQTT to the FTE config-data UI action path. The parsed list feeds a
 * CheckableItemAdapter, and the adapter's selection sets how the confirm button looks and whether
 * it reacts, both on selection changes and on every resume. Replies arrive as EventBus string
 * messages 1049 and 1050, which can show the "same" dialog or a snackbar, or close the screen.
 * Integer messages show or dismiss a retry/cancel exit dialog, or close the screen. The
 * application-wide fteNameActive flag gates those dialogs and is cleared in finish.
 */
package com.aldenex.remote.multivv.mfte.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.adapter.CheckableItemAdapter;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendNameBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendNameBeanData;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendNameSameBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendNameSameBeanData;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.view.ButtonDialog;
import com.aldenex.remote.multivv.view.IconButtonsDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class U6FTESet25NameActivity extends BaseActivity {

    private Button confirmButton;
    private TextView clearButton;
    private RecyclerView nameRecyclerView;
    private CheckableItemAdapter nameAdapter;
    /**
     * Replaced wholesale by parseNameList. The adapter's selected index is used to index into this
     * list on confirm and in onResume, so the adapter must be given this same list.
     */
    private ArrayList<FteMqttBase> nameList = new ArrayList<>();
    /**
     * -1 means no selection. parseNameList may overwrite it with the payload's index, and initView
     * hands it to the adapter only once.
     */
    private int selectedIndex = -1;
    private String info = "";
    /**
     * Kept in a field so later messages, the back key and onIntMsg can check whether the dialog is
     * already showing.
     */
    ButtonDialog exitDialog;
    IconButtonsDialog sameDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fte_set25_name);

        confirmButton = findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading indicator stays up until a reply dismisses it: a string message with
                // a non-empty page, or integer message 1009, 1066 or 1048.
                DialogUtils.showLoadingWithText(context, context.getString(R.string.remote_text_loading));
                FteSendNameBean fteSendNameBean = new FteSendNameBean();
                FteSendNameBeanData fteSendNameBeanData = new FteSendNameBeanData();
                // The name comes from nameList at the adapter's current selected index, not from
                // the selectedIndex field, which only seeds the adapter.
                fteSendNameBeanData.setName(nameList.get(nameAdapter.getSelectedIndex()).getName());
                fteSendNameBean.setData(fteSendNameBeanData);
                // The bean is serialized twice, once for the log line and once for the publish
                // payload.
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendNameBean));
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(fteSendNameBean));

            }
        });

        nameRecyclerView = findViewById(R.id.nameRecyclerView);

        // 初始化适配器
        nameAdapter = new CheckableItemAdapter();
        // isUser is not consulted. Any reported selection change re-evaluates the confirm button
        // from the adapter's index: negative disables it, zero or more enables it.
        nameAdapter.setSelectionListener(new CheckableItemAdapter.OnCheckableSelectListener() {
            @Override
            public void onSelected(boolean isUser) {
                if (nameAdapter.getSelectedIndex() < 0) {
                    setConfirmEnabled(false);
                } else {
                    setConfirmEnabled(true);
                }
            }
        });

        // getStringExtra returns null when the extra is absent. TextUtils.isEmpty covers both null
        // and "", so parsing is then skipped and the list stays empty.
        info = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(info)) {
            parseNameList(info);

        }
        // Called after parsing so the adapter receives the parsed list and index rather than the
        // initial empty list and -1.
        nameAdapter.setItems(nameList);
        nameAdapter.setSelectedIndex(selectedIndex);

        RecyclerViewUtils.createLinearLayoutManager(
                nameRecyclerView,
                1
        );

        nameRecyclerView.setAdapter(nameAdapter);

        clearButton = findViewById(R.id.clearButton);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is cleared before the create screen opens with an empty argument.
                // onResume then re-evaluates the confirm button when the user comes back.
                nameAdapter.setSelectedIndex(-1);

                Navigator.openFteNameCreate(context, "");


            }
        });

        // Registered last in initView. The matching unregisterEventBus call is in onDestroy.
        registerEventBus();

    }

    /**
     * Disabling turns off clickability and lowers the opacity to 0.3. The click listener stays
     * attached, so re-enabling needs only this call.
     */
    private void setConfirmEnabled(boolean enabled) {
        confirmButton.setClickable(enabled);
        confirmButton.setAlpha(enabled ? 1.0f : 0.3f);
    }

    /**
     * Only a payload whose page is "TvName" changes state. For example, data carrying three names
     * and index 1 leaves nameList with those three entries and selectedIndex at 1. A null parse
     * result, an empty page or any other page leaves the empty list and -1.
     */
    private void parseNameList(String json) {

        FteMqttBean fteMqttBean = JsonUtils.fromJson(json, FteMqttBean.class);
        if (fteMqttBean != null) {
            if (!TextUtils.isEmpty(fteMqttBean.getPage())) {
                if (fteMqttBean.getPage().equals("TvName")) {

                    nameList = fteMqttBean.getData().getNameList();
                    selectedIndex = fteMqttBean.getData().getIndex();
                }
            }

        }


    }


    @Override
    public void onIntMsg(BaseIntMsg msg) {
        Logger.logInfo("type == " + msg.getType());
        // The cases come in pairs. 1009/1066 dismiss loading and show the exit dialog, while
        // 1008/1082 show it without touching the loading indicator; both happen only while
        // fteNameActive is set. 1064/1086 close the screen unconditionally. 1048 dismisses loading
        // and any showing exit dialog. Other types are ignored.
        switch (msg.getType()) {
            case 1009:
            case 1066:
                if (VidaaApplication.fteNameActive) {
                    DialogUtils.dismissDialog();
                    showExitDialog();
                }
                break;
            case 1008:
            case 1082:
                if (VidaaApplication.fteNameActive) {
                    showExitDialog();
                }
                break;
            case 1064:
            case 1086:
                finish();
                break;
            case 1048:
                DialogUtils.dismissDialog();
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                break;
        }
    }


    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        // super handles the message first. Only 1049 and 1050 are read here as FTE JSON.
        switch (msg.type) {
            case 1049:
            case 1050:
                Logger.logError("ftetest:" + msg.getT());
                FteMqttBean fteMqttBean = JsonUtils.fromJson(msg.getT(), FteMqttBean.class);
                if (fteMqttBean != null) {
                    if (!TextUtils.isEmpty(fteMqttBean.getPage())) {
                        // Loading is dismissed for any payload with a non-empty page, before the
                        // page is compared. A "TvName" reply with some other action therefore
                        // still clears it.
                        DialogUtils.dismissDialog();
                        if (fteMqttBean.getPage().equals("TvName")) {
                            // While the flag is cleared, both the "same" dialog and the snackbar
                            // are suppressed, but loading has already been dismissed.
                            if (VidaaApplication.fteNameActive) {
                                if ("same".equals(fteMqttBean.getAction())) {
                                    showSameDialog(fteMqttBean.getData().getTitle(), fteMqttBean.getData().getContent(), fteMqttBean.getData().getConfirm(), fteMqttBean.getData().getCancel());
                                } else if ("toast".equals(fteMqttBean.getAction())) {
                                    SnackbarUtils.getInstance().showNormal(U6FTESet25NameActivity.this, fteMqttBean.getData().getContent());
                                }
                            }
                        } else if (fteMqttBean.getPage().equals("Finish") || fteMqttBean.getPage().equals("NetflixGuide")) {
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
        // is not showing, so that dialog must be answered through its buttons.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
            if (exitDialog == null || !exitDialog.isShowing()) {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish. Because the flag is application-wide, messages handled
        // afterwards skip every flag-gated dialog.
        VidaaApplication.fteNameActive = false;
    }

    /**
     * Returns early when the dialog is already showing, so repeated messages don't stack dialogs.
     * Retry shows loading and reconnects through SBSetupHelper. Cancel posts 1064, which every
     * subscriber receives, including this screen, which finishes through onIntMsg.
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
     * Returns early while a "same" dialog is visible, so the newer texts are dropped. The first
     * button resends with force set to 1 under a loading indicator. The second publishes a
     * same-bean with no data and shows no loading.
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
        // Re-evaluated on every resume, including the return from the create screen. Confirm is
        // enabled only when an item is selected and that item's select value is non-zero; for
        // example, a selected index 2 whose item has select 0 leaves it disabled.
        if (nameAdapter.getSelectedIndex() >= 0 && nameList.get(nameAdapter.getSelectedIndex()).getSelect() != 0) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }

        // Without fine-location permission, the device connection is dropped and 1064 is posted,
        // which finishes this screen through onIntMsg.
        boolean hasPermissions = PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});

        if (!hasPermissions) {
            DeviceConnectManager.getInstance().disconnect();
            EventBus.getDefault().post(new BaseIntMsg(1064));

        }
    }
}
