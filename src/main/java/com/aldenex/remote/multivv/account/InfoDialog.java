/*
 * Builds and shows a centered warning dialog whose text is a fixed warning title followed by the
 * caller's message. Creating an instance is enough, since the constructor calls show. show
 * inflates the layout, wires the close button to dismiss the dialog, and wires the confirm button
 * to dismiss it and then open the remote screen through Navigator. It sizes the window before
 * showing it.
 */
package com.aldenex.remote.multivv.account;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.util.DpUtils;
import com.aldenex.remote.multivv.R;

public class InfoDialog {

    /**
     * Holds the dialog this instance shows; both click listeners dismiss through this field.
     */
    private Dialog dialog;

    private TextView messageView;

    private String title;

    private ImageView closeButton;

    private LinearLayout confirmButton;

    public InfoDialog(final Context context, String message) {
        show(context, message);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void show(Context context, String message) {
        // Dismisses a dialog left from an earlier show on this instance; on first use the field is
        // null and nothing happens.
        dismissDialog();
        dialog = new Dialog(context);
        View contentView = View.inflate(context, R.layout.dialog_remote, null);
        dialog.setContentView(contentView);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        confirmButton = (LinearLayout) contentView.findViewById(R.id.btn_confirm);
        title = context.getResources().getString(R.string.waring_title);
        // Joins the title, one space and the message, so a title T and a message M give "T M".
        messageView.setText(new StringBuilder(title).append(" ").append(message));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Navigator.openRemote(v.getContext());
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Leaves 80 dp of total horizontal margin, 40 dp per side once centered; if dp2px gives
        // 240 px at density 3.0, a 1080 px wide screen yields 840 px.
        layoutParams.width = metrics.widthPixels - DpUtils.dp2px(context, 80.0F);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // A transparent window background lets only the inflated layout's own background show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

}
