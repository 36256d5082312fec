/*
 * Shows the photos of one album in a three-column grid. initData reads the album index and title
 * from the intent and takes that album's list from MediaPhotoManager.imageArrayList. initView then
 * sets the title and calls setupGrid, which reads the mediaList and position fields that initData
 * filled. A 2001 event message closes the activity instead of refreshing it.
 */
package com.aldenex.remote.multivv.activity.media;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.media.MediaPhotoManager;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.ixsavo.baselibrary.view.U6CustomTitleView;
import com.ixsavo.baselibrary.widget.decoration.GridSpacingDecoration;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.adapter2.PhotoPreviewAdapter;
import com.aldenex.remote.multivv.activity.BaseActivity;

import java.util.ArrayList;

public class U6PhotoDirActivity extends BaseActivity {

    /**
     * Stays null when the requested index has no album, so setupGrid shows a toast instead of
     * setting an adapter.
     */
    private ArrayList<MediaLocalInfo> mediaList = null;
    private int position = 0;
    private String name="";
    private U6CustomTitleView m_titleview;
    private LinearLayout emptyView;

    private void setupGrid() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DpUtils.dp2px(U6PhotoDirActivity.this, 3.0f)));
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(U6PhotoDirActivity.this, 3);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A non-empty album gets a PhotoPreviewAdapter. A missing or empty album gives a loading
        // toast while a scan is running, and a plain tip toast otherwise.
        if (mediaList != null && mediaList.size() > 0) {
            recyclerView.setAdapter(new PhotoPreviewAdapter(context, mediaList, position));
        } else if (MediaPhotoManager.getInstance().isScanning) {
            ToastUtils.getInstance().showToastRes(context, R.string.photo_loading_tips);
        } else {
            ToastUtils.getInstance().showToastRes(context, R.string.photo_tips);
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The keys must match those the launching screen writes. Without extras, the first
            // album and an empty title are used.
            position = bundle.getInt("POSITIION", 0);
            name = bundle.getString("NAME", "");
        }
        // The size check keeps an index past the end from throwing: with three albums and position
        // 3, mediaList stays null.
        if (MediaPhotoManager.imageArrayList != null && MediaPhotoManager.imageArrayList.size() > position) {
            mediaList = MediaPhotoManager.imageArrayList.get(position);
        }
    }

    @Override
    protected void initView() {
        registerEventBus();
        setContentView(R.layout.activity_photo_dir);

        m_titleview = (U6CustomTitleView)findViewById(R.id.titleview);
        m_titleview.setContentTitle(name);
        emptyView = findViewById(R.id.emptyView);
        // The empty view is kept hidden, because this screen reports a missing album through the
        // toasts in setupGrid instead.
        emptyView.setVisibility(View.GONE);

        setupGrid();
    }

    @Override
    public void onIntMsg(BaseIntMsg baseIntMsg) {
        switch (baseIntMsg.getType()) {
            case 2001:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
