/*
 * Shows the fixed two-button layout, whose texts come entirely from the layout, and routes taps.
 * Each button calls its own listener if one is set and otherwise dismisses the dialog, while the
 * close icon always dismisses it.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class TwoButtonDialog extends MarginCenterDialog {
    private ImageView closeIcon;
    private Button positiveButton;
    private Button negativeButton;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public TwoButtonDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_two_button_dialog;
    }

    @Override
    public void setupContent(View view) {
        closeIcon = view.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        positiveButton = view.findViewById(R.id.positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The early return means a set listener fully replaces dismissal; the listener has
                // to call dismiss to close the dialog.
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                    return;
                }
                dismiss();
            }
        });

        negativeButton = view.findViewById(R.id.negative);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                    return;
                }
                dismiss();
            }
        });
    }

    /**
     * Read at tap time, so it can be set before or after the dialog is shown; passing null
     * restores the dismiss behaviour.
     */
    public TwoButtonDialog setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    /**
     * Same rule as setPositiveListener: passing null makes the negative button dismiss again.
     */
    public TwoButtonDialog setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }
}
