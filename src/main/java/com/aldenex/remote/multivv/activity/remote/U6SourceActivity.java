/*
 * Shows the input sources of the default device in a three-column grid. On start, and again
 * whenever int event 1014 arrives, it looks up DeviceManager's default device and asks
 * LocalDataStore for source info by MAC. The callback parses the info JSON into a SourceInfo list
 * on the UI thread and gives it to SourceAdapter. With no default device, no query runs and the
 * grid keeps its current items.
 */
package com.aldenex.remote.multivv.activity.remote;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.widget.decoration.GridSpacingDecoration;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.adapter.SourceAdapter;
import com.aldenex.remote.multivv.bean.SourceInfo;
import com.aldenex.remote.multivv.bean.SourceInfoDataBean;
import com.aldenex.remote.multivv.data.LocalDataStore;
import com.aldenex.remote.multivv.data.ResultCallback;
import com.aldenex.remote.multivv.dlna.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class U6SourceActivity extends BaseActivity {
    RecyclerView sourceList;
    SourceAdapter sourceAdapter;

    @Override
    protected void initView() {
        registerEventBus();
        setContentView(R.layout.u6_activity_source);
        sourceList = findViewById(R.id.a_u6_source_list);
        initSourceList();
    }

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        super.onIntMsg(msg);
        switch (msg.getType()) {
            case 1014:
                requestSources();
                break;
        }
    }

    private void initSourceList() {
        sourceAdapter = new SourceAdapter();
        // The span count of 3 must match the 3 given to GridSpacingDecoration, which spaces cells
        // 8 dp apart.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        sourceList.setLayoutManager(layoutManager);
        sourceList.addItemDecoration(new GridSpacingDecoration(DpUtils.dpToPx(this, 8.0F), 3));
        sourceList.setAdapter(sourceAdapter);
        requestSources();
    }

    private void requestSources() {
        DeviceBean device = DeviceManager.getInstance().getDefaultDevice();
        if (device != null) {
            LocalDataStore.getInstance().querySourceInfo(device.getMac(), sourceCallback);
        }
    }

    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    /**
     * Work is posted to the UI thread before the adapter is touched. A null result leaves the
     * current list, while a non-null one is parsed from its info JSON as a list of SourceInfo and
     * replaces the adapter items.
     */
    ResultCallback<SourceInfoDataBean> sourceCallback = new ResultCallback<SourceInfoDataBean>() {
        @Override
        public void onResult(final SourceInfoDataBean result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        ArrayList<SourceInfo> sources
                                = (ArrayList<SourceInfo>) JsonUtils.fromJsonType(result.getInfo(), new TypeToken<List<SourceInfo>>() {}.getType());
                        sourceAdapter.setItems(sources);
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
