/*
 * Title bar that inflates its layout into itself and is configured from XML attributes for the
 * title, an optional right-hand text and whether each is visible. The constructor reads the
 * attributes into fields before initViews applies them to the inflated children, so that order
 * must hold. Back clicks finish the host Activity, and right-text clicks go to the registered
 * listener or, if none is set, also finish it.
 */
package com.ixsavo.baselibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.R;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;

public class U6CustomTitleView extends RelativeLayout implements View.OnClickListener {

    TextView titleView;

    TextView rightTitleView;

    TextView backView;

    /**
     * When null, a right-text click finishes the Activity instead.
     */
    public RightClickListener rightClickListener;

    /**
     * Filled only from XML; with null attrs they keep Java defaults, so both the title and the
     * right text end up hidden.
     */
    boolean showTitle;
    boolean showRight;
    String contentTitle;
    String rightTitle;

    private void updateRightVisibility() {
        if (rightTitleView != null) {
            rightTitleView.setVisibility(showRight ? VISIBLE : GONE);
        }
    }

    private void updateTitleVisibility() {
        if (titleView != null) {
            titleView.setVisibility(showTitle ? VISIBLE : GONE);
        }
    }

    private void setRightTitle(String title) {
        if (rightTitleView != null) {
            rightTitleView.setText(title);
        }
    }

    public U6CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(attrs);
        initViews();
    }


    public interface RightClickListener {
        void onRightClick();
    }

    /**
     * Missing attributes default to a visible title and hidden right text, and missing strings
     * come back null; the TypedArray is recycled once read.
     */
    public void readStyledAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
            showTitle = array.getBoolean(R.styleable.CustomTitleView_isShowTitle, true);
            showRight = array.getBoolean(R.styleable.CustomTitleView_isShowRight, false);
            contentTitle = array.getString(R.styleable.CustomTitleView_contentTitle);
            rightTitle = array.getString(R.styleable.CustomTitleView_rightTitle);
            array.recycle();
        }
    }

    public void initViews() {

        // Passing this as root attaches the layout's children to this view and returns this view,
        // so the lookups below search its own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.u6_view_custom_title1, this);
        titleView = view.findViewById(R.id.text_title);
        rightTitleView = view.findViewById(R.id.text_right_title);
        backView = view.findViewById(R.id.image_back);

        rightTitleView.setOnClickListener(this);
        backView.setOnClickListener(this);


        // In right-to-left locales the arrow moves to the right drawable slot and points right;
        // otherwise it sits left and points left.
        boolean isRtl = LocaleUtils.isRightToLeft();
        backView.setCompoundDrawablesWithIntrinsicBounds(
                isRtl ? null:getContext().getResources().getDrawable(R.mipmap.uv6_48_arrow_left),
                null,
                isRtl ? getContext().getResources().getDrawable(R.mipmap.uv6_48_arrow_right):null,null);

        Logger.logInfo("isShowTitle == " + showTitle +",isShowRightTitle == " +showRight);
        setContentTitle(contentTitle);
        setRightTitle(rightTitle);
        updateTitleVisibility();
        updateRightVisibility();

        // Without right text the title may span the screen minus 60dp; e.g. if 60dp converts to
        // 180px, a 1080px screen allows 900px.
        if (!showRight) {
            titleView.setMaxWidth(DpUtils.getScreenWidth(getContext()) - DpUtils.dpToPx(getContext(), 60.0F));
        }
    }

    @Override
    public void onClick(View v) {

        // Both branches cast the context to Activity, so this view must be created with an
        // Activity context.
        if (v.getId() == R.id.image_back) {
            ((Activity) getContext()).finish();
        }
        else if (v.getId() == R.id.text_right_title) {
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            } else {
                ((Activity) getContext()).finish();
            }
        }

    }

    public void setContentTitle(String contentTitle) {
        if (titleView != null) {
            titleView.setText(contentTitle);
        }
    }

    public void setOnRightClick(RightClickListener listener) {
        this.rightClickListener = listener;
    }
}
