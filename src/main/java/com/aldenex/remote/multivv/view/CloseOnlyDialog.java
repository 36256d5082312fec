/*
 * Shows the fixed view_close_only_dialog layout with no content supplied by the caller; the only
 * control wired here is the close icon, which dismisses the dialog.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class CloseOnlyDialog extends MarginCenterDialog {
    private ImageView closeIcon;

    public CloseOnlyDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_close_only_dialog;
    }

    @Override
    public void setupContent(View view) {
        // The icon is looked up in the inflated view passed in, so the layout must contain a
        // close_icon view.
        closeIcon = view.findViewById(R.id.close_icon);

        // set listener
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
