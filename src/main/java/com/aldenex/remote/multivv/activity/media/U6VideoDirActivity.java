/*
 * Lists local videos in a three-column grid, reusing the photo folder layout. initView starts a
 * video scan through MediaVideoManager when storage permission is already held, or requests the
 * permission otherwise, then builds the grid and calls loadVideos. loadVideos asks
 * MediaLocalHolder for the list and, on the UI thread, either shows the empty view or hands the
 * list to a MediaDateAdapter. A permission grant reloads the list, and a denial only shows a toast
 * and leaves the screen open.
 */
package com.aldenex.remote.multivv.activity.media;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.media.MediaVideoManager;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.ixsavo.baselibrary.widget.decoration.GridSpacingDecoration;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.adapter2.MediaDateAdapter;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.account.MediaLocalHolder;

import java.util.ArrayList;
import java.util.List;

public class U6VideoDirActivity extends BaseActivity {

    /**
     * Created in setupVideoGrid and filled from the loadVideos callback, so setupVideoGrid must
     * run before loadVideos.
     */
    private MediaDateAdapter videoAdapter;
    private LinearLayout emptyView;

    private void setupVideoGrid() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DpUtils.dp2px(U6VideoDirActivity.this, 3.0f)));//设置item间距
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(U6VideoDirActivity.this, 3);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new MediaDateAdapter(U6VideoDirActivity.this);

        recyclerView.setAdapter(videoAdapter);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_photo_dir);
        emptyView = findViewById(R.id.emptyView);
        final String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (!PermissionUtils.hasPermission(this, perm)) {
            PermissionUtils.requestPermission(this, perm, 1003);
        } else {
            // Reached only when permission was already granted. The grant path in
            // onRequestPermissionsResult calls loadVideos without starting this scan.
            MediaVideoManager.getInstance().schedule(0L);
        }
        setupVideoGrid();
        // Loads even before permission is granted, so the grid or empty view reflects whatever
        // list MediaLocalHolder returns at that point.
        loadVideos();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void loadVideos() {
        MediaLocalHolder.getInstance().loadFallbackMediaList(this, new MediaLocalHolder.MediaListCallback() {
            @Override
            public void onMediaListLoaded(final List<MediaLocalInfo> videos) {
                // runOnUiThread keeps the view changes on the main thread, whichever thread
                // delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CollectionUtils.isListEmpty(videos)) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            // 转换为ArrayList并更新适配器
                            ArrayList<MediaLocalInfo> videoArrayList =
                                    (ArrayList<MediaLocalInfo>) videos;
                            // The list passed here is the callback's list cast to ArrayList, so it
                            // must really be one; any other List type throws ClassCastException at
                            // the cast.
                            videoAdapter.setItems(videoArrayList);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1003:
                // Only the first permission and its result are checked. Null or empty arrays count
                // as a denial.
                if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadVideos();
                } else {
                    // After the toast, a denial keeps the activity open with whatever the earlier
                    // load showed.
                    ToastUtils.getInstance().showToastRes(U6VideoDirActivity.this, R.string.permission_tips);
                }
                break;
        }

    }
}
