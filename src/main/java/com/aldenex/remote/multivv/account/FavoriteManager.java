/*
 * Wraps CloudApi requests for profiles (roles), their folders, favorites and backups, turning each
 * JSON reply into beans for a DataCallback. Each public request method passes an anonymous
 * RemoteRequest.Callback. Its onSuccess parses the reply, checks the result code, maps records
 * through helpers such as toFavorite, and ends in a private notify method, which calls a
 * DataCallback method only when the callback is non-null. State shared between calls lives in
 * SpUtils preferences: account_role_id picks the profile that queryAllDir reads, and queryAllRoles
 * and uploadRole write it. Role, folder and icon lists are also saved as JSON files on a
 * TaskExecutor thread.
 */
package com.aldenex.remote.multivv.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.multivv.bean.RoleIconBean;
import com.aldenex.remote.multivv.bean.SupportInfoBean;
import com.aldenex.remote.multivv.bean.account.ProfileBean;
import com.aldenex.remote.multivv.bean.fav.CollectQueryResponse;
import com.aldenex.remote.multivv.bean.fav.CollectQueryResponse3;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.bean.fav.FolderBean;
import com.aldenex.remote.multivv.bean.fav.LoveBean;
import com.aldenex.remote.multivv.bean.fav.RecordsBean;
import com.aldenex.remote.multivv.bean.search.SearchRecommendBean;
import com.aldenex.remote.multivv.bean.search.result.TileBean;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.mfte.bean.ImportBean;
import com.aldenex.remote.multivv.mfte.bean.ImportFteBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the singleton there are no fields, so a request's state lives only in its callback
 * closure and in SpUtils preferences.
 */
public class FavoriteManager {

    /**
     * Created on the first getInstance call; nothing here resets it.
     */
    private static FavoriteManager instance;

    /**
     * The check and the creation run under the class lock, so concurrent first calls build one
     * instance; the field is read again after the lock is released.
     */
    public static FavoriteManager getInstance() {
        synchronized (FavoriteManager.class) {
            if (null == instance) {
                instance = new FavoriteManager();
            }
        }
        return instance;
    }

