/*
 * An AppCompatTextView that always reports itself as focused.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {

    public MyTextView(@NonNull Context context) {
        this(context, null);
    }

    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reporting focus for every instance lets TextView behaviour that depends on focus, such as
     * marquee scrolling, run without the view holding input focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
