/*
 * Shows a fixed layout where a confirm button and an underlined text both call one confirm
 * listener, or dismiss the dialog when none is set. The close icon always dismisses it, and no
 * text is set from code.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class UnderlinedLinkSecondDialog extends MarginCenterDialog {
    private Button confirmButton;
    private ImageView closeIcon;
    private TextView linkText;
    private View.OnClickListener confirmListener;

    public UnderlinedLinkSecondDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_underlined_link_second_dialog;
    }

    @Override
    public void setupContent(View view) {
        TextView titleView = view.findViewById(R.id.title);
        TextView messageView = view.findViewById(R.id.message);
        confirmButton = view.findViewById(R.id.confirm);
        closeIcon = view.findViewById(R.id.close_icon);

        ImageView iconImage = view.findViewById(R.id.icon);
        linkText = view.findViewById(R.id.underline_text);

        // setPaintFlags replaces all paint flags with the underline flag alone, which also clears
        // the anti-alias flag.
        linkText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces dismissal, so it must close the dialog itself if needed.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares confirmListener with the confirm button; the View argument shows which
                // control was tapped.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

    }

    /**
     * Read at tap time, so it can be set after the dialog is shown; a null listener makes both
     * controls dismiss the dialog.
     */
    public UnderlinedLinkSecondDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}
