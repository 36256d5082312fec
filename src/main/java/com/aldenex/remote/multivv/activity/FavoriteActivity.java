/*
 * Shows the favourites of one folder. initView resolves the folder from the "info" intent extra,
 * or the default folder id stored in preferences, and loadData asks FavoriteManager for its items
 * through the shared callback. After a successful load, refreshFolder goes through
 * FolderRefreshTask and FolderRefreshRunnable to the UI thread, where loadCurrentFolder compares
 * the loaded list with the folder saved in the local ROLE_DIRS file and pushes any difference to
 * the server. The menu button shows the locally saved folder in a popup whose action leads to the
 * delete confirmation, and EventBus messages reload the list, close the screen or retitle it.
 */
package com.aldenex.remote.multivv.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.adapter.FavoriteAdapter;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.bean.fav.FolderBean;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.view.IconMessageDialog;
import com.aldenex.remote.multivv.view.popup.ActionPopup;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity {

    private TextView backButton;
    private Button actionButton;
    TextView titleView;
    private TextView menuButton;
    View shadowView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    FavoriteAdapter adapter;
    private LinearLayout emptyLayout;

    private String infoJson = "";
    /**
     * Folder whose items are listed; not null after initView, since a missing or unparsable extra
     * falls back to a bean holding only the default folder id.
     */
    private FolderBean folder;
    /**
     * Folder as last read from the local ROLE_DIRS file, or null when it was not found there; set
     * by the menu click and by FolderRefreshRunnable, and read by the delete confirmation.
     */
    FolderBean selectedFolder;
    /**
     * Last loaded items in server order; every load callback first sets it to an empty list, so it
     * is null only before the first response.
     */
    private ArrayList<FavoriteBean> favorites;
    private ArrayList<FolderBean> folders;
    /**
     * Item count reported by the server with the last successful load.
     */
    public int total;
    private ActionPopup folderPopup;

    protected void initView() {
        setContentView(R.layout.activity_favorites);
        backButton = (TextView)findViewById(R.id.backButton);
        // In right-to-left layouts the flipped arrow goes on the left and the right side stays
        // empty; otherwise the plain arrow goes on the right.
        Drawable leftArrow = LocaleUtils.isRightToLeft() ?
                getResources().getDrawable(R.mipmap.icon_arrow_back_flipped) : null;
        Drawable rightArrow = LocaleUtils.isRightToLeft() ?
                null : getResources().getDrawable(R.mipmap.icon_arrow_back);
        backButton.setCompoundDrawablesWithIntrinsicBounds(leftArrow, null, rightArrow, null);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionButton = (Button)findViewById(R.id.actionButton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSearch(context);
            }
        });
        titleView = (TextView)findViewById(R.id.titleView);
        menuButton = (TextView)findViewById(R.id.menuButton);

        String infoJson = getIntent().getStringExtra("info");
        this.infoJson = infoJson;
        //把json格式的info转成FolderBean返回
        FolderBean info = GsonUtil.fromJsonToClass(infoJson, FolderBean.class);
        folder = info;
        // Opened without a folder (the personal screen's favourites row): the default folder.
        if (folder == null) {
            folder = new FolderBean();
            folder.setFolderId(SpUtils.getString2(this, "account_role_default_folder_id", ""));
        }
        // The title comes only from the parsed extra; for the default folder it is filled later by
        // FolderRefreshRunnable once the local folder is found.
        if(info != null)
            titleView.setText(info.getFolderName());
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The executor task only posts straight back to the UI thread, so
                // loadCurrentFolder, including its file read, runs on the main thread; it is
                // called with false, so opening the menu never sends changes to the server.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectedFolder = new FolderBean();
                                selectedFolder = loadCurrentFolder(false);
                                //弹窗显示本地保存的folder信息
                                if (selectedFolder == null) {
                                    SnackbarUtils.getInstance().showNormal(FavoriteActivity.this, getResources().getString(R.string.fav_folder_no_find));
                                } else {
                                    // The popup receives the folder as JSON; its action opens the
                                    // delete confirmation, which deletes selectedFolder.
                                    folderPopup = new ActionPopup(FavoriteActivity.this, new Gson().toJson(selectedFolder));
                                    folderPopup.setActionCallback(new ActionPopup.ActionCallback() {
                                        @Override
                                        public void onAction() {
                                            showDeleteDialog();
                                        }
                                    });
                                    folderPopup.bindTouchInterceptor(menuButton);
                                    folderPopup.showBelow(menuButton);
                                }
                            }
                        });
                    }
                });
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        shadowView = findViewById(R.id.shadowView);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        emptyLayout = (LinearLayout)findViewById(R.id.layout_empty);
        RecyclerViewUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        // Pull-to-refresh is off and loadData turns off load-more too, so neither gesture triggers
        // a fetch.
        refreshLayout.setEnableRefresh(false);
        adapter = new FavoriteAdapter();
        // When the adapter reports that it has become empty, the empty layout replaces the list
        // without a reload.
        adapter.setOnEmptyListener(new FavoriteAdapter.OnFavoriteEmptyListener() {
            @Override
            public void onEmpty() {
                showEmptyState(true);
            }
        });
        adapter.setKeyword(folder.getFolderId());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                recyclerView.canScrollVertically(-1);
                // The shadow shows only while the list can still scroll up, that is, while it is
                // scrolled away from its top.
                shadowView.setVisibility(recyclerView.canScrollVertically(-1)? View.VISIBLE : View.GONE);
            }
        });

        // Registered here and released in onDestroy.
        registerEventBus();
        loadData();
    }

    /**
     * Shared by loading, folder edits and folder deletion; FavoriteManager reports the outcome of
     * each through it.
     */
    DataCallback callback = new DataCallback(){
        /**
         * 创建和更新收藏夹回调接口
         * @param success 是否操作成功
         */
        @Override
        public void onSyncComplete(boolean success, int type) {
            super.onSyncComplete(success, type);
            if (success) {
                FavoriteManager.getInstance().queryAllDir(context, null);
                //关闭当前详情Activity
                finish();
            }else{
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError(FavoriteActivity.this, getResources().getString(R.string.network_error));
            }
        }

        /**
         * 删除收藏夹回调接口
         * @param success 是否操作成功
         */
        @Override
        public void onDeleteComplete(boolean success, int num) {
            super.onDeleteComplete(success, num);
            // The directory list is re-queried whether or not the delete worked; on success the
            // loading dialog stays until finish() or onDestroy dismisses it.
            FavoriteManager.getInstance().queryAllDir(context, null);
            if (!success) {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError(FavoriteActivity.this, getResources().getString(R.string.network_error));
            }
        }

        /**
         * 请求收藏列表
         * @param favList 收藏列表
         * @param total   总数
         * @param success 是否操作成功
         */
        @Override
        public void onFavoritesLoaded(boolean success,int i, int total, ArrayList<FavoriteBean> favList) {
            super.onFavoritesLoaded(success, i, total, favList);
            DialogUtils.dismissDialog();
            // Starting from an empty list means a failed load leaves favorites empty instead of
            // keeping the previous result, which loadCurrentFolder would otherwise compare
            // against.
            favorites = new ArrayList<>();
            if (success) {
                favorites = favList;
                FavoriteActivity.this.total = total;
                if (CollectionUtils.isListEmpty(favorites)) {
                    showEmptyState(true);
                } else {
                    showEmptyState(false);
                    adapter.setItems(favorites);
                }
                // Only a successful load leads to comparing the local folder with the fresh list
                // and, when they differ, syncing it to the server with changeNeeded true.
                refreshFolder(true);
            } else {
                showEmptyState(true);
            }
        }
    };

    private void loadData(){
        // 用户没有登陆，直接返回
        if(SpUtils.getInt2(context, "customer_id", -1) == -1){
            refreshLayout.setEnableLoadMore(false);
            showEmptyState(true);
        }else{//客户登陆有数据
            // Both branches disable load-more; only the logged-in branch shows the loading dialog,
            // which onFavoritesLoaded dismisses.
            refreshLayout.setEnableLoadMore(false);
            DialogUtils.showLoadingWithText(this, getString(R.string.loading));
            loadFavorites();
        }
    }

    private void loadFavorites(){
        // The query is keyed by the stored account role id and the current folder id; the result
        // arrives in callback.onFavoritesLoaded.
        FavoriteManager.getInstance().queryAllFav(context,
                SpUtils.getString2(context, "account_role_id", ""), folder.getFolderId(), callback);
    }

    /**
     * 更新收藏夹的内容
     */
    private void refreshFolder(boolean changeNeeded) {
        TaskExecutor.getInstance().execute(new FolderRefreshTask(this, changeNeeded));
    }

    /**
     * Reads the saved folder list from the ROLE_DIRS file, picks the entry whose id matches folder
     * and brings its favorites and covers in line with the loaded items in reverse order. Returns
     * null when the file yields no list or the chosen entry has a null or empty id. The returned
     * bean is changed even when changeNeeded is false; only true sends the change to the server.
     */
    final FolderBean loadCurrentFolder(boolean changeNeeded) {
        FolderBean currentFolder = new FolderBean();
        FileUtils.getInstance();
        String dirsJson = FileUtils.readFile(FileUtils.getFilesFilePath(AppInfo.getInstance().getActivityContext(), "ROLE_DIRS")+"/" + "ROLE_DIRS");
        // Also replaces the folders field with the parsed list.
        folders = new ArrayList<>();
        folders = (ArrayList<FolderBean>) JsonUtils.fromJsonType(dirsJson, new TypeToken<List<FolderBean>>() {
        }.getType());
        if(folders == null)
            return null;
        //获取账号对应的folder信息
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getFolderId().equals(folder.getFolderId())) {
                currentFolder = folders.get(i);
                break;
            }
        }
        // If no id matched, currentFolder is still the fresh bean made at the top, and it is
        // rejected here only when its id is null or empty.
        if(currentFolder == null || TextUtils.isEmpty(currentFolder.getFolderId()))
            return null;

        List<String> fol = currentFolder.getFavorites();
        List<String> currentFavos = CollectionUtils.isListEmpty(fol) ? new ArrayList<String>(): fol;

        List<String> favosInDb = new ArrayList<String>();
        List<String> covers = new ArrayList<String>();
        if (!CollectionUtils.isListEmpty(favorites)) {
            // Walks favorites backwards, so server order [A, B, C] becomes [C, B, A]; ids and
            // cover pictures stay paired by index.
            for(int i = favorites.size() - 1; i >= 0; i --){
                favosInDb.add(favorites.get(i).getDetailId());
                covers.add(favorites.get(i).getFrontPic());
            }
        }
        //收藏列表变化时更新当前收藏夹
        if (!currentFavos.equals(favosInDb)) {
            // Empty lists are stored as null.
            currentFolder.setCovers(CollectionUtils.isListEmpty(covers) ? null : covers);
            currentFolder.setFavorites(CollectionUtils.isListEmpty(favosInDb) ? null : favosInDb);
            if (changeNeeded) {
                // On a successful update the directory list is re-queried so the local copy
                // reflects the change.
                FavoriteManager.getInstance().modifyDir(context,
                        SpUtils.getString2(context, "account_role_id", ""),
                        currentFolder.getCovers(),
                        currentFolder.getFolderId(),
                        currentFolder.getFolderName(), currentFolder.getFavorites(), new DataCallback() {
                            @Override
                            public void onSyncComplete(boolean success, int type) {
                                super.onSyncComplete(success, type);
                                if (success) {
                                    FavoriteManager.getInstance().queryAllDir(context, null);
                                }
                            }
                        });
            }
        }
        return currentFolder;
    }

    /*
     展示选择删除文件夹
     */
    private void showDeleteDialog() {
        // Confirming deletes selectedFolder, the folder last read from local storage, passing the
        // loaded favorites along.
        final IconMessageDialog dialog = new IconMessageDialog(context);
        dialog.setTitleText(R.string.fav_dir_delete);
        dialog.setShowMessage(true);
        dialog.setShowIcon(true);
        dialog.setIconResource(R.mipmap.favorite_404);
        dialog.setMessageText(R.string.fav_dir_delete_content);
        dialog.setConfirmText(R.string.open_detail);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedFolder can be null when the folder was not found locally; then the
                // dialog just closes without a request.
                if(selectedFolder != null){
                    DialogUtils.showLoadingWithText(context, getString(R.string.loading));
                    FavoriteManager.getInstance().deleteDir(context, favorites,
                            SpUtils.getString2(context, "account_role_id", ""),
                            selectedFolder.getFolderId(), callback);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Exactly one of the empty layout and the list container is visible.
     */
    private void showEmptyState(boolean showEmpty) {
        emptyLayout.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        Logger.logInfo("type == " + msg.getType());
        // Type 1054 recomputes the local folder and title without sending changes to the server.
        if (msg.getType() == 1054) {
            refreshFolder(false);
        }
    }

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        // 1061 reloads the list, 1053 closes the screen and 1057 sets the title to the message
        // text; other types are ignored.
        switch (msg.type) {
            case 1061:
                loadData();
                break;
            case 1053:
                finish();
                break;
            case 1057:
                titleView.setText(msg.getT());
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The loading dialog is dismissed on every close path, including the one in
        // onSyncComplete.
        super.finish();
        DialogUtils.dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initView.
        unregisterEventBus();
        DialogUtils.dismissDialog();
    }
}
