/*
 * Drives an agreement screen that starts a setup over BLE. The user must tick the agree icon
 * before the setup button becomes clickable; pressing it shows a loading dialog and asks
 * SBSetupHelper to connect. BLE results arrive on the EventBus in onBleEvent, where a successful
 * connect requests the Wi-Fi list and any failed step shows a retry/cancel error dialog. Int and
 * string messages close the screen, drop connections, retry, or pass the raw setup message on to
 * the next screen. Saved import settings, queried once in initView, decide whether that next
 * screen is the Wi-Fi screen or the import settings screen; finish clears fteSet11Active and
 * disconnects BLE.
 */
package com.aldenex.remote.multivv.mfte.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.mfte.bean.ImportFteBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.utils.EventSBoxBaseMsg;
import com.aldenex.remote.multivv.mfte.utils.EventSBoxBleMsg;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.view.ButtonDialog;
import com.aldenex.remote.multivv.view.CloseOnlyDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class U6FTESet11Activity extends BaseActivity {

    private TextView tvNeedHelp;
    private Button btnSetup;
    /**
     * Starts false, so the setup button is dimmed and unclickable until the agree icon is tapped.
     */
    private boolean agreed = false;
    private ImageView ivAgree;
    private ImageView btnClose;
    CloseOnlyDialog wifiListDialog;
    ButtonDialog errorDialog;

    /**
     * Set from the query callback in initView: to the returned beans on success, otherwise to an
     * empty list.
     */
    private ArrayList<ImportFteBean> importBeans;

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        Logger.logInfo("type == " + msg.getType());
        switch (msg.getType()) {
            // 1082 also drops the device connection, then falls through to drop the MQTT
            // connection as 1009 and 1066 do.
            case 1082:
                DeviceConnectManager.getInstance().disconnect();
                // falls through
            case 1009:
            case 1066:
                MqttConnectManager.getInstance().disconnect();
                break;
            case 1064:
                finish();
                break;
            case 1078:
                showSetupError();
                break;
            // 1081 is what the error dialog's retry button posts: it closes that dialog and starts
            // the BLE connection again behind a loading indicator.
            case 1081:
                errorDialog.dismiss();
                DialogUtils.showLoading(context);
                SBSetupHelper.getInstance(context).connectTheBLEWithNoLoading();
                break;
        }
    }

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        switch (msg.type) {
            case 1083:
                sendSetupInfo(msg.getT());
                break;
            case 1049:
            case 1050:
                // A 1049 or 1050 payload is parsed as FteMqttBean, and this screen closes when its
                // page matches either name checked below; a null result or an empty page is
                // skipped.
                FteMqttBean tvInfo = JsonUtils.fromJson(msg.getT(), FteMqttBean.class);
                if (tvInfo != null && !TextUtils.isEmpty(tvInfo.getPage())) {
                    if (tvInfo.getPage().equals("Finish") || tvInfo.getPage().equals("NetflixGuide")) {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * wifi list
     */
    private void requestWifiList() {
        // Any error dialog left from an earlier failure is closed before the list is requested, so
        // a retry that succeeds does not leave it on screen.
        if (errorDialog != null && errorDialog.isShowing())
            errorDialog.dismiss();
        SBSetupHelper.getInstance(context).setSendToGetWifiList();
    }

    /**
     * Routes the raw 1083 message: if the Wi-Fi screen is active it is re-posted to that screen as
     * 1065, if the import settings screen is active it is dropped, and otherwise a new screen is
     * opened.
     */
    private void sendSetupInfo(String rawMessage) {
        if (VidaaApplication.fteWifiActive)
            EventBus.getDefault().post(new BaseStringMsg(1065, rawMessage));
        else if (VidaaApplication.fteImportSettingsActive)
            return;
        else {
            // With saved import settings, the import screen receives them as JSON together with
            // the raw message; with an empty list, the Wi-Fi screen opens directly.
            if (CollectionUtils.isListEmpty(importBeans))
                Navigator.openFteWifi(context, rawMessage);
            else
                Navigator.openFteImportSettings(context, new Gson().toJson(importBeans), rawMessage);
        }
    }

    private void updateSetupButton() {
        btnSetup.setClickable(agreed);
        // Alpha 0.3 dims the button so that its unclickable state is visible.
        btnSetup.setAlpha(agreed ? 1f : 0.3f);
    }

    private void updateAgreeIcon() {
        if (agreed) {
            ivAgree.setImageResource(R.drawable.icon_agree);
        } else {
            // Clearing the image leaves the agree box empty while not agreed.
            ivAgree.setImageBitmap(null);
        }
    }

    private void showWifiListDialog() {
        // Returns early so that repeated taps do not stack a second dialog.
        if (wifiListDialog != null && wifiListDialog.isShowing())
            return;

        wifiListDialog = new CloseOnlyDialog(context);
        wifiListDialog.show();
    }

    /**
     * setup error
     */
    private void showSetupError() {
        // Errors are not shown while the Wi-Fi or import settings screen is active; otherwise the
        // loading dialog is dismissed before the error dialog appears.
        if (VidaaApplication.fteWifiActive || VidaaApplication.fteImportSettingsActive)
            return;
        else {
            DialogUtils.dismissDialog();
            showErrorDialog();
        }
    }

    private void showErrorDialog() {
        // Only one error dialog exists at a time; a further failure while it is open changes
        // nothing.
        if (errorDialog != null && errorDialog.isShowing())
            return;
        errorDialog = new ButtonDialog(context);
        errorDialog.setContent(getResources().getString(R.string.D_04_Set_Up_error),
                getResources().getString(R.string.D_04_Set_up_error_content), R.drawable.dialog_error,
                getResources().getString(R.string.D_99_Please_try_again), getResources().getString(R.string.D_99_Cancel));
        errorDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts 1081, which onIntMsg answers by retrying the BLE connection.
                EventBus.getDefault().post(new BaseIntMsg(1081));
            }
        });

        errorDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts 1064, which onIntMsg answers with finish().
                EventBus.getDefault().post(new BaseIntMsg(1064));
                errorDialog.dismiss();
            }
        });
        // Outside taps, the back key (consumed by the key listener below) and cancel are all
        // blocked, so the dialog closes only through its two buttons or from code.
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fte_set_1_1);

        tvNeedHelp = (TextView) findViewById(R.id.textview_under_title);
        tvNeedHelp.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNeedHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the help text opens the dialog; it does not count as agreeing.
                showWifiListDialog();
                updateAgreeIcon();
                updateSetupButton();
            }
        });

        ivAgree = (ImageView) findViewById(R.id.imageview_agree);
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = !agreed;
                updateAgreeIcon();
                updateSetupButton();
            }
        });
        btnClose = (ImageView) findViewById(R.id.button_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Paired with unregisterEventBus in onDestroy.
        registerEventBus();

        btnSetup = (Button) findViewById(R.id.button_br);
        btnSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the tap and then connects; progress and failures come back through
                // onBleEvent and onIntMsg.
                ReportLogger.reportTab(tvNeedHelp.getContext(), "begin setup", "7");
                DialogUtils.showLoading(context);
                SBSetupHelper.getInstance(context).connectTheBLEWithNoLoading();
            }
        });
        // The result is kept only for sendSetupInfo, which uses it to choose the next screen.
        FavoriteManager.getInstance().queryFteImportSettings(context, new DataCallback() {
            @Override
            public void onImportFteLoaded(boolean result, int errorCode, int retryIndex, ArrayList<ImportFteBean> beans) {
                super.onImportFteLoaded(result, errorCode, retryIndex, beans);
                importBeans = new ArrayList<ImportFteBean>();
                if (result)
                    importBeans = beans;
            }
        });
        // Applies the initial disabled state, because agreed starts false.
        updateSetupButton();
    }

    @Override
    public void finish() {
        super.finish();
        VidaaApplication.fteSet11Active = false;
        // Every finish path disconnects BLE: the close button, the back key, message 1064 and the
        // finishing pages.
        SBSetupHelper.getInstance(this).disconnectBLE();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is always consumed; it closes the screen only when no error dialog is showing,
            // so the user must answer the dialog first.
            if (errorDialog == null || !errorDialog.isShowing()) {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(EventSBoxBleMsg msg) {
        // A successful BLE setup continues to the Wi-Fi list request; a failure in the setup, list
        // or Wi-Fi setup step leads to showSetupError, and other results are ignored.
        if (msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_SET)) {
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_SUCCESS)) {
                requestWifiList();
            } else if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                showSetupError();
            }
        } else if (msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_LIST)) {
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                showSetupError();
            }
        } else if (msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_SET_UP)) {
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                showSetupError();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Disconnecting here as well drops BLE even when the activity is destroyed without passing
        // through finish().
        SBSetupHelper.getInstance(context).disconnectBLE();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebugTag("TEST_LOG", "ACCESS_FINE_LOCATION");
        // Checked on each resume: without fine location permission, the device connection is
        // dropped and 1064 is posted, which onIntMsg answers by finishing.
        if (!PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            DeviceConnectManager.getInstance().disconnect();
            EventBus.getDefault().post(new BaseIntMsg(1064));
        }
    }
}
