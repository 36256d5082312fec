/*
 * Main remote-control screen. It listens on the event bus and shows either a no-device layout or
 * the connected layout, depending on whether DeviceConnectManager has a bound device. Integer
 * events refresh the title, voice and volume views or close the screen, and string events pass
 * state and volume JSON through RemoteStateManager. Clicks open the number or colour key popups,
 * the text input screen or the device page. The voice menu item shows a voice view and records
 * while held, except in mode 0, where it sends VOICE_DOWN_KEY. The dialog opened by
 * showRemoteDialog keeps RemoteStateManager disabled until it is confirmed, cancelled or
 * dismissed.
 */
package com.aldenex.remote.multivv.activity.remote;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.NetworkHelper;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.account.VibratorHelper;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.bean.VolumeInfo;
import com.aldenex.remote.multivv.dlna.DlnaService;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.keys.RemoteKeys;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.view.U6RemoteMenuView;
import com.aldenex.remote.multivv.view.U6RemoteTitleView;
import com.aldenex.remote.multivv.view.U6RemoteVoiceView;
import com.aldenex.remote.multivv.view.U6RemoteVolumeView;
import com.aldenex.remote.multivv.view.UnderlinedLinkSecondDialog;
import com.aldenex.remote.multivv.view.popup.NavMenuPopup;
import com.aldenex.remote.multivv.view.popup.KeyPanelPopup;

import org.greenrobot.eventbus.EventBus;

public class U6RemoteActivity extends BaseActivity implements View.OnClickListener, U6RemoteMenuView.MenuListener {
    LinearLayout topLayout;
    U6RemoteTitleView titleView;
    LinearLayout bottomLayout;
    LinearLayout textLayout;
    U6RemoteVoiceView voiceView;
    U6RemoteMenuView menuView;
    U6RemoteVolumeView volumeView;
    U6RemoteVolumeView volumeViewSecond;
    LinearLayout noDeviceLayout;
    RelativeLayout connectedLayout;
    Button deviceButton;
    /**
     * Holds LocaleUtils.isRightToLeft(), not the screen orientation; it decides which background
     * each volume view gets.
     */
    boolean portraitMode = false;
    private NavMenuPopup colorPanel;
    private KeyPanelPopup numberPanel;
    ImageView bluetoothIcon;
    /**
     * Read in initView and filled with the bound device's TV name when type 1006 arrives, then
     * shown in a snackbar.
     */
    private  String tvNameFormat ;
    UnderlinedLinkSecondDialog remoteDialog;
    private boolean dialogShowing = false;

    @Override
    protected void initView() {
        registerEventBus();
        portraitMode = LocaleUtils.isRightToLeft();
        setContentView(R.layout.u6_activity_remote_new);
        // A fresh volume is requested here, while the cached JSON from RemoteStateManager is
        // applied a few lines below so the views start with a value.
        MqttCommandSender.getInstance().getVolume();
        topLayout = findViewById(R.id.a_u6_remote_top_layout);
        titleView = findViewById(R.id.a_u6_remote_top_title);
        bottomLayout = findViewById(R.id.a_u6_remote_bottom_layout);
        textLayout = findViewById(R.id.a_u6_remote_text_layout);
        voiceView = findViewById(R.id.a_u6_remote_voice_layout);
        menuView = findViewById(R.id.a_u6_remote_key_menulist);
        volumeView = findViewById(R.id.a_u6_remote_volume_left);
        volumeViewSecond = findViewById(R.id.a_u6_remote_volume_right);
        noDeviceLayout = findViewById(R.id.a_u6_remote_no_device);
        connectedLayout = findViewById(R.id.a_u6_remote_connected);
        deviceButton = findViewById(R.id.a_u6_remote_no_device_bt);
        deviceButton.setOnClickListener(this);
        bluetoothIcon = findViewById(R.id.iv_device_link);
        applyVolumeInfo(RemoteStateManager.getInstance().getVolumeJson());
        menuView.setListener(this);
        topLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        tvNameFormat = context.getResources().getString(R.string.tv_device_connected);
        // The initial layout follows the bound device: bound shows the connected layout and the
        // link icon, unbound shows the no-device layout with the icon hidden.
        if(DeviceConnectManager.getInstance().getBoundDevice()!=null) {
            if (DeviceConnectManager.getInstance().getBoundDevice() != null) {
                bluetoothIcon.setVisibility(View.VISIBLE);
                noDeviceLayout.setVisibility(View.GONE);
                connectedLayout.setVisibility(View.VISIBLE);
            }
        }else {
            noDeviceLayout.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.GONE);
            bluetoothIcon.setVisibility(View.GONE);
        }

