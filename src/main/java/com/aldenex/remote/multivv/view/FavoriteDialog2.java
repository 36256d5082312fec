/*
 * Shows a centered dialog for one favorite video, with buttons to play it on the bound device, to
 * add or remove it as a favorite, and to close. The caller sets it up through chained setters
 * before showing it. setupContent binds the views, fills the title and may ask the server for the
 * current favorite state. Removal is a chain through the shared callback: deleteFav answers in
 * onDeleteComplete, which runs removeFromFolder, whose modifyDir answers in onSyncComplete, which
 * reports to the listener and closes. Playing builds a MoviePushBean and sends it through
 * MqttCommandSender.
 */
package com.aldenex.remote.multivv.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.ixsavo.baselibrary.view.PaddedCenterDialog;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.bean.MoviePushBean;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.bean.fav.FolderBean;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.account.InfoDialog;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.report.ReportLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the layout through getLayoutId and binds its views in setupContent, and it handles the
 * clicks of its own close, play and favorite views.
 */
public class FavoriteDialog2 extends PaddedCenterDialog implements View.OnClickListener {
    private FrameLayout playLayout;
    private FrameLayout favLayout;

    private TextView favText;
    private FavoriteBean favorite;
    private ImageView closeButton;

    /**
     * Decides the label and what the favorite button does. It is set by setFavorite, by the query
     * result in onNamedResult and by the outcome in onDeleteComplete.
     */
    boolean isFavorite;
    /**
     * Picks the word that fills the position placeholder in play URLs: "favorites" when true,
     * "search" otherwise.
     */
    boolean fromFavorites=false;
    /**
     * When true, refreshState sends no query, so the value given to setFavorite stands.
     */
    private boolean skipQuery=false;
    private List<FolderBean> folders;
    private OnFavoriteChangeListener listener;
    private TextView titleText;

    /**
     * Id of the folder holding this item. It stays empty until setFolderId or a successful query
     * fills it, and while it is empty the favorite button does nothing for a favorited item.
     */
    private String folderId = "";

    /**
     * One callback serves querySingleFav, deleteFav and modifyDir. The query and delete handlers
     * return at once if the dialog is no longer showing, so a late reply leaves a closed dialog
     * alone.
     */
    DataCallback callback = new DataCallback() {
        @Override
        public void onDeleteComplete(boolean success, int code) {
            super.onDeleteComplete(success, code);
            if (!isShowing()) {
                return;
            }
            // A successful delete means the item is no longer a favorite, so the flag becomes
            // false; on failure it stays true.
            isFavorite = !success;
            updateFavText();
            if (!success) {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError((Activity) context, context.getResources().getString(R.string.operation_fail));
                if (listener != null) {
                    listener.onFavoriteChanged(isFavorite, favorite, position);
                }
            }else {
                // After a successful delete the folder entry is edited next, and the loading
                // indicator stays up until that path ends.
                removeFromFolder();
            }
        }

        @Override
        public void onSyncComplete(boolean success, int code) {
            // Ends the removal path whatever the result: it hides the loading indicator, reports
            // the current state, reloads all folders and closes the dialog.
            super.onSyncComplete(success, code);
            DialogUtils.dismissDialog();
            if (listener != null) {
                listener.onFavoriteChanged(isFavorite, favorite, position);
            }
            FavoriteManager.getInstance().queryAllDir(getContext(), null);
            dismiss();
        }

        @Override
        public void onNamedResult(boolean success, int code, String folderId) {
            super.onNamedResult(success, code, folderId);
            if (!isShowing()) {
                return;
            }
            // A successful query means the item is a favorite, and it also carries the id of the
            // folder that holds it, which toggleFavorite later needs in order to remove it.
            isFavorite = success;
            updateFavText();
            if (success) {
                FavoriteDialog2.this.folderId = folderId;
            }
        }
    };

    /**
     * Passed back to the listener unchanged with each state report.
     */
    public int position = 0;
    /**
     * Snackbar calls cast this to Activity, so the constructor needs an Activity context whenever
     * an error or status message may be shown.
     */
    private Context context;

    public FavoriteDialog2(Context context) {
        super(context);
        this.context = context;
    }

    public interface OnFavoriteChangeListener{
        void onFavoriteChanged(boolean isFav, FavoriteBean bean, int position);
    }

