/*
 * Screen-wide popup that lists import choices through ImportFteAdapter, with its height sized from
 * the row count given to the constructor. setImportList fills the adapter created in initPopup.
 * Tapping a row posts BaseIntMsg code 1074 with the row index on EventBus when the index differs
 * from selectedIndex, then closes the window.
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
import com.aldenex.remote.multivv.fte.adapter.ImportFteAdapter;
import com.aldenex.remote.multivv.mfte.bean.ImportFteBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ImportFtePopup extends BasePopup {

    private RecyclerView list;
    private LinearLayout closeButton;
    private ImportFteAdapter adapter;

    /**
     * This is only ever -1 in this class, so the click check lets through every index other than
     * -1.
     */
    private int selectedIndex = -1;
    private int itemCount = 0;

    public ImportFtePopup(Context context, int count) {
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
        // The height is 44dp per row up to a 292dp cap, and the cap is also used when itemCount is
        // 0 or less. At density 3, 5 rows give 660px, and 7 rows (924px) give the 876px cap.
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

        adapter = new ImportFteAdapter(anchorView.getContext());
        adapter.setOnItemClickListener(new ImportFteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // 若和当前不一致再发送事件
                if (selectedIndex != index) {
                    EventBus.getDefault().post(new BaseIntMsg(1074, index));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        RecyclerViewUtils.createLinearLayoutManager(list, RecyclerView.VERTICAL);
        list.setAdapter(adapter);
    }

    /**
     * Does not change itemCount, so the height still follows the count passed to the constructor.
     */
    public void setImportList(ArrayList<ImportFteBean> importList) {
        adapter.setItems(importList);
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showBelowAnchor(View view) {
        if (popupWindow != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Placed 16dp from the left edge, mirroring the 32dp removed from the width, and 48dp
            // below the top of the anchor on screen.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, DpUtils.dp2px(view.getContext(), 16f), location[1] + DpUtils.dp2px(view.getContext(), 48f));
        }
    }
}
