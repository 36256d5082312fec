/*
 * Inflates the remote's menu row and turns taps on its buttons into key commands sent through
 * MqttCommandSender, with a vibration on each press. The voice button depends on the mode held by
 * RemoteStateManager. In mode 0 it sends the voice down and up keys itself. In any other mode it
 * hands presses to the MenuListener, after checking the record-audio permission. refreshVoiceState
 * runs once during construction and reads the bound device's voice field to set the mode and to
 * enable or dim the voice button.
 */
package com.aldenex.remote.multivv.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.account.VibratorHelper;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.activity.remote.U6SourceActivity;
import com.aldenex.remote.multivv.keys.RemoteKeys;
import com.aldenex.remote.multivv.report.ReportLogger;

/**
 * 遥控器器主菜单子布局
 */
public class U6RemoteMenuView extends LinearLayout implements View.OnClickListener {

    // first button in the menu
    LinearLayout firstButton;
    // second button in the menu
    LinearLayout secondButton;
    // source (input) button in the menu
    LinearLayout inputSourceButton;
    // fourth button in the menu
    LinearLayout fourthButton;
    // home button in the menu
    LinearLayout fifthButton;

    /**
     * Voice button; it has click, long-click and touch handlers, and refreshVoiceState and
     * setVoiceEnable change whether it is enabled.
     */
    LinearLayout voiceButton;
    /**
     * Gets the voice actions when the mode is not 0; while it is null those actions are dropped.
     */
    MenuListener listener;
    ImageView muteIcon;

