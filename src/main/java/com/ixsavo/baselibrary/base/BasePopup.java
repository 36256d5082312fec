/*
 * Builds a PopupWindow from an inflated layout during construction, so popupWindow is ready as
 * soon as the constructor returns. Subclasses supply the layout and the size. bindTouchInterceptor
 * may then be called so that outside touches dismiss a non-focusable popup. Each dismissal posts
 * BaseIntMsg(10000) on the default EventBus, and BaseFragment routes that message to onIntMessage
 * in registered fragments.
 */
package com.ixsavo.baselibrary.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.PopupUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePopup {
    public Context context;
    public View anchorView;
    public PopupWindow popupWindow;
    private Rect touchRect = null;

    /**
     * initPopup() runs inside this constructor and calls the abstract getters, so subclass fields are
     * not yet assigned when getLayoutId, getPopupWidth and getPopupHeight run.
     */
    public BasePopup(Context context) {
        this.context = context;
        initPopup();
    }

    /**
     * getDrawingRect gives local bounds, which are shifted to screen coordinates so they can be
     * compared with raw event positions. With no scroll, a 200x100 view at screen (50,300) gives
     * (50,300,250,400), so a touch at (60,310) counts as inside. touchRect is reused across
     * touches.
     */
    private boolean isTouchInside(View v, int x, int y) {
        if (touchRect == null) {
            touchRect = new Rect();
        }
        v.getDrawingRect(touchRect);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        touchRect.left = location[0];
        touchRect.top = location[1];
        touchRect.right += location[0];
        touchRect.bottom += location[1];
        return touchRect.contains(x, y);
    }

    /**
     * 取消
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void createPopupWindow() {
        popupWindow = PopupUtils.createPopupWindow(anchorView, true, getPopupWidth(), getPopupHeight());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    public abstract int getLayoutId();

    /**
     * 弹窗宽度
     *
     * @return 宽
     */
    public abstract int getPopupWidth();

    public abstract int getPopupHeight();


    public void initPopup() {
        anchorView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        createPopupWindow();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new BaseIntMsg(10000));
            }
        });
    }

    public void bindTouchInterceptor(final View touchView) {
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only outside touches on a non-focusable popup are handled here. A touch inside
                // touchView returns true and is consumed; a touch outside it dismisses the popup.
                // Returning false leaves every other event to PopupWindow's own handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (!popupWindow.isFocusable()) {
                        boolean inside = isTouchInside(touchView, (int) event.getRawX(), (int) event.getRawY());
                        if (!inside) {
                            popupWindow.dismiss();
                        }
                        return inside;
                    }
                }
                return false;
            }
        });
    }
}
