/*
 * Centered dialog with a title, an optional icon, message and tip, a confirm button and a close
 * icon. Callers chain setters to store resource ids, flags and a listener. setupContent reads them
 * once when it binds the layout, so values set after that are not shown until it runs again. The
 * confirm button runs the listener, or dismisses when no listener is set.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class IconMessageDialog extends MarginCenterDialog {

    private Button confirmButton;
    private TextView titleView;
    private TextView messageView;
    private ImageView closeView;
    private ImageView iconView;
    private TextView tipView;

    /**
     * All flags default to false, so the message, tip and icon stay hidden unless enabled. No
     * setter here sets showTip.
     */
    private boolean showMessage;
    private boolean showTip;
    private boolean showIcon;
    /**
     * Resource ids where 0 means unset, which keeps whatever the layout already shows.
     */
    private int titleRes;
    private int messageRes;
    private int confirmRes;
    private int iconRes;
    private View.OnClickListener confirmListener;


    public IconMessageDialog(Context context) {
        super(context);
    }

    @Override
    public void setupContent(View v) {
        titleView = v.findViewById(R.id.dialog_title);
        messageView = v.findViewById(R.id.dialog_message);
        confirmButton = v.findViewById(R.id.dialog_confirm_button);
        closeView = v.findViewById(R.id.dialog_close);
        iconView = v.findViewById(R.id.dialog_icon);
        tipView = v.findViewById(R.id.unsupport_title);

        if (titleRes != 0)
            titleView.setText(titleRes);

        if (messageRes != 0)
            messageView.setText(messageRes);

        if (confirmRes != 0)
            confirmButton.setText(confirmRes);

        if (iconRes != 0)
            iconView.setImageResource(iconRes);

        // Hidden views use GONE, so they take no space in the layout.
        tipView.setVisibility(showTip ? View.VISIBLE : View.GONE);
        messageView.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the dismiss, so it has to close the dialog itself, as
                // FavoriteDialog's connect prompt does.
                if (confirmListener != null)
                    confirmListener.onClick(v);
                else
                    dismiss();
            }
        });
    }


    public IconMessageDialog setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
        return this;
    }

    public IconMessageDialog setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public IconMessageDialog setConfirmText(int confirmRes) {
        this.confirmRes = confirmRes;
        return this;
    }

    public IconMessageDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public IconMessageDialog setMessageText(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    /**
     * The id is applied only if nonzero, and the icon is shown only when setShowIcon(true) is also
     * called.
     */
    public IconMessageDialog setIconResource(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public IconMessageDialog setTitleText(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_icon_message;
    }

}
