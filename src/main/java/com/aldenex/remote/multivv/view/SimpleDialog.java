/*
 * Shows a centered dialog with a message view, a close icon that always dismisses, and a confirm
 * area. setupContent wires both clicks. The confirm listener is read at click time and replaces
 * the default dismiss, so the listener must close the dialog itself if needed.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class SimpleDialog extends MarginCenterDialog {
    private TextView messageView;
    private ImageView closeButton;
    private LinearLayout confirmButton;
    private View.OnClickListener confirmListener;
    private int textRes;

    public SimpleDialog(Context context) {
        super(context);
    }

    @Override
    public void setupContent(View contentView) {
        messageView = contentView.findViewById(R.id.message_tv);
        closeButton = contentView.findViewById(R.id.close_iv);
        confirmButton = contentView.findViewById(R.id.btn_dialog_confirm);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // Once a listener is set, the confirm tap no longer dismisses on its own.
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // A value of 0 leaves the layout's message text unchanged.
        if (textRes != 0) {
            messageView.setText(getContext().getResources().getString(textRes));
        }
    }

    public SimpleDialog setOnConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_simple;
    }

}
