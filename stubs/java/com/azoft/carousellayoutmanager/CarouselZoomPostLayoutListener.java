package com.azoft.carousellayoutmanager;

import android.view.View;

/**
 * Stand-in for the carousel library's zoom effect (outside code, not served): the centre item is
 * drawn at full size and the others shrink with their distance from the middle, down to half.
 */
public class CarouselZoomPostLayoutListener {

    void transformChild(View child, int offset, int halfSize) {
        float scale = 1f - 0.5f * Math.min(1f, Math.abs(offset) / (float) halfSize);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
