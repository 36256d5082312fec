/*
 * Builds a PopupWindow of the given size around a content view, with a fully transparent
 * background so only the content shows, and lets isOutside decide whether touches outside the
 * window reach it.
 */
package com.ixsavo.baselibrary.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

public class PopupUtils {

    public static PopupWindow createPopupWindow(@NonNull final View contentView,
                                                final boolean isOutside, final int width, final int height) {
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(isOutside);
        return popupWindow;
    }
}
