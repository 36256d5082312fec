/*
 * Inflates a direction pad with a center OK button and four touch zones, and sends key commands
 * through MqttCommandSender. OK sends its key on click. The zones send a key on ACTION_DOWN and
 * swap the pad background to show the pressed arrow; up or cancel restores the default background.
 * The zone ids do not match their keys: the zones with ids up and bottom send left and right,
 * swapped under right-to-left layout, and the zones with ids left and right send up and down.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.VibratorHelper;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.keys.RemoteKeys;

public class U6RemoteOkView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    // direction pad background
    RelativeLayout rootLayout;
    // ok button
    LinearLayout okButton;
    /**
     * Touch zones; onTouch maps each one to its key.
     */
    LinearLayout leftPad;
    LinearLayout rightPad;
    LinearLayout topPad;
    LinearLayout bottomPad;

    /**
     * Images picked once in initViews by text direction and not touched again.
     */
    ImageView stateIconA;
    ImageView stateIconB;

    /**
     * Both constructors inflate, so the view works from code or from XML.
     */
    public U6RemoteOkView(Context context) {
        super(context);
        initViews();
    }

    public U6RemoteOkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.r_u6_remote_startaction, this);
        rootLayout = (RelativeLayout) view.findViewById(R.id.layout_remote_startaction);
        ImageView fullbg = (ImageView) view.findViewById(R.id.image_remote_startaction_fullbg);
        stateIconA = (ImageView) view.findViewById(R.id.image_state_a);
        stateIconB = (ImageView) view.findViewById(R.id.image_state_b);
        ImageView outButton = (ImageView) view.findViewById(R.id.image_startactionout);
        okButton = (LinearLayout) view.findViewById(R.id.layout_remote_startaction_ok);
        leftPad = (LinearLayout) view.findViewById(R.id.layout_remote_startaction_left);
        rightPad = (LinearLayout) view.findViewById(R.id.layout_remote_startaction_right);
        topPad = (LinearLayout) view.findViewById(R.id.layout_remote_startaction_up);
        bottomPad = (LinearLayout) view.findViewById(R.id.layout_remote_startaction_bottom);

        // Direction is read once here, so a locale change after construction does not swap these
        // images; onTouch reads it again on each press.
        boolean isRtl = LocaleUtils.isRightToLeft();
        stateIconA.setImageResource(isRtl ? R.drawable.r_u6_type4_bg_start_right : R.drawable.r_u6_type4_bg_start_left);
        stateIconB.setImageResource(isRtl ? R.drawable.r_u6_type4_bg_start_left : R.drawable.r_u6_type4_bg_start_right);

        // OK uses a click, which fires on release. The zones use raw touch so their key goes out
        // as soon as the finger lands.
        okButton.setOnClickListener(this);
        leftPad.setOnTouchListener(this);
        rightPad.setOnTouchListener(this);
        topPad.setOnTouchListener(this);
        bottomPad.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_remote_startaction_ok:
                VibratorHelper.getInstance().vibrate();
                Logger.logInfo("x ==  " + view.getScaleX() + ",y == " + view.getScaleY());
                MqttCommandSender.getInstance().sendKey(RemoteKeys.OK_KEY);
                break;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getAction is not masked, so secondary-pointer events match no case and are ignored.
        int eventAction = motionEvent.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                boolean isRTL = LocaleUtils.isRightToLeft();
                switch (view.getId()) {
                    // Under RTL this zone sends RIGHT with the right-arrow background; otherwise
                    // it sends LEFT with the left one.
                    case R.id.layout_remote_startaction_up:
                        VibratorHelper.getInstance().vibrate();
                        rootLayout.setBackgroundResource(isRTL ? R.drawable.r_u6_type4_bg_arrow_right : R.drawable.r_u6_type4_bg_arrow_left);
                        MqttCommandSender.getInstance().sendKey(isRTL ? RemoteKeys.RIGHT_KEY : RemoteKeys.LEFT_KEY);
                        break;
                    case R.id.layout_remote_startaction_bottom:
                        VibratorHelper.getInstance().vibrate();
                        rootLayout.setBackgroundResource(isRTL ? R.drawable.r_u6_type4_bg_arrow_left : R.drawable.r_u6_type4_bg_arrow_right);
                        MqttCommandSender.getInstance().sendKey(isRTL ? RemoteKeys.LEFT_KEY : RemoteKeys.RIGHT_KEY);
                        break;
                    // Sends UP whatever the text direction.
                    case R.id.layout_remote_startaction_left:
                        VibratorHelper.getInstance().vibrate();
                        rootLayout.setBackgroundResource(R.drawable.r_u6_type4_bg_arrow_up);
                        MqttCommandSender.getInstance().sendKey(RemoteKeys.UP_KEY);
                        break;
                    case R.id.layout_remote_startaction_right:
                        VibratorHelper.getInstance().vibrate();
                        rootLayout.setBackgroundResource(R.drawable.r_u6_type4_bg_arrow_down);
                        MqttCommandSender.getInstance().sendKey(RemoteKeys.DOWN_KEY);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restores the neutral background whichever zone was pressed.
                rootLayout.setBackgroundResource(R.drawable.r_u6_type4_bg_arrow_default);
                break;
        }

        // Consuming every event means the zones get no click or long press, so each press sends
        // exactly one key with no repeat.
        return true;
    }
}
