/*
 * Builds a confirmation dialog from a title, a message, a confirm label, message styling and two
 * visibility flags, all gathered by chained setters. setupContent copies these onto the views, so
 * setters called after it has run change only the fields and not the screen. The confirm listener
 * is the exception because it is read at tap time, so it can be set at any point.
 * applyWindowLayout then sizes the window after layout: the width is the screen width minus 48dp,
 * and the height is capped at the screen height minus 48dp.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.view.PaddedCenterDialog;
import com.aldenex.remote.multivv.R;

public class DeleteDialog extends PaddedCenterDialog {
    private TextView titleView;
    private TextView messageView;
    private Button confirmButton;
    private ImageView closeIcon;

    private String titleText;
    private String messageText;
    private String confirmText;
    private View.OnClickListener confirmListener;
    /**
     * The confirm button starts visible but the message starts hidden, since messageVisible
     * defaults to false; a caller must call setMessageVisible(true) for message text to appear.
     */
    private boolean confirmVisible = true;
    private boolean messageVisible;

    /**
     * Holds a colour resource id, not an ARGB value, because setupContent resolves it through
     * getColor.
     */
    private int messageColor = R.color.color_5a5c;
    private int messageGravity = Gravity.CENTER;

    public DeleteDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_delete_dialog;
    }

    @Override
    public void setupContent(final View view) {
        titleView = view.findViewById(R.id.title);
        messageView = view.findViewById(R.id.message);
        confirmButton = view.findViewById(R.id.confirm);
        closeIcon = view.findViewById(R.id.close_icon);

        // A null or empty string keeps whatever text the layout defines; the view is not hidden,
        // as it is in the other dialogs here.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        messageView.setGravity(messageGravity);
        // Scrolling movement lets a long message scroll inside its view once the window height has
        // been capped.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView.setTextColor(getContext().getResources().getColor(messageColor));

        confirmButton.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
        messageView.setVisibility(messageVisible ? View.VISIBLE : View.GONE);

        // set listener
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default dismiss, so it has to close the dialog
                // itself if the dialog should go away.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void applyWindowLayout(final View view) {
        // maxHeight is computed once, before the post; for example, if 48dp converts to 144px, a
        // 1920px-high screen gives a 1776px cap.
        final int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        final int margin = DpUtils.dpToPx(getContext(), 48.0F);
        final int maxHeight = screenHeight - margin;
        // once laid out, cap the dialog height so it stays inside the screen margins
        view.post(new Runnable() {
            @Override
            public void run() {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                lp.width = screenWidth - DpUtils.dpToPx(getContext(), 48.0F);
                Log.i("CustomDeleteDialog", "setTheme: " + view.getHeight());
                // The code is posted so that getHeight reflects the laid-out view; a 1900px view
                // against a 1776px cap sets the window height to 1776px, otherwise lp.height keeps
                // its prior value.
                if (view.getHeight() > maxHeight) {
                    lp.height = maxHeight;
                }
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
            }
        });

    }

    public DeleteDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DeleteDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public DeleteDialog setMessageText(String messageText) {
        this.messageText = messageText;
        return this;
    }

    /**
     * Expects a colour resource id such as R.color.color_5a5c, despite the parameter name.
     */
    public DeleteDialog setMessageColor(int textColor) {
        this.messageColor = textColor;
        return this;
    }

    public DeleteDialog setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
        return this;
    }

    public DeleteDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public DeleteDialog setMessageVisible(boolean visible) {
        messageVisible = visible;
        return this;
    }

    public DeleteDialog setConfirmVisible(boolean visible) {
        confirmVisible = visible;
        return this;
    }
}