    /**
     * Loads favorites of one content type, sent as its decimal string, and reports through
     * onFavoritesUpdated. Only a result code equal to "0" (compared ignoring case) counts as
     * success. Other codes fail with the value from resultCodeOf, and a null parse result fails
     * with 1.
     */
    public void queryFavByType(Context context, int contentType, final DataCallback dataCallback) {
        CloudApi.queryContents(context, String.valueOf(contentType), new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logError("httptest queryAllFavOld:" + result);
                // A null result here skips the success branch and ends in the final else, which
                // reports code 1.
                CollectQueryResponse3 responseBean = GsonUtil.fromJsonToClass(result, CollectQueryResponse3.class);
                if (null != responseBean && !TextUtils.isEmpty(responseBean.getResultCode()) && responseBean.getResultCode().equalsIgnoreCase("0")) {
                    // The cast assumes getTiles hands back an ArrayList; any other List
                    // implementation would throw ClassCastException here.
                    ArrayList<CollectQueryResponse3.TilesBean> tiles = (ArrayList<CollectQueryResponse3.TilesBean>) responseBean.getTiles();
                    if (!CollectionUtils.isListEmpty(tiles)) {
                        ArrayList<FavoriteBean> favs = new ArrayList<>();
                        // Tiles for which toFavorite returns null are dropped. With no default
                        // device every tile is dropped, and the empty branch then reports success
                        // with a null list.
                        for (int i = 0; i < tiles.size(); i++) {
                            FavoriteBean favoriteBean = toFavorite(tiles.get(i));
                            if (favoriteBean != null) {
                                favs.add(favoriteBean);
                            }
                        }
                        if (!CollectionUtils.isListEmpty(favs)) {
                            notifyFavoritesOld(true, 0, dataCallback, tiles.size(), favs);
                        } else {
                            notifyFavoritesOld(true, 0, dataCallback, 0, null);
                        }
                    } else {
                        notifyFavoritesOld(true, 0, dataCallback, 0, null);
                    }
                } else {
                    if (responseBean != null) {
                        notifyFavoritesOld(false, resultCodeOf(responseBean.getResultCode()), dataCallback, 0, null);

                    } else {
                        notifyFavoritesOld(false, 1, dataCallback, 0, null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Transport failures pass the request's own error code through unchanged, and the
                // code is logged after the callback has run.
                notifyFavoritesOld(false, errorCode, dataCallback, 0, null);
                Logger.logInfo("errorCode === " + errorCode);
            }
        });
    }

    /**
     * Same parsing as queryFavByType, but for one folder and reported through onFavoritesLoaded.
     * The total is the number of converted favorites, so 5 tiles of which one converts to null
     * report 4.
     */
    public void queryAllFav(Context context, String folderId, String folderName, final DataCallback dataCallback) {
        CloudApi.queryFolderContents(context, folderId, folderName, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logError("httptest queryAllFavOld:" + result);
                CollectQueryResponse3 responseBean = GsonUtil.fromJsonToClass(result, CollectQueryResponse3.class);
                if (null != responseBean && !TextUtils.isEmpty(responseBean.getResultCode()) && responseBean.getResultCode().equalsIgnoreCase("0")) {
                    ArrayList<CollectQueryResponse3.TilesBean> tiles = (ArrayList<CollectQueryResponse3.TilesBean>) responseBean.getTiles();
                    if (!CollectionUtils.isListEmpty(tiles)) {
                        ArrayList<FavoriteBean> favs = new ArrayList<>();
                        for (int i = 0; i < tiles.size(); i++) {
                            FavoriteBean favoriteBean = toFavorite(tiles.get(i));
                            if (favoriteBean != null) {
                                favs.add(favoriteBean);
                            }
                        }
                        if (!CollectionUtils.isListEmpty(favs)) {
                            notifyFavorites(true, 0, dataCallback, favs.size(), favs);
                        } else {
                            notifyFavorites(true, 0, dataCallback, 0, null);
                        }
                    } else {
                        notifyFavorites(true, 0, dataCallback, 0, null);
                    }
                } else {
                    if (responseBean != null) {
                        notifyFavorites(false, resultCodeOf(responseBean.getResultCode()), dataCallback, 0, null);
                    } else {
                        notifyFavorites(false, 1, dataCallback, 0, null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                notifyFavorites(false, errorCode, dataCallback, 0, null);
                Logger.logInfo("errorCode === " + errorCode);
            }
        });
    }

    public void queryAllRoles(Context context, final DataCallback dataCallback) {
        CloudApi.queryRoles(context, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "queryAllRoles:" + result);
                // empty lists may arrive as objects; turn them into arrays before parsing
                if (!TextUtils.isEmpty(result)) {
                    // Plain text replacement on the raw JSON: only the exact sequence "lables":{}
                    // without inner spaces is rewritten, so "lables":{ } reaches Gson unchanged.
                    result = result.replace("\"lables\":{}", "\"lables\":[]");
                }
                CollectQueryResponse3 responseBean = GsonUtil.fromJsonToClass(result, CollectQueryResponse3.class);
                if (null != responseBean && !TextUtils.isEmpty(responseBean.getResultCode()) && responseBean.getResultCode().equalsIgnoreCase("0")) {
                    if (!CollectionUtils.isListEmpty(responseBean.getTiles())) {
                        ArrayList<CollectQueryResponse3.TilesBean> records = (ArrayList<CollectQueryResponse3.TilesBean>) responseBean.getTiles();
                        // Read before the loop so the stored id can be matched against the fresh
                        // list; an empty string means no profile has been chosen yet.
                        String roleIdIndex = SpUtils.getString2(context, "account_role_id", "");
                        ArrayList<ProfileBean> profileBeanArrayList = new ArrayList<>();
                        for (int i = 0; i < records.size(); i++) {
                            ProfileBean profileBean = new ProfileBean();
                            CollectQueryResponse3.TilesBean recordsBean = records.get(i);
                            // Records without recordInfo or passback are skipped, so the profile
                            // list can be shorter than the tile list. The passback name goes into
                            // the field set by setProfileSha.
                            if (null != recordsBean && recordsBean.getRecordInfo() != null && recordsBean.getRecordInfo().getPassback()
                                    != null) {
                                profileBean.setProfileId(recordsBean.getUniqueId());
                                profileBean.setProfileUrl(recordsBean.getRecordInfo().getPassback().getAvatar());
                                profileBean.setProfileSha(recordsBean.getRecordInfo().getPassback().getName());
                                profileBeanArrayList.add(profileBean);
                            }
                        }

                        // Set when the stored id is found in the fresh list; in that case only url
                        // and name are refreshed and the stored id is kept.
                        boolean changeRole = false;
                        if (!TextUtils.isEmpty(roleIdIndex)) {
                            //find roleid
                            for (int i = 0; i < profileBeanArrayList.size(); i++) {
                                ProfileBean profileBean = profileBeanArrayList.get(i);
                                if (null != profileBean && profileBean.getProfileId().equals(roleIdIndex)) {
                                    SpUtils.putString(context, "account_role_url", profileBean.getProfileUrl());
                                    SpUtils.putString(context, "account_role_name", profileBean.getProfileSha());
                                    changeRole = true;
                                    break;
                                }
                            }
                        }
                        // stored role not found: fall back to the first one
                        if (!changeRole && !profileBeanArrayList.isEmpty()) {
                            // Example: stored id "B" with fresh profiles [A, C] makes A current
                            // and rewrites all three keys. With an empty profile list nothing is
                            // written and the old id stays stored.
                            ProfileBean profileBean = profileBeanArrayList.get(0);
                            if (null != profileBean) {
                                SpUtils.putString(context, "account_role_id", profileBean.getProfileId());
                                SpUtils.putString(context, "account_role_url", profileBean.getProfileUrl());
                                SpUtils.putString(context, "account_role_name", profileBean.getProfileSha());
                            }
                        }
                        // Runs whenever tiles were present, even if every record was skipped; then
                        // an empty JSON array is written to ROLES_INFO.
                        saveRoleCache(profileBeanArrayList);
                        notifyProfiles(true, 0, dataCallback, profileBeanArrayList.size(), profileBeanArrayList);
                    } else {
                        // No tiles is reported as success with no list. BaseIntMsg 1056 is then
                        // posted, the same int that saveRoleCache passes to writeBytesAndPost,
                        // although no cache write happens on this path.
                        notifyProfiles(true, 0, dataCallback, 0, null);
                        EventBus.getDefault().post(new BaseIntMsg(1056));
                    }
                } else {
                    // A reply that did not parse or whose code is not "0" takes the same path as
                    // an empty tile list.
                    notifyProfiles(true, 0, dataCallback, 0, null);
                    EventBus.getDefault().post(new BaseIntMsg(1056));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "queryAllRoles:errorCode" + errorCode);
                // The request's error code is passed on here, and the 1056 event is still posted,
                // as on the other non-list paths.
                notifyProfiles(false, errorCode, dataCallback, 0, null);
                EventBus.getDefault().post(new BaseIntMsg(1056));
            }
        });
    }

    /**
     * Loads the folders of the profile whose id is stored under account_role_id, or of "" if none
     * is stored. That key should therefore be set through queryAllRoles or uploadRole first. Each
     * parsed reply also replaces the ROLE_DIRS cache.
     */
    public void queryAllDir(Context context, final DataCallback dataCallback) {
        CloudApi.queryFolders(context, SpUtils.getString2(context, "account_role_id", ""), new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "queryAllDir:" + result);
                // empty lists may arrive as objects; turn them into arrays before parsing
                if (!TextUtils.isEmpty(result)) {
                    // Three keys are rewritten so Gson can read covers, favorites and lables as
                    // lists; the same exact-text rule as in queryAllRoles applies to each.
                    result = result.replace("\"lables\":{}", "\"lables\":[]");
                    result = result.replace("\"covers\":{}", "\"covers\":[]");
                    result = result.replace("\"favorites\":{}", "\"favorites\":[]");
                }
                CollectQueryResponse3 responseBean = GsonUtil.fromJsonToClass(result, CollectQueryResponse3.class);
                if (null != responseBean && !TextUtils.isEmpty(responseBean.getResultCode()) && responseBean.getResultCode().equalsIgnoreCase("0")) {
                    if (!CollectionUtils.isListEmpty(responseBean.getTiles())) {
                        ArrayList<CollectQueryResponse3.TilesBean> records = (ArrayList<CollectQueryResponse3.TilesBean>) responseBean.getTiles();
                        ArrayList<FolderBean> folderBeanArrayList = new ArrayList<>();
                        if (!CollectionUtils.isListEmpty(records)) {
                            for (int i = 0; i < records.size(); i++) {
                                FolderBean folderBean = new FolderBean();
                                CollectQueryResponse3.TilesBean recordsBean = records.get(i);
                                if (null != recordsBean && recordsBean.getRecordInfo() != null && recordsBean.getRecordInfo().getPassback()
                                        != null) {
                                    // The folder id is the record's uniqueId, while covers, name
                                    // and favorite list come from its passback.
                                    folderBean.setFolderId(recordsBean.getUniqueId());
                                    folderBean.setCovers(recordsBean.getRecordInfo().getPassback().getCovers());
                                    folderBean.setFolderName(recordsBean.getRecordInfo().getPassback().getFolderName());
                                    folderBean.setFavorites(recordsBean.getRecordInfo().getPassback().getFavorites());
                                    folderBeanArrayList.add(folderBean);
                                }
                            }
                        }
                        // ROLE_DIRS is rewritten on every parsed reply. It receives the folder
                        // list here, and in the other branches saveFolderCache(null), which Gson
                        // serializes as the text null.
                        saveFolderCache(folderBeanArrayList);
                        notifyFolders(dataCallback, true, 0, folderBeanArrayList.size(), folderBeanArrayList);
                    } else {
                        saveFolderCache(null);
                        notifyFolders(dataCallback, true, 0, 0, null);
                    }
                } else {
                    saveFolderCache(null);
                    notifyFolders(dataCallback, true, 0, 0, null);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "queryAllDir:errorCode" + errorCode);
                // On a transport failure the folder cache is left untouched and the request's
                // error code is reported.
                notifyFolders(dataCallback, false, errorCode, 0, null);
            }
        });
    }

    /**
     * Lists stored backups. Each record's passback carries an fteJson string, which gets a second
     * Gson parse into an ImportFteBean. Results go to onImportFteLoaded.
     */
    public void queryFteImportSettings(Context context, final DataCallback dataCallback) {

        CloudApi.queryBackups(context, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "queryFTEImportSetting:" + result);

                // This reply type carries an int result code, so it is compared with 0 directly
                // rather than through resultCodeOf.
                ImportBean responseBean = GsonUtil.fromJsonToClass(result, ImportBean.class);
                // This response type carries an int result code, while CollectQueryResponse3 uses
                // a string compared with "0".
                if (null != responseBean && responseBean.getResultCode() == 0) {
                    if (!CollectionUtils.isListEmpty(responseBean.getTiles())) {
                        List<ImportBean.TilesBean> importBeans = responseBean.getTiles();
                        ArrayList<ImportFteBean> profileBeanArrayList = new ArrayList<>();
                        for (int i = 0; i < importBeans.size(); i++) {
                            ImportBean.TilesBean profileBean = importBeans.get(i);
                            if (null != profileBean && profileBean.getRecordInfo() != null && profileBean.getRecordInfo().getPassback()
                                    != null) {
                                ImportBean.TilesBean.RecordInfoBean.PassbackBean passbackBean = profileBean.getRecordInfo()
                                        .getPassback();

                                // When this inner parse yields null, the record is left out and
                                // the others are still returned.
                                ImportFteBean importFteBean = GsonUtil.fromJsonToClass(passbackBean.getFteJson(), ImportFteBean
                                        .class);
                                if (null != importFteBean) {
                                    // The display name prefers the bean's deviceName. Otherwise it
                                    // is the text before the first comma of backupName: "Living
                                    // room,abc" gives "Living room", and a name without a comma is
                                    // used whole.
                                    if (!TextUtils.isEmpty(importFteBean.getDeviceName()))
                                        importFteBean.setTvName(importFteBean.getDeviceName());
                                    else {
                                        String[] split = passbackBean.getBackupName().split(",");
                                        if (split != null) {
                                            importFteBean.setTvName(split[0]);
                                        }
                                    }
                                    // The uniqueId is taken from the outer tile, since the inner
                                    // fteJson bean does not carry it.
                                    importFteBean.setUniqueId(profileBean.getUniqueId());
                                    profileBeanArrayList.add(importFteBean);
                                }
                            }
                        }
                        if (!CollectionUtils.isListEmpty(profileBeanArrayList)) {
                            notifyFteImport(true, 0, dataCallback, profileBeanArrayList.size(), profileBeanArrayList);
                        } else {
                            notifyFteImport(true, 0, dataCallback, 0, null);
                        }
                    } else {
                        notifyFteImport(true, 0, dataCallback, 0, null);
                    }
                } else {
                    // A reply that fails to parse or has a non-zero code is reported like an empty
                    // backup list, with success and no beans.
                    notifyFteImport(true, 0, dataCallback, 0, null);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "queryFTEImportSetting:errorCode" + errorCode);
                notifyFteImport(false, errorCode, dataCallback, 0, null);
            }
        });
    }

    /**
     * Sends the program id and title through CloudApi.uploadProgramCollect. On success it hands
     * the folder id from the first returned record to onNamedResult.
     */
    public void querySingleFav(Context context, String id, String title, final DataCallback dataCallback) {
        CloudApi.uploadProgramCollect(context, id, title, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "querySingleFav:" + result);
                // CollectQueryResponse has an int result code and a separate errorCode field,
                // unlike the string code of CollectQueryResponse3.
                CollectQueryResponse responseBean = GsonUtil.fromJsonToClass(result, CollectQueryResponse.class);
                if (null != responseBean && responseBean.getResultCode() == 0) {
                    if (!CollectionUtils.isListEmpty(responseBean.getRecords())) {
                        String folderId = "";
                        // Only the first record is read. folderId stays "" when that record or its
                        // passback is null, yet success is still reported.
                        if (responseBean.getRecords().get(0) != null && ((RecordsBean) responseBean.getRecords().get(0)).getPassback() != null) {
                            folderId = ((RecordsBean) responseBean.getRecords().get(0)).getPassback().getFolderId();
                        }
                        notifySingleFav(dataCallback, true, 0, folderId);
                    } else {
                        // A zero result code with no records is reported as failure with code 0.
                        notifySingleFav(dataCallback, false, 0, "");
                    }
                } else {
                    if (responseBean != null) {
                        notifySingleFav(dataCallback, false, responseBean.getErrorCode(), "");
                    } else {
                        notifySingleFav(dataCallback, false, 1, "");
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Every transport error reaches the callback as code 1; the request's own code
                // only goes to the log.
                notifySingleFav(dataCallback, false, 1, "");
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "querySingleFav:errorCode:" + errorCode);
            }
        });
    }

    /**
     * Fetches the pictures offered for profiles. Each roleIcon URL becomes a ProfileBean through
     * its one-argument constructor, and the list is cached to ROLE_INFOS and reported via
     * onProfilesLoaded.
     */
    public void queryRoleIcons(Context context, final DataCallback dataCallback) {
        CloudApi.queryUserPicture(context, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "getRoleInfos:" + result);

                // Parsed with JsonUtils rather than GsonUtil; the checks below handle a null
                // result.
                SupportInfoBean responseBean = JsonUtils.fromJson(result, SupportInfoBean.class);
                if (null != responseBean && responseBean.getResultCode() == 0) {
                    // A missing pageParamsFV, an empty roleIcon list or a non-zero result code
                    // each report code 1 with a null list.
                    if (null != responseBean.getPageParamsFV()) {
                        if (!CollectionUtils.isListEmpty(responseBean.getPageParamsFV().getRoleIcon())) {
                            List<RoleIconBean> roleIconBeans = responseBean.getPageParamsFV().getRoleIcon();
                            List<ProfileBean> profileBeanArrayList = new ArrayList<>();
                            for (int i = 0; i < roleIconBeans.size(); i++) {
                                profileBeanArrayList.add(new ProfileBean(roleIconBeans.get(i).getUrl()));
                            }
                            saveProfileCache(profileBeanArrayList);
                            notifyRoleIcons(dataCallback, true, 0, profileBeanArrayList);
                        } else {
                            notifyRoleIcons(dataCallback, true, 1, null);
                        }

                    } else {
                        notifyRoleIcons(dataCallback, true, 1, null);
                    }

                } else {
                    notifyRoleIcons(dataCallback, true, 1, null);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "getRoleIcons:errorCode" + errorCode);
                notifyRoleIcons(dataCallback, false, errorCode, null);
            }
        });
    }

    /**
     * Creates a folder through CloudApi.uploadFolder. The reply body is only logged, so any
     * onSuccess counts as success and onAddComplete(true, 0) follows.
     */
    public void uploadDir(Context context, String roleId, List<String> covers, String folderId, String
            folderName, List<String> fileIds, final DataCallback dataCallback) {
        CloudApi.uploadFolder(context, roleId, covers, folderId, folderName, fileIds, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "uploadDir:" + result);

                // The first folder uploaded while account_role_default_folder_id is empty becomes
                // the default folder. Later uploads leave that key as it is.
                if (TextUtils.isEmpty(SpUtils.getString2(context, "account_role_default_folder_id", ""))) {
                    SpUtils.putString(context, "account_role_default_folder_id", folderId);
                }
                notifyUploadDir(dataCallback, true, 0);
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "uploadDir:errorCode" + errorCode);
                notifyUploadDir(dataCallback, false, errorCode);
            }
        });
    }

    /**
     * Sends the same CloudApi.uploadFolder request as uploadDir. It reports through onSyncComplete
     * instead and never changes the default folder id.
     */
    public void modifyDir(Context context, String roleId, List<String> cover, String folderId, String
            folderName, List<String> fileIds, final DataCallback dataCallback) {
        CloudApi.uploadFolder(context, roleId, cover, folderId, folderName, fileIds, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "modifyDir:" + result);
                notifyModifyDir(dataCallback, true, 0);
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "modifyDir:errorCode" + errorCode);
                notifyModifyDir(dataCallback, false, errorCode);
            }
        });
    }

    /**
     * Removes the listed favorites from a folder through CloudApi.uploadRecords. Success needs a
     * parsed reply whose int result code is 0.
     */
    public void deleteDir(Context context, ArrayList<FavoriteBean> deleteFavList, String roleId, String folderId, final DataCallback
            dataCallback) {
        CloudApi.uploadRecords(context, deleteFavList, roleId, folderId, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "deleteDir:" + result);
                CollectQueryResponse responseBean = GsonUtil.fromJsonToClass(result, CollectQueryResponse.class);
                if (null != responseBean && responseBean.getResultCode() == 0) {
                    notifyDeleteDir(dataCallback, true, 0);
                } else {
                    if (responseBean != null) {
                        // A non-zero result reports the reply's errorCode field, not its result
                        // code; an unparsed reply reports 1.
                        notifyDeleteDir(dataCallback, false, responseBean.getErrorCode());
                    } else {
                        notifyDeleteDir(dataCallback, false, 1);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "deleteDir errorCode:" + errorCode);
                // Transport failures are reported as code 1 whatever the request's error code was.
                notifyDeleteDir(dataCallback, false, 1);
            }
        });
    }

    /**
     * Adds a whole list of favorites to a folder in one request and reports through
     * onMoveComplete. The reply body is only logged.
     */
    public void uploadFavList(Context context, String roleId, String folderId, ArrayList<FavoriteBean> favoriteBeans,
                              final DataCallback dataCallback) {
        CloudApi.uploadFavorites(context, roleId, folderId, favoriteBeans, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "uploadFavList:" + result);
                notifyUploadFav(dataCallback, true, 0);
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "uploadFavList:errorCode" + errorCode);
                notifyUploadFav(dataCallback, false, errorCode);
            }
        });
    }

    /**
     * Uploads one favorite after converting it with toLoveBean. A null favorite sends no request
     * and calls onMoveComplete(false, 1) at once on the calling thread, not from a network
     * callback.
     */
    public void uploadFavorite(Context context, String roleId, String folderId, FavoriteBean favoriteBean,
                               final DataCallback dataCallback) {

        LoveBean loveBean = toLoveBean(favoriteBean);
        if (null != loveBean) {
            CloudApi.uploadFavoriteToFolder(context, roleId, folderId, loveBean, new RemoteRequest.Callback() {
                @Override
                public void onSuccess(String result) {
                    Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "uploadFavList:" + result);
                    notifyUploadFav(dataCallback, true, 0);
                }

                @Override
                public void onFailure(int errorCode) {
                    Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "uploadFavList:errorCode" + errorCode);
                    notifyUploadFav(dataCallback, false, errorCode);
                }
            });
        } else {
            Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "uploadFavList:errorCode null == loveBean");
            notifyUploadFav(dataCallback, false, 1);
        }

    }

    /**
     * Removes one favorite by type and id through CloudApi.uploadRecord. It shares deleteDir's
     * reply check and its onDeleteComplete path, so both kinds of deletion reach the caller
     * through the same callback method.
     */
    public void deleteFav(Context context, String favType, String roleId, String favId, String folderId, final
    DataCallback dataCallback) {
        CloudApi.uploadRecord(context, favType, roleId, favId, folderId, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "deleteFav:" + result);
                CollectQueryResponse responseBean = GsonUtil.fromJsonToClass(result, CollectQueryResponse.class);
                if (null != responseBean && responseBean.getResultCode() == 0) {
                    notifyDeleteDir(dataCallback, true, 0);
                } else {
                    if (responseBean != null) {
                        notifyDeleteDir(dataCallback, false, responseBean.getErrorCode());
                    } else {
                        notifyDeleteDir(dataCallback, false, 1);
                    }
                }
                // The raw reply is logged again after the callback has run.
                Logger.logInfo("response === " + result);
            }

            @Override
            public void onFailure(int errorCode) {
                notifyDeleteDir(dataCallback, false, 1);
                Logger.logInfo("errorCode === " + errorCode);
            }
        });
    }

    /**
     * Creates or updates a profile through CloudApi.uploadProfile. On a 0 result, the id, icon and
     * name given by the caller are written to preferences, which makes this profile current before
     * the callback runs.
     */
    public void uploadRole(Context context, final String roleId, final String roleName, final String roleIcon, final DataCallback
            dataCallback) {
        CloudApi.uploadProfile(context, roleId, roleName, roleIcon, new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "uploadRole:" + result);

                CollectQueryResponse responseBean = GsonUtil.fromJsonToClass(result, CollectQueryResponse.class);
                if (null != responseBean && responseBean.getResultCode() == 0) {
                    // Evaluated before the id is overwritten, so first is true only when no
                    // profile id had been stored.
                    boolean first = TextUtils.isEmpty(SpUtils.getString2(context, "account_role_id", ""));
                    SpUtils.putString(context, "account_role_id", roleId);
                    SpUtils.putString(context, "account_role_url", roleIcon);
                    SpUtils.putString(context, "account_role_name", roleName);
                    notifyUploadRole(dataCallback, true, 0);

                    // the first role also gets a default folder
                    if (first) {
                        // The new folder id is the current millisecond count as decimal text; for
                        // example, 1234567890123 becomes "1234567890123".
                        String defFolderId = System.currentTimeMillis() + "";
                        // Reuses the same dataCallback, so the caller sees onRenameComplete first
                        // and onAddComplete later. That upload also fills the default folder id,
                        // which is still empty at this point.
                        uploadDir(context, roleId, null, defFolderId, context.getResources().getString(R.string.role_folder_default),
                                null, dataCallback);
                    }
                } else {
                    notifyUploadRole(dataCallback, true, 1);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_INFO", "uploadRole:errorCode" + errorCode);
                notifyUploadRole(dataCallback, false, errorCode);
            }
        });
    }

    /**
     * Builds a FavoriteBean from a search result, tagged with the current default device's MAC. It
     * returns null when there is no default device or no search bean.
     */
    public FavoriteBean toFavoriteFromSearch(SearchRecommendBean recordsBean, String productIdStr) {
        FavoriteBean favorite = null;
        DeviceBean defaultDevice = DeviceManager.getInstance().getDefaultDevice();
        if (null != defaultDevice) {

            if (null != recordsBean) {
                favorite = new FavoriteBean();
                favorite.setFrontPic(recordsBean.getFrontPic());
                favorite.setDevMac(defaultDevice.getMac());
                // The numeric search id is stored as its decimal string.
                favorite.setDetailId(String.valueOf(recordsBean.getId()));

                if (recordsBean.getVodInfo() != null) {
                    favorite.setStreamUrl(recordsBean.getVodInfo().getStreamingParam());
                    favorite.setVideoPlayParam(recordsBean.getVodInfo().getVideoPlayParam());
                    if (recordsBean.getVodInfo().getEpisodeDetail() != null) {
                        // An empty episode id is stored as 0; otherwise Long.valueOf parses it, so
                        // "42" becomes 42L.
                        if (TextUtils.isEmpty(recordsBean.getVodInfo().getEpisodeDetail().getEpisodeId())) {
                            favorite.setEpisodeId(0L);
                        } else {
                            favorite.setEpisodeId(Long.valueOf(recordsBean.getVodInfo().getEpisodeDetail().getEpisodeId()));
                        }
                    }

                    if (!CollectionUtils.isListEmpty(recordsBean.getVodInfo().getActors())) {
                        // Actors and directors are joined by joinWithSeparator, so [A, B] becomes
                        // "A | B". Empty lists leave the fields unset.
                        favorite.setActor(joinWithSeparator(recordsBean.getVodInfo().getActors()));
                    }
                    if (!CollectionUtils.isListEmpty(recordsBean.getVodInfo().getDirectors())) {
                        favorite.setDirector(joinWithSeparator(recordsBean.getVodInfo().getDirectors()));
                    }

                    // An issue date of 0 means absent and leaves the field unset; otherwise it is
                    // stored as decimal text.
                    if (0 != recordsBean.getVodInfo().getIssueDate()) {
                        favorite.setIssueDate(String.valueOf(recordsBean.getVodInfo().getIssueDate()));
                    }
                }
                favorite.setProvider(String.valueOf(recordsBean.getVenderId()));
                favorite.setVenderId(recordsBean.getVenderId());
                favorite.setTitle(recordsBean.getTitle());
                // The unique key is the title followed by videoPlayParam: "Show" and "p1" give
                // "Showp1". A null videoPlayParam appends the text "null", and the title must be
                // non-null, since StringBuffer(String) throws on null.
                favorite.setUniqueKey(new StringBuffer(favorite.getTitle()).append(favorite.getVideoPlayParam()).toString());
                favorite.setTypeCode(recordsBean.getTypeCode());
                // The product code comes from the caller, not from the search bean.
                favorite.setProductCode(productIdStr);
            }
        }
        return favorite;
    }

    /**
     * Builds a FavoriteBean from a result tile in the same way as toFavoriteFromSearch. Here
     * provider, venderId, picture, title and unique key are read from showInfo, and they stay
     * unset when showInfo is null.
     */
    public FavoriteBean toFavoriteFromTile(TileBean recordsBean) {
        FavoriteBean favorite = null;
        DeviceBean defaultDevice = DeviceManager.getInstance().getDefaultDevice();
        if (null != defaultDevice) {

            if (null != recordsBean) {
                favorite = new FavoriteBean();
                favorite.setDevMac(defaultDevice.getMac());
                favorite.setDetailId(recordsBean.getId());

                if (recordsBean.getVodInfo() != null) {
                    favorite.setStreamUrl(recordsBean.getVodInfo().getStreamingParam());
                    favorite.setVideoPlayParam(recordsBean.getVodInfo().getVideoPlayParam());

                    if (recordsBean.getVodInfo().getEpisodeDetail() != null) {
                        if (TextUtils.isEmpty(recordsBean.getVodInfo().getEpisodeDetail().getEpisodeId())) {
                            favorite.setEpisodeId(0L);
                        } else {
                            favorite.setEpisodeId(Long.valueOf(recordsBean.getVodInfo().getEpisodeDetail().getEpisodeId()));
                        }
                    }

                    if (!CollectionUtils.isListEmpty(recordsBean.getVodInfo().getActors())) {
                        favorite.setActor(joinWithSeparator(recordsBean.getVodInfo().getActors()));
                    }
                    if (!CollectionUtils.isListEmpty(recordsBean.getVodInfo().getDirectors())) {
                        favorite.setDirector(joinWithSeparator(recordsBean.getVodInfo().getDirectors()));
                    }
                    if (0 != recordsBean.getVodInfo().getIssueDate()) {
                        favorite.setIssueDate(String.valueOf(recordsBean.getVodInfo().getIssueDate()));
                    }

                }
                if (recordsBean.getShowInfo() != null) {
                    favorite.setProvider(String.valueOf(recordsBean.getShowInfo().getProvider()));
                    favorite.setVenderId(recordsBean.getShowInfo().getProvider());
                    favorite.setFrontPic(recordsBean.getShowInfo().getFrontPic());
                    favorite.setTitle(recordsBean.getShowInfo().getTitle());
                    favorite.setUniqueKey(new StringBuffer(favorite.getTitle()).append(favorite.getVideoPlayParam()).toString());
                }
                favorite.setTypeCode(recordsBean.getTypeCode());
                if (TextUtils.isEmpty(recordsBean.getProductCode())) {
                    favorite.setProductCode("600");
                }
                // The tile's original value is copied as is; toFavorite instead parses it into
                // venderId.
                favorite.setOriginal(recordsBean.getOriginal());
            }
        }
        return favorite;
    }

    /**
     * Places " | " between items and nothing after the last one: ["A", "B", "C"] gives "A | B |
     * C". An empty list gives "", and a null item appends "null".
     */
    public String joinWithSeparator(List<String> objects) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < objects.size(); i++) {
            if (i == objects.size() - 1) {
                sb.append(objects.get(i));
            } else {
                sb.append(objects.get(i));
                sb.append(" | ");
            }
        }
        return sb.toString();
    }

    /**
     * Turns a cloud tile back into a FavoriteBean for the current default device; used by both
     * favorite queries. Unlike toFavoriteFromTile, it does not fill actors, directors or issue
     * date.
     */
    private FavoriteBean toFavorite(CollectQueryResponse3.TilesBean recordsBean) {
        FavoriteBean favorite = null;

        DeviceBean defaultDevice = DeviceManager.getInstance().getDefaultDevice();
        if (null != defaultDevice) {

            if (null != recordsBean) {
                favorite = new FavoriteBean();
                favorite.setDevMac(defaultDevice.getMac());
                favorite.setDetailId(recordsBean.getId());

                if (recordsBean.getVodInfo() != null) {
                    favorite.setStreamUrl(recordsBean.getVodInfo().getStreamingParam());
                    favorite.setVideoPlayParam(recordsBean.getVodInfo().getVideoPlayParam());

                    if (recordsBean.getVodInfo().getEpisodeDetail() != null) {
                        if (TextUtils.isEmpty(recordsBean.getVodInfo().getEpisodeDetail().getEpisodeId())) {
                            favorite.setEpisodeId(0L);
                        } else {
                            favorite.setEpisodeId(Long.valueOf(recordsBean.getVodInfo().getEpisodeDetail().getEpisodeId()));
                        }
                    }
                }
                if (recordsBean.getShowInfo() != null) {
                    favorite.setProvider(String.valueOf(recordsBean.getShowInfo().getProvider()));
                    // The provider is kept as text; it also becomes venderId only when it parses
                    // as an integer, and any parse error is swallowed.
                    try {
                        favorite.setVenderId(Integer.valueOf(recordsBean.getShowInfo().getProvider()));
                    } catch (Exception e) {

                    }
                    favorite.setFrontPic(recordsBean.getShowInfo().getFrontPic());
                    favorite.setTitle(recordsBean.getShowInfo().getTitle());
                    favorite.setUniqueKey(new StringBuffer(favorite.getTitle()).append(favorite.getVideoPlayParam()).toString());
                }
                favorite.setTypeCode(recordsBean.getTypeCode());
                if (TextUtils.isEmpty(recordsBean.getProductCode())) {
                    favorite.setProductCode("600");
                }
                // When original parses as an integer it overwrites venderId, so it wins over the
                // provider value; otherwise the earlier venderId stays.
                try {
                    favorite.setVenderId(Integer.valueOf(recordsBean.getOriginal()));
                } catch (Exception e) {

                }
            }
        }
        return favorite;
    }

    /**
     * A reply's result code as a number, or 1 when it is empty or not a number (the reply is still
     * reported as failed).
     */
    private static int resultCodeOf(String resultCode) {
        // Example: "5" gives 5, while null, "" or " 5" all throw NumberFormatException inside
        // parseInt and give 1.
        try {
            return Integer.parseInt(resultCode);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Each notify helper forwards to exactly one DataCallback method and silently drops the result
     * when the callback is null, so callers may pass null.
     */
    private void notifyModifyDir(DataCallback dataCallback, boolean success, int errorCode) {
        if (dataCallback != null) {
            dataCallback.onSyncComplete(success, errorCode);
        }
    }

    private void notifyDeleteDir(DataCallback dataCallback, boolean success, int errorCode) {
        if (dataCallback != null) {
            dataCallback.onDeleteComplete(success, errorCode);
        }
    }

    private void notifyUploadDir(DataCallback dataCallback, boolean success, int errorCode) {
        if (dataCallback != null) {
            dataCallback.onAddComplete(success, errorCode);
        }
    }

    /**
     * The folder id is "" on every failure path and may also be "" on success.
     */
    private void notifySingleFav(DataCallback dataCallback, boolean success, int errorCode, String folderId) {
        if (dataCallback != null) {
            dataCallback.onNamedResult(success, errorCode, folderId);
        }
    }

    /**
     * Unlike most helpers, this one takes the callback first; the total passed is the folder list
     * size, or 0.
     */
    private void notifyFolders(DataCallback dataCallback, boolean success, int errorCode, int totalRecords, ArrayList<FolderBean> folders) {
        if (dataCallback != null) {
            dataCallback.onFoldersLoaded(success, errorCode, totalRecords, folders);
        }
    }

    private void notifyUploadRole(DataCallback dataCallback, boolean success, int errorCode) {
        if (dataCallback != null) {
            dataCallback.onRenameComplete(success, errorCode);
        }
    }

    private void notifyFteImport(boolean success, int errorCode, DataCallback dataCallback, int totalRecords, ArrayList<ImportFteBean> favs) {
        if (dataCallback != null) {
            dataCallback.onImportFteLoaded(success, errorCode, totalRecords, favs);
        }
    }

    private void notifyFavorites(boolean success, int errorCode, DataCallback dataCallback, int totalRecords, ArrayList<FavoriteBean> favs) {
        if (dataCallback != null) {
            dataCallback.onFavoritesLoaded(success, errorCode, totalRecords, favs);
        }
    }

    private void notifyFavoritesOld(boolean success, int errorCode, DataCallback dataCallback, int totalRecords, ArrayList<FavoriteBean> favs) {
        if (dataCallback != null) {
            dataCallback.onFavoritesUpdated(success, errorCode, totalRecords, favs);
        }
    }

    private void notifyUploadFav(DataCallback dataCallback, boolean success, int errorCode) {
        if (dataCallback != null) {
            dataCallback.onMoveComplete(success, errorCode);
        }
    }

    private void notifyProfiles(boolean success, int errorCode, DataCallback dataCallback, int totalRecords, ArrayList<ProfileBean>
            profiles) {
        if (dataCallback != null) {
            dataCallback.onProfilesUpdated(success, errorCode, totalRecords, profiles);
        }
    }

    /**
     * The cast needs an ArrayList or null. queryRoleIcons passes either null or the ArrayList it
     * built.
     */
    private void notifyRoleIcons(DataCallback dataCallback, boolean success, int errorCode, List<ProfileBean> profileBeans) {
        if (dataCallback != null) {
            dataCallback.onProfilesLoaded(success, errorCode, (ArrayList<ProfileBean>) profileBeans);
        }
    }

    /**
     * Serializes with a fresh Gson on a TaskExecutor thread and writes the bytes to ROLE_DIRS
     * under the files path, tagged 1054. The path comes from AppInfo's activity context at the
     * time the task runs.
     */
    private void saveFolderCache(final List<FolderBean> profileBeans) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.getInstance().writeBytesAndPost(FileUtils.getFilesFilePath(AppInfo
                        .getInstance().getActivityContext(), "ROLE_DIRS"),
                        "ROLE_DIRS", new Gson().toJson(profileBeans).getBytes(), 1054);
            }
        });
    }

    /**
     * Icon choices go to ROLE_INFOS with code 1055, a separate file from the profile list in
     * ROLES_INFO.
     */
    private void saveProfileCache(final List<ProfileBean> profileBeans) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.getInstance().writeBytesAndPost(FileUtils.getFilesFilePath(AppInfo
                        .getInstance().getActivityContext(), "ROLE_INFOS"),
                        "ROLE_INFOS", new Gson().toJson(profileBeans).getBytes(), 1055);
            }
        });
    }

    /**
     * The profile list goes to ROLES_INFO with code 1056, the same int that queryAllRoles posts on
     * its paths that have no list.
     */
    private void saveRoleCache(final List<ProfileBean> profileBeans) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.getInstance().writeBytesAndPost(FileUtils.getFilesFilePath(AppInfo
                        .getInstance().getActivityContext(), "ROLES_INFO"),
                        "ROLES_INFO", new Gson().toJson(profileBeans).getBytes(), 1056);
            }
        });
    }

    /**
     * Empties ROLES_INFO and then ROLE_DIRS by writing zero bytes in one background task. The
     * ROLE_INFOS icon cache is not touched.
     */
    public void clearRoleCache() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.getInstance().writeBytesAndPost(FileUtils.getFilesFilePath(AppInfo
                        .getInstance().getActivityContext(), "ROLES_INFO"),
                        "ROLES_INFO", "".getBytes(), 1056);
                FileUtils.getInstance().writeBytesAndPost(FileUtils.getFilesFilePath(AppInfo
                        .getInstance().getActivityContext(), "ROLE_DIRS"),
                        "ROLE_DIRS", "".getBytes(), 1054);
            }
        });
    }

    /**
     * Empties only ROLE_DIRS, keeping the profile and icon caches.
     */
    public void clearDirCache() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.getInstance().writeBytesAndPost(FileUtils.getFilesFilePath(AppInfo
                        .getInstance().getActivityContext(), "ROLE_DIRS"),
                        "ROLE_DIRS", "".getBytes(), 1054);
            }
        });
    }

    /**
     * Copies a FavoriteBean field by field into the LoveBean used for single uploads; a null input
     * gives null, which uploadFavorite reports as failure.
     */
    public LoveBean toLoveBean(FavoriteBean favoriteBean) {
        LoveBean loveBean = null;
        if (favoriteBean != null) {

            loveBean = new LoveBean();

            loveBean.setDirector(favoriteBean.getDirector());
            loveBean.setIssueDate(favoriteBean.getIssueDate());
            loveBean.setActor(favoriteBean.getActor());
            loveBean.setVenderId(favoriteBean.getVenderId());
            loveBean.setProvider(favoriteBean.getProvider());
            loveBean.setOriginal(favoriteBean.getOriginal());
            loveBean.setProductCode(favoriteBean.getProductCode());


            loveBean.setDetailId(favoriteBean.getDetailId());
            loveBean.setDevMac(favoriteBean.getDevMac());
            // The episode id is sent as text through String.valueOf, so 42 becomes "42".
            loveBean.setEpisodeId(String.valueOf(favoriteBean.getEpisodeId()));
            loveBean.setFrontPic(favoriteBean.getFrontPic());
            loveBean.setHeight(favoriteBean.getHeight());
            loveBean.setStreamUrl(favoriteBean.getStreamUrl());
            loveBean.setTag(favoriteBean.getTag());
            loveBean.setTemplateId(favoriteBean.getTemplateId());
            loveBean.setTitle(favoriteBean.getTitle());
            loveBean.setTypeCode(favoriteBean.getTypeCode());
            loveBean.setUniqueKey(favoriteBean.getUniqueKey());
            loveBean.setVideoPlayParam(favoriteBean.getVideoPlayParam());
            loveBean.setWidth(favoriteBean.getWidth());
        }
        return loveBean;
    }
}
