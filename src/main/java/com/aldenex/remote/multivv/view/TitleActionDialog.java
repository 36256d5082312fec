/*
 * Centered dialog with a title, a message, one action and a close icon. Title, message and action
 * labels are stored as resource ids by chained setters and resolved to strings in setupContent
 * when nonzero. The action runs the listener, or dismisses when none is set.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class TitleActionDialog extends MarginCenterDialog {

    private TextView actionView;
    private TextView titleView;
    private TextView messageView;
    private ImageView closeView;
    /**
     * The container around the action, looked up by the id setting_dialog_cancel; the listener
     * always receives this view.
     */
    private View actionArea;

    private int titleRes;
    private int messageRes;
    private int actionRes;
    private View.OnClickListener actionListener;

    public TitleActionDialog(Context context) {
        super(context);
    }

    @Override
    public void setupContent(View v) {
        titleView = v.findViewById(R.id.dialog_title);
        closeView = v.findViewById(R.id.dialog_close);
        actionView = v.findViewById(R.id.action_button);
        messageView = v.findViewById(R.id.dialog_message);
        actionArea = v.findViewById(R.id.setting_dialog_cancel);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The container and the action text view inside it have separate handlers. A tap on the
        // container runs actionListener, or dismisses if none is set. A tap that lands on the
        // action text view is handled as a tap on the container.
        actionArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null)
                    actionListener.onClick(v);
                else
                    dismiss();
            }
        });
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null)
                    actionListener.onClick(actionArea);
                else
                    dismiss();
            }
        });
        // Text is set after the handlers, and a zero id keeps the layout's own text.
        if (titleRes != 0)
            titleView.setText(getContext().getResources().getString(titleRes));
        if (messageRes != 0)
            messageView.setText(getContext().getResources().getString(messageRes));
        if (actionRes != 0)
            actionView.setText(getContext().getResources().getString(actionRes));
    }

    public TitleActionDialog setActionText(int actionRes) {
        this.actionRes = actionRes;
        return this;
    }

    /**
     * Gets actionArea as its view for taps on either the container or the action text, so one id
     * check covers both.
     */
    public TitleActionDialog setActionListener(View.OnClickListener listener) {
        this.actionListener = listener;
        return this;
    }

    public TitleActionDialog setMessageText(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public TitleActionDialog setTitleText(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_title_action_dialog;
    }

}