    /**
     * Shown when no device is bound; its confirm button opens the device screen and closes this
     * message.
     */
    private void showLoginDialog() {
        IconMessageDialog dialog = new IconMessageDialog(context);
        dialog.setTitleText(R.string.login);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageText(R.string.no_bound_device);
        dialog.setConfirmText(R.string.login);
        dialog.setConfirmListener(v -> {
            Navigator.openDevice(context);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Runs on TaskExecutor, so the file read and the JSON parse happen off the calling thread.
     * Each exit either hands off to modifyDir or reports to the listener (if set) and closes the
     * dialog.
     */
    private void removeFromFolder() {
        TaskExecutor.getInstance().execute(() -> {
            // Reads the cached folder list from the ROLE_DIRS file in the files directory; missing
            // or empty content leaves an empty list.
            String folderInfolderJson = FileUtils.getInstance().readFile(FileUtils.getFilesFilePath(AppInfo.getInstance().getActivityContext(), "ROLE_DIRS") + "/" + "ROLE_DIRS");
            folders = new ArrayList<>();
            if (!TextUtils.isEmpty(folderInfolderJson)) {
                folders = (ArrayList<FolderBean>) JsonUtils.fromJsonType(folderInfolderJson, new TypeToken<List<FolderBean>>() {
                }.getType());
            }
            if (CollectionUtils.isListEmpty(folders)) {
                DialogUtils.dismissDialog();
                if (listener != null) {
                    listener.onFavoriteChanged(isFavorite, favorite, position);
                }
                dismiss();
                return;
            }
            // The blank bean is replaced only when a folder id matches; folderIndex stays -1 when
            // none does, for example when folderId is empty.
            FolderBean folderBean = new FolderBean();
            int folderIndex = -1;
            for (int i = 0; i < folders.size(); i++) {
                FolderBean item = folders.get(i);
                if (folderId.equals(item.getFolderId())) {
                    folderBean = folders.get(i);
                    folderIndex = i;
                    break;
                }
            }
            if (folderIndex >= 0) {
                List<String> covers = folderBean.getCovers();
                List<String> favorites = folderBean.getFavorites();
                // With no favorites or no covers there is nothing to take out, so the dialog
                // reports, reloads the folder list and closes.
                if (CollectionUtils.isListEmpty(favorites) || CollectionUtils.isListEmpty(covers)) {
                    if (listener != null) {
                        listener.onFavoriteChanged(isFavorite, favorite, position);
                    }
                    FavoriteManager.getInstance().queryAllDir(getContext(), null);
                    dismiss();
                    return;
                }
                // The detail id is compared with equals against each favorites entry, so it must
                // not be null here.
                String detailId=this.favorite.getDetailId();
                int index=-1;
                for (int j = 0; j < favorites.size(); j++) {
                    if (detailId.equals(favorites.get(j))) {
                        index = j;
                        break;
                    }
                }
                // Covers and favorites are parallel lists, so one index removes from both. For
                // example, if favorites is [a, b, c] and detailId is b, index 1 is removed from
                // both lists. If the index is missing or either list is too short, the dialog
                // notifies the listener and closes without calling modifyDir.
                if ((index >= 0) &&  (favorites.size()>index) && (covers.size()>index)) {
                    covers.remove(index);
                    favorites.remove(index);
                }else {
                    DialogUtils.dismissDialog();
                    if (listener != null) {
                        listener.onFavoriteChanged(isFavorite, favorite, position);
                    }
                    dismiss();
                    return;
                }
                // Emptied lists are sent as null, so a folder that lost its last item goes out
                // with no covers and no favorites. The role id comes from the "account_role_id"
                // preference, and the reply arrives in onSyncComplete.
                FavoriteManager.getInstance().modifyDir(getContext(), SpUtils.getString2(getContext(), "account_role_id", ""), !CollectionUtils.isListEmpty(covers) ? covers : null, folderBean.getFolderId(), folderBean.getFolderName(), !CollectionUtils.isListEmpty(favorites) ? favorites : null, callback);
            } else {
                DialogUtils.dismissDialog();
                if (listener != null) {
                    listener.onFavoriteChanged(isFavorite, favorite, position);
                }
                dismiss();
            }
        });
    }

    /**
     * Shows loading text and asks deleteFav to remove the item by detail id, vendor id and play
     * parameter under the current role; the reply arrives in onDeleteComplete.
     */
    private void addFavorite() {
        DialogUtils.showLoadingWithText(context, context.getString(R.string.operating_now));
        FavoriteManager.getInstance().deleteFav(getContext(), String.valueOf(favorite.getDetailId()), String.valueOf(favorite.getVenderId()), favorite.getVideoPlayParam(), SpUtils.getString2(getContext(), "account_role_id", ""), callback);
    }

    /**
     * A customer_id of -1 in preferences means nobody is logged in, so the state is forced to
     * not-favorite and no query is sent; otherwise the server is asked unless skipQuery is set.
     */
    private void refreshState() {
        int customerId = SpUtils.getInt2(getContext(), "customer_id", -1);
        if (favorite != null) {
            titleText.setText(favorite.getTitle());
            Logger.logInfo("front ---==== "+favorite.getFrontPic());
        }
        if (customerId == -1) {
            //未登录，默认未收藏
            isFavorite = false;
        } else if(!skipQuery) {
            queryFavoriteState();
        }
    }

    /**
     * Three cases. With no customer id it posts event 1053. With no role id it shows a snackbar
     * picked by isFavorite and posts event 3003. Otherwise a favorited item is removed only when
     * both the bean and folderId are known; an item that is not favorited opens the folder picker
     * with the bean as JSON, and the dialog closes.
     */
    private void toggleFavorite() {
        int customerId = SpUtils.getInt2(getContext(), "customer_id", -1);
        if (customerId == -1) {
            EventBus.getDefault().post(new BaseStringMsg(1053));
        }else if (TextUtils.isEmpty(SpUtils.getString2(getContext(), "account_role_id", ""))) {
            if (isFavorite) {
                SnackbarUtils.getInstance().showError((Activity) context, context.getResources().getString(R.string.operation_fail));
            } else {
                SnackbarUtils.getInstance().showError((Activity) context, context.getResources().getString(R.string.operation_success));
            }
            EventBus.getDefault().post(new BaseIntMsg(3003));
        }else {
            Logger.logInfo("isFav=== "+isFavorite);
            if (isFavorite) {
                if (favorite != null && !TextUtils.isEmpty(folderId)) {
                    addFavorite();
                }
            }else {
                Navigator.openFavoriteDir(context,new Gson().toJson(favorite));
                dismiss();
            }

        }
    }

    /**
     * The reply comes back in onNamedResult; without a bean nothing is sent.
     */
    private void queryFavoriteState() {
        if (favorite != null) {
            FavoriteManager.getInstance().querySingleFav(getContext(),
                    String.valueOf(favorite.getDetailId()),
                    SpUtils.getString2(getContext(), "account_role_id", ""), callback);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_favorite2;
    }

    @Override
    public void setupContent(View rootView) {
        playLayout=findViewById(R.id.play_layout);
        favLayout=findViewById(R.id.fav_layout);
        favText=findViewById(R.id.fav_text);
        closeButton=findViewById(R.id.close_button);
        titleText=findViewById(R.id.title_text);
        // refreshState needs titleText bound first because it sets the title. updateFavText then
        // draws the state known so far, and a later query reply draws it again.
        refreshState();
        updateFavText();
        closeButton.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
    }

    /**
     * 启动电影播放
     *
     * @param favoriteBean 电影内容
     */
    private void pushToPlayer(FavoriteBean favoriteBean) {
        MoviePushBean bean = new MoviePushBean()
                .setMediaId(String.valueOf(favoriteBean.getDetailId()))
                .setVideoName(favoriteBean.getTitle())
                .setName(LocaleUtils.getNameForId(favoriteBean.getVenderId()))
                .setAppId(LocaleUtils.getCodeForId(favoriteBean.getVenderId()))
                .setProvider(favoriteBean.getProvider())
                .setTypeCode(favoriteBean.getTypeCode())
                .setProductCode(favoriteBean.getProductCode());
        // The stream URL and the play parameter get the same treatment: an empty value becomes "",
        // otherwise the app placeholder becomes RemoteApp and the position placeholder becomes
        // favorites or search depending on fromFavorites.
        if (TextUtils.isEmpty(favoriteBean.getStreamUrl())) {
            bean = bean.setStreamUrl("");
        } else {
            String streamCode = favoriteBean.getStreamUrl();
            if (streamCode.contains("<VIDAA-ORIG-APP>")) {
                streamCode = streamCode.replace("<VIDAA-ORIG-APP>", "RemoteApp");
            }
            if (streamCode.contains("<VIDAA-ORIGN-POSITION>")) {
                streamCode = streamCode.replace("<VIDAA-ORIGN-POSITION>", fromFavorites?"favorites":"search");
            }
            bean = bean.setStreamUrl(streamCode);
        }

        if (TextUtils.isEmpty(favoriteBean.getVideoPlayParam())) {
            bean = bean.setUrl("");
        } else {
            String url = favoriteBean.getVideoPlayParam();
            if (url.contains("<VIDAA-ORIG-APP>")) {
                url = url.replace("<VIDAA-ORIG-APP>", "RemoteApp");
            }
            if (url.contains("<VIDAA-ORIGN-POSITION>")) {
                url = url.replace("<VIDAA-ORIGN-POSITION>", fromFavorites?"favorites":"search");
            }
            bean = bean.setUrl(url);
        }
        // getEpisodeId is passed through String.valueOf, so the episode id is always sent as a
        // string.
        bean = bean.setEpisodeId(String.valueOf(favoriteBean.getEpisodeId()));
        Logger.logInfo("bean.streamUrl == " + bean.getStreamUrl() + ",,url == " + bean.getUrl());
        MqttCommandSender.getInstance().launchMovie(bean);
        Logger.logErrorTag("httptest queryAllFavOld:", bean.toString());

        new InfoDialog(context, favoriteBean.getTitle());
    }

    /**
     * favText is null until setupContent binds it, so a callback that fires earlier only updates
     * the flag.
     */
    private void updateFavText() {
        if (favText != null) {
            favText.setText(isFavorite ? R.string.unfavorite_text : R.string.add_favorite_text);
            boolean isRtl = LocaleUtils.isRightToLeft();
            // The icon goes in the start slot, left in left-to-right layouts and right in
            // right-to-left ones; the favorited state shows unfav_icon, otherwise fav_icon.
            favText.setCompoundDrawablesWithIntrinsicBounds(isRtl ? null : getContext().getResources().getDrawable(isFavorite ? R.drawable.unfav_icon : R.drawable.fav_icon), null, isRtl ? getContext().getResources().getDrawable(isFavorite ? R.drawable.unfav_icon : R.drawable.fav_icon) : null, null);
        }
    }

    @Override
    public void onClick(View view) {
        // The play and favorite cases both read favorite for reporting before anything else, so a
        // bean must be set before those buttons are used.
        switch (view.getId()) {
            case R.id.close_button:
                dismiss();
                break;
            case R.id.play_layout:
                ReportLogger.reportVideo(context,favorite.getDetailId(),favorite.getTypeCode(),favorite.getEpisodeId()+"","2",String.valueOf(favorite.getVenderId()));
                // Without a bound device there is nothing to send to, so the login prompt appears
                // instead. The dialog closes in both branches.
                if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                    showLoginDialog();
                    dismiss();
                } else {
                    if (favorite != null) {
                        pushToPlayer(favorite);
                    }
                    dismiss();
                }
                break;
            case R.id.fav_layout:
                ReportLogger.reportFavorite(context, favorite.getDetailId(), favorite.getTypeCode(), favorite.getEpisodeId()+"", "1", String.valueOf(favorite.getVenderId()));
                toggleFavorite();
                break;
        }
    }

    /**
     * Setters return this for chaining. Call them before show, because setupContent reads
     * favorite, skipQuery and isFavorite.
     */
    public FavoriteDialog2 setListener(OnFavoriteChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public FavoriteDialog2 setFavorite(boolean favorite) {
        isFavorite = favorite;
        return this;
    }

    public FavoriteDialog2 setSkipQuery(boolean skipQuery) {
        this.skipQuery = skipQuery;
        return this;
    }

    public FavoriteDialog2 setFavoriteBean(FavoriteBean favorite) {
        this.favorite = favorite;
        return this;
    }

    public FavoriteDialog2 setFolderId(String folderId) {
        this.folderId = folderId;
        return this;
    }

    public FavoriteDialog2 setFromFavorites(boolean fromFavorites) {
        this.fromFavorites = fromFavorites;
        return this;
    }

    public FavoriteDialog2 setPosition(int position) {
        this.position = position;
        return this;
    }
}
