/*
 * Shows a centered dialog with an optional title, message, icon and up to two buttons. Callers
 * chain setContent and the listener setters. setContent only stores values, and setupContent reads
 * them once to fill or hide each view, so content set after setupContent has run never reaches the
 * views. Listeners are read at click time, so they can be set at any point.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class ButtonDialog extends MarginCenterDialog {
    /**
     * When a listener is null, its button dismisses the dialog. When it is set, the listener is
     * called instead and the dialog stays open unless the listener dismisses it.
     */
    private View.OnClickListener positiveListener, negativeListener;
    private ImageView closeButton;
    private TextView titleView, messageView;
    private ImageView iconView;
    private Button positiveButton, negativeButton;
    /**
     * Because these default to empty, the title, message and both buttons start hidden until
     * setContent supplies text.
     */
    private String title = "";
    private String message = "";
    /**
     * The default is a success icon, so the icon shows unless setContent passes -1, the only value
     * that hides it.
     */
    private int iconRes = R.mipmap.ic_icon_success;
    private String positiveText = "";
    private String negativeText = "";

    public ButtonDialog(Context context) {
        super(context);
    }

    @Override
    public void setupContent(View contentView) {
        titleView = contentView.findViewById(R.id.message_tv);
        messageView = contentView.findViewById(R.id.tip_content);
        iconView = contentView.findViewById(R.id.icon_iv);
        closeButton = contentView.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The close button is hidden on every setup, so its dismiss handler only matters if the
        // view is made visible later.
        closeButton.setVisibility(View.GONE);

        positiveButton = contentView.findViewById(R.id.poditive_btn);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        negativeButton = contentView.findViewById(R.id.negative_btn);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        // setPaintFlags replaces the button's paint flags with the underline flag alone; it does
        // not add to the existing flags.
        negativeButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // TextUtils.isEmpty is true for null as well as "", so passing null for any text hides
        // that view, just as an empty string does.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    public ButtonDialog setOnPositiveListener(
            View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public ButtonDialog setOnNegativeListener(
            View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    /**
     * All five values are overwritten together. Pass null or "" for a text to hide its view, and
     * -1 for iconRes to hide the icon; any other id is shown as an image.
     */
    public ButtonDialog setContent(String title, String message, @DrawableRes  int iconRes, String positiveText, String negativeText) {
        this.title = title;
        this.message = message;
        this.iconRes = iconRes;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_button;
    }

}
