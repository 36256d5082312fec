/*
 * Centered dialog with a title, an optional message and three buttons that share one click
 * listener. Title, message and button labels are stored as resource ids by chained setters and
 * applied in setupContent when nonzero. The caller tells the buttons apart by the clicked view's
 * id. Without a listener, any button dismisses.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class ThreeButtonDialog extends MarginCenterDialog {

    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private TextView titleView;
    private TextView messageView;
    private ImageView closeView;

    /**
     * False by default, so the message stays hidden unless setShowMessage(true) is called.
     */
    private boolean showMessage;
    private int titleRes;
    private int messageRes;
    private int firstButtonRes;
    private int secondButtonRes;
    private int thirdButtonRes;

    /**
     * Shared by all three buttons, which get identical handlers; the listener gets the clicked
     * button and has to dismiss the dialog itself if needed.
     */
    private View.OnClickListener clickListener;

    public ThreeButtonDialog(Context context) {
        super(context);
    }

    @Override
    public void setupContent(View v) {
        titleView = v.findViewById(R.id.dialog_title);
        messageView = v.findViewById(R.id.dialog_message);
        // The names first, second and third map to the layout's update, skip and reminder
        // buttons. Where each one appears on screen depends on the layout, not on these names.
        firstButton = v.findViewById(R.id.u6_update_update);
        secondButton = v.findViewById(R.id.u6_update_skip);
        thirdButton = v.findViewById(R.id.u6_update_reminder);
        closeView = v.findViewById(R.id.dialog_close);

        if (titleRes != 0)
            titleView.setText(titleRes);

        if (messageRes != 0)
            messageView.setText(messageRes);

        // Labels with id 0 keep the layout's own text.
        if (firstButtonRes != 0)
            firstButton.setText(firstButtonRes);
        if (secondButtonRes != 0) {
            secondButton.setText(secondButtonRes);
        }

        if (thirdButtonRes != 0) {
            thirdButton.setText(thirdButtonRes);
        }

        messageView.setVisibility(showMessage ? View.VISIBLE : View.GONE);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each handler passes its own button as v, which is how a shared listener can branch on
        // v.getId().
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onClick(v);
                else
                    dismiss();
            }
        });
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }


    public ThreeButtonDialog setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
        return this;
    }

    /**
     * Stored under clickListener and used for every button, not only the confirm one.
     */
    public ThreeButtonDialog setClickListener(View.OnClickListener confirmListener) {
        this.clickListener = confirmListener;
        return this;
    }

    public ThreeButtonDialog setMessageText(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }



    public ThreeButtonDialog setThirdButtonText(int thirdButtonRes) {
        this.thirdButtonRes = thirdButtonRes;
        return this;
    }

    public ThreeButtonDialog setSecondButtonText(int secondButtonRes) {
        this.secondButtonRes = secondButtonRes;
        return this;
    }


    public ThreeButtonDialog setTitleText(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public ThreeButtonDialog setFirstButtonText(int firstButtonRes) {
        this.firstButtonRes = firstButtonRes;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_three_button;
    }

}
