/*
 * Centered dialog whose message text scrolls inside a window capped below the screen height.
 * Title, message and button text are stored as strings by setters and applied in setupContent only
 * when not empty. applyWindowLayout sizes the window after the view is laid out. The confirm
 * button runs the listener, or dismisses when none is set.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.view.PaddedCenterDialog;
import com.aldenex.remote.multivv.R;

public class ScrollMessageDialog extends PaddedCenterDialog {

    private Button confirmButton;
    private TextView titleView;
    private TextView messageView;
    private ImageView closeView;

    private String title;
    private String message;
    private String buttonText;
    /**
     * False by default, so the message stays hidden unless setShowMessage(true) is called.
     */
    private boolean showMessage;
    /**
     * These three defaults have no setters here: the button is visible, the message is orange and
     * centered.
     */
    private boolean showButton = true;
    private int textColorRes = R.color.orange;
    private int messageGravity = Gravity.CENTER;
    private View.OnClickListener confirmListener;

    public ScrollMessageDialog(Context context) {
        super(context);
    }

    @Override
    public void setupContent(View v) {
        titleView = v.findViewById(R.id.dialog_title);
        messageView = v.findViewById(R.id.dialog_message);
        confirmButton = v.findViewById(R.id.dialog_confirm_button);
        closeView = v.findViewById(R.id.dialog_close);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }

        messageView.setGravity(messageGravity);
        // Lets the message scroll inside its own view when it is taller than the space it gets.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView.setTextColor(getContext().getResources().getColor(textColorRes));

        confirmButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
        messageView.setVisibility(showMessage ? View.VISIBLE : View.GONE);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null)
                    confirmListener.onClick(v);
                else
                    dismiss();
            }
        });
    }


    @Override
    protected void applyWindowLayout(final View view) {
        final int maxHeight = getContext().getResources().getDisplayMetrics().heightPixels - DpUtils.dpToPx(getContext(), 48.0F);
        // Posted so the check runs after layout, when view.getHeight() returns the measured height
        // instead of 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.width = getContext().getResources().getDisplayMetrics().widthPixels - DpUtils.dpToPx(getContext(), 48.0F);
                Log.i("CustomDeleteDialog", "setTheme: " + view.getHeight());
                if (view.getHeight() > maxHeight) {
                    params.height = maxHeight;
                }
                params.gravity = Gravity.CENTER;
                getWindow().setAttributes(params);
            }
        });
    }


    public ScrollMessageDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public ScrollMessageDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public ScrollMessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ScrollMessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ScrollMessageDialog setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_scroll_message;
    }

}
