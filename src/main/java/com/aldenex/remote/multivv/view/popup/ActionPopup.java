/*
 * Fixed-size popup with two rows, built around a payload string given at construction. initPopup
 * wires the rows. The share row passes the payload to Navigator.openFavDirRename and closes the
 * popup. The cancel row calls the optional ActionCallback and then closes. showBelow places the
 * window by screen coordinates taken from the anchor.
 */
package com.aldenex.remote.multivv.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixsavo.baselibrary.base.BasePopup;
import com.ixsavo.baselibrary.util.DpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;

public class ActionPopup extends BasePopup {

    private RelativeLayout shareItem;
    private RelativeLayout cancelItem;
    ActionCallback actionCallback;

    private String payload = "";

    public ActionPopup(Context context, String payload) {
        super(context);
        this.payload = payload;
    }

    @Override
    public int getLayoutId() {
        return R.layout.action_layout;
    }

    @Override
    public int getPopupWidth() {
        // The width is 188dp converted to pixels with the context of anchorView. showBelow also
        // calls this to work out its x offset.
        return DpUtils.dp2px(anchorView.getContext(), 188f);
    }

    @Override
    public int getPopupHeight() {
        return DpUtils.dp2px(anchorView.getContext(), 158f);
    }

    @Override
    public void initPopup() {
        super.initPopup();
        LinearLayout actionPopup = anchorView.findViewById(R.id.action_popup);
        shareItem = anchorView.findViewById(R.id.share);
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openFavDirRename(anchorView.getContext(), payload);
                dismiss();
            }
        });
        cancelItem = anchorView.findViewById(R.id.cancel);
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; with none set, this row only dismisses the popup.
                if (actionCallback != null) {
                    actionCallback.onAction();
                }
                dismiss();
            }
        });
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void showBelow(View view) {
        if (popupWindow != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // x is the screen width minus half the popup width, and y is the anchor's top on
            // screen plus 24dp. At density 3 on a 1080px screen the width is 564px, so x = 1080 -
            // 282 = 798.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, DpUtils.getScreenWidth(view.getContext()) - getPopupWidth() / 2, location[1] + DpUtils.dp2px(view.getContext(), 24f));
        }
    }

    public interface ActionCallback {

        void onAction();

    }
}
