/*
 * Shows a dialog with a title text and one tappable row. Tapping the row calls the item listener,
 * or dismisses the dialog when none is set, and the close icon always dismisses it.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class TextItemDialog extends MarginCenterDialog {
    /**
     * A null value keeps the layout's own title text, since setupContent sets the title only when
     * the value is non-null; an empty string is applied and blanks the title.
     */
    private String text;
    private TextView titleView;
    private ImageView closeIcon;
    private LinearLayout itemLayout;
    private View.OnClickListener itemListener;

    @Override
    public int getLayoutId() {
        return R.layout.view_text_item_dialog;
    }

    public TextItemDialog(Context context) {
        super(context);
    }

    @Override
    public void setupContent(View view) {
        titleView = view.findViewById(R.id.title);
        closeIcon = view.findViewById(R.id.close_icon);
        ImageView iconImage = view.findViewById(R.id.icon);
        // The item is a LinearLayout found by the pin_list id, so the whole row takes the tap.
        itemLayout = view.findViewById(R.id.pin_list);
        if (text != null) {
            titleView.setText(text);
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener replaces dismissal, so it must close the dialog itself if wanted.
                if (itemListener != null) {
                    itemListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

    }

    /**
     * Read at tap time, so it can be set after the dialog is shown; passing null restores
     * dismissal.
     */
    public TextItemDialog setItemListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    /**
     * Must be called before setupContent runs; later calls update only the field.
     */
    public TextItemDialog setText(String text) {
        this.text = text;
        return this;
    }
}
