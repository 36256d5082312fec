/*
 * Shows a centered dialog with a title, subtitle and icon taken from resource ids, plus a close
 * button and one action view. The setters only store ids and the listener. setupContent wires the
 * clicks and applies the ids, so ids set after it has run do not reach the views, while the action
 * listener is read at click time.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class IconDialog extends MarginCenterDialog {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView actionView;
    private View.OnClickListener actionListener;
    /**
     * Resource ids default to 0, which setupContent treats as unset; it then leaves the layout's
     * own text or image in place.
     */
    private int titleRes;
    private int subtitleRes;
    private ImageView closeButton;
    private int iconRes;

    public IconDialog(Context context) {
        super(context);
    }

    @Override
    public void setupContent(View contentView) {
        titleView = contentView.findViewById(R.id.title_tv);
        closeButton = contentView.findViewById(R.id.iv_close);
        iconView = contentView.findViewById(R.id.message_iv);
        actionView = contentView.findViewById(R.id.setting_dialog_button);
        subtitleView = contentView.findViewById(R.id.radio_title_tv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button always dismisses, whatever listener is set.
                dismiss();
            }
        });

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the action view just dismisses. With a listener, that listener
                // runs instead, and the dialog stays open unless the listener dismisses it.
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
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
    }

    public IconDialog setOnActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public IconDialog setSubtitleRes(int subtitleRes) {
        this.subtitleRes = subtitleRes;
        return this;
    }

    public IconDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public IconDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_icon;
    }

}
