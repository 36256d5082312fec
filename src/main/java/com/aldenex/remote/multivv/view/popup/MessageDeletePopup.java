/*
 * Small popup with one delete button that removes a stored message from LocalDataStore by its id
 * and then closes. setMessage must be called with a non-null message before the button is tapped,
 * since the click handler reads the message's id.
 */
package com.aldenex.remote.multivv.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BasePopup;
import com.ixsavo.baselibrary.util.DpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.bean.MessageBean;
import com.aldenex.remote.multivv.data.LocalDataStore;

public class MessageDeletePopup extends BasePopup {

    private MessageBean message;
    private TextView deleteButton;

    public MessageDeletePopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.delete_layout;
    }

    @Override
    public int getPopupWidth() {
        return DpUtils.dp2px(anchorView.getContext(), 82f);
    }

    @Override
    public int getPopupHeight() {
        return DpUtils.dp2px(anchorView.getContext(), 48f);
    }

    @Override
    public void initPopup() {
        super.initPopup();
        deleteButton = anchorView.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDataStore.getInstance().deleteMessage(message.getMessageId());
                dismiss();
            }
        });
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public void showAbove(View view) {
        if (popupWindow != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Centred horizontally, and raised so that its bottom sits 10px (raw pixels, not dp)
            // below the anchor's top. At density 3 on a 1080px screen the width is 246px and the
            // height 144px, so x = 540 - 123 = 417. An anchor top of 600 gives y = 466.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, DpUtils.getScreenWidth(view.getContext()) / 2 - getPopupWidth() / 2, location[1] - getPopupHeight() + 10);
        }
    }
}
