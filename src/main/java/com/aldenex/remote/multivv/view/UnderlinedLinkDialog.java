/*
 * Shows a fixed layout with a confirm button and an underlined link text that both trigger the
 * same confirm listener, falling back to dismissing the dialog when no listener is set. The title,
 * message and icon come from the layout unchanged.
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

public class UnderlinedLinkDialog extends MarginCenterDialog {
    private Button confirmButton;
    private ImageView closeIcon;
    private TextView linkText;
    private View.OnClickListener confirmListener;

    public UnderlinedLinkDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_underlined_link_dialog;
    }

    @Override
    public void setupContent(View view) {
        TextView titleView = view.findViewById(R.id.title);
        TextView messageView = view.findViewById(R.id.message);
        confirmButton = view.findViewById(R.id.tv_scan);
        closeIcon = view.findViewById(R.id.close_icon);

        ImageView iconImage = view.findViewById(R.id.icon);
        linkText = view.findViewById(R.id.tv_need_help);
        // setPaintFlags replaces every paint flag, which clears anti-aliasing, so the next line
        // turns it back on to keep the underlined text smooth.
        linkText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkText.getPaint().setAntiAlias(true);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        // Uses the same listener as the confirm button, so the listener can tell the two apart
        // only through the View argument v.
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

    }

    /**
     * Read at each tap, so setting it after the dialog is shown still takes effect; passing null
     * restores dismissal for both controls.
     */
    public UnderlinedLinkDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}
