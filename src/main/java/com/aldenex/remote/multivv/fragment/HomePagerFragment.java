/*
 * Hosts three tab pages, remote, collection and menu, in a ViewPager2 bound to an indicator bar.
 * initView finds the views, then setupTabs sets the titles and registers a page callback,
 * setupPages creates the three fragments and the adapter, and the remote page is refreshed. On
 * each page change the callback reports which tab was touched and swaps the three tab icons so the
 * selected one differs. On the collection tab it also rechecks that page's login state and queries
 * the folders again.
 */
package com.aldenex.remote.multivv.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ixsavo.baselibrary.base.BaseFragment;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.view.IndicatorNavigationBarHome;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.adapter.FragmentListAdapter;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.view.U6SearchTitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class HomePagerFragment extends BaseFragment {
    ViewPager2 viewPager;
    IndicatorNavigationBarHome indicatorBar;
    U6SearchTitleView searchTitle;
    ArrayList<Fragment> pages;
    AppListFragment remoteFragment;
    /**
     * Kept so the page callback and refreshCollection reach the same instance that the pager
     * shows.
     */
    CollectionFragment collectionFragment;
    FragmentListAdapter pagerAdapter;
    /**
     * Titles in page order: 0 remote, 1 collection, 2 menu. This matches the order in which
     * setupPages adds the fragments.
     */
    String[] tabTitles = new String[3];
    private ImageView tabIconFirst;
    private ImageView tabIconSecond;
    private ImageView tabIconThird;

    @Override
    protected void initView(View view) {
        tabIconFirst = view.findViewById(R.id.iv_icon_first);
        tabIconSecond = view.findViewById(R.id.iv_icon_second);
        tabIconThird = view.findViewById(R.id.iv_icon_third);
        searchTitle = view.findViewById(R.id.title_search_view);
        viewPager = view.findViewById(R.id.viewPager);
        indicatorBar = view.findViewById(R.id.indicator);
        setupTabs();
        setupPages();
        // Refreshes the remote page once the pages exist. refreshRemote returns early while
        // remoteFragment is null.
        refreshRemote();
    }

    /**
     * Does nothing until setupPages has created the collection page.
     */
    public void refreshCollection() {
        if (collectionFragment == null) return;
        collectionFragment.refreshLoginState();
    }

    public void setupTabs() {

        pages = new ArrayList<>();
        tabTitles[0] = getString(R.string.str_remote);
        tabTitles[1] = getString(R.string.str_collection);
        tabTitles[2] = getString(R.string.str_menu);
        indicatorBar.setupWithViewPager(tabTitles, viewPager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Reads the guide flag; the value is not used
                SpUtils.getBoolean2(getContext(), "APP_GUIDE_1", false);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each case reports touch code "1", "2" or "3" for its tab. The selected tab's
                // icon gets one drawable and the other two get a second drawable.
                switch (position) {
                    case 0:
                        refreshRemote();
                        ReportLogger.reportHomeTouch(getContext(), "1");
                        tabIconFirst.setImageResource(2131165345);
                        tabIconSecond.setImageResource(2131165346);
                        tabIconThird.setImageResource(2131165346);
                        break;
                    case 1:
                        ReportLogger.reportHomeTouch(getContext(), "2");
                        tabIconFirst.setImageResource(2131165346);
                        tabIconSecond.setImageResource(2131165345);
                        tabIconThird.setImageResource(2131165346);
                        // Posts a BaseIntMsg with code 1062. The folder query passes null rather
                        // than CollectionFragment's dataCallback, so its result does not reach
                        // that fragment's callback.
                        EventBus.getDefault().post(new BaseIntMsg(1062));
                        collectionFragment.refreshLoginState();
                        FavoriteManager.getInstance().queryAllDir(getContext(), null);
                        break;
                    // Covers position 2, the menu tab, and any higher index.
                    default:
                        ReportLogger.reportHomeTouch(getContext(), "3");
                        tabIconFirst.setImageResource(2131165346);
                        tabIconSecond.setImageResource(2131165346);
                        tabIconThird.setImageResource(2131165345);
                        break;
                }
            }
        });
    }

    public void setupPages() {
        // Replaces the list that setupTabs created, so only this list is given to the adapter.
        pages = new ArrayList<>();
        remoteFragment = new AppListFragment();
        collectionFragment = new CollectionFragment();
        MenuFragment menuFragment = new MenuFragment();

        pages.add(remoteFragment);
        pages.add(collectionFragment);
        pages.add(menuFragment);
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), getLifecycle(), pages);
        // If the pager has not been found, the adapter is built but not attached.
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
    }

    public void refreshRemote() {
        if (remoteFragment == null) return;
        remoteFragment.refresh();
    }

    /**
     * When disabled, the search title is dimmed to 30% alpha and its setEnable is set to false.
     * Enabling restores full opacity.
     */
    public void setSearchEnabled(boolean enabled) {
        if (searchTitle != null) {
            if (enabled) {
                searchTitle.setAlpha(1f);
                searchTitle.setEnable(true);
            } else {
                searchTitle.setAlpha(0.3f);
                searchTitle.setEnable(false);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pager;
    }

    /**
     * Uses a smooth scroll. The resulting page change reaches onPageSelected, so the same
     * reporting and icon handling runs as for a swipe.
     */
    public void selectPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex, true);
    }
}
