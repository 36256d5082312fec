/*
 * Screen-wide popup that lists Wi-Fi entries through WifiListAdapter, with its height sized from
 * the row count fixed at construction. setWifiListWithSelection supplies both the rows and the
 * current selection. The click handler compares the clicked index with that selection before it
 * posts BaseIntMsg code 1063 with the index on EventBus. The window closes after any item click.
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
import com.aldenex.remote.multivv.fte.adapter.WifiListAdapter;
import com.aldenex.remote.multivv.mfte.bean.ble.got.FteBleBeanDataWifiInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class FteBlePopup extends BasePopup {

    private RecyclerView list;
    private LinearLayout closeButton;
    private WifiListAdapter adapter;

    /**
     * Starts at -1, so until setWifiListWithSelection is called any non-negative index counts as a
     * change.
     */
    private int selectedIndex = -1;
    private int itemCount = 0;

    public FteBlePopup(Context context, int count) {
        super(context);
        this.itemCount = count;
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
        // The height is 44dp per row, capped at 292dp, and a count of 0 or less falls back to the
        // cap. At density 3, 3 rows give 396px, under the 876px cap. Both 0 rows and 10 rows
        // (1320px) give 876px.
        int maxHeight = DpUtils.dp2px(anchorView.getContext(), 292f);
        int calculateHeight = DpUtils.dp2px(anchorView.getContext(), 44f) * itemCount;
        if (calculateHeight > 0 && calculateHeight <= maxHeight) {
            return calculateHeight;
        }
        return maxHeight;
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

        adapter = new WifiListAdapter(anchorView.getContext());
        adapter.setOnItemClickListener(new WifiListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // 若和当前不一致再发送事件
                if (selectedIndex != index) {
                    // The comparison uses the position last passed to setWifiListWithSelection; a
                    // click does not change selectedIndex.
                    EventBus.getDefault().post(new BaseIntMsg(1063, index));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        RecyclerViewUtils.createLinearLayoutManager(list, RecyclerView.VERTICAL);
        list.setAdapter(adapter);
    }

    public void setWifiList(ArrayList<FteBleBeanDataWifiInfo> wifiList) {
        adapter.setItems(wifiList);
    }

    public void setWifiListWithSelection(ArrayList<FteBleBeanDataWifiInfo> wifiList, int position) {
        adapter.setItems(wifiList);
        // The position is stored here for the click check and also given to the adapter, which
        // marks it in the list.
        selectedIndex = position;
        adapter.setSelectedPosition(selectedIndex);
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showBelowAnchor(View view) {
        if (popupWindow != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // x is 16dp, matching the 32dp taken off the screen width, so the popup has equal side
            // margins. y is the anchor's top on screen plus 48dp.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, DpUtils.dp2px(view.getContext(), 16f), location[1] + DpUtils.dp2px(view.getContext(), 48f));
        }
    }
}
