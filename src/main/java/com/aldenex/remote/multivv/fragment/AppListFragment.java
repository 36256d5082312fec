/*
 * Shows the apps of the currently bound device as two four-column grids inside one scroll view.
 * LocalDataStore.queryFavoriteApps fills the first grid and queryNonFavoriteApps the second.
 * refresh reads the bound device from DeviceConnectManager and either loads both lists for its MAC
 * or shows the empty view with its add-device button. Each query callback switches to the UI
 * thread, fills its adapter, toggles its section, recomputes the edit bar and hands the list to
 * AppIconCache on a background thread. EventBus int message 1021 triggers a reload, and string
 * message 1022, carrying AppBean JSON, updates a single icon.
 */
package com.aldenex.remote.multivv.fragment;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.base.BaseFragment;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.ixsavo.baselibrary.widget.decoration.GridSpacingDecoration;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AppIconCache;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.mqtt.DeviceCapabilityManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.adapter.AppAdapter;
import com.aldenex.remote.multivv.bean.AppBean;
import com.aldenex.remote.multivv.bean.capability.UICapability;
import com.aldenex.remote.multivv.data.LocalDataStore;
import com.aldenex.remote.multivv.data.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends BaseFragment {

    NestedScrollView scrollView;
    TextView sectionTitle;
    private RelativeLayout editBar;
    private TextView manageLink;
    private LinearLayout emptyView;
    private Button addButton;
    private RecyclerView appList;
    AppAdapter appAdapter;
    TextView secondSectionTitle;
    private RecyclerView secondAppList;
    AppAdapter secondAppAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.u6_fragment_apps;
    }

    @Override
    protected void initView(View root) {
        // Paired with unregisterEventBus in onDestroy.
        registerEventBus();
        editBar = root.findViewById(R.id.edit_bar);
        manageLink = root.findViewById(R.id.tv_manage);
        manageLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        emptyView = root.findViewById(R.id.empty_view);
        // The empty listener makes the view clickable, so taps on the empty state are consumed
        // rather than reaching the grids behind it.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        addButton = root.findViewById(R.id.add_device_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openDevice(getContext());
            }
        });

        sectionTitle = root.findViewById(R.id.section_1_title);
        appList = root.findViewById(R.id.app_list);

        // Both adapters start with the bound device's MAC, or "" when no device is bound; refresh
        // later replaces it through setSourceTag.
        String mac = "";
        DeviceBean currentDevice = DeviceConnectManager.getInstance().getBoundDevice();
        if (currentDevice != null) {
            mac = currentDevice.getMac();
        }
        appAdapter = new AppAdapter(getContext(), mac);
        setupGrid(appList, appAdapter);

        secondSectionTitle = root.findViewById(R.id.section_2_title);
        secondAppList = root.findViewById(R.id.music_app_list);

        secondAppAdapter = new AppAdapter(getContext(), mac);
        setupGrid(secondAppList, secondAppAdapter);

        scrollView = root.findViewById(R.id.main_scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the content has scrolled more than 8dp, the edit bar gets the u6_bg_top
                // background; nothing here restores the earlier background on scrolling back.
                if (scrollY > DpUtils.dpToPx(getContext(), 8.0F)) {
                    Drawable bg = getContext().getResources().getDrawable(R.drawable.u6_bg_top);
                    editBar.setBackgroundDrawable(bg);
                }
            }
        });

        refresh();
    }

    /**
     * Both grids use 4 columns with 8dp spacing. Nested scrolling is turned off so that the outer
     * NestedScrollView does all the scrolling and the two grids move as one page.
     */
    private void setupGrid(RecyclerView recyclerView, AppAdapter adapter) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new GridSpacingDecoration(DpUtils.dpToPx(getContext(), 8.0F), 4));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Type 1021 dismisses any dialog shown through DialogUtils and reloads both grids for
     * whichever device is bound at that moment.
     */
    @Override
    public void onIntMessage(BaseIntMsg msg) {
        super.onIntMessage(msg);
        switch (msg.getType()) {
            case 1021:
                DialogUtils.dismissDialog();
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStringMessage(BaseStringMsg msg) {
        super.onStringMessage(msg);
        switch (msg.getType()) {
            case 1022:
                // A null parse result is handled because updateAppIcon checks for a null bean.
                AppBean appBean = JsonUtils.fromJson(msg.getT(), AppBean.class);
                updateAppIcon(appBean);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tile lists in AppIconCache are cleared here, at the same point where the EventBus
        // registration from initView is removed.
        AppIconCache.getInstance().clearTileLists();
        unregisterEventBus();
    }

    /**
     * These public loaders take any MAC, but the callbacks pass the deviceMac field to cacheApps,
     * not this argument.
     */
    public void loadAppList(String mac) {
        LocalDataStore.getInstance().queryFavoriteApps(mac, appsCallback);
    }

    public void loadSecondAppList(String mac) {
        LocalDataStore.getInstance().queryNonFavoriteApps(mac, secondAppsCallback);
    }

    /**
     * Callback for the favorite-apps query. A non-empty list replaces the first adapter's items
     * and shows the first section, while a null or empty list hides it. The adapter and views are
     * only touched inside runOnUiThread.
     */
    ResultCallback<List<AppBean>> appsCallback = new ResultCallback<List<AppBean>>() {
        @Override
        public void onResult(final List<AppBean> apps) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!CollectionUtils.isListEmpty(apps)) {
                        cacheApps(deviceMac, apps);
                        appAdapter.setItems((ArrayList<AppBean>) apps);
                        Log.d("U6AppFragment", "run:  result is not empty");
                        setSectionVisible(appList, sectionTitle, true);
                    } else {
                        setSectionVisible(appList, sectionTitle, false);
                        Log.d("U6AppFragment", "run:  result is empty");
                    }
                }
            });
        }
    };

    /**
     * Follows the same flow as appsCallback, but for the non-favorite query, and drives the second
     * section.
     */
    ResultCallback<List<AppBean>> secondAppsCallback = new ResultCallback<List<AppBean>>() {
        @Override
        public void onResult(final List<AppBean> apps) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!CollectionUtils.isListEmpty(apps)) {
                        cacheApps(deviceMac, apps);
                        secondAppAdapter.setItems((ArrayList<AppBean>) apps);
                        Log.d("U6AppFragment", "run:  result is not empty");
                        setSectionVisible(secondAppList, secondSectionTitle, true);
                    } else {
                        setSectionVisible(secondAppList, secondSectionTitle, false);
                        Log.d("U6AppFragment", "run:  result is empty");
                    }
                }
            });
        }
    };

    /**
     * Hands the MAC and the list to AppIconCache.reportMissingIcons on a TaskExecutor thread, so
     * that work stays off the UI thread.
     */
    private void cacheApps(final String mac, final List<AppBean> values) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppIconCache.getInstance().reportMissingIcons(mac, values);
            }
        });
    }

    /**
     * MAC of the device last loaded by refresh; it stays "" until a bound device with a non-empty
     * MAC is found. The callbacks read this field when they run, so declaring it after them is
     * fine.
     */
    private String deviceMac = "";

    /**
     * emptyView is null until initView runs, so earlier calls return at once. A bound device with
     * a non-empty MAC updates deviceMac, retags both adapters and loads both lists. Otherwise only
     * the empty view is made visible, and the grids keep their current items.
     */
    public void refresh() {
        if (emptyView == null) {
            return;
        }
        DeviceBean currentDevice = DeviceConnectManager.getInstance().getBoundDevice();
        if (currentDevice != null && !TextUtils.isEmpty(currentDevice.getMac())) {
            deviceMac = currentDevice.getMac();
            appAdapter.setSourceTag(deviceMac);
            secondAppAdapter.setSourceTag(deviceMac);
            showAppsFor(deviceMac);
        } else {
            showEmptyState();
        }
    }

    private void loadApps(String mac) {
        loadAppList(mac);
        loadSecondAppList(mac);
    }

    public void showAppsFor(String mac) {
        if (emptyView != null) {
            // INVISIBLE rather than GONE keeps the empty view's space in the layout.
            emptyView.setVisibility(View.INVISIBLE);
        }
        loadApps(mac);
    }

    public void showEmptyState() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the first item in each grid whose MAC and URL both equal those of the incoming
     * AppBean, copies its icon and refreshes that adapter. Both lists are searched, so an app
     * present in each is updated in both. A null bean or an empty list is skipped.
     */
    private void updateAppIcon(AppBean appBean) {
        ArrayList<AppBean> appBeans = appAdapter.getItems();
        if (appBean != null && !CollectionUtils.isListEmpty(appBeans)) {
            for (int i = 0; i < appBeans.size(); i++) {
                AppBean value = appBeans.get(i);
                if (TextUtils.equals(appBean.getMac(), value.getMac()) && TextUtils.equals(appBean.getUrl(), value.getUrl())) {
                    value.setIcon(appBean.getIcon());
                    appAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        appBeans = secondAppAdapter.getItems();
        if (appBean != null && !CollectionUtils.isListEmpty(appBeans)) {
            for (int i = 0; i < appBeans.size(); i++) {
                AppBean value =  appBeans.get(i);
                if (TextUtils.equals(appBean.getMac(), value.getMac()) && TextUtils.equals(appBean.getUrl(), value.getUrl())) {
                    value.setIcon(appBean.getIcon());
                    secondAppAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * The edit bar is shown only when the device's UICapability exists and getApp_edit() returns
     * 1; a null capability hides it. The manage link's listener is set again on each call.
     */
    private void updateEditVisibility() {
        UICapability capa = DeviceCapabilityManager.getInstance().getUiCapability();
        boolean editVisible = capa != null && capa.getApp_edit() == 1;
        editBar.setVisibility(editVisible ? View.VISIBLE : View.GONE);
        manageLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAppEdit(getContext());
            }
        });
    }

    /**
     * Toggles one section and then re-derives the edit bar. The first section title's top margin
     * follows the bar: 56dp when it is visible, 12dp when hidden. This runs after either query, so
     * the first title's margin is recomputed even when only the second section changed.
     */
    private void setSectionVisible(RecyclerView recyclerView, TextView textView, boolean visible) {
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateEditVisibility();
        if (editBar.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sectionTitle.getLayoutParams();
            layoutParams.setMargins(0, DpUtils.dpToPx(sectionTitle.getContext(), 56.0F), 0, 0);
            sectionTitle.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sectionTitle.getLayoutParams();
            layoutParams.setMargins(0, DpUtils.dpToPx(sectionTitle.getContext(), 12.0F), 0, 0);
            sectionTitle.setLayoutParams(layoutParams);
        }
    }
}
