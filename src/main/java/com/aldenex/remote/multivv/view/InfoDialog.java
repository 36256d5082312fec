/*
 * Shows a three-row info dialog whose labels are fixed string resources for model name, available
 * storage and support, each with a value supplied by the caller. setContent stores the title, the
 * three values and the button label, and setupContent applies them, hiding each view whose text is
 * null or empty. At tap time the OK button calls the confirm listener, or dismisses the dialog
 * when none is set.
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

public class InfoDialog extends MarginCenterDialog {
    private String title = "";
    private String valueOneText = "";
    private String valueTwoText = "";
    private String valueThreeText = "";
    private String buttonText = "";
    private TextView titleView;
    private TextView labelOne;
    private TextView valueOne;
    private TextView labelTwo;
    private TextView valueTwo;
    private TextView labelThree;
    private TextView valueThree;
    private Button confirmButton;
    private ImageView closeIcon;
    private View.OnClickListener confirmListener;

    public InfoDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_info_dialog;
    }

    @Override
    public void setupContent(View view) {
        titleView = view.findViewById(R.id.title);
        labelOne = view.findViewById(R.id.label_one);
        valueOne = view.findViewById(R.id.value_one);
        labelTwo = view.findViewById(R.id.label_two);
        valueTwo = view.findViewById(R.id.value_two);
        labelThree = view.findViewById(R.id.label_three);
        valueThree = view.findViewById(R.id.value_three);
        // Only the third value is underlined; setPaintFlags replaces its other paint flags.
        valueThree.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        closeIcon = view.findViewById(R.id.close_icon);

        // The labels are set unconditionally, so a label stays visible even when its value is
        // hidden.
        labelOne.setText(R.string.model_name);
        labelTwo.setText(R.string.available_storage);
        labelThree.setText(R.string.support);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton = view.findViewById(R.id.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default dismiss, so it must close the dialog itself if
                // needed.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // An empty value hides only the value view; for example, setContent(t, "X", "", "Y", "OK")
        // leaves the available-storage label beside a hidden value.
        if (!TextUtils.isEmpty(valueOneText)) {
            valueOne.setText(valueOneText);
        } else {
            valueOne.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(valueTwoText)) {
            valueTwo.setText(valueTwoText);
        } else {
            valueTwo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(valueThreeText)) {
            valueThree.setText(valueThreeText);
        } else {
            valueThree.setVisibility(View.GONE);
        }
        // With a null or empty buttonText the OK button is hidden, leaving the close icon as the
        // only dismiss control set up here.
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    public InfoDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    /**
     * Values set after setupContent has run are not shown, since only setupContent copies them
     * onto the views.
     */
    public InfoDialog setContent(String title, String valueOneText, String valueTwoText, String valueThreeText, String buttonText) {
        this.title = title;
        this.valueOneText = valueOneText;
        this.valueTwoText = valueTwoText;
        this.valueThreeText = valueThreeText;
        this.buttonText = buttonText;
        return this;
    }

}
