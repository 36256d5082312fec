/*
 * Shows a dismissible banner naming the device currently bound in DeviceConnectManager. The text
 * is set from the binding when the layout is inflated, and updateDeviceName can be called again to
 * refresh it. The close button hides the whole view.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.mqtt.DeviceConnectManager;

public class U6RemoteConnectToastView extends RelativeLayout implements View.OnClickListener {

    private ImageView closeButton;

    public U6RemoteConnectToastView(Context context) {
        super(context);
        initView();
    }

    public U6RemoteConnectToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    TextView deviceNameText;
    /**
     * Placed before the bound device's TV name, so a device named "Living Room" shows "Connected
     * to Living Room".
     */
    private String connectedPrefix = "Connected to ";

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.u6_remote_connect_toast_view, this);
        closeButton = inflate.findViewById(R.id.close_button);
        deviceNameText = inflate.findViewById(R.id.tv_remote_device_name);
        closeButton = inflate.findViewById(R.id.close_button);
        ImageView clickButton =inflate.findViewById(R.id.remote_click);


        closeButton.setOnClickListener(this);
        updateDeviceName();
    }

    /**
     * Uses a string resource instead when no device is bound.
     */
    public void updateDeviceName() {
        DeviceBean boundDevice = DeviceConnectManager.getInstance().getBoundDevice();
        if (boundDevice != null) {
            StringBuilder sb = new StringBuilder(connectedPrefix);
            deviceNameText.setText(sb.append(boundDevice.getTv_name()));
        } else {
            deviceNameText.setText(R.string.not_connected_to_qr);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            // Only hides the view; setting it visible again shows it with its last text.
            setVisibility(View.GONE);
        }
    }
}
