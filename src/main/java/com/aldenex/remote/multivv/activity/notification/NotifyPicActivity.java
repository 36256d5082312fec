package com.aldenex.remote.multivv.activity.notification;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.view.U6CustomTitleView;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.message.adapter.PicUrlAdapter;
import com.aldenex.remote.multivv.msg.PicUrlsBean;
import com.aldenex.remote.multivv.widget.mzbanner.BannerViewHolder;
import com.aldenex.remote.multivv.widget.mzbanner.MZBannerView;
import com.aldenex.remote.multivv.widget.mzbanner.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;

public class NotifyPicActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PicUrlAdapter picAdapter;
    private TextView listTitle;

    private MZBannerView bannerView;
    private TextView descView;
    private RelativeLayout bannerLayout;
    private TextView bannerTitle;

    private ScrollView scrollView;

    private int orientation = 0;
    private String title = "";
    private String urlJson;
    private List<PicUrlsBean> picUrls;

    private void readIntentExtras() {
        orientation = getIntent().getIntExtra("notify_orientation", 0);
        title = getIntent().getStringExtra("notify_title");
        urlJson = getIntent().getStringExtra("notify_url");
        // Gson turns the JSON array into a list of PicUrlsBean through the TypeToken's generic
        // type.
        picUrls = GsonUtil.fromJsonToType(urlJson, new TypeToken<List<PicUrlsBean>>() {
        }.getType());
    }

    private void setupBanner() {
        ArrayList<String> strings = new ArrayList<>();
        // Page order matches picUrls order, so a banner position can index picUrls directly for
        // its description.
        for (int i = 0; i < picUrls.size(); i++) {
            strings.add(picUrls.get(i).getPicurl());
        }
        // Looping is on only with three or more pictures; for example, two pictures give a
        // carousel that stops at each end.
        if (strings.size() > 2) {
            bannerView.setCanLoop(true);
        } else {
            bannerView.setCanLoop(false);
        }
        // Fills the caption for page 0 at once, because no page-selected event fires for the
        // starting page.
        descView.setText(picUrls.get(0).getDesc());
        bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (!CollectionUtils.isListEmpty(picUrls)) {
                    descView.setText(picUrls.get(position).getDesc());
                }
                Logger.logInfo("iiiiiiiiiiiiiii=========" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The start index 0 matches the caption already set from picUrls.get(0).
        bannerView.setPages(strings, 0, new HolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notify_pic);
        bannerTitle = findViewById(R.id.tv_banner_title);
        listTitle = findViewById(R.id.tv_list_title);
        U6CustomTitleView titleView = findViewById(R.id.view_dark_goods_title);
        descView = findViewById(R.id.tv_picdesc);

        bannerLayout = findViewById(R.id.rl_banner);

        scrollView = findViewById(R.id.scrollView);
        recyclerView = findViewById(R.id.notify_recycler_view);
        bannerView = findViewById(R.id.mzbv_banner);
        RecyclerViewUtils.createLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        picAdapter = new PicUrlAdapter();
        recyclerView.setAdapter(picAdapter);
        readIntentExtras();
        if (!CollectionUtils.isListEmpty(picUrls)) {
            if (orientation == 0) {
                bannerLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                // setItems needs an ArrayList, so the parsed list must be of that type.
                picAdapter.setItems((ArrayList<PicUrlsBean>) picUrls);
                if (!TextUtils.isEmpty(title)) {
                    listTitle.setVisibility(View.VISIBLE);
                    listTitle.setText(title);
                    // Taking focus away from the RecyclerView keeps it from pulling the enclosing
                    // ScrollView past the title.
                    recyclerView.setFocusable(false);
                } else {
                    listTitle.setVisibility(View.GONE);
                }
            } else {
                scrollView.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(title)) {
                    bannerTitle.setVisibility(View.VISIBLE);
                    bannerTitle.setText(title);
                } else {
                    bannerTitle.setVisibility(View.GONE);
                }
                setupBanner();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers lifecycle calls that arrive before initView has found the banner.
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.start();
        }
    }
}
