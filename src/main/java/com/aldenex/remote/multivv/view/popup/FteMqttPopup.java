/*
 * Screen-wide, fixed-height list popup backed by FteMqttAdapter, whose clicks depend on a mode
 * given with the items. setItems stores the mode and hands the rows and the selected position to
 * the adapter. When a row is tapped, the handler posts a BaseIntMsg whose code is chosen by that
 * mode, then closes the window. setItems needs initPopup to have run, since the adapter is created
 * there.
 */
package com.aldenex.remote.multivv.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.base.BasePopup;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.fte.adapter.FteMqttAdapter;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class FteMqttPopup extends BasePopup {

    private RecyclerView list;
    private LinearLayout closeButton;
    private FteMqttAdapter adapter;

    private int selectedIndex;
    /**
     * Stays 0 until setItems is called; only modes 1 and 2 lead to an event.
     */
    private int mode = 0;

    public FteMqttPopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_fte_assists_list;
    }

    @Override
    public int getPopupWidth() {
        return DpUtils.getScreenWidth(anchorView.getContext()) - DpUtils.dp2px(anchorView.getContext(), 32f);
    }

    @Override
    public int getPopupHeight() {
        // The height is fixed at 292dp whatever the number of rows.
        return DpUtils.dp2px(anchorView.getContext(), 292f);
    }

    @Override
    public void initPopup() {
        super.initPopup();
        list = anchorView.findViewById(R.id.list);
        closeButton = anchorView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        adapter = new FteMqttAdapter();
        adapter.setOnItemClickListener(new FteMqttAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                selectedIndex = index;
                // 事件类型取决于当前模式
                if (mode == 1) {
                    // Mode 1 posts code 1051 and mode 2 posts 1052, both carrying the clicked
                    // index. Any other mode posts nothing, but the window is still dismissed.
                    EventBus.getDefault().post(new BaseIntMsg(1051, index));
                } else if (mode == 2) {
                    EventBus.getDefault().post(new BaseIntMsg(1052, index));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        RecyclerViewUtils.createLinearLayoutManager(list, RecyclerView.VERTICAL);
        list.setAdapter(adapter);
    }

    public void setItems(ArrayList<FteMqttBase> languages, int selectedLanguage, int mode) {
        this.mode = mode;
        // The mode is stored before the rows, and it is only read later when a row is clicked.
        adapter.setItems(languages);
        adapter.setSelectedPosition(selectedLanguage);
    }

    public void showBelowAnchor(View view) {
        if (popupWindow != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Placed 16dp from the left edge, which gives equal margins with the 32dp taken off
            // the width, and 48dp below the anchor's top on screen.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, DpUtils.dp2px(view.getContext(), 16f), location[1] + DpUtils.dp2px(view.getContext(), 48f));
        }
    }
}
