/*
 * Shows three menu rows that open music, photos and videos. Each tap is reported first. The row's
 * screen opens only when DeviceConnectManager has a bound device; otherwise a dialog about
 * connecting appears, and its confirm button opens the device screen. Each row label carries a
 * drawable at its start edge in right-to-left locales and a different one at its end edge
 * otherwise.
 */
package com.aldenex.remote.multivv.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseFragment;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.report.LogReporter;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.view.IconMessageDialog;

public class MenuFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout itemOne, itemTwo, itemThree;
    private TextView labelOne, labelTwo, labelThree;

    /**
     * Shown when no device is bound. It has no icon, and its confirm button opens the device
     * screen before dismissing the dialog.
     */
    private void showLoginDialog(){
        IconMessageDialog dialog = new IconMessageDialog(getContext());
        dialog.setTitleText(R.string.str_i_got_it);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageText(R.string.str_dialog_text_connect);
        dialog.setConfirmText(R.string.str_i_got_it);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openDevice(getContext());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void initView(View view) {
        boolean isRtl = LocaleUtils.isRightToLeft();
        itemOne = view.findViewById(R.id.layout_one);
        itemTwo = view.findViewById(R.id.layout_two);
        itemThree = view.findViewById(R.id.layout_three);
        itemOne.setOnClickListener(this);
        itemTwo.setOnClickListener(this);
        itemThree.setOnClickListener(this);
        labelOne = view.findViewById(R.id.label_one);
        labelTwo = view.findViewById(R.id.label_two);
        labelThree = view.findViewById(R.id.label_three);
        // In the relative setter, start and end follow layout direction. In RTL only the start
        // drawable is set; in other layouts only the end drawable is set, with top and bottom
        // always null.
        labelOne.setCompoundDrawablesRelativeWithIntrinsicBounds(!isRtl ? null : getContext().getResources().getDrawable(2131492864), null,
                        !isRtl ? getContext().getResources().getDrawable(2131492967) : null, null);
        labelTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(!isRtl ? null : getContext().getResources().getDrawable(2131492864), null,
                        !isRtl ? getContext().getResources().getDrawable(2131492967) : null, null);
        labelThree.setCompoundDrawablesRelativeWithIntrinsicBounds(!isRtl ? null : getContext().getResources().getDrawable(2131492864), null,
                        !isRtl ? getContext().getResources().getDrawable(2131492967) : null, null);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_one:
                // The menu and row names are reported by string resource id before the device
                // check, so the tap is logged even when the dialog appears instead.
                LogReporter.reportHomeTouchIds(AppInfo.getInstance().getAppContext(), R.string.str_menu, R.string.str_music);
                if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                    showLoginDialog();
                } else {
                    Navigator.openMusic(getContext());
                }
                break;
            case R.id.layout_two:
                LogReporter.reportHomeTouchIds(AppInfo.getInstance().getAppContext(), R.string.str_menu, R.string.str_photos);
                if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                    showLoginDialog();
                } else {
                    Navigator.openPhotoAll(getContext());
                }
                break;
            case R.id.layout_three:
                LogReporter.reportHomeTouchIds(AppInfo.getInstance().getAppContext(), R.string.str_menu, R.string.str_videos);
                if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                    showLoginDialog();
                } else {
                    Navigator.openVideoDir(getContext());
                }
            default:
                break;
        }
    }
}
