package com.aldenex.remote.multivv.widget.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldenex.remote.multivv.widget.mzbanner.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages in a CustomViewPager. While started it moves to the next page every few
 * seconds; with looping on, the last page is followed by the first.
 */
public class MZBannerView extends FrameLayout {
    private static final long PAGE_INTERVAL = 3000;
    private final CustomViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> pages = new ArrayList<>();
    private boolean canLoop;
    private boolean running;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!running || pages.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= pages.size()) {
                if (!canLoop) {
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next, true);
            handler.postDelayed(this, PAGE_INTERVAL);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CustomViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * Shows the pages from startPage on; each page gets a holder from the creator.
     */
    public <VH extends BannerViewHolder> void setPages(List<String> urls, int startPage, final HolderCreator<VH> creator) {
        pages.clear();
        pages.addAll(urls);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                VH holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, pages.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (startPage >= 0 && startPage < pages.size()) {
            viewPager.setCurrentItem(startPage, false);
        }
    }

    public void start() {
        pause();
        running = true;
        handler.postDelayed(nextPage, PAGE_INTERVAL);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(nextPage);
    }
}
