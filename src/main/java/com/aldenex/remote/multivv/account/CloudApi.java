/*
 * Builds and sends the app's cloud account requests: state and area lists, subscriptions and plan
 * instances, favorite folders, profiles and watch records, tiles and search metadata, and domain
 * detail. Each public method first gets a token. Some calls use withAccessToken, which reuses a
 * stored signed-in or anonymous token and signs in anonymously only when neither is valid. The
 * calls that need a signed-in customer id use AccountManager.refreshAccountToken instead. The body
 * is then built from buildCommonParams or a smaller auth-key set, signed with SignUtil where
 * needed, and sent through the inherited RemoteRequest helpers to the caller's callback. Shared
 * state lives in SpUtils preferences (tokens and their expiries, customer and subscriber ids,
 * phone device id) and in static fields set once when the class loads.
 */
package com.aldenex.remote.multivv.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.config.EncodedStrings;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TimeUtils;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.mqtt.DeviceCapabilityManager;
import com.aldenex.remote.multivv.bean.capability.TvInfoCapability;
import com.aldenex.remote.multivv.bean.capability.UICapability;
import com.aldenex.remote.multivv.bean.fav.BaseCollect;
import com.aldenex.remote.multivv.bean.fav.BaseCollect2;
import com.aldenex.remote.multivv.bean.fav.CollectQueryResponse3;
import com.aldenex.remote.multivv.bean.fav.CollectQueryResponse3;
import com.aldenex.remote.multivv.bean.fav.CollectUpload;
import com.aldenex.remote.multivv.bean.fav.CollectUpload2;
import com.aldenex.remote.multivv.bean.fav.CollectUploadProfile;
import com.aldenex.remote.multivv.bean.fav.CollectUploadProfile2;
import com.aldenex.remote.multivv.bean.fav.ContentsBean;
import com.aldenex.remote.multivv.bean.fav.ContentsBeanProfile;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.bean.fav.LoveBean;
import com.aldenex.remote.multivv.bean.fav.RecordsBean;
import com.aldenex.remote.multivv.bean.fav.RecordsBeanProfile;
import com.aldenex.remote.multivv.bean.fav.RecordsBeanProfile2;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import net.http.lib.client.core.api.sign.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CloudApi extends RemoteRequest {
    /**
     * Set in the static block and read by buildCommonParams; locale is taken from the device's
     * ISO3 country once, at class load, not on each request.
     */
    public static String locale;
    public static String defaultLanguage;
    public static String model;
    public static String brand;
    public static String defaultValue;
    static {
        locale = LocaleUtils2.getInstance().getIso3Country();
        defaultLanguage = "eng";
        model = "";
        BaseApplication.RunMode mode = BaseApplication.mode;
        BaseApplication.RunMode normalMode = BaseApplication.RunMode.NORMAL;
        // Only the NORMAL run mode gives "his"; every other mode gives "oem". buildCommonParams
        // sends this brand only when no TV capability is known.
        String brandValue = mode == normalMode ? "his" : "oem";
        brand = brandValue;
        defaultValue = "";
    }

    /**
     * Gets the supported state list. StateListCallback sets the "state_list" preference after a
     * successful download, so once it is true the network fetch is skipped and
     * AccountManager.fetchSupportSmsList is called directly. Otherwise StateListRequest downloads
     * the list after a token is available and reaches the same call on success.
     */
    public static void loadStateList(Context _context,
                                     AccountCallback _callback) {
        // A missing preference reads as false, so the first run always downloads the list.
        if (SpUtils.getBoolean2(_context, "state_list", false)) {
            AccountManager.fetchSupportSmsList(_context, _callback);
        } else {
            withAccessToken(_context, new StateListRequest(_context, _callback));
        }
    }

    /**
     * Looks up one area by code. The common parameters are built with the android flag set, so
     * deviceId and capabilityCode always come from the phone, even when a TV is connected. The
     * token from withAccessToken may be empty if anonymous sign-in failed, and the request is
     * still sent.
     */
    public static void queryArea(final Context context, final String areaCode, final RemoteRequest.Callback callback) {
        withAccessToken(context, new TokenCallback() {
            @Override
            public void onAccessToken(String accessToken) {
                HashMap<String, String> params = CloudApi.buildCommonParams(true, context);

                params.put("accessToken", accessToken);
                params.put("areaCode", areaCode);
                // the access token is kept out of the log
                HashMap<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("accessToken");
                Logger.logInfoTag("IMPORTANT_HTTP_REQUEST_INFO", "getStateList:" + loggedParams.toString());
                RemoteRequest.request(true, null, params,
                        DomainConfig.getInstance(context).getAreaListUrl(), callback, true);
            }
        });
    }

    /**
     * Fetches the customer's subscriptions. It does not use buildCommonParams but a smaller
     * auth-key set, which queryPlanInstance, uploadPlanInstance and queryPlanInstances repeat key
     * for key. That set carries the token under "token" rather than "accessToken".
     */
    public static void getAccountInfo(Context context, final RemoteRequest.Callback callback) {
        withAccessToken(context, new TokenCallback() {
            @Override
            public void onAccessToken(String accessToken) {
                HashMap<String, String> params = new HashMap<>();

                params.put("authKey", EncodedStrings.buildFirstValue());
                // requestUUID is the current time in milliseconds, not a random UUID, so two calls
                // in the same millisecond send the same value.
                params.put("requestUUID", "" + System.currentTimeMillis());
                params.put("apiVersion", AppInfo.getInstance().getVersionName());
                params.put("sourceType", "4");
                params.put("languageCode", LocaleUtils2.getLanguageCode());
                params.put("locationCode", LocaleUtils2.getInstance().getIso3Country());
                params.put("token", accessToken);
                RemoteRequest.request(true, null, params,
                        DomainConfig.getInstance(context).getCustomerSubscriptionsUrl(), callback, true);
            }
        });
    }

    /**
     * Sends the getAccountInfo parameter set plus the plan instance id, unsigned, as form
     * parameters. uploadPlanInstance and queryPlanInstances sign the same set and post it as JSON
     * instead.
     */
    public static void queryPlanInstance(Context context, final String planInstanceId, final RemoteRequest.Callback callback) {
        withAccessToken(context, new TokenCallback() {
            @Override
            public void onAccessToken(String accessToken) {
                HashMap<String, String> params = new HashMap<>();

                params.put("authKey", EncodedStrings.buildFirstValue());
                params.put("requestUUID", "" + System.currentTimeMillis());
                params.put("apiVersion", AppInfo.getInstance().getVersionName());
                params.put("sourceType", "4");
                params.put("languageCode", LocaleUtils2.getLanguageCode());
                params.put("locationCode", LocaleUtils2.getInstance().getIso3Country());
                params.put("token", accessToken);
                params.put("clientPlanInstanceId", planInstanceId);
                RemoteRequest.request(true, (HashMap<String, String>) null, params,
                        DomainConfig.getInstance(context).getPlanInstanceUrl(), callback, true);
            }
        });
    }

    /**
     * Returns a new map each call, so callers may add or overwrite keys freely. Brand, deviceId
     * and capabilityCode come from the TV's capability when DeviceCapabilityManager has one,
     * otherwise from the phone fallback. The android flag then forces the phone's deviceId and
     * capabilityCode in both cases. Example: with a TV capability present and android true, brand
     * is the TV's brand while deviceId is EncodedStrings.defaultPrefix plus the phone id.
     */
    static HashMap<String, String> buildCommonParams(boolean android, Context context) {
        HashMap<String, String> params = new HashMap<>();
        TvInfoCapability capability = DeviceCapabilityManager.getInstance().getTvInfoCapability();
        if (capability != null) {
            params.put("brand", capability.getBrand());

            params.put("deviceId", capability.getDeviceid());
            params.put("capabilityCode", capability.getCapability());
        } else {
            params.put("brand", brand);

            // getDeviceId gives the stored phone id, or its fixed default string when none is
            // stored.
            params.put("deviceId", EncodedStrings.defaultPrefix + getDeviceId(context));
            params.put("capabilityCode", EncodedStrings.prefixOther);
        }
        params.put("locale", locale);
        params.put("appVersion", "os_m_a.vidaaremote.1.0.0");

        // This must run after the capability branch; placed earlier, the TV values would overwrite
        // the phone values.
        if (android) {
            params.put("deviceId", EncodedStrings.defaultPrefix + getDeviceId(context));
            params.put("capabilityCode", EncodedStrings.prefixOther);
        }
        params.put("language", LocaleUtils2.getLanguageCode());
        params.put("model", model);
        params.put("localeLanguage", LocaleUtils2.getLanguageCode());

        UICapability uiCapability = DeviceCapabilityManager.getInstance().getUiCapability();
        if (uiCapability != null) {
            params.put("playerFamilyName", uiCapability.getPlayerFamilyName());
            params.put("playerFamilyVersion", uiCapability.getPlayerFamilyVersion());

            // A null or empty base UI version from the TV falls back to the app's fixed version
            // string, the same value sent when no UI capability exists at all.
            if (!TextUtils.isEmpty(uiCapability.getBaseUIVersion())) {
                params.put("baseUIVersion", uiCapability.getBaseUIVersion());
            } else {
                params.put("baseUIVersion", "os_m_a.vidaaremote.1.0.0");
            }
        } else {
            params.put("playerFamilyName", "");
            params.put("playerFamilyVersion", "");
            params.put("baseUIVersion", "os_m_a.vidaaremote.1.0.0");
        }
        params.put("deviceType", "0");
        // A fresh random UUID on every call, so two requests never share this value.
        params.put("commonRandomId", UUID.randomUUID().toString());
        params.put("appPackageName", AppInfo.getInstance().getPackageName());
        return params;
    }

    /**
     * Hands callback a token, in this order: the signed-in token, then the anonymous one, and only
     * if both are missing or expired, a new anonymous sign-in. A token counts only if it is
     * non-empty and its stored expiry times 1000 is later than the current time in milliseconds;
     * for example, a stored 5000 is valid until 5,000,000 ms. The callback may run at once or
     * after sign-in completes. It gets an empty string when context is null or sign-in fails, so
     * every caller must accept an empty token.
     */
    private static void withAccessToken(final Context context, final CloudApi.TokenCallback callback) {
        if (context != null) {
            String accessToken = SpUtils.getString2(context, "account_token", "");

            // the stored expiry is in seconds
            long validTime = SpUtils.getLong2(context, "account_token_valid", 0L);

            if (!TextUtils.isEmpty(accessToken) && validTime * 1000L > System.currentTimeMillis()) {
                callback.onAccessToken(accessToken);
            } else {
                String accessToken2 = SpUtils.getString2(context, "account_token_annoymous", "");

                long validTime2 = SpUtils.getLong2(context, "account_token_annoymous_valid", 0L);

                if (!TextUtils.isEmpty(accessToken2) && validTime2 * 1000L > System.currentTimeMillis()) {
                    callback.onAccessToken(accessToken2);
                } else {
                    // Reached only when neither stored token passes the non-empty and unexpired
                    // test.
                    AccountManager.signInAnonymously(context, new AccountCallback() {
                        @Override
                        public void onRegisterResult(boolean success, int uType) {
                            if (success) {
                                // The sign-in result carries only a flag, so the new anonymous
                                // token is read back from preferences.
                                String token = SpUtils.getString2(context, "account_token_annoymous", "");

                                callback.onAccessToken(token);
                            } else {
                                callback.onAccessToken("");
                            }
                        }
                    });
                }
            }
        } else {
            callback.onAccessToken("");
        }
    }

    /**
     * Queries one folder record from the collect service. This method and every collect query and
     * upload below need a stored customer id. Without one they report 202010 synchronously and
     * send nothing. A request is posted only from onDispatchResult, and only when the token
     * refresh reports success.
     */
    public static void queryFolders(final Context context, final String folderId,
                                    final RemoteRequest.Callback callback) {
        // -1 is the default for a missing key and is the value checked below.
        int customerId = SpUtils.getInt2(context, "customer_id", -1);

        if (customerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                // The base handling runs first, before the request is built with the refreshed
                // token.
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    List<ContentsBeanProfile> list = new ArrayList<>();

                    ContentsBeanProfile contentsBean = new ContentsBeanProfile(folderId, "folder");

                    list.add(contentsBean);
                    // android=true keeps the phone's device id in the body whatever TV is
                    // connected.
                    HashMap<String, String> params = buildCommonParams(true, accountManagerContext);

                    params.put("pagationMode", "0");
                    params.put("customerId", "" + customerId);
                    params.put("accessToken", token);
                    params.put("recordVersion", "0");
                    // The flat string map becomes a JSON object so that contents can be attached
                    // as a real JSON array rather than as a string value.
                    JsonObject obj = new Gson().toJsonTree(params).getAsJsonObject();

                    // The list is serialized and parsed back into a tree because JsonObject.add
                    // needs a JsonElement.
                    JsonArray array = (new JsonParser()).parse((new Gson()).toJson(list)).getAsJsonArray();

                    obj.add("contents", array);
                    list.add(contentsBean);
                    // the access token is kept out of the log
                    JsonObject loggedObj = new Gson().toJsonTree(params).getAsJsonObject();
                    loggedObj.remove("accessToken");
                    loggedObj.add("contents", array);
                    Logger.logError("httptest queryAllDir: post string " + loggedObj.toString());
                    RemoteRequest.postJsonString(obj.toString(),
                            DomainConfig.getInstance(accountManagerContext).getCollectQueryUrl(), callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Queries one content item inside a folder; the record is built from the folder id, the
     * content id and the content type "600001". The guards, token refresh and body keys match
     * queryFolders.
     */
    public static void queryFolderContents(final Context context, final String folderId, final String contentId,
                                           final RemoteRequest.Callback callback) {
        int customerId = SpUtils.getInt2(context, "customer_id", -1);

        if (customerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    List<ContentsBeanProfile> list = new ArrayList<>();

                    // ContentsBeanProfile's field named passbackSpecial is what the string replace
                    // further down renames, so the replacement must stay in step with that bean's
                    // field name; the replace acts on every occurrence of the text in the
                    // serialized body.
                    list.add(new ContentsBeanProfile(folderId, contentId, "600001"));
                    HashMap<String, String> params = buildCommonParams(true, accountManagerContext);

                    params.put("pagationMode", "0");
                    params.put("customerId", "" + customerId);
                    params.put("accessToken", token);
                    params.put("recordVersion", "0");

                    JsonObject obj = new Gson().toJsonTree(params).getAsJsonObject();

                    JsonArray array = (new JsonParser()).parse((new Gson()).toJson(list)).getAsJsonArray();

                    obj.add("contents", array);
                    // the server reads the folder id from the key "passback.folderId"
                    RemoteRequest.postJsonString(
                            obj.toString().replace("passbackSpecial",
                                    "passback.folderId"), DomainConfig.getInstance(accountManagerContext).getCollectQueryUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Same flow and body keys as queryFolders, but with a ContentsBean left at whatever its
     * no-argument constructor sets.
     */
    public static void queryContents(final Context context, final String shareId,
                                     final RemoteRequest.Callback callback) {
        int customerId = SpUtils.getInt2(context, "customer_id", -1);

        if (customerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }

        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    List<ContentsBean> list = new ArrayList<>();

                    list.add(new ContentsBean());
                    HashMap<String, String> params = buildCommonParams(true, accountManagerContext);

                    params.put("pagationMode", "0");
                    params.put("customerId", "" + customerId);
                    params.put("accessToken", token);
                    params.put("recordVersion", "0");

                    JsonObject obj = new Gson().toJsonTree(params).getAsJsonObject();

                    JsonArray array = (new JsonParser()).parse((new Gson()).toJson(list)).getAsJsonArray();

                    obj.add("contents", array);
                    RemoteRequest.postJsonString(obj.toString(), DomainConfig.getInstance(accountManagerContext).getCollectQueryUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Queries records of kind "role", the kind that uploadProfile writes. Apart from the content
     * entry, the body matches queryFolders.
     */
    public static void queryRoles(final Context context, final RemoteRequest.Callback callback) {
        int customerId = SpUtils.getInt2(context, "customer_id", -1);

        if (customerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    List<ContentsBeanProfile> list = new ArrayList<>();

                    list.add(new ContentsBeanProfile("role"));
                    HashMap<String, String> params = buildCommonParams(true, accountManagerContext);

                    params.put("pagationMode", "0");
                    params.put("recordVersion", "0");
                    params.put("customerId", "" + customerId);
                    params.put("accessToken", token);
                    JsonObject obj = new Gson().toJsonTree(params).getAsJsonObject();

                    JsonArray array = (new JsonParser()).parse((new Gson()).toJson(list)).getAsJsonArray();

                    obj.add("contents", array);
                    RemoteRequest.postJsonString(obj.toString(), DomainConfig.getInstance(accountManagerContext).getCollectQueryUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Queries records of kind "backup", with the same guards, refresh and body keys as queryRoles.
     */
    public static void queryBackups(final Context context, final RemoteRequest.Callback callback) {
        int customerId = SpUtils.getInt2(context, "customer_id", -1);

        if (customerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    List<ContentsBeanProfile> list = new ArrayList<>();

                    list.add(new ContentsBeanProfile("backup"));
                    HashMap<String, String> params = buildCommonParams(true, accountManagerContext);

                    params.put("pagationMode", "0");
                    params.put("recordVersion", "0");
                    params.put("customerId", "" + customerId);
                    params.put("accessToken", token);
                    JsonObject obj = new Gson().toJsonTree(params).getAsJsonObject();

                    JsonArray array = (new JsonParser()).parse((new Gson()).toJson(list)).getAsJsonArray();

                    obj.add("contents", array);
                    RemoteRequest.postJsonString(obj.toString(), DomainConfig.getInstance(accountManagerContext).getCollectQueryUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Records a collect against one program. Unlike the other uploads it sends form parameters
     * rather than a JSON body. A CollectUpload2 built with a null record list is flattened to a
     * string map, program keys are added, and the whole map is signed.
     */
    public static void uploadProgramCollect(final Context context, final String detailId, final String collectName,
                                            final RemoteRequest.Callback callback) {
        final String contentId = "600001";
        final String deviceId = SpUtils.getString2(context, "phone_device_id", "");

        final int finalCustomerId = SpUtils.getInt2(context, "customer_id", -1);

        if (finalCustomerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    // A missing subscriber id is sent as "-1" rather than stopping the upload.
                    int subscriberId = SpUtils.getInt2(accountManagerContext, "subscriberId", -1);

                    CollectUpload2 upload = new CollectUpload2(EncodedStrings.prefixNormal + deviceId,
                            "" + subscriberId, "" + finalCustomerId, collectName, token, null);
                    HashMap<String, String> params = GsonUtil.toStringMap(upload);

                    // These puts come after flattening, so they replace any same-named values the
                    // bean produced.
                    params.put("productCode", "hwvidaa");
                    params.put("contentType", contentId);
                    params.put("programId", detailId);

                    // The signature covers every key present at this point. "sign" is added only
                    // afterwards, so any key put after this call would not be covered.
                    String sign = SignUtil.signParams(params,
                            SignUtil.getSignKey());

                    params.put("sign", sign);
                    RemoteRequest.request(true, null, params,
                            DomainConfig.getInstance(accountManagerContext).getProgramCollectUrl(), callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Uploads a plan instance. It uses the getAccountInfo parameter set plus the id, signs it, and
     * posts it as a JSON body to the upload URL.
     */
    public static void uploadPlanInstance(final Context context, final String planInstanceId, final RemoteRequest.Callback callback) {
        withAccessToken(context, new TokenCallback() {
            @Override
            public void onAccessToken(String accessToken) {
                HashMap<String, String> params = new HashMap<>();

                params.put("authKey", EncodedStrings.buildFirstValue());
                params.put("requestUUID", "" + System.currentTimeMillis());
                params.put("apiVersion", AppInfo.getInstance().getVersionName());
                params.put("sourceType", "4");
                params.put("languageCode", LocaleUtils2.getLanguageCode());
                params.put("locationCode", LocaleUtils2.getInstance().getIso3Country());
                params.put("token", accessToken);
                params.put("clientPlanInstanceId", planInstanceId);

                String sign = ((SignUtil) null).signParams(params,
                        SignUtil.getSignKey());

                params.put("sign", sign);

                // Gson turns the map, now including sign, into one flat JSON object.
                String s = (new Gson()).toJson(params);

                RemoteRequest.postJsonString(s, DomainConfig.getInstance(context).getPlanInstanceUploadUrl(), callback, true);
            }
        });
    }

    /**
     * Creates a folder record. folderName becomes the upload's collect name, while folderName2,
     * covers and favorites travel inside the record's passback. The upload is serialized once to
     * compute the signature, then serialized again after setSign to produce the body that is
     * posted.
     */
    public static void uploadFolder(final Context context, final String folderName, final List<String> covers,
                                    final String folderId, final String folderName2, final List<String> favorites,
                                    final Callback callback) {
        final String deviceId = SpUtils.getString2(context, "phone_device_id", "");
        final int finalCustomerId = SpUtils.getInt2(context, "customer_id", -1);

        if (finalCustomerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    int subscriberId = SpUtils.getInt2(accountManagerContext, "subscriberId", -1);

                    List<RecordsBeanProfile> list = new ArrayList<>();

                    // The record kind "folder" is the kind queryFolders asks for.
                    RecordsBeanProfile profile = new RecordsBeanProfile(folderId, "folder");
                    CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean tmpBean = new CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean();

                    tmpBean.setFolderName(folderName2);
                    tmpBean.setCovers(covers);
                    tmpBean.setFavorites(favorites);
                    profile.setPassbackBean(tmpBean);
                    list.add(profile);
                    BaseCollect upload = new CollectUploadProfile(EncodedStrings.prefixNormal + deviceId,
                            "" + subscriberId, "" + finalCustomerId, folderName, token, list);
                    String sign = SignUtil.signJson((new Gson()).toJson(upload),
                            SignUtil.getSignKey());

                    upload.setSign(sign);
                    String s = (new Gson()).toJson(upload);
                    RemoteRequest.postJsonString(s,
                            DomainConfig.getInstance(accountManagerContext).getCollectUploadUrl(), callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Uploads one favorite into a folder. The caller's LoveBean is changed in place: its folder id
     * is set before it becomes the record's passback, so the caller sees the new folder id
     * afterwards.
     */
    public static void uploadFavoriteToFolder(final Context context, final String folderName,
                                              final String folderId, final LoveBean favoriteBean,
                                              final RemoteRequest.Callback callback) {
        final String deviceId = SpUtils.getString2(context, "phone_device_id", "");
        final int finalCustomerId = SpUtils.getInt2(context, "customer_id", -1);

        if (finalCustomerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    int subscriberId = SpUtils.getInt2(accountManagerContext, "subscriberId", -1);

                    List<RecordsBean> list = new ArrayList<>();
                    // The last argument is the product code "hwvidaa", the same value every record
                    // upload here uses.
                    RecordsBean recordsBean = new RecordsBean(favoriteBean.getDetailId() + "",
                            favoriteBean.getVenderId() + "", favoriteBean.getVideoPlayParam(), "hwvidaa");

                    favoriteBean.setFolderId(folderId);
                    recordsBean.setPassback(favoriteBean);

                    list.add(recordsBean);
                    BaseCollect upload = new CollectUpload(EncodedStrings.prefixNormal + deviceId,
                            "" + subscriberId, "" + finalCustomerId, folderName, token, list);
                    String sign = SignUtil.signJson((new Gson()).toJson(upload),
                            SignUtil.getSignKey());

                    upload.setSign(sign);
                    String s = (new Gson()).toJson(upload);
                    RemoteRequest.postJsonString(s,
                            DomainConfig.getInstance(accountManagerContext).getCollectUploadUrl(), callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Batch form of uploadFavoriteToFolder. Each FavoriteBean is converted to a LoveBean by
     * FavoriteManager, tagged with folderId and wrapped as one record, all in a single signed
     * upload; three favorites give three records. An empty list still posts an upload with no
     * records.
     */
    public static void uploadFavorites(final Context context, final String folderName,
                                       final String folderId, final ArrayList<FavoriteBean> datas,
                                       final RemoteRequest.Callback callback) {
        final String deviceId = SpUtils.getString2(context, "phone_device_id", "");
        final int finalCustomerId = SpUtils.getInt2(context, "customer_id", -1);

        if (finalCustomerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    int subscriberId = SpUtils.getInt2(accountManagerContext, "subscriberId", -1);

                    List<RecordsBean> list = new ArrayList<>();

                    for (int i = 0; i < datas.size(); i++) {
                        // The LoveBean comes from FavoriteManager, so setting its folder id here
                        // does not touch the FavoriteBean in datas.
                        LoveBean loveBean = FavoriteManager.getInstance().toLoveBean(datas.get(i));

                        loveBean.setFolderId(folderId);

                        RecordsBean recordsBean = new RecordsBean(loveBean.getDetailId() + "",
                                loveBean.getVenderId() + "", loveBean.getVideoPlayParam(), "hwvidaa");

                        recordsBean.setPassback(loveBean);

                        list.add(recordsBean);
                    }
                    BaseCollect upload = new CollectUpload(EncodedStrings.prefixNormal + deviceId,
                            "" + subscriberId, "" + finalCustomerId, folderName, token, list);
                    String sign = SignUtil.signJson((new Gson()).toJson(upload),
                            SignUtil.getSignKey());

                    upload.setSign(sign);
                    String s = (new Gson()).toJson(upload);
                    RemoteRequest.postJsonString(s,
                            DomainConfig.getInstance(accountManagerContext).getCollectUploadUrl(), callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Writes a role record, which queryRoles reads back; its passback carries the name, the avatar
     * and a label list. CollectUploadProfile2 takes no collect name, unlike the other upload
     * beans.
     */
    public static void uploadProfile(final Context context, final String roleId,
                                     final String roleName,
                                     final String rolePic, final RemoteRequest.Callback callback) {
        final String deviceId = SpUtils.getString2(context, "phone_device_id", "");
        final int finalCustomerId = SpUtils.getInt2(context, "customer_id", -1);
        if (finalCustomerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    int subscriberId = SpUtils.getInt2(accountManagerContext, "subscriberId", -1);

                    List<RecordsBeanProfile2> list = new ArrayList<>();
                    RecordsBeanProfile2 profile = new RecordsBeanProfile2(roleId, "role");
                    CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean tmpBean = new CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean();

                    tmpBean.setName(roleName);
                    tmpBean.setAvatar(rolePic);
                    // An empty list rather than null, so Gson writes labels as an empty array
                    // instead of leaving the field out.
                    tmpBean.setLables(new ArrayList());
                    profile.setPassbackBean(tmpBean);
                    list.add(profile);
                    BaseCollect upload = new CollectUploadProfile2(EncodedStrings.prefixNormal + deviceId,
                            "" + subscriberId, "" + finalCustomerId, token, list);
                    String sign = SignUtil.signJson((new Gson()).toJson(upload),
                            SignUtil.getSignKey());

                    upload.setSign(sign);
                    String s = (new Gson()).toJson(upload);
                    RemoteRequest.postJsonString(s,
                            DomainConfig.getInstance(accountManagerContext).getCollectUploadUrl(), callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Signed JSON form of queryPlanInstance with the same parameters, posted to the plan instances
     * URL.
     */
    public static void queryPlanInstances(final Context context, final String planInstanceId, final RemoteRequest.Callback callback) {
        withAccessToken(context, new TokenCallback() {
            @Override
            public void onAccessToken(String accessToken) {
                HashMap<String, String> params = new HashMap<>();

                params.put("authKey", EncodedStrings.buildFirstValue());
                params.put("requestUUID", "" + System.currentTimeMillis());
                params.put("apiVersion", AppInfo.getInstance().getVersionName());
                params.put("sourceType", "4");
                params.put("languageCode", LocaleUtils2.getLanguageCode());
                params.put("locationCode", LocaleUtils2.getInstance().getIso3Country());
                params.put("token", accessToken);
                params.put("clientPlanInstanceId", planInstanceId);

                String sign = SignUtil.signParams(params, SignUtil.getSignKey());

                params.put("sign", sign);

                String s = (new Gson()).toJson(params);

                RemoteRequest.postJsonString(s, DomainConfig.getInstance(context).getPlanInstancesUrl(), callback,true);
            }
        });
    }

    /**
     * Uploads one watch record to the record URL. CollectUpload2 takes folderId in the argument
     * position where the folder uploads pass a collect name.
     */
    public static void uploadRecord(final Context context, final String detailId, final String venderId,
                                    final String videoPlayParam, final String folderId,
                                    final RemoteRequest.Callback callback) {
        final String deviceId = SpUtils.getString2(context, "phone_device_id", "");
        final int finalCustomerId = SpUtils.getInt2(context, "customer_id", -1);
        if (finalCustomerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    int subscriberId = SpUtils.getInt2(accountManagerContext, "subscriberId", -1);

                    List<RecordsBean> list = new ArrayList<>();
                    RecordsBean recordsBean = new RecordsBean(detailId, venderId, videoPlayParam, "hwvidaa");

                    list.add(recordsBean);
                    BaseCollect2 upload = new CollectUpload2(EncodedStrings.prefixNormal + deviceId,
                            "" + subscriberId, "" + finalCustomerId, folderId, token, list);
                    String sign = SignUtil.signJson((new Gson()).toJson(upload),
                            SignUtil.getSignKey());

                    upload.setSign(sign);
                    String s = (new Gson()).toJson(upload);
                    RemoteRequest.postJsonString(s,
                            DomainConfig.getInstance(accountManagerContext).getRecordUploadUrl(), callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Uploads several records at once: one for each FavoriteBean, then always one more built from
     * contentId alone, at the end. Example: two favorites give three records, and an empty list
     * gives only the contentId record.
     */
    public static void uploadRecords(final Context context, final ArrayList<FavoriteBean> datas,
                                     final String folderId, final String contentId,
                                     final RemoteRequest.Callback callback) {
        final String deviceId = SpUtils.getString2(context, "phone_device_id", "");
        final int finalCustomerId = SpUtils.getInt2(context, "customer_id", -1);

        if (finalCustomerId == -1) {
            callback.onFailure(202010);
            Logger.logDebug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountManager.refreshAccountToken(context, 15, new AccountCallback() {
            @Override
            public void onDispatchResult(final Context accountManagerContext, boolean result,
                                         int errorCode, String token, int action,
                                         final AccountCallback actionCallback,
                                         boolean needRegisterAfterRefreshToken,
                                         final String query, final String tvVersion,
                                         final String loginType) {
                super.onDispatchResult(accountManagerContext, result, errorCode, token, action,
                        actionCallback, needRegisterAfterRefreshToken, query, tvVersion, loginType);
                if (result) {
                    int subscriberId = SpUtils.getInt2(accountManagerContext, "subscriberId", -1);

                    List<RecordsBean> list = new ArrayList<>();
                    RecordsBean recordsBean;
                    if (!CollectionUtils.isListEmpty(datas)) {
                        for (int i = 0; i < datas.size(); i++) {
                            FavoriteBean data = datas.get(i);

                            // String.valueOf turns the ids into text. The product code matches the
                            // other record uploads.
                            recordsBean = new RecordsBean(String.valueOf(data.getDetailId()),
                                    String.valueOf(data.getVenderId()), data.getVideoPlayParam(),
                                    "hwvidaa");

                            list.add(recordsBean);
                        }
                    }
                    // Appended whatever datas holds, so the record list always has at least one
                    // entry.
                    recordsBean = new RecordsBean(contentId);

                    list.add(recordsBean);
                    BaseCollect2 upload = new CollectUpload2(EncodedStrings.prefixNormal + deviceId,
                            "" + subscriberId, "" + finalCustomerId, folderId, token, list);
                    String sign = SignUtil.signJson((new Gson()).toJson(upload),
                            SignUtil.getSignKey());

                    upload.setSign(sign);
                    String s = (new Gson()).toJson(upload);
                    RemoteRequest.postJsonString(s, DomainConfig.getInstance(accountManagerContext).getRecordUploadUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Gives the stored phone device id, or the default string set first when context is null or
     * the stored value is empty. Callers add their own prefix.
     */
    private static String getDeviceId(Context context) {
        String deviceId = "00000000000000000000000000000000";

        if (context != null) {
            String storeDeviceId = SpUtils.getString2(context, "phone_device_id", "");

            if (!TextUtils.isEmpty(storeDeviceId)) {
                deviceId = storeDeviceId;
            }
        }
        return deviceId;
    }

    /**
     * Loads one page of tiles for a keyword. It needs a default device from DeviceManager; without
     * one it reports 1003 at once and never fetches a token. The page size is fixed at 25, and
     * page is the caller's value.
     */
    public static void queryTiles(final Context context, final int page, final String keyword,
                                  final RemoteRequest.Callback callback) {
        if (DeviceManager.getInstance().getDefaultDevice() != null) {
            withAccessToken(context, new TokenCallback() {
                @Override
                public void onAccessToken(String accessToken) {
                    HashMap<String, String> params = buildSearchParams(25, keyword, context);

                    // An empty parameter map is reported as 1001 and no request is sent.
                    if (CollectionUtils.isMapEmpty(params)) {
                        callback.onFailure(1001);
                        Logger.logInfo("token is null");
                    } else {
                        params.put("accessToken", accessToken);
                        params.put("page", "" + page);
                        RemoteRequest.request(true, null, params,
                                DomainConfig.getInstance(context).getTilesUrl(), callback, true);
                    }
                }
            });
        } else {
            callback.onFailure(1003);
        }
    }

    /**
     * Synchronous form of withAccessToken, with the same order and the same expiry test. When
     * neither token is valid, it starts an anonymous sign-in with no callback and returns an empty
     * string straight away, so only a later call can see the new token.
     */
    public static String getAccessToken(Context context) {
        if (context != null) {
            String cacheToken = SpUtils.getString2(context, "account_token", "");

            long validTime = SpUtils.getLong2(context, "account_token_valid", 0L);

            if (!TextUtils.isEmpty(cacheToken) && validTime * 1000L > System.currentTimeMillis()) {
                return cacheToken;
            }
            String accessToken2 = SpUtils.getString2(context, "account_token_annoymous", "");

            long validTime2 = SpUtils.getLong2(context, "account_token_annoymous_valid", 0L);

            if (!TextUtils.isEmpty(accessToken2) && validTime2 * 1000L > System.currentTimeMillis()) {
                return accessToken2;
            }
            // No callback is given, so nothing here learns whether the sign-in succeeded.
            AccountManager.signInAnonymously(context, null);
        }
        return "";
    }

    /**
     * Requests domain info for a location code. With android=false, a connected TV's device id and
     * capability code are kept. The whole map, common keys included, is signed and sent as form
     * parameters.
     */
    public static void queryDomainInfo(Context context, final RemoteRequest.Callback callback,
                                                  String locationCode) {
        withAccessToken(context, new TokenCallback() {
            @Override
            public void onAccessToken(String accessToken) {
                HashMap<String, String> params = buildCommonParams(false, context);

                params.put("locationCode", locationCode);
                params.put("token", accessToken);
                params.put("authKey", EncodedStrings.buildFirstValue());
                params.put("apiVersion", AppInfo.getInstance().getVersionName());
                params.put("sourceType", "4");

                String sign = SignUtil.signParams(params, SignUtil.getSignKey());
                params.put("sign", sign);
                RemoteRequest.request(true, null, params,
                        DomainConfig.getInstance(context).getDomainInfoUrl(), callback, true);
            }
        });
    }

    /**
     * Same guards and page size as queryTiles, but with no keyword, so buildSearchParams leaves
     * out keyWord; it always asks for page 1 of the list URL.
     */
    public static void queryList(final Context context, final RemoteRequest.Callback callback) {
        if (DeviceManager.getInstance().getDefaultDevice() != null) {
            withAccessToken(context, new TokenCallback() {
                @Override
                public void onAccessToken(String accessToken) {
                    HashMap<String, String> params = buildSearchParams(25, "", context);

                    if (CollectionUtils.isMapEmpty(params)) {
                        callback.onFailure(1001);
                        Logger.logInfo("token is null");
                    } else {
                        params.put("accessToken", accessToken);
                        params.put("page", "1");
                        RemoteRequest.request(true, null, params,
                                DomainConfig.getInstance(context).getListUrl(), callback, true);
                    }
                }
            });
        } else {
            callback.onFailure(1003);
        }
    }

    /**
     * Refreshes the stored domain detail. The response goes to DomainConfig.saveDomainDetail only
     * on success; a failure is only logged, and the method takes no callback, so its caller learns
     * of neither outcome. The current domain md5 is sent with the request.
     */
    public static void retrieveDomain(final Context context) {
        withAccessToken(context, new TokenCallback() {
            @Override
            public void onAccessToken(String accessToken) {
                HashMap<String, String> data = buildCommonParams(true, context);

                data.put("accessToken", accessToken);
                data.put("os", "Android");
                data.put("zone", TimeUtils.getTimeZoneOffsetHours());
                // The registered state takes priority; the device's ISO3 country is used only when
                // none is stored.
                String areaCode = SpUtils.getString2(context, "registState", "");

                if (TextUtils.isEmpty(areaCode)) {
                    areaCode = LocaleUtils2.getInstance().getIso3Country();
                }
                data.put("areaCode", areaCode);
                data.put("md5", DomainConfig.getInstance(context).getMd5());
                // Sent under this lowercase key in addition to capabilityCode from the common set,
                // so the body carries both keys.
                data.put("capabilitycode", EncodedStrings.prefixOther);

                String jsonString = (new Gson()).toJson(data);
                // The URL is the setting (system property) "cloud.domain.retrieve.url" rather than
                // read from DomainConfig, so this call does not depend on domain detail saved earlier.
                String accessUrl = System.getProperty("cloud.domain.retrieve.url", "https://domain.tvhub.example/1.0/bas/abroad/api/domainDetail/retrieve");

                // The result is handled here and not passed on to any caller.
                RemoteRequest.postJsonString(jsonString, accessUrl, new RemoteRequest.Callback() {
                    @Override
                    public void onFailure(int errorCode) {
                        Logger.logInfo("errorCode == " + errorCode);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.logError("devtest getRetrieve:" + response);
                        DomainConfig.getInstance(context).saveDomainDetail(response);
                    }
                },true);
            }
        });
    }

    /**
     * Fetches user pictures using fixed product and scene codes. With android=false, a connected
     * TV's device id is used whenever its capability is known.
     */
    public static void queryUserPicture(final Context context, final RemoteRequest.Callback callback) {
        withAccessToken(context, new TokenCallback() {
            @Override
            public void onAccessToken(String accessToken) {
                HashMap<String, String> params = buildCommonParams(false, context);

                params.put("accessToken", accessToken);
                params.put("productCode", "600");
                params.put("sceneCodeFV", "UserPicture");
                RemoteRequest.request(true, null, params,
                        DomainConfig.getInstance(context).getUserPictureUrl(), callback, true);
            }
        });
    }

    /**
     * Looks up metadata for a metaInfo value and keyword. The guards and search parameters match
     * queryTiles, and the app's fixed version string is added as sourceAppVersion.
     */
    public static void queryMetaInfo(final Context context, final String metaInfo, final String keyword,
                                     final RemoteRequest.Callback callback) {
        if (DeviceManager.getInstance().getDefaultDevice() != null) {
            withAccessToken(context, new TokenCallback() {
                @Override
                public void onAccessToken(String accessToken) {
                    HashMap<String, String> params = buildSearchParams(25, keyword, context);

                    if (CollectionUtils.isMapEmpty(params)) {
                        callback.onFailure(1001);
                        Logger.logInfo("token is null");
                    } else {
                        params.put("accessToken", accessToken);
                        params.put("metaInfo", metaInfo);
                        params.put("sourceAppVersion", "os_m_a.vidaaremote.1.0.0");
                        RemoteRequest.request(true, null, params,
                                DomainConfig.getInstance(context).getMetaInfoUrl(), callback, true);
                    }
                }
            });
        } else {
            callback.onFailure(1003);
        }
    }

    /**
     * Adds search keys to the common set, built with android=false. keyWord is added only for a
     * non-empty keyword. customerId is "-1" when no customer id is stored, so the search still
     * sends.
     */
    private static HashMap<String, String> buildSearchParams(int pageSize, String keyword, Context context) {
        HashMap<String, String> params = buildCommonParams(false, context);

        params.put("pageSize", "" + pageSize);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyWord", keyword);
        }
        params.put("appPackageName", AppInfo.getInstance().getPackageName());
        params.put("sourceAppPackageName", AppInfo.getInstance().getPackageName());
        params.put("customerId", "" + SpUtils.getInt2(context, "customer_id", -1));
        return params;
    }

    /**
     * Receives the token chosen by withAccessToken, which may be empty. It is package-private so
     * that StateListRequest in this package can implement it.
     */
    interface TokenCallback {
        void onAccessToken(String accessToken);
    }


}
