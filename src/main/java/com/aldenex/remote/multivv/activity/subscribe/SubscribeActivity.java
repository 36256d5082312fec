/*
 * Shows the user's subscriptions in a vertical list and reloads it from SubscriptionManager when
 * certain integer event messages arrive. initView registers for events, inflates the layout, wires
 * the RecyclerView to a SubscriptionAdapter, then starts the first load. Each load's asynchronous
 * callback either fills the adapter or reveals emptyView, so both must be set up before any load
 * is started.
 */
package com.aldenex.remote.multivv.activity.subscribe;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.view.U6CustomTitleView;
import com.ixsavo.baselibrary.widget.decoration.ListSpacingDecoration;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.SubscriptionManager;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.adapter.SubscriptionAdapter;
import com.aldenex.remote.multivv.bean.subscription.SubscriptionBean;

import java.util.ArrayList;

/**
 * 订阅内容列表页面
 */
public class SubscribeActivity extends BaseActivity {

    private final String tag = SubscribeActivity.class.getSimpleName();
    private SubscriptionAdapter adapter; // 订阅适配器
    private RecyclerView recyclerView;   // 订阅列表视图


    LinearLayout emptyView; // 列表为空或加载失败时显示的视图

    /**
     * 1.注册EventBus通信
     * 2.根视图初始化
     * 3.查找控件
     * 4.设置对话框显示
     * 5.初始化适配器
     * 6.隐藏空视图
     * 7.加载订阅列表
     */
    @Override
    protected void initView() {
        registerEventBus();
        setContentView(R.layout.activity_subscrib_list);
        recyclerView = findViewById(R.id.list_item);
        U6CustomTitleView titleView = findViewById(R.id.ll_title);
        emptyView = findViewById(R.id.subscribe_error_empty);
        DialogUtils.showLoading(SubscribeActivity.this);
        initRecyclerView();
        // Starts hidden; only the load callback shows it, when the result is empty or the request
        // fails.
        emptyView.setVisibility(View.GONE);
        loadSubscriptions();
    }

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        super.onIntMsg(msg);
        if (null == msg)
            return;
        // All three types trigger a reload: the detail page posts 10004 after a successful
        // purchase, 10006 after a successful cancel and 10007 when its back arrow is pressed.
        // Other types get only the base handling above.
        switch (msg.getType()) {
            case 10004:
                Log.i(tag, "onEventIntMsg: ====>");
                DialogUtils.showLoading(SubscribeActivity.this);
                loadSubscriptions();
                break;
            case 10007:
                Log.i(tag, "onEve: ====>");
                DialogUtils.showLoading(SubscribeActivity.this);
                loadSubscriptions();
                // This runs right after the request is started, so it redraws with the items the
                // adapter already holds; the new list reaches the adapter later through setItems
                // in the callback.
                adapter.notifyDataSetChanged();
                break;
            case 10006:
                Log.i(tag, "onEvent: ====>");
                DialogUtils.showLoading(SubscribeActivity.this);
                loadSubscriptions();
                break;

        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        adapter = new SubscriptionAdapter(); // 初始化订阅适配器
        RecyclerViewUtils.createLinearLayoutManager(recyclerView, OrientationHelper.VERTICAL);  // 设置为垂直布局
        // The 16dp gap is converted to pixels for the screen density, e.g. 48px at density 3.
        recyclerView.addItemDecoration(new ListSpacingDecoration(DpUtils.dp2px(this, 16f))); // 添加列表项间距
        recyclerView.setAdapter(adapter);
    }

    /**
     * 从服务器加载订阅列表
     * 异步获取订阅数据，更新适配器
     */
    public void loadSubscriptions() {
        DialogUtils.showLoading(SubscribeActivity.this);
        // An empty list and a failed request both show emptyView. Only a successful result
        // reaches the adapter; an empty one clears it. The loading dialog is dismissed first on every outcome.
        SubscriptionManager.getInstance().getSubscriptions(this, (success, code, subscriptions) -> {
            DialogUtils.dismissDialog();
            if (success) {
                if(CollectionUtils.isListEmpty(subscriptions)){
                    adapter.setItems(new ArrayList<>());
                    emptyView.setVisibility(View.VISIBLE);
                    Log.i(tag, "onNetWorkResult1: true");
                }else{
                    // The cast requires the manager to hand back an ArrayList; any other List type
                    // throws ClassCastException here.
                    adapter.setItems((ArrayList<SubscriptionBean.SubscriptionsBean>) subscriptions);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                Log.i(tag, "onNetWorkResult1: false");
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Stops event delivery as soon as the page starts closing.
        unregisterEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also unregisters here to cover destruction that does not pass through finish().
        unregisterEventBus();
    }

}
