/*
 * Taps are read from the touch events that an item touch listener sees and never consumes, and
 * nothing is returned, whereas the library's initCenterItemListener returns its listener and
 * handles clicks through listeners it sets on each child.
 */
package com.azoft.carousellayoutmanager;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the carousel library's tap handling (outside code, not served): a tap on the
 * centre item reaches the listener, a tap on another item scrolls that item to the middle.
 */
public class DefaultChildSelectionListener {

    public interface OnCenterItemClickListener {
        void onCenterItemClicked(RecyclerView recyclerView, CarouselLayoutManager carouselLayoutManager, View selectedView);
    }

    public static void initCenterItemListener(final OnCenterItemClickListener listener, final RecyclerView recyclerView,
                                              final CarouselLayoutManager layoutManager) {
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child == null) {
                            return false;
                        }
                        if (child == layoutManager.findCenterView()) {
                            listener.onCenterItemClicked(recyclerView, layoutManager, child);
                        } else {
                            recyclerView.smoothScrollToPosition(layoutManager.getPosition(child));
                        }
                        return false;
                    }
                });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }
}
