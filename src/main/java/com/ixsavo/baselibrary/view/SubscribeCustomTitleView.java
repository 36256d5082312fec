/*
 * Inflates view_subscribe_title into this RelativeLayout and picks the back arrow image once, by
 * layout direction, while the view is constructed. setContentTitle only changes the title text.
 */
package com.ixsavo.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.R;
import com.ixsavo.baselibrary.util.LocaleUtils;

/**
 * Title bar of the subscription screens: a back arrow and a title. Unlike U6CustomTitleView the back
 * arrow does nothing by itself; the host sets its click listener on the public backButton.
 */
public class SubscribeCustomTitleView extends RelativeLayout {

    /**
     * Public so the host can attach its own click listener; without one, a tap on the arrow does
     * nothing.
     */
    public ImageView backButton;

    TextView titleView;

    public SubscribeCustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_subscribe_title, this);
        backButton = view.findViewById(R.id.iv_arrow_back);
        titleView = view.findViewById(R.id.text_title);
        // The arrow points to the leading side, as in U6CustomTitleView.
        backButton.setImageResource(LocaleUtils.isRightToLeft() ? R.mipmap.uv6_48_arrow_right : R.mipmap.uv6_48_arrow_left);
    }

    public void setContentTitle(String contentTitle) {
        titleView.setText(contentTitle);
    }
}
