/*
 * Shows a dialog with an optional title, message, icon and two buttons, chosen before display
 * through one of the setContent variants and applied in setupContent. Each text that is null or
 * empty hides its view, and an iconRes of -1 hides the icon, so the variants differ only in which
 * icon they pick and whether the second button appears. A tap on a button goes to that button's
 * listener if one is set and otherwise dismisses the dialog. Listeners are read at tap time, while
 * content is read only during setupContent.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class IconButtonsDialog extends MarginCenterDialog {
    private String title = "";
    private String message = "";
    private String firstText = "";
    private String secondText = "";
    /**
     * The email icon is the default, so a dialog shown without any setContent call shows only the
     * icon and the close control.
     */
    private int iconRes = R.drawable.icon_email;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private ImageView closeIcon;
    private Button firstButton;
    private Button secondButton;
    private View.OnClickListener firstListener;
    private View.OnClickListener secondListener;

    public IconButtonsDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_icon_buttons_dialog;
    }

    @Override
    public void setupContent(View view) {
        titleView = view.findViewById(R.id.title);
        messageView = view.findViewById(R.id.message);
        iconView = view.findViewById(R.id.icon);

        closeIcon = view.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        firstButton = view.findViewById(R.id.positive);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null listener replaces dismissal entirely; it must call dismiss if the
                // dialog should close.
                if (firstListener != null) {
                    firstListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        secondButton = view.findViewById(R.id.negative);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondListener != null) {
                    secondListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // The second button is drawn underlined, and setPaintFlags replaces any other paint flags
        // it had.
        secondButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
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
        // -1 means no icon
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
        // For example, setContentTextOnly(t, m, "OK") leaves secondText empty, so only the first
        // button, labelled OK, is shown.
        if (!TextUtils.isEmpty(firstText)) {
            firstButton.setText(firstText);
        } else {
            firstButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(secondText)) {
            secondButton.setText(secondText);
        } else {
            secondButton.setVisibility(View.GONE);
        }
    }

    /**
     * Can be set before or after the dialog is shown, since the click handler reads the field at
     * tap time.
     */
    public IconButtonsDialog setFirstListener(View.OnClickListener listener) {
        firstListener = listener;
        return this;
    }

    public IconButtonsDialog setSecondListener(View.OnClickListener listener) {
        this.secondListener = listener;
        return this;
    }

    /**
     * iconRes is used as a drawable resource id; passing -1 behaves like the variants that show no
     * icon.
     */
    public IconButtonsDialog setContentWithIcon(String title, String message, int iconRes, String firstText, String secondText) {
        this.title = title;
        this.message = message;
        this.iconRes = iconRes;
        this.firstText = firstText;
        this.secondText = secondText;
        return this;
    }

    /**
     * Clears secondText so the second button is hidden, and sets iconRes to -1 so no icon shows.
     */
    public IconButtonsDialog setContentTextOnly(String title, String message, String firstText) {
        this.title = title;
        this.message = message;
        iconRes = -1;
        this.firstText = firstText;
        this.secondText = "";
        return this;
    }

    /**
     * Same as setContentWithIcon with an iconRes of -1.
     */
    public IconButtonsDialog setContentWithoutIcon(String title, String message, String firstText, String secondText) {
        this.title = title;
        this.message = message;
        iconRes = -1;
        this.firstText = firstText;
        this.secondText = secondText;
        return this;
    }

    /**
     * Same as setContentWithIcon with the email drawable, which is also the field's initial value.
     */
    public IconButtonsDialog setContentWithEmailIcon(String title, String message, String firstText, String secondText) {
        this.title = title;
        this.message = message;
        iconRes = R.drawable.icon_email;
        this.firstText = firstText;
        this.secondText = secondText;
        return this;
    }

    /**
     * Same as setContentWithIcon with the reload drawable.
     */
    public IconButtonsDialog setContentWithReloadIcon(String title, String message, String firstText, String secondText) {
        this.title = title;
        this.message = message;
        iconRes = R.drawable.icon_reload;
        this.firstText = firstText;
        this.secondText = secondText;
        return this;
    }

    public IconButtonsDialog setContentWithPhoneIcon(String title, String message, String firstText, String secondText) {
        this.title = title;
        this.message = message;
        iconRes = R.drawable.icon_phone;
        this.firstText = firstText;
        this.secondText = secondText;
        return this;
    }

}
