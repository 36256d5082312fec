/*
 * Title bar variant with a back arrow and a push-state image, set up from the same XML attributes
 * as the other title views. Every click this class receives goes first to an optional external
 * View.OnClickListener, and then a back click finishes the host Activity. Only the back view is
 * wired to this class; the push image is public and changes its picture only through setPush.
 */
package com.ixsavo.baselibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.R;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;

public class U6MusicCustomTitleView extends RelativeLayout implements View.OnClickListener {

    TextView titleView;

    TextView backView;

    /**
     * Public so callers can attach their own handling; this class registers no click listener on
     * it.
     */
    public ImageView pushImageView;

    boolean showTitle;
    /**
     * Read from XML but used only to decide whether the title width is capped in initViews.
     */
    boolean showRight;
    String contentTitle;
    /**
     * Called before the back-click finish, so it runs before the Activity is asked to close.
     */
    private OnClickListener listener;


    public U6MusicCustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(attrs);
        initViews();
    }

    private void updateTitleVisibility() {

        if (titleView != null) {
            titleView.setVisibility(showTitle ? VISIBLE : GONE);
        }
    }

    /**
     * With null attrs nothing is read, and the title stays hidden because showTitle keeps its
     * false default.
     */
    public void readStyledAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
            showTitle = array.getBoolean(R.styleable.CustomTitleView_isShowTitle, true);
            showRight = array.getBoolean(R.styleable.CustomTitleView_isShowRight, false);
            contentTitle = array.getString(R.styleable.CustomTitleView_contentTitle);
            array.recycle();
        }
    }

    public void initViews() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.u6_view_custom_title, this);
        titleView = view.findViewById(R.id.text_title);
        backView = view.findViewById(R.id.image_back);
        pushImageView = view.findViewById(R.id.image_push);

        backView.setOnClickListener(this);

        boolean isRtl = LocaleUtils.isRightToLeft();
        backView.setCompoundDrawablesWithIntrinsicBounds(
                isRtl ? null:getContext().getResources().getDrawable(R.mipmap.uv6_48_arrow_left),
                null,
                isRtl ? getContext().getResources().getDrawable(R.mipmap.uv6_48_arrow_right):null,null);

        Logger.logInfo("isShowTitle == " + showTitle);
        setContentTitle(contentTitle);
        updateTitleVisibility();

        if (!showRight) {
            titleView.setMaxWidth(DpUtils.getScreenWidth(getContext()) - DpUtils.dpToPx(getContext(), 60.0F));
        }
    }

    @Override
    public void onClick(View v) {

        // Runs for every click, back included, ahead of the finish call.
        if(listener != null){
            listener.onClick(v);
        }

        if (v.getId() == R.id.image_back) {
            ((Activity) getContext()).finish();
        }


    }

    public void setContentTitle(String contentTitle) {
        if (titleView != null) {
            titleView.setText(contentTitle);
        }
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the image and stores no push state; it does nothing if the image view was not
     * found.
     */
    public void setPush(boolean push) {

        if (pushImageView == null)
            return;

        pushImageView.setImageResource(push ? R.mipmap.u6_media_push : R.mipmap.u6_media_not_push);
    }
}
