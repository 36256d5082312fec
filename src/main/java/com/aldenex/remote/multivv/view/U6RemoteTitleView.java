/*
 * Inflates the remote's title bar, which shows the bound device's name and icon and has back,
 * power and mic buttons. Device state comes from DeviceConnectManager's bound device: once during
 * construction, and again whenever updateDeviceName or updateDeviceIcon is called. With no bound
 * device, power wakes the default device from DeviceManager; otherwise it sends the default key.
 * Mic opens a DeviceListPopup under the device name, and isVoiceActive, stopVoice and
 * updateMicIcon follow that popup's state.
 */
package com.aldenex.remote.multivv.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.account.VibratorHelper;
import com.aldenex.remote.multivv.account.WakeUpSender;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.view.popup.DeviceListPopup;

public class U6RemoteTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Null until the mic is first tapped; each tap replaces it with a new popup.
     */
    DeviceListPopup voicePopup;
    // microphone button
    public ImageView voiceToggleButton;
    // back button
    ImageView backButton;
    // power button
    ImageView closeButton;
    // name of the tv/device
    TextView deviceNameText;
    // tv device icon
    ImageView deviceIcon;

    /**
     * Skips initViews, so the child views are never looked up; the update methods need the
     * two-argument constructor.
     */
    public U6RemoteTitleView(Context context) {
        super(context);
    }

    public U6RemoteTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.r_u6_remote_title, this);
        backButton = (ImageView) view.findViewById(R.id.image_remote_title_back);
        closeButton = (ImageView) view.findViewById(R.id.image_remote_title_power);
        deviceNameText = (TextView) view.findViewById(R.id.text_remote_title_tv_name);
        deviceIcon = (ImageView) view.findViewById(R.id.image_tv_icon);
        voiceToggleButton = (ImageView) view.findViewById(R.id.image_remote_title_mic);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        voiceToggleButton.setOnClickListener(this);
        updateDeviceName();
        updateDeviceIcon();
    }

    /**
     * True only while a popup exists and is showing.
     */
    public boolean isVoiceActive() {
        return voicePopup != null && voicePopup.isPopupShowing();
    }

    /**
     * Reloads the showing popup's device list; it does not dismiss the popup.
     */
    public void stopVoice() {
        if (isVoiceActive()) {
            voicePopup.loadDevices();
        }
    }

    public void updateDeviceIcon() {

       if (null != DeviceConnectManager.getInstance().getBoundDevice()) {
            deviceIcon.setImageResource(R.drawable.device_icon_s);
        } else {
            deviceIcon.setImageResource(R.drawable.device_icon_n);
        }
    }

    /**
     * The mic tap sets the selected icon, and this class restores the normal icon only through
     * this method, so callers must invoke it after the popup closes.
     */
    public void updateMicIcon() {
        if (isVoiceActive()) {
            voiceToggleButton.setImageResource(R.drawable.ic_mic_s);
        } else {
            voiceToggleButton.setImageResource(R.drawable.ic_mic_n);
        }
    }

    /**
     * The power button is hidden while no device is bound and shown with the device name once one
     * is.
     */
    public void updateDeviceName() {
        DeviceBean bean = DeviceConnectManager.getInstance().getBoundDevice();
        if (bean != null) {
            deviceNameText.setText(bean.getTv_name());
            closeButton.setVisibility(View.VISIBLE);
        } else {
            deviceNameText.setText(R.string.no_device);
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_remote_title_back:
                ((Activity) v.getContext()).finish();
                break;
            case R.id.image_remote_title_power:
                VibratorHelper.getInstance().vibrate();
                ReportLogger.reportRemote(getContext(), "close tv");
                // With no bound device, a wake request goes to DeviceManager's default device.
                if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                    WakeUpSender.getInstance().wakeDevice(DeviceManager.getInstance().getDefaultDevice());
                } else {
                    // Both branches send the default key, so the sleep state only appears in the
                    // log line.
                    if (RemoteStateManager.getInstance().isSleeping()) {
                        MqttCommandSender.getInstance().sendDefaultKey();
                        Log.i("U6RemoteTitleView", "isFakeSleep():  " + RemoteStateManager.getInstance().isSleeping());
                    } else {
                        MqttCommandSender.getInstance().sendDefaultKey();
                        Log.i("U6RemoteTitleView", "isFakeSleep():  " + RemoteStateManager.getInstance().isSleeping());
                    }
                }
                break;
            case R.id.image_remote_title_mic:
                // A fresh popup is created on each tap; the earlier popup is not dismissed here.
                voicePopup = new DeviceListPopup(v.getContext());
                voicePopup.loadDevices();
                voicePopup.showDropDown(deviceNameText);
                voiceToggleButton.setImageResource(R.drawable.ic_mic_s);
                break;
        }
    }
}