    /**
     * Only the XML-inflation constructor exists, and initViews runs here, so the voice button's
     * state reflects the device bound at construction time until refreshVoiceState is called
     * again.
     */
    public U6RemoteMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Passing this as the root attaches the layout's children to this view, so the lookups
        // below search this view's own subtree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.r_u6_remote_menu, this);
        firstButton = (LinearLayout) view.findViewById(R.id.layout_remote_menu_menu);
        secondButton = (LinearLayout) view.findViewById(R.id.layout_remote_menu_mute);
        inputSourceButton = (LinearLayout) view.findViewById(R.id.layout_remote_menu_input);
        fourthButton = (LinearLayout) view.findViewById(R.id.layout_remote_menu_return);
        fifthButton = (LinearLayout) view.findViewById(R.id.layout_remote_menu_home);
        voiceButton = (LinearLayout) view.findViewById(R.id.layout_remote_menu_voice);
        muteIcon = (ImageView) view.findViewById(R.id.image_remote_menu_mute);
        ImageView image_remote_menu_input = (ImageView) view.findViewById(R.id.image_remote_menu_input);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        inputSourceButton.setOnClickListener(this);
        fourthButton.setOnClickListener(this);
        fifthButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);

        // In mode 0 a long press sends only the voice-down key; the matching voice-up key is sent
        // by the touch listener on release, so the device sees a held key.
        voiceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                VibratorHelper.getInstance().vibrate();
                if (RemoteStateManager.getInstance().getMode() == 0) {
                    MqttCommandSender.getInstance().sendKey(RemoteKeys.VOICE_DOWN_KEY);
                } else {
                    triggerVoice(true);
                }
                // Returning true consumes the long press so no click follows on release.
                return true;
            }
        });

        // Returning false leaves the event to the view's own handling, so click and long-click
        // detection still run. The release branch fires on every up or cancel, short taps
        // included, not only after a long press.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getActionMasked();
                switch (eventAction) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Stop VUI
                        if (RemoteStateManager.getInstance().getMode() == 0) {
                            MqttCommandSender.getInstance().sendKey(RemoteKeys.VOICE_UP_KEY);
                        } else {
                            if (null != listener) {
                                listener.onStopTouch(voiceButton);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        refreshVoiceState();
    }

    private void sendKey(String code) {
        MqttCommandSender.getInstance().sendKey(code);
    }



    /**
     * Checks RECORD_AUDIO at call time, so a grant or revoke made since the last press is picked
     * up.
     */
    public boolean hasRecordPermission() {
        Context context = getContext();
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * isLong chooses onLongClick or onShortClick. Without the permission it asks for it with
     * request code 1005 instead of calling the listener, and this method does not replay the
     * press. The cast needs the view's context to be an Activity.
     */
    public void triggerVoice(boolean isLong) {
        if (hasRecordPermission()) {
            if (null != listener) {
                if (isLong) {
                    listener.onLongClick(voiceButton);
                } else {
                    listener.onShortClick(voiceButton);
                }
            }
        } else {
            Activity activity = (Activity) getContext();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1005);
        }
    }

    /**
     * Voice "1" sets mode 1 and fully enables the button. "2" enables it only while isIdleMode is
     * true, with alpha 1 or 0.5. Any other non-empty value disables it at 0.5. With no bound
     * device or an empty voice field, neither the mode nor the button changes. The mode is set
     * only in the "1" case.
     */
    public void refreshVoiceState() {
        DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();

        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getVoice())) {
            boolean isEnableVUI = TextUtils.equals(deviceBean.getVoice(), "1");
            if (isEnableVUI) {
                RemoteStateManager.getInstance().setMode(1);

                voiceButton.setEnabled(true);
                voiceButton.setAlpha(1f);
            } else {
                boolean enable2bAction = TextUtils.equals(deviceBean.getVoice(), "2");
                if (enable2bAction) {
                    voiceButton.setEnabled(RemoteStateManager.getInstance().isIdleMode());
                    voiceButton.setAlpha(RemoteStateManager.getInstance().isIdleMode() ? 1f : 0.5f);
                } else {
                    voiceButton.setAlpha(0.5f);
                    voiceButton.setEnabled(false);
                }
            }
        }
    }

    public MenuListener getListener() {
        return listener;
    }

    /**
     * Each case vibrates before acting. Every case except input sends one key; input opens
     * U6SourceActivity instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_remote_menu_menu:
                VibratorHelper.getInstance().vibrate();
                sendKey(RemoteKeys.MENU_KEY);
                break;
            case R.id.layout_remote_menu_mute:
                VibratorHelper.getInstance().vibrate();
                sendKey(RemoteKeys.MUTE_KEY);
                break;
            case R.id.layout_remote_menu_input:
                VibratorHelper.getInstance().vibrate();
                ReportLogger.reportRemote(getContext(), "input");
                Logger.logInfo("input");
                getContext().startActivity(new Intent(getContext(), U6SourceActivity.class));
                break;
            case R.id.layout_remote_menu_return:
                VibratorHelper.getInstance().vibrate();
                sendKey(RemoteKeys.RETURNS_KEY);
                break;
            case R.id.layout_remote_menu_home:
                VibratorHelper.getInstance().vibrate();
                sendKey(RemoteKeys.HOME_KEY);
                break;
            // In mode 0 a tap sends voice down and then voice up at once, as a single press;
            // otherwise it is a short voice trigger.
            case R.id.layout_remote_menu_voice:
                VibratorHelper.getInstance().vibrate();
                ReportLogger.reportRemote(getContext(), "voice");
                if (RemoteStateManager.getInstance().getMode() == 0) {
                    MqttCommandSender.getInstance().sendKey(RemoteKeys.VOICE_DOWN_KEY);
                    MqttCommandSender.getInstance().sendKey(RemoteKeys.VOICE_UP_KEY);
                } else {
                    triggerVoice(false);
                }
                break;
        }
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the icon; the mute key itself is sent by onClick.
     */
    public void setMuteState(boolean mute) {
        if (null != muteIcon) {
            if (mute) {
                muteIcon.setImageResource(R.drawable.ic_mute_s);
            } else {
                muteIcon.setImageResource(R.drawable.ic_mute_n);
            }
        }
    }

    /**
     * Overrides what refreshVoiceState set, until that method runs again.
     */
    public void setVoiceEnable(boolean enable) {
        if (null != voiceButton) {
            voiceButton.setEnabled(enable);
        }
    }

    /**
     * Voice callbacks for modes other than 0. onShortClick and onLongClick arrive only once the
     * permission is held. onStopTouch arrives on every release or cancel, whether or not the
     * permission is held.
     */
    public interface MenuListener {
        public void onShortClick(View view);

        public void onLongClick(View view);

        public void onStopTouch(View view);

    }
}
