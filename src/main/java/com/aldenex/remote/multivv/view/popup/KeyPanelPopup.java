/*
 * Full-screen numeric key pad that sends remote-control keys through MqttCommandSender. initPopup
 * looks up the digit keys, the dot key, the backspace image and the surrounding panel, and routes
 * all their clicks to this class's onClick. onClick vibrates and sends a key for each key view,
 * and sends backspace as text input. It closes the popup when the panel itself is tapped.
 */
package com.aldenex.remote.multivv.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BasePopup;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.keys.RemoteKeys;
import com.aldenex.remote.multivv.account.VibratorHelper;
import com.aldenex.remote.mqtt.MqttCommandSender;

public class KeyPanelPopup extends BasePopup implements View.OnClickListener {

    private TextView key1;
    private TextView key2;
    private TextView key3;
    private TextView key4;
    private TextView key5;
    private TextView key6;
    private TextView key7;
    private TextView key8;
    private TextView key9;
    private TextView key10;
    /**
     * Bound to the key_0 view; onClick sends DIGIT_0_KEY for it.
     */
    private TextView keyBack;
    /**
     * Bound to the backspace view rather than a closing control. Tapping it sends backspace and
     * leaves the popup open.
     */
    private ImageView closeButton;
    private RelativeLayout panel;

    public KeyPanelPopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_key_pad_layout;
    }

    @Override
    public int getPopupWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPopupHeight() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initPopup() {
        super.initPopup();
        key1 = anchorView.findViewById(R.id.key_1);
        key2 = anchorView.findViewById(R.id.key_2);
        key3 = anchorView.findViewById(R.id.key_3);
        key4 = anchorView.findViewById(R.id.key_4);
        key5 = anchorView.findViewById(R.id.key_5);
        key6 = anchorView.findViewById(R.id.key_6);
        key7 = anchorView.findViewById(R.id.key_7);
        key8 = anchorView.findViewById(R.id.key_8);
        key9 = anchorView.findViewById(R.id.key_9);
        key10 = anchorView.findViewById(R.id.key_10);
        keyBack = anchorView.findViewById(R.id.key_0);
        panel = anchorView.findViewById(R.id.panel);
        closeButton = anchorView.findViewById(R.id.backspace);
        closeButton.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key10.setOnClickListener(this);
        keyBack.setOnClickListener(this);
        // The panel also receives clicks, which onClick treats as a request to close. Taps on the
        // keys are handled by the keys' own listeners, so they do not reach the panel.
        panel.setOnClickListener(this);
    }

    public void showAtAnchor(View view) {
        if (popupWindow != null) {
            // Shown at (0,0) with MATCH_PARENT size, so it covers the anchor's window; the anchor
            // only supplies that window.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // action only holds the key constant for the current case, and each case sends it itself.
        // Ids outside the switch do nothing.
        String action = null;
        int id = v.getId();
        // A switch over R.id values needs them to be compile-time constants. If resource ids
        // become non-final, this must be rewritten as an if/else chain.
        switch (id) {
            case R.id.backspace:
                // In every key case the vibration comes before the send.
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.BACKSPACE_KEY;
                // Backspace goes through inputText, while the keys below use sendKey.
                MqttCommandSender.getInstance().inputText(action);
                break;
            case R.id.panel:
                // Closes without vibrating or sending anything.
                dismiss();
                break;
            case R.id.key_1:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.DIGIT_1_KEY;
                MqttCommandSender.getInstance().sendKey(action);
                break;
            case R.id.key_2:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.DIGIT_2_KEY;
                MqttCommandSender.getInstance().sendKey(action);
                break;
            case R.id.key_3:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.DIGIT_3_KEY;
                MqttCommandSender.getInstance().sendKey(action);
                break;
            case R.id.key_4:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.DIGIT_4_KEY;
                MqttCommandSender.getInstance().sendKey(action);
                break;
            case R.id.key_5:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.DIGIT_5_KEY;
                MqttCommandSender.getInstance().sendKey(action);
                break;
            case R.id.key_6:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.DIGIT_6_KEY;
                MqttCommandSender.getInstance().sendKey(action);
                break;
            case R.id.key_7:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.DIGIT_7_KEY;
                MqttCommandSender.getInstance().sendKey(action);
                break;
            case R.id.key_8:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.DIGIT_8_KEY;
                MqttCommandSender.getInstance().sendKey(action);
                break;
            case R.id.key_9:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.DIGIT_9_KEY;
                MqttCommandSender.getInstance().sendKey(action);
                break;
            case R.id.key_10:
                VibratorHelper.getInstance().vibrate();
                // key_10 sends the channel dot key, not a digit.
                action = RemoteKeys.CHANNEL_DOT_KEY;
                MqttCommandSender.getInstance().sendKey(action);
                break;
            case R.id.key_0:
                VibratorHelper.getInstance().vibrate();
                // key_0 sends the zero digit.
                action = RemoteKeys.DIGIT_0_KEY;
                MqttCommandSender.getInstance().sendKey(action);
                break;
        }
    }
}
