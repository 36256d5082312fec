// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout, served by no registry): a frame
// whose main view (second child) can be dragged left to reveal the secondary view (first child)
// behind it, with open/close. Only what the app uses is here.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    private View secondaryView;
    private View mainView;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;
    private final int touchSlop;

    /** Set by ViewBinderHelper.bind: told of every state change so it can keep it per id. */
    ViewBinderHelper binder;
    String boundId;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * The layout attributes such as drag edge and mode are ignored here, unlike the library, which
     * reads them; here the secondary view is always revealed by dragging the main view left.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
            applyState(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The open offset depends on the secondary view's width, known only after layout.
        if (mainView != null && !dragging) {
            applyState(false);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        setState(true, animation);
    }

    public void close(boolean animation) {
        setState(false, animation);
    }

    /** Sets the state without telling the binder (used when the binder restores it). */
    void restore(boolean open) {
        opened = open;
        if (mainView != null) {
            mainView.animate().cancel();
            applyState(false);
        }
    }

    private void setState(boolean open, boolean animation) {
        opened = open;
        if (mainView != null) {
            applyState(animation);
        }
        if (binder != null) {
            binder.onStateChanged(boundId, open);
        }
    }

    private void applyState(boolean animation) {
        float target = opened ? -secondaryView.getWidth() : 0f;
        // The secondary view only takes touches while it shows.
        if (opened) {
            secondaryView.setVisibility(View.VISIBLE);
        }
        if (animation) {
            mainView.animate().translationX(target).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    updateSecondaryVisibility();
                }
            }).start();
        } else {
            mainView.setTranslationX(target);
            updateSecondaryVisibility();
        }
    }

    private void updateSecondaryVisibility() {
        secondaryView.setVisibility(mainView.getTranslationX() < 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mainView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return isHorizontalDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mainView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || isHorizontalDrag(ev)) {
                    float x = downTranslation + ev.getX() - downX;
                    mainView.setTranslationX(Math.max(-secondaryView.getWidth(), Math.min(0f, x)));
                    secondaryView.setVisibility(View.VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settles on the side the main view was dragged past half way to.
                    setState(mainView.getTranslationX() < -secondaryView.getWidth() / 2f, true);
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downTranslation = mainView.getTranslationX();
        dragging = false;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            mainView.animate().cancel();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }
}
