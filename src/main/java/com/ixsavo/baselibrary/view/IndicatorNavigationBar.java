/*
 * A horizontal LinearLayout that fills itself with TextView tabs for a ViewPager2 and draws the
 * indicator line in onDraw. setupWithViewPager builds the tabs and registers a page callback. That
 * callback feeds scrollPosition for the moving line and selectTab for the text colours, and tab
 * clicks drive the pager back. The line's position and width come from the bar's width divided by
 * the child count, so the children must be those equal-weight tabs.
 */
package com.ixsavo.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ixsavo.baselibrary.R;
import com.ixsavo.baselibrary.util.DpUtils;

/**
 * Row of tab titles for a ViewPager2, one equal-width tab per page, with a line under the current
 * tab that follows the pager's scrolling. A tap on a tab turns the pager to that page.
 */
public class IndicatorNavigationBar extends LinearLayout {

    /**
     * Coloured with the selected-text colour in the constructor, so the line matches the current
     * tab's text.
     */
    private final Paint indicatorPaint = new Paint();

    /**
     * Index of the tab with the selected colour; only selectTab sets it.
     */
    private int currIndex;

    /**
     * Fractional page position from the pager; for example, 1.5 means halfway between page 1 and
     * page 2. onDraw turns it into the line's offset.
     */
    private float scrollPosition;

    public IndicatorNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default when it has no background; without this call the
        // indicator would never be drawn.
        setWillNotDraw(false);
        indicatorPaint.setColor(getResources().getColor(R.color.nav_text_selected));
    }

    /**
     * Builds one tab per title; the titles must follow the pager's page order.
     */
    public void setupWithViewPager(String[] titles, final ViewPager2 viewPager) {
        // Clears the old tabs so a repeated setup replaces them instead of appending.
        removeAllViews();
        int padding = DpUtils.dpToPx(getContext(), 12.0F);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setPadding(0, padding, 0, padding);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 gives every tab the same width, which is the width onDraw
            // assumes for the line.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Syncs the line and the colours to the pager's current page before any scroll callback
        // arrives.
        scrollPosition = viewPager.getCurrentItem();
        selectTab(viewPager.getCurrentItem());
    }

    public int getCurrIndex() {
        return currIndex;
    }

    private void selectTab(int index) {
        currIndex = index;
        // Casts every child to TextView, so the bar must hold only the tabs built in setup.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.nav_text_selected : R.color.nav_text_normal));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // Example: a bar 1080 px wide with 3 tabs gives tabWidth 360. At scrollPosition 1.5 the
        // line starts at 540 in left-to-right layouts, and at 1080 - 2.5 * 360 = 180 in
        // right-to-left layouts.
        float tabWidth = (float) getWidth() / getChildCount();
        // In right-to-left layouts the first tab is on the right, so the line is mirrored.
        float left = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                ? getWidth() - (scrollPosition + 1) * tabWidth : scrollPosition * tabWidth;
        // The line is a full tab wide and 2dp tall, flush with the bar's bottom edge.
        canvas.drawRect(left, getHeight() - DpUtils.dpToPx(getContext(), 2.0F), left + tabWidth, getHeight(), indicatorPaint);
    }
}