        // For right-to-left locales the two volume backgrounds are replaced at start; otherwise
        // the layout's own backgrounds stay.
        if (portraitMode) {
            volumeView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.u6_remote_volume_left2));
            volumeViewSecond.setBackgroundDrawable(getResources().getDrawable(R.mipmap.u6_remote_volume_rignt2));
        }

        if(remoteDialog !=null&&remoteDialog.isShowing()){
            remoteDialog.dismiss();
        }
        // The helper gets the system vibrator before any click handler calls vibrate().
        VibratorHelper.getInstance().setVibrator((Vibrator) getSystemService(VIBRATOR_SERVICE));

    }

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        super.onIntMsg(msg);
        if(msg == null){
            return;
        }
        int type = msg.getType();
        switch (type) {
            // Falls back to the no-device layout only when no device is bound after the failure;
            // an existing binding keeps the connected view.
            case 1009:
                Logger.logInfo("切换失败");
                if(DeviceConnectManager.getInstance().getBoundDevice()==null) {
                    bluetoothIcon.setVisibility(View.GONE);
                    noDeviceLayout.setVisibility(View.VISIBLE);
                    connectedLayout.setVisibility(View.GONE);
                }
                break;
            // Any open remote dialog is closed, then the title and voice state are refreshed; the
            // snackbar and connected layout appear only if a device is actually bound.
            case 1006:
                if(remoteDialog !=null&& remoteDialog.isShowing()){
                    remoteDialog.dismiss();
                }
                titleView.updateDeviceName();
                titleView.updateDeviceIcon();
                menuView.refreshVoiceState();
               DeviceBean deviceBean= DeviceConnectManager.getInstance().getBoundDevice();
               if(deviceBean!=null) {
                   String  tvName = String.format(tvNameFormat, deviceBean.getTv_name());
                   SnackbarUtils.getInstance().showNormal(this,tvName);
                   bluetoothIcon.setVisibility(View.VISIBLE);
                   noDeviceLayout.setVisibility(View.GONE);
                   connectedLayout.setVisibility(View.VISIBLE);
               }
                Log.i("U6RemoteActivity", "isShowDialog " + dialogShowing);
                break;
            // Each of these types closes the screen.
            case 1030:
            case 1064:
            case 1073:
                finish();
                break;
            // Unlike 1009 and 1010, this switches to the no-device layout without checking the
            // binding, then opens the remote dialog.
            case 1008:
                titleView.updateDeviceName();
                titleView.updateDeviceIcon();
                noDeviceLayout.setVisibility(View.VISIBLE);
                connectedLayout.setVisibility(View.GONE);
                bluetoothIcon.setVisibility(View.GONE);
                showRemoteDialog();
                Log.i("U6RemoteActivity", "isShowDialog " + dialogShowing);
                break;
            case 1010:
                titleView.updateDeviceName();
                titleView.updateDeviceIcon();
                if(DeviceConnectManager.getInstance().getBoundDevice()==null) {
                    bluetoothIcon.setVisibility(View.GONE);
                    noDeviceLayout.setVisibility(View.VISIBLE);
                    connectedLayout.setVisibility(View.GONE);
                }
                break;
            case 1003:
                titleView.updateDeviceName();
                break;
            case 1004:
                titleView.stopVoice();
                break;
            case 10000:
                titleView.updateMicIcon();
                break;
            case 1018:
                menuView.refreshVoiceState();
                break;
            // Cases 10008 to 10011 each replace one volume view's background, with the drawable
            // chosen by portraitMode; 10012 resets both.
            case 10008:
                volumeView.setBackgroundDrawable(portraitMode ? getResources().getDrawable(2131493186) : getResources().getDrawable(2131493195));
                break;
            case 10009:
                volumeView.setBackgroundDrawable(portraitMode ? getResources().getDrawable(2131493185) : getResources().getDrawable(2131493194));
                break;
            case 10010:
                volumeViewSecond.setBackgroundDrawable(portraitMode ? getResources().getDrawable(2131493195) : getResources().getDrawable(2131493186));
                break;
            case 10011:
                volumeViewSecond.setBackgroundDrawable(portraitMode ? getResources().getDrawable(2131493194) : getResources().getDrawable(2131493185));
                break;
            // In right-to-left locales this gives the same pair as initView; otherwise the two
            // images are swapped between the views.
            case 10012:
                if (portraitMode) {
                    volumeView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.u6_remote_volume_left2));
                    volumeViewSecond.setBackgroundDrawable(getResources().getDrawable(R.mipmap.u6_remote_volume_rignt2));
                } else {
                    volumeView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.u6_remote_volume_rignt2));
                    volumeViewSecond.setBackgroundDrawable(getResources().getDrawable(R.mipmap.u6_remote_volume_left2));
                }
                break;
        }
    }

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        if (msg == null) {
            return;
        }
        int type = msg.getType();
        switch (type) {
            case 1011:
                // Type 1011 hands the raw text to RemoteStateManager unchanged.
                RemoteStateManager.getInstance().handleStateChange(msg.getT());
                break;
            case 1013:
                applyVolumeInfo(msg.getT());
                break;
            case 1049:
            case 1050:
                // Types 1049 and 1050 are parsed as FteMqttBean; a null bean or empty page is
                // ignored, and page "Finish" or "NetflixGuide" closes the screen.
                FteMqttBean bean = JsonUtils.fromJson(msg.getT(), FteMqttBean.class);
                if (bean == null || TextUtils.isEmpty(bean.getPage())) {
                    return;
                }
                if (bean.getPage().equals("Finish")||bean.getPage().equals("NetflixGuide")) {
                    finish();
                }
                break;
        }
    }

    /**
     * RemoteStateManager parses the JSON; a null result is ignored. Type 0 clears AMP and sets the
     * level, type 1 only sets AMP, and type 2 sets mute when the value is 1. Other types change
     * nothing.
     */
    private void applyVolumeInfo(String data) {
        VolumeInfo info = RemoteStateManager.getInstance().parseVolume(data);
        if (info == null) {
            return;
        }
        switch (info.getVolume_type()) {
            case 0:
                volumeView.setAMP(false);
                volumeView.setVolume(info.volume_value);
                break;
            case 1:
                volumeView.setAMP(true);
                break;
            case 2:
                menuView.setMuteState(info.getVolume_value() == 1);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    @Override
    public void onClick(View v) {
        // Each click on a key area vibrates, reports an event and builds a new popup instance
        // anchored to the clicked layout.
        switch (v.getId()) {
            case R.id.a_u6_remote_no_device_bt://设备连接
                Navigator.openDevice(this);
                break;
            case R.id.a_u6_remote_top_layout:// 数字按钮
                VibratorHelper.getInstance().vibrate();
                ReportLogger.reportRemote(this, "numopen");
                numberPanel = new KeyPanelPopup(this);
                numberPanel.showAtAnchor(topLayout);
                break;
            case R.id.a_u6_remote_bottom_layout:// 颜色按钮
                VibratorHelper.getInstance().vibrate();
                ReportLogger.reportRemote(this, "colopen");
                colorPanel = new NavMenuPopup(this);
                colorPanel.showAtAnchor(bottomLayout);
                break;
            case R.id.a_u6_remote_text_layout:// 键盘输入
                VibratorHelper.getInstance().vibrate();
                ReportLogger.reportRemote(this, "textopen");
                // Opens the text input screen with an empty initial text.
                Navigator.openInput(this, "");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onLongClick(View view) {
        switch (view.getId()) {
            case R.id.layout_remote_menu_voice:
                if (RemoteStateManager.getInstance().getMode() == 0) {
                    MqttCommandSender.getInstance().sendKey(RemoteKeys.VOICE_DOWN_KEY);
                } else {
                    showVoiceView();
                    voiceView.beginRecording();
                }
                break;
        }
    }

    @Override
    public void onShortClick(View view) {
        switch (view.getId()) {
            case R.id.layout_remote_menu_voice:// 麦克风按钮
                showVoiceView();
                break;
        }
    }

    @Override
    public void onStopTouch(View view) {
        switch (view.getId()) {
            case R.id.layout_remote_menu_voice:// 麦克风按钮
                voiceView.releaseRecording();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1005) {
            if (permissions == null || permissions.length <= 0 || grantResults == null || grantResults.length <= 0) {
                return;
            }
            if (permissions[0].equals(Manifest.permission.RECORD_AUDIO) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showVoiceView();
            }
        }
    }

    /**
     * 显示语音窗口
     */
    private void showVoiceView() {
        if (voiceView != null) {
            voiceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The DLNA service is touched only when Wi-Fi is connected.
        if (NetworkHelper.getInstance().isWifiConnected(context)) {
            DlnaService.getInstance().isStarted();
        }
    }

    /**
     * RemoteStateManager is disabled even when a dialog is already showing, but a new dialog is
     * built only when none is showing, so repeated calls never stack dialogs.
     */
    private void showRemoteDialog(){
        RemoteStateManager.getInstance().setEnabled(false);
        if(remoteDialog ==null || !remoteDialog.isShowing()) {
            remoteDialog = new UnderlinedLinkSecondDialog(context);
            remoteDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        // Confirm re-enables the state manager and posts event 1085 before
                        // closing; the underlined link opens the device page instead and does not
                        // post 1085.
                        case R.id.confirm:
                            RemoteStateManager.getInstance().setEnabled(true);
                            EventBus.getDefault().post(new BaseIntMsg(1085));
                            remoteDialog.dismiss();
                            break;
                        case R.id.underline_text:
                           Navigator.openDevice(context);
                            remoteDialog.dismiss();
                            break;
                    }
                }
            });
            // Back or outside-touch cancels re-enable the manager and post 1085, the same as
            // confirm.
            remoteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    RemoteStateManager.getInstance().setEnabled(true);
                    EventBus.getDefault().post(new BaseIntMsg(1085));
                }
            });
            // Runs on every dismissal, including after confirm, the link or a cancel, so the
            // manager is re-enabled however the dialog closes.
            remoteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    RemoteStateManager.getInstance().setEnabled(true);
                }
            });
            remoteDialog.show();
        }
    }
}
