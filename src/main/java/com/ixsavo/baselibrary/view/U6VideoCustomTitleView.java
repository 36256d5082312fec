/*
 * Title bar with a back arrow and a push toggle that, unlike the other title views, keeps its own
 * pushing flag. Each push click flips the flag, swaps the image to match and reports start or stop
 * to an optional VideoPushListener, while back clicks finish the host Activity. Attributes are
 * read before initViews so the XML title and visibility reach the inflated children.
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

public class U6VideoCustomTitleView extends RelativeLayout implements View.OnClickListener {

    TextView titleView;

    TextView backView;

    ImageView pushImageView;

    boolean showTitle;
    boolean showRight;
    String contentTitle;
    private VideoPushListener listener;

    /**
     * Public and also readable through getPushingState; writing it directly does not update the
     * image.
     */
    public boolean pushing = false;

    /**
     * Skips attribute reading and inflation, so the child fields stay null and the null-guarded
     * setters do nothing.
     */
    public U6VideoCustomTitleView(Context context) {
        super(context);
    }

    public U6VideoCustomTitleView(Context context, AttributeSet attrs) {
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
     * With null attrs the fields keep Java defaults, so the title is hidden.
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


    public interface VideoPushListener {
        public void onPushStart();
        public void onPushStop();
    }

    public void initViews() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.u6_view_custom_title, this);
        titleView = view.findViewById(R.id.text_title);
        backView = view.findViewById(R.id.image_back);
        pushImageView = view.findViewById(R.id.image_push);

        backView.setOnClickListener(this);
        pushImageView.setOnClickListener(this);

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
        // Shows the not-pushing image to match the initial false flag.
        setPushImageState(false);
    }

    public VideoPushListener getListener() {
        return listener;
    }

    public void setListener(VideoPushListener listener) {
        this.listener = listener;
    }

    public boolean getPushingState() {
        return pushing;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.image_back) {
            ((Activity) getContext()).finish();
        } else if (v.getId() == R.id.image_push) {
            // The start path needs a listener and a false flag: the flag becomes true, the image
            // shows pushing, then onPushStart runs.
            if (listener != null && pushing == false) {
                pushing = !pushing;
                setPushImageState(pushing);

                listener.onPushStart();
            }
            else {
                // Reached when already pushing or when no listener is set; e.g. with the flag true
                // the image goes to not-pushing, the flag to false and onPushStop runs, but with
                // no listener and the flag false the image and flag both switch to pushing and no
                // callback fires.
                setPushImageState(!pushing);
                pushing = !pushing;
                if (listener != null) {
                    listener.onPushStop();
                }
            }
        }
    }

    public void setContentTitle(String contentTitle) {
        if (titleView != null) {
            titleView.setText(contentTitle);
        }
    }

    /**
     * Guarded against a missing image view, which the one-argument constructor leaves null.
     */
    public void setPushImageState(boolean isPush) {

        if (pushImageView != null) {
            pushImageView.setImageResource(isPush ? R.mipmap.u6_media_push : R.mipmap.u6_media_not_push);
        }
    }
}
