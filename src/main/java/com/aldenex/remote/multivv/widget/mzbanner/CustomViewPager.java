/*
 * Sets up a ViewPager so that pages can show in its padding without overscroll glow, and draws its
 * children in order of their distance from the pager's horizontal center. getChildDrawingOrder
 * rebuilds a sorted list of center distances and a distance-to-child map at the start of each
 * pass, then reuses them for the later indices.
 */
package com.aldenex.remote.multivv.widget.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {

    /**
     * Center distances sorted ascending, one per child, rebuilt whenever drawing index 0 is
     * requested.
     */
    private ArrayList<Integer> distances = new ArrayList<>();
    private SparseArray<Integer> indexByDistance = new SparseArray<>();

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public CustomViewPager(Context context) {
        super(context);
        configure();
    }

    /**
     * Uses screen coordinates so the pager and its children are measured in the same space.
     */
    private int getCenterX(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[0] + view.getWidth() / 2;
    }

    private void configure() {
        // Unclipped padding lets neighbouring pages draw inside it.
        setClipToPadding(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    // Children farther from the pager's center are drawn first, so the centered page ends up on top
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Reuses the cache for the later indices of a pass while its size still matches the child
        // count.
        if (i != 0 && indexByDistance.size() == childCount) {
            return indexByDistance.get(distances.get(childCount - 1 - i));
        }
        distances.clear();
        indexByDistance.clear();
        int centerX = getCenterX(this);
        for (int j = 0; j < childCount; j++) {
            int k = Math.abs(centerX - getCenterX(getChildAt(j)));
            if (indexByDistance.get(k) != null) {
                // Equal distances are bumped by one so both children keep a map entry. For
                // example, distances 0, 300, 300 become 0, 300, 301, so indices 0, 1 and 2 return
                // children 2, 1 and 0, and child 0 is drawn last.
                k += 1;
            }
            distances.add(Integer.valueOf(k));
            indexByDistance.append(k, Integer.valueOf(j));
        }
        Collections.sort(distances);
        return indexByDistance.get(distances.get(childCount - 1 - i));
    }

}
