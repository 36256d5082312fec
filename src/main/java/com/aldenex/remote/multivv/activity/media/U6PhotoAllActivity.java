/*
 * Lists the scanned photo albums in a two-column grid. initView binds the layout, then either
 * starts a photo scan through MediaPhotoManager or asks for storage permission, and then calls
 * loadPhotos. While a scan runs, loadPhotos shows a loading dialog; otherwise it fills the grid
 * with an AlbumAdapter or shows the empty view. Event messages of type 2001 call loadPhotos again,
 * so the grid is rebuilt from MediaPhotoManager's static lists each time. A permission grant
 * starts the scan, and a denial closes the activity.
 */
package com.aldenex.remote.multivv.activity.media;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.media.MediaPhotoManager;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.ixsavo.baselibrary.widget.decoration.GridSpacingDecoration;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.adapter2.AlbumAdapter;
import com.aldenex.remote.multivv.activity.BaseActivity;

public class U6PhotoAllActivity extends BaseActivity {

    private LinearLayout emptyView;

    /**
     * Rebuilds the grid state on every call, because it runs at start-up and again on each 2001
     * message. The adapter is replaced only when the scan has finished and the album list is
     * non-empty.
     */
    private void loadPhotos() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The decoration count guard stops repeated calls from stacking another 3 dp spacing
        // decoration each time.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingDecoration(DpUtils.dp2px(U6PhotoAllActivity.this, 3.0f)));//设置item间距
        }
        // GridLayoutManager extends LinearLayoutManager, so the cast below holds. A new two-column
        // manager is set on each call.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(U6PhotoAllActivity.this, 2);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // While scanning, the grid is left as it is and a loading dialog covers it. A later call
        // made after the scan has finished dismisses that dialog.
        if (MediaPhotoManager.getInstance().isScanning) {
            DialogUtils.showLoadingWithText(U6PhotoAllActivity.this, getString(R.string.loading));
        } else {
            DialogUtils.dismissDialog();
            if (CollectionUtils.isListEmpty(MediaPhotoManager.imageArrayList)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setAdapter(new AlbumAdapter(MediaPhotoManager.imageArrayList, MediaPhotoManager.dirList, context));
            }

        }
    }

    @Override
    protected void initView() {
        // Events are registered before the scan can be started, so a 2001 message sent when the
        // scan finishes is received.
        AppInfo.getInstance().init(U6PhotoAllActivity.this);
        registerEventBus();
        setContentView(R.layout.activity_photo_all);
        emptyView = findViewById(R.id.emptyPhotoView);
        final String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (!PermissionUtils.hasPermission(U6PhotoAllActivity.this, perm)) {
            // Request code 1003 is matched in onRequestPermissionsResult, which starts the scan
            // once access is granted.
            PermissionUtils.requestPermission(U6PhotoAllActivity.this, perm, 1003);
        } else {
            MediaPhotoManager.getInstance().startPhoto(0L);
        }
        // Runs in both branches, so without permission it shows whatever state the static lists
        // and the scanning flag hold at that moment.
        loadPhotos();
    }

    @Override
    public void onIntMsg(BaseIntMsg baseIntMsg) {
        switch (baseIntMsg.getType()) {
            //监听扫描图片
            case 2001:
                loadPhotos();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering on finish as well as in onDestroy means 2001 messages stop reaching
        // loadPhotos as soon as closing begins.
        unregisterEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1003:
                // Only the first requested permission and its result are checked. Null or empty
                // arrays count as a denial.
                if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MediaPhotoManager.getInstance().startPhoto(0L);
                    // INVISIBLE hides the empty view while the new scan runs. The next loadPhotos
                    // call, after a 2001 message, sets it to VISIBLE or GONE.
                    emptyView.setVisibility(View.INVISIBLE);
                    DialogUtils.showLoadingWithText(U6PhotoAllActivity.this, getString(R.string.loading));
                } else {
                    ToastUtils.getInstance().showToastRes(U6PhotoAllActivity.this, R.string.permission_tips);
                    finish();
                }
                break;
        }

    }
}
