/*
 * Full-screen menu of four colour keys and a close area for a remote control. initPopup routes all
 * five views to onClick. onClick maps each item to a RemoteKeys colour constant, vibrates, and
 * sends the key through MqttCommandSender; the close area only dismisses.
 */
package com.aldenex.remote.multivv.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixsavo.baselibrary.base.BasePopup;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.keys.RemoteKeys;
import com.aldenex.remote.multivv.account.VibratorHelper;
import com.aldenex.remote.mqtt.MqttCommandSender;

public class NavMenuPopup extends BasePopup implements View.OnClickListener {

    LinearLayout firstItem;
    LinearLayout secondItem;
    LinearLayout thirdItem;
    LinearLayout fourthItem;
    RelativeLayout closeItem;

    public NavMenuPopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_nav_menu_layout;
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
        firstItem = anchorView.findViewById(R.id.first_item);
        secondItem = anchorView.findViewById(R.id.second_item);
        thirdItem = anchorView.findViewById(R.id.third_item);
        fourthItem = anchorView.findViewById(R.id.fourth_item);
        closeItem = anchorView.findViewById(R.id.close_layout);
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);
        fourthItem.setOnClickListener(this);
        closeItem.setOnClickListener(this);
    }

    public void showAtAnchor(View view) {
        if (popupWindow != null) {
            // Shown at (0,0) with MATCH_PARENT size, so it fills the anchor's window.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the close area and for ids not in the switch, and that is how those
        // clicks skip the send below.
        String action = null;
        int id = v.getId();
        switch (id) {
            case R.id.first_item:
                // The first to fourth items map to red, green, yellow and blue, in that order.
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.RED_KEY;
                break;
            case R.id.second_item:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.GREEN_KEY;
                break;
            case R.id.third_item:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.YELLOW_KEY;
                break;
            case R.id.fourth_item:
                VibratorHelper.getInstance().vibrate();
                action = RemoteKeys.BLUE_KEY;
                break;
            case R.id.close_layout:
                // The menu closes only here; colour items leave it open after sending.
                dismiss();
                break;
        }
        // The send happens once after the switch rather than in each case, so all four colour
        // items share one send path.
        if (!TextUtils.isEmpty(action)) {
            MqttCommandSender.getInstance().sendKey(action);
        }
    }
}
