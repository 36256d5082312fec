/*
 * Popup that lists U6SmsBean.SmsListBean entries through CountryCodeAdapter, with content width
 * and a height based on the row count. setSmsList fills the adapter and records itemCount, which
 * getPopupHeight reads, so the list should be set before the height is used. Picking a row posts
 * BaseIntMsg code 1035 on EventBus and closes the window.
 */
package com.aldenex.remote.multivv.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.base.BasePopup;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.adapter.CountryCodeAdapter;
import com.aldenex.remote.multivv.bean.account.U6SmsBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SmsPopup extends BasePopup {

    RecyclerView list;
    CountryCodeAdapter adapter;
    LinearLayout closeButton;
    private int itemCount = 0;


    public SmsPopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_country_code_list;
    }

    @Override
    public int getPopupWidth() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getPopupHeight() {
        // The height is 44dp per row, capped at 292dp, and the cap is used when there are no rows.
        // At density 3, 2 rows give 264px, and 8 rows (1056px) give 876px.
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
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter = new CountryCodeAdapter();
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    // The event carries no index. It is only posted when popupWindow exists, so a
                    // click with no window sends nothing.
                    EventBus.getDefault().post(new BaseIntMsg(1035));
                    popupWindow.dismiss();
                }
            }
        });
        RecyclerViewUtils.createLinearLayoutManager(list, RecyclerView.VERTICAL);
        list.setAdapter(adapter);
    }

    public void setSmsList(ArrayList<U6SmsBean.SmsListBean> smsBeans) {
        adapter.setItems(smsBeans);
        // itemCount is 0 when CollectionUtils.isListEmpty reports the list empty, which sends
        // getPopupHeight to its 292dp cap.
        itemCount = CollectionUtils.isListEmpty(smsBeans) ? 0 : smsBeans.size();
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showBelowAnchor(View view) {
        if (popupWindow != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Aligned to the left edge and placed 44dp below the anchor's top on screen.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + DpUtils.dp2px(view.getContext(), 44f));
        }
    }
}
