/*
 * Shows a centered dialog with a title, subtitle and one action button whose texts come from
 * string resource ids. The setters store the ids and the listener. setupContent binds the views,
 * wires the close and action clicks, and applies each id that is non-zero, leaving the layout's
 * text otherwise.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class MessageDialog extends MarginCenterDialog {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView actionView;
    private View.OnClickListener actionListener;
    private int titleRes;
    private int subtitleRes;
    /**
     * A value of 0 keeps the layout's own button text.
     */
    private int actionRes;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    public void setupContent(View contentView) {
        titleView = contentView.findViewById(R.id.message_tv);
        // close_iv is held as iconView but works as the close control: a tap on it always
        // dismisses.
        iconView = contentView.findViewById(R.id.close_iv);
        actionView = contentView.findViewById(R.id.tip_button);
        subtitleView = contentView.findViewById(R.id.tip_content);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default dismiss, so the listener must dismiss the
                // dialog itself if the dialog should close.
                if (actionListener != null) {
                    actionListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        if (titleRes != 0) {
            titleView.setText(getContext().getResources().getString(titleRes));
        }
        if (subtitleRes != 0) {
            subtitleView.setText(getContext().getResources().getString(subtitleRes));
        }
        if (actionRes != 0) {
            actionView.setText(getContext().getResources().getString(actionRes));
        }
    }

    public MessageDialog setActionRes(int actionRes) {
        this.actionRes = actionRes;
        return this;
    }

    public MessageDialog setOnActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public MessageDialog setSubtitleRes(int subtitleRes) {
        this.subtitleRes = subtitleRes;
        return this;
    }

    public MessageDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message;
    }

}
