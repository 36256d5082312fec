/*
 * Shows the user's favorite folders as a list, with an empty view when there are none and a login
 * prompt when no account token is stored. initView builds the views and adapter, then
 * refreshLoginState runs: with no token the prompt is shown, and with a token it is hidden and
 * folders are read from the local ROLE_DIRS file. checkCustomerThenLoad then queries
 * FavoriteManager over the network when both customer_id and account_role_id are stored, and the
 * result arrives through dataCallback. Both loads write the shared folders field, which the add
 * button also reads for its 50-folder limit.
 */
package com.aldenex.remote.multivv.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.base.BaseFragment;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.adapter.FolderAdapter2;
import com.aldenex.remote.multivv.bean.fav.FolderBean;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.report.ReportLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout emptyView, emptyLoginView;
    private FrameLayout addButton;
    private Button loginButton;
    private RecyclerView recyclerView;
    private FolderAdapter2 adapter;
    /**
     * Receives the result of queryAllDir. The list is stored in folders whatever fromNet is, so
     * the add button's limit check sees it. Only when fromNet is true is the list drawn; otherwise
     * the empty view replaces the list.
     */
    DataCallback dataCallback = new DataCallback() {
        @Override
        public void onFoldersLoaded(boolean fromNet, int errCode, int folderCount, ArrayList<FolderBean> folders) {
            super.onFoldersLoaded(fromNet, errCode, folderCount, folders);
            // Closes the loading dialog unless VidaaApplication.fteSet11Active is set, the same
            // flag that stops fetchFolders from opening it.
            if (!VidaaApplication.fteSet11Active) {
                DialogUtils.dismissDialog();
            }
            CollectionFragment.this.folders = new ArrayList<>();
            CollectionFragment.this.folders = folders;
            if (fromNet) {
                showFolders(CollectionFragment.this.folders);
            } else {
                setEmptyVisible(true);
            }
        }
    };
    /**
     * Last folder list from either load; it is null until a load completes.
     */
    private ArrayList<FolderBean> folders;

    /**
     * A stored customer_id other than the -1 default is required before any network load starts.
     */
    private void checkCustomerThenLoad() {
        if (SpUtils.getInt2(rootView.getContext(), "customer_id", -1) != -1) {
            fetchFolders();
        }
    }

    /**
     * Also needs a non-empty account_role_id. With one, it shows the loading dialog unless
     * fteSet11Active is set and queries all folders, with dataCallback receiving the result.
     */
    private void fetchFolders() {
        if (!TextUtils.isEmpty(SpUtils.getString2(getContext(), "account_role_id", ""))) {
            if (!VidaaApplication.fteSet11Active) {
                DialogUtils.showLoadingWithText(getContext(), getContext().getString(R.string.str_loading));
            }
            FavoriteManager.getInstance().queryAllDir(getContext(), dataCallback);
        }
    }

    private void loadLocalFolders() {
        // The executor thread only posts the work: reading and parsing the ROLE_DIRS file both
        // happen inside runOnUiThread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The path joins what getFilesFilePath returns for ROLE_DIRS with a
                        // further ROLE_DIRS segment.
                        String content = FileUtils.getInstance().readFile(FileUtils.getFilesFilePath(AppInfo.getInstance().getActivityContext(), "ROLE_DIRS") + "/" + "ROLE_DIRS");
                        CollectionFragment.this.folders = new ArrayList<>();
                        // The JSON is parsed as a list of FolderBean and replaces any earlier
                        // result in folders before it is shown.
                        CollectionFragment.this.folders = JsonUtils.fromJsonType(content, new TypeToken<List<FolderBean>>() {
                        }.getType());
                        showFolders(CollectionFragment.this.folders);
                    }
                });

            }
        });
    }

    /**
     * A list that isListEmpty reports as empty shows the empty view instead of the list. Otherwise
     * the adapter gets the whole list and redraws everything.
     */
    private void showFolders(ArrayList<FolderBean> folders) {
        if (CollectionUtils.isListEmpty(folders)) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);

            // One folder without covers, such as a new folder with nothing in it, brings back the
            // empty view that setEmptyVisible(false) just hid, while the list also stays visible.
            if (folders.size() == 1 && CollectionUtils.isListEmpty(folders.get(0).getCovers())) {
                emptyView.setVisibility(View.VISIBLE);

            }
            adapter.setItems(folders);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * While the prompt is shown, no local folders are loaded. Any loading dialog is closed unless
     * fteSet11Active is set.
     */
    private void showLoginPrompt() {
        if (null != emptyLoginView) {
            emptyLoginView.setVisibility(View.VISIBLE);
            if (!VidaaApplication.fteSet11Active) {
                DialogUtils.dismissDialog();
            }
        }
    }

    /**
     * Keeps the empty view and the list exclusive: true shows emptyView and sets recyclerView to
     * GONE, and false does the reverse. The null checks let it run before initView has found both
     * views.
     */
    private void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Hiding the prompt is what triggers the local ROLE_DIRS load. Nothing happens if
     * emptyLoginView has not been found yet.
     */
    private void hideLoginPrompt() {
        if (null != emptyLoginView) {
            emptyLoginView.setVisibility(View.GONE);
            if (!VidaaApplication.fteSet11Active) {
                DialogUtils.dismissDialog();
            }
            loadLocalFolders();
        }
    }

    @Override
    protected void initView(View view) {
        emptyView = view.findViewById(R.id.photo_frame_empty_view);
        emptyLoginView = view.findViewById(R.id.empty_login_view);
        // Consumes clicks so they do not reach the views underneath
        emptyLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        loginButton = view.findViewById(R.id.btn_login);
        loginButton.setText(getString(R.string.str_manage_folder) + " / " + getString(R.string.str_command_create_dir));
        loginButton.setOnClickListener(this);
        addButton = view.findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        // recyclerView is still unset here, so this call only shows the empty view.
        setEmptyVisible(true);
        recyclerView = view.findViewById(R.id.recycleView);
        RecyclerViewUtils.createLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter = new FolderAdapter2());
        // The login check and the network load run last, after every view and the adapter exist,
        // because their results reach showFolders.
        refreshLoginState();
        checkCustomerThenLoad();
    }

    /**
     * Also called when the collection tab is selected. It returns early until the fragment has a
     * root view. An empty account_token counts as logged out.
     */
    public void refreshLoginState() {
        if (rootView == null) return;
        if (TextUtils.isEmpty(SpUtils.getString2(rootView.getContext(), "account_token", ""))) {
            showLoginPrompt();
        } else {
            hideLoginPrompt();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collections;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // A BaseStringMsg with code 1053 is posted on the EventBus before the login screen
                // opens.
                EventBus.getDefault().post(new BaseStringMsg(1053));
                Navigator.openLoginWithPassInfo(rootView.getContext(), false);
                break;
            case R.id.btn_add:
                ReportLogger.reportPayment(rootView.getContext(), "create new collection", "2");
                // Creation is refused once the last loaded list holds 50 or more folders. With
                // exactly 50, the warning is shown and the create screen never opens.
                if (!CollectionUtils.isListEmpty(folders) && folders.size() >= 50) {
                    SnackbarUtils.getInstance().showWarn((Activity) getContext(), getResources().getString(R.string.archive_more_50));
                    return;
                }

                Navigator.openCreateDir(rootView.getContext(), "");
                break;
            default:
                break;
        }
    }
}
