/*
 * Lets the user pick a folder for one favorite item, passed in as JSON under the "info" extra and
 * parsed in onCreate into a FavoriteBean that the FolderAdapter also receives. Folders are first
 * read from a local ROLE_DIRS file and, when a customer id is stored, fetched again through
 * FavoriteManager. Both paths end in showFolders, which fills the adapter and folderList. Clicking
 * a folder sets selectedIndex. When favoriteCallback reports a successful move, the item's cover
 * and id are appended to that folder and sent with modifyDir. onSyncComplete posts event 1061,
 * refreshes the folders and finishes with an ADD_FAV_RESULT result.
 */
package com.aldenex.remote.multivv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.bean.BaseEventMsg;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.adapter.FolderAdapter;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.bean.fav.FolderBean;
import com.aldenex.remote.multivv.report.ReportLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteDirActivity extends Activity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private FolderAdapter adapter;
    private TextView createCollectionView;
    /**
     * Latest folder list from the local file or the server, which may be null; the create button
     * reads its size to enforce the 50-folder cap.
     */
    private ArrayList<FolderBean> folders;
    /**
     * Raw JSON from the "info" extra, kept so it can be handed on unchanged to the create-folder
     * screen.
     */
    private String infoJson="";
    private FavoriteBean favorite;
    private Context context;
    /**
     * Index into folderList set by folder clicks; it starts at 0, so the first folder is used if
     * the user never taps one.
     */
    private int selectedIndex = 0;
    /**
     * Mirrors the list last shown; showFolders replaces it only with a non-empty list, so an empty
     * reload keeps the previous folders.
     */
    private List<FolderBean> folderList = new ArrayList<FolderBean>();
    /**
     * One callback object is shared by the adapter and by both FavoriteManager calls, so load,
     * move and sync results all come back here.
     */
    DataCallback favoriteCallback = new DataCallback(){
        @Override
        public void onFoldersLoaded(boolean isSuccess, int code, int totalSize, ArrayList<FolderBean> folders) {
            super.onFoldersLoaded(isSuccess, code, totalSize, folders);
            FavoriteDirActivity.this.folders = new ArrayList<>();
            // Pointing the field at the delivered list means later reads, such as the folder-count
            // check, see the server result rather than the local copy.
            FavoriteDirActivity.this.folders = folders;
            showFolders(FavoriteDirActivity.this.folders);
        }

        @Override
        public void onMoveComplete(boolean success, int code) {
            super.onMoveComplete(success, code);
            // On failure only the dialog and an error snackbar are shown; the folder is left
            // unchanged and the screen stays open.
            if (!success) {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError(FavoriteDirActivity.this,context.getResources().getString(R.string.add_fav_failed));
            } else {
                // Uses the folder last clicked, or index 0 if none was clicked.
                FolderBean folderBean = folderList.get(selectedIndex);
                List<String> covers = folderBean.getCovers();
                // An empty or missing list is swapped for a new one, so the following add always
                // has a list to go into.
                if(CollectionUtils.isListEmpty(covers)){
                    covers = new ArrayList<>();
                }
                covers.add(favorite.getFrontPic());
                List<String> favs = folderBean.getFavorites();
                if(CollectionUtils.isListEmpty(favs)){
                    favs = new ArrayList<>();
                }
                favs.add(favorite.getDetailId());
                // Sends the folder's full cover and favorite lists, now including the new item,
                // under the stored account_role_id, and passes favoriteCallback again so its
                // result returns through this same object.
                FavoriteManager.getInstance().modifyDir(FavoriteDirActivity.this, SpUtils.getString2(FavoriteDirActivity.this, "account_role_id",""), covers, folderBean.getFolderId(), folderBean.getFolderName(), favs, favoriteCallback);
            }
        }

        @Override
        public void onSyncComplete(boolean isSuccess, int code) {
            super.onSyncComplete(isSuccess,code);
            // Event 1061 tells other EventBus subscribers the favorites changed; the query after
            // it has a null callback, so this screen does not wait for its result.
            EventBus.getDefault().post(new BaseStringMsg(1061));
            FavoriteManager.getInstance().queryAllDir(FavoriteDirActivity.this,null);
            // Result code 10001 under ADD_FAV_RESULT is the same value onActivityResult forwards
            // when a child screen reports success.
            Navigator.finishWithResult(FavoriteDirActivity.this,FavoriteDirActivity.this.getIntent(),"ADD_FAV_RESULT",10001,true);
        }
    };

    private void initData() {
        // The stored int is turned into a string, so the default -1 becomes "-1" and matches the
        // check below, which skips the server load.
        String customerId = SpUtils.getInt2(this, "customer_id", -1)+"";
        // The local list is shown first; a server result, when it arrives, replaces it through
        // onFoldersLoaded.
        loadLocalFolders();
        if(!(customerId.equals(-1+""))) {
            loadFolders();
        }
    }

    private void loadFolders(){
        FavoriteManager.getInstance().queryAllDir(this, favoriteCallback);
    }

    public void loadLocalFolders() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The executor task posts straight back to the UI thread, so the file read and
                // JSON parse both run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The file named ROLE_DIRS is read from a directory path that is also
                        // built from the ROLE_DIRS name.
                        String path = FileUtils.getInstance().getFilesFilePath(AppInfo.getInstance().getActivityContext(), "ROLE_DIRS");
                        String all_dirs= FileUtils.readFile(path+"/"+"ROLE_DIRS");
                        FavoriteDirActivity.this.folders = new ArrayList<>();
                        FavoriteDirActivity.this.folders =  JsonUtils.fromJsonType(all_dirs,new TypeToken<List<FolderBean>>(){}.getType());
                        showFolders(FavoriteDirActivity.this.folders);
                    }
                });
            }
        });
    }

    private void showFolders(ArrayList<FolderBean> folders) {
        // A null or empty list only hides the RecyclerView; the adapter keeps its old items.
        if(CollectionUtils.isListEmpty(folders)){
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            folderList = new ArrayList<>();
            folderList = folders;
            adapter.setItems(folders);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_collection_main);
        registerEventBus();
        createCollectionView = (TextView) findViewById(R.id.new_collection);
        createCollectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportLogger.reportPayment(v.getContext(), "create new collection", "2");
                // Creation is allowed while there are fewer than 50 folders or none loaded: 49
                // folders opens the create screen, while 50 shows the warning.
                if (CollectionUtils.isListEmpty(folders)||folders.size() < 50) {
                    Navigator.openCreateDir(FavoriteDirActivity.this,infoJson);
                } else {
                    SnackbarUtils.getInstance().showWarn(FavoriteDirActivity.this, FavoriteDirActivity.this.getResources().getString(R.string.create_dir_failed));
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_fav);
        RecyclerViewUtils.createLinearLayoutManager(recyclerView,LinearLayoutManager.VERTICAL);
        adapter = new FolderAdapter();
        recyclerView.setAdapter(adapter);
        // The item to be filed comes only from this extra; the adapter and onMoveComplete both use
        // the parsed bean.
        infoJson = getIntent().getStringExtra("info");
        favorite = GsonUtil.fromJsonToClass(infoJson, FavoriteBean.class);
        adapter.setFavorite(favorite);
        adapter.setFavoriteOpListener(favoriteCallback);
        adapter.setOnFolderClickListener(new FolderAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClick(int position) {
                selectedIndex = position;
            }
        });
        // Runs last because showFolders needs recyclerView and adapter to exist already.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebugTag("devtest","requestCode:"+requestCode+"resultCode:"+resultCode);
        // When a child started with request 10000 returns 10001, this screen passes the same
        // success result up to its caller and closes.
        if (requestCode == 10000 && resultCode == 10001) {
            Navigator.finishWithResult(this,getIntent(),"ADD_FAV_RESULT",10001,true);
        }
    }
    /**
     * Int messages are routed here by onEventMainThread but have no effect on this screen.
     */
    public void onIntMessage(BaseIntMsg msg) {


    }
    public void onStringMessage(BaseStringMsg msg) {
        switch (msg.type) {
            // Message 1053 closes this screen.
            case 1053:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The dialog is dismissed whenever the screen finishes, including after a failed move.
        DialogUtils.dismissDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the view with id langue_title_left is handled; it opens the login screen with
        // false.
        if (v.getId() == R.id.langue_title_left) {
            Navigator.openLoginWithPassInfo(this,false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        DialogUtils.dismissDialog();
    }

    /**
     * Delivered on the main thread; null messages and types other than int or string messages are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventMsg msg) {
        if(msg != null) {
            if (msg instanceof BaseIntMsg) {
                onIntMessage((BaseIntMsg) msg);
            } else if(msg instanceof BaseStringMsg) {
                onStringMessage((BaseStringMsg) msg);
            }
        }
    }

    public void registerEventBus() {
        // The check stops a second register call, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else {
            Logger.logInfo("registerEventBus");
        }
    }


    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        else
            Logger.logInfo("unRegisterEventBus");
    }
}
