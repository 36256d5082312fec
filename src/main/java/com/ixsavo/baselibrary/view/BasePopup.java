/*
 * Wraps a PopupWindow that the private constructor creates once from the builder's view and size.
 * The builder remembers the last popup it created, so a dismiss listener set afterwards still
 * reaches that popup. Show and dismiss forward directly to the window.
 */
package com.ixsavo.baselibrary.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.ixsavo.baselibrary.util.PopupUtils;

/**
 * Popup around a content view that the caller has built, made with its Builder. Unlike
 * com.ixsavo.baselibrary.base.BasePopup, which subclasses fill from a layout id, it takes a ready
 * view and is not subclassed. An outside touch dismisses it.
 */
public class BasePopup {
    private final PopupWindow popupWindow;

    private BasePopup(View contentView, int width, int height) {
        popupWindow = PopupUtils.createPopupWindow(contentView, true, width, height);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAsDropDown(View anchor) {
        // Places the popup just below the anchor, aligned to the anchor's start edge.
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private View contentView;
        /**
         * Width and height stay 0 until setSize is called.
         */
        private int width;
        private int height;
        private PopupWindow.OnDismissListener dismissListener;
        private BasePopup popup;

        public Builder(Context context) {
        }

        public void setContentView(View contentView) {
            this.contentView = contentView;
        }

        /**
         * Sizes in pixels, or -1 for match parent and -2 for wrap content.
         */
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Also applies to a popup this builder has already created.
         */
        public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.dismissListener = listener;
            if (popup != null) {
                popup.popupWindow.setOnDismissListener(listener);
            }
        }

        /**
         * Each call builds a new popup from the current fields and replaces the one the builder
         * tracks. The stored listener, which may be null, is attached at once.
         */
        public BasePopup create() {
            popup = new BasePopup(contentView, width, height);
            popup.popupWindow.setOnDismissListener(dismissListener);
            return popup;
        }
    }
}
