/*
 * A ScrollView that shows a separately supplied back view whenever the content is scrolled away
 * from the top, and hides it at the top.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private View backView;

    public MyScrollView(Context context) {
        super( context );
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    private void updateBackViewVisibility(boolean show) {
        if (backView != null) {
            backView.setVisibility( show ? View.VISIBLE : View.GONE );
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged( l, t, oldl, oldt );
        // Reads getScrollY rather than the t argument. Visibility changes only on a scroll, so
        // calling setBackView alone leaves the view as it was.
        if (getScrollY() == 0) {
            this.updateBackViewVisibility( false );
        } else {
            this.updateBackViewVisibility( true );
        }
    }

    public void setBackView(View backView) {
        this.backView = backView;
    }
}
