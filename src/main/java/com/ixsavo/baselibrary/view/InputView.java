/*
 * Inflates view_input into a vertical LinearLayout and keeps references to its parts. Each setter
 * changes one part. The view itself listens for clicks on the right image and on the field, and
 * forwards each click to the OnActionListener by comparing which view was clicked. setEnabled and
 * setEditable reach into the field, so callers do not need getEt_input for them.
 */
package com.ixsavo.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.R;

/**
 * Form field with a title, an optional left image, a text field, an optional right action image
 * and an error line under the field. The images stay hidden until one is set. Taps on the right
 * image and on the field are passed to the OnActionListener.
 */
public class InputView extends LinearLayout implements View.OnClickListener {

    TextView titleView;

    ImageView leftImage;

    EditText et_input;

    ImageView rightImage;

    TextView errorView;

    private OnActionListener actionListener;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as the root adds the layout's views as its children, so the ids
        // below are found among them.
        View view = LayoutInflater.from(context).inflate(R.layout.view_input, this);
        titleView = view.findViewById(R.id.input_title);
        leftImage = view.findViewById(R.id.input_left_image);
        et_input = view.findViewById(R.id.et_input);
        rightImage = view.findViewById(R.id.input_right_image);
        errorView = view.findViewById(R.id.input_error);
        rightImage.setOnClickListener(this);
        // On an editable field, Android's first tap only takes focus and does not call the click
        // listener, so onInputClick fires on every tap only after setEditable(false).
        et_input.setOnClickListener(this);
    }

    public interface OnActionListener {
        void onRightClick();

        void onInputClick();
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (actionListener == null) {
            return;
        }
        // Compares identity with the two views registered in the constructor; no other view uses
        // this listener.
        if (v == rightImage) {
            actionListener.onRightClick();
        } else if (v == et_input) {
            actionListener.onInputClick();
        }
    }

    public EditText getEt_input() {
        return et_input;
    }

    public View getRightView() {
        return rightImage;
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setHintText(int resId) {
        et_input.setHint(resId);
    }

    public void setText(String text) {
        et_input.setText(text);
    }

    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
        // Once set, the image stays visible, because nothing in this view hides it again.
        leftImage.setVisibility(VISIBLE);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    /**
     * A field that is not editable takes no focus and shows no cursor, so a tap only reaches
     * onInputClick, e.g. to open a list to pick from.
     */
    public void setEditable(boolean editable) {
        et_input.setFocusable(editable);
        et_input.setFocusableInTouchMode(editable);
        et_input.setCursorVisible(editable);
    }

    /**
     * Shows the message under the field when error is true, and hides the line otherwise.
     */
    public void setError(boolean error, int messageId) {
        // The text is set even when the line is hidden, so messageId must be a valid string
        // resource in both cases.
        errorView.setText(messageId);
        errorView.setVisibility(error ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A ViewGroup's setEnabled does not reach its children, so the field and the right image
        // are disabled explicitly.
        super.setEnabled(enabled);
        et_input.setEnabled(enabled);
        rightImage.setEnabled(enabled);
    }
}
