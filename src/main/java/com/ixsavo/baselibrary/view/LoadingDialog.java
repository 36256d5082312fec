/*
 * Loading dialog built on the show sequence of PaddedCenterDialog: the message is stored first,
 * then show inflates the loading layout, sizes the window, and setupContent writes the message and
 * blocks dismissal by an outside touch.
 */
package com.ixsavo.baselibrary.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsavo.baselibrary.R;
import com.ixsavo.baselibrary.util.DpUtils;

public class LoadingDialog extends PaddedCenterDialog {

    TextView messageView;

    private String message;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * Only stores the text, which setupContent reads once during show, so calling this after show
     * does not change the visible view.
     */
    public LoadingDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void setupContent(View contentView) {

        WindowManager.LayoutParams params = getWindow().getAttributes();
        int padding = DpUtils.dpToPx(getContext(), 48.0F);
        // Screen width minus 48dp, split evenly by centering; e.g. if 48dp converts to 144px, a
        // 1080px screen gives a 936px window.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels - padding;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        messageView = findViewById(R.id.text_loading);
        messageView.setText(message);
        setCanceledOnTouchOutside(false);
    }
}
