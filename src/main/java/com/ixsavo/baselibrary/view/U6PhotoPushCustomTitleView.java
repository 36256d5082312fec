/*
 * Title bar with a back arrow and a clickable push image, configured from the same XML attributes
 * as the other title views. Back clicks finish the host Activity, and push clicks are only
 * forwarded to an optional PushClickListener. No push state is kept here: the image starts as
 * not-pushing and changes only when a caller invokes setPushImageState.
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

public class U6PhotoPushCustomTitleView extends RelativeLayout implements View.OnClickListener {

    TextView titleView;

    TextView backView;

    ImageView pushImageView;

    boolean showTitle;
    /**
     * Only decides whether the title width is capped; this class sets no right-hand text.
     */
    boolean showRight;
    String contentTitle;
    /**
     * When null, push clicks are ignored.
     */
    private PushClickListener listener;

    public U6PhotoPushCustomTitleView(Context context, AttributeSet attrs) {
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
     * With null attrs nothing is read, leaving showTitle false so the title is hidden.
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
        // Both click sources route to onClick, which tells them apart by view ID.
        pushImageView.setOnClickListener(this);

        boolean isRtl = LocaleUtils.isRightToLeft();
        backView.setCompoundDrawablesWithIntrinsicBounds(
                isRtl ? null:getContext().getResources().getDrawable(R.mipmap.uv6_48_arrow_left),
                null,
                isRtl ? getContext().getResources().getDrawable(R.mipmap.uv6_48_arrow_right):null,null);

        Logger.logInfo("isShowTitle == " + showTitle +",isShowRightTitle == " +showRight);
        setContentTitle(contentTitle);
        updateTitleVisibility();
        // Starts with the not-pushing image whatever the XML attributes say.
        setPushImageState(false);

        // If 60dp converts to 180px, a 1080px-wide screen caps the title at 900px.
        if (!showRight) {
            titleView.setMaxWidth(DpUtils.getScreenWidth(getContext()) - DpUtils.dpToPx(getContext(), 60.0F));
        }
    }

    public interface PushClickListener {
        void onPushClick();
    }

    public PushClickListener getListener() {
        return listener;
    }

    public void setListener(PushClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Casts the context to Activity, so the view must be created with an Activity context.
        if (v.getId() == R.id.image_back) {
            ((Activity) getContext()).finish();
        } else if (v.getId() == R.id.image_push) {
            // The image is not changed here; the listener or another caller has to update it.
            if (listener != null) {
                listener.onPushClick();
            }
        }

    }

    public void setContentTitle(String contentTitle) {
        if (titleView != null) {
            titleView.setText(contentTitle);
        }
    }

    /**
     * Does nothing before initViews or if the layout lacks the image; true shows the pushing
     * image.
     */
    public void setPushImageState(boolean isPush) {

        if (pushImageView != null) {
            pushImageView.setImageResource(isPush ? R.mipmap.u6_media_push : R.mipmap.u6_media_not_push);
        }
    }
}
