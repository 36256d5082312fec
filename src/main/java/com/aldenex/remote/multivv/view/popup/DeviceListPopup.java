/*
 * Full-screen popup that lists devices in a vertical RecyclerView through DeviceSelectAdapter.
 * initPopup builds the list and the adapter. loadDevices fills the list from DeviceManager's
 * connected devices plus one extra entry. Because the adapter is created in initPopup, loadDevices
 * depends on initPopup having run. Picking a list item or tapping the close row closes the window.
 */
package com.aldenex.remote.multivv.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.base.BasePopup;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.adapter.DeviceSelectAdapter;
import com.aldenex.remote.multivv.dlna.DeviceManager;

import java.util.ArrayList;

public class DeviceListPopup extends BasePopup {

    RecyclerView deviceList;
    DeviceSelectAdapter adapter;
    LinearLayout closeButton;

    public DeviceListPopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_device_list;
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
        deviceList = anchorView.findViewById(R.id.list);

        closeButton = anchorView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter = new DeviceSelectAdapter();
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        RecyclerViewUtils.createLinearLayoutManager(deviceList, RecyclerView.VERTICAL);
        deviceList.setAdapter(adapter);
    }

    public void loadDevices() {
        ArrayList<DeviceBean> deviceBeanArrayList = DeviceManager.getInstance().getConnectedDevicesWithSelf();
        // Adds one extra entry after the connected devices. It is marked by a fixed mac string and
        // labelled with the localized scan text, so it follows them in the list given to the
        // adapter.
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setMac("search_device_for_vidaa");
        deviceBean.setTv_name(context.getResources().getString(R.string.scan_tv_for_vidaa));
        deviceBeanArrayList.add(deviceBean);
        adapter.setItems(deviceBeanArrayList);
    }

    public boolean isPopupShowing() {
        // Returns false when the window object was never created, as well as when it is hidden.
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showDropDown(View view) {
        if (popupWindow != null) {
            // Does nothing if popupWindow has not been created.
            popupWindow.showAsDropDown(view);
        }
    }
}
