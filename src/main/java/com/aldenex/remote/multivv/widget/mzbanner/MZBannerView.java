/*
 * The view owns its CustomViewPager and a copy of the page URLs. setPages builds a PagerAdapter
 * that asks the HolderCreator for a fresh holder per page and binds that page's URL. start() and
 * pause() control a single self-rescheduling Runnable posted on this view. Pages must be set
 * before the first turn fires, three seconds after start(), because a turn that finds fewer than
 * two pages ends the cycle.
 */
package com.aldenex.remote.multivv.widget.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldenex.remote.multivv.widget.mzbanner.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of image pages on a CustomViewPager. While started it turns to the next page every
 * three seconds; with looping on, the last page is followed by the first.
 */
public class MZBannerView extends FrameLayout {
    private static final long DELAY = 3000L;
    private final CustomViewPager pager;
    private final List<String> pages = new ArrayList<>();
    private boolean canLoop;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Returning here does not repost, so the cycle stays stopped until start() is called
            // again.
            if (!running || pages.size() < 2) {
                return;
            }
            int next = pager.getCurrentItem() + 1;
            // Example: with 3 pages and page 2 showing, next is 3. With looping on it becomes 0;
            // with looping off the banner stays on page 2 and stops.
            if (next >= pages.size()) {
                if (!canLoop) {
                    return;
                }
                next = 0;
            }
            pager.setCurrentItem(next, true);
            postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new CustomViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public <VH extends BannerViewHolder> void setPages(List<String> data, int position, final HolderCreator<VH> creator) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        pages.clear();
        pages.addAll(data);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is its own view, so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                // A new holder and a new view are made each time a page is instantiated; nothing
                // is reused.
                VH holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), index, pages.get(index));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position, false);
    }

    public void start() {
        // Clearing first keeps at most one pending turn, so repeated start() calls do not speed up
        // the banner.
        pause();
        running = true;
        postDelayed(turn, DELAY);
    }

    public void pause() {
        running = false;
        // Removes the pending turn. The cleared flag makes any turn that still runs return without
        // reposting.
        removeCallbacks(turn);
    }
}
