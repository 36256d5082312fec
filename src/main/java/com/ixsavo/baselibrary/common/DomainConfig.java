/*
 * Builds the full request URLs for the app's web services from a domain payload kept in memory and
 * in shared preferences under "vidaa-domain". The single instance, made by getInstance, loads that
 * stored JSON once in its constructor, and saveDomainDetail later replaces the payload in memory
 * and in storage when a response reports SUCCESS. Each URL getter asks getBaseUrl for its
 * service's base and appends a fixed path. getBaseUrl takes the payload's value for that service
 * or, if that value is missing or empty, a built-in default. Because the payload is read on every
 * call, a saved payload changes all later URLs without rebuilding the instance.
 */
package com.ixsavo.baselibrary.common;

import android.content.Context;
import android.text.TextUtils;

import com.ixsavo.baselibrary.bean.Domain;
import com.ixsavo.baselibrary.bean.DomainPayload;
import com.ixsavo.baselibrary.util.SpUtils;

public class DomainConfig {
    /**
     * Created once by getInstance, and volatile so that a thread skipping the lock still sees a
     * fully built instance.
     */
    private static volatile DomainConfig instance;
    /**
     * Null until stored JSON parses or a payload is saved; getBaseUrl and getMd5 replace a null
     * here with an empty DomainPayload.
     */
    private DomainPayload payload;
    /**
     * The context from the first getInstance call, used here only by the constructor and
     * savePayload to reach preferences.
     */
    private final  Context context;
    /**
     * Each constant picks one branch of getBaseUrl: the UI_ constants read the payload's ui
     * section, while Ecom_device, MMB_archive, AUTH_vidaa and BAS_bas read the ecom, mmb, auth and
     * bas sections.
     */
    public enum ServiceType {
        UI_search,
        UI_topic,
        UI_recommend,
        UI_detail,
        UI_home,
        Ecom_device,
        UI_layout,
        UI_category,
        UI_member,
        MMB_archive,
        AUTH_vidaa,
        BAS_bas,
    }
    private DomainConfig(Context context) {
        this.context = context;
        // Reads the JSON that savePayload writes under the same key; an empty result leaves
        // payload null, so every service starts on its default.
        String payloads = SpUtils.getString2(context, "vidaa-domain", "");
        if (!TextUtils.isEmpty(payloads)) {
            // If parsing yields null, getBaseUrl later falls back to an empty payload instead of
            // failing.
            this.payload = GsonUtil.fromJsonToClass(payloads, DomainPayload.class);
        }
    }
    /**
     * Fallback bases for services the payload leaves out; getBaseUrl appends a trailing slash, so
     * a default written without one still joins its paths.
     */
    private static final String DEFAULT_UI_SEARCH_URL = "https://search-ui.service.example/";
    private static final String DEFAULT_UI_DETAIL_URL = "https://detail-ui.service.example/";
    private static final String DEFAULT_UI_RECOMMEND_URL = "https://recommend-ui.service.example/";
    private static final String DEFAULT_UI_TOPIC_URL = "https://topic-ui.service.example/";
    private static final String DEFAULT_UI_HOME_URL = "https://home-ui.service.example/";
    private static final String DEFAULT_Ecom_device_URL = "https://device-ecom.service.example/";
    private static final String DEFAULT_UI_CATEGORY_URL = "https://category-ui.service.example/";
    private static final String DEFAULT_UI_LAYOUT_URL = "https://layout-ui.service.example/";
    private static final String DEFAULT_UI_MEMBER_URL = "https://member-ui.service.example/";
    private static final String DEFAULT_MMB_ARCHIVE_URL = "https://archive-mmb.service.example";
     private static final String DEFAULT_AUTH_VIDAA_URL = "https://base-auth.service.example/";
    private static final String DEFAULT_BAS_BAS  = "https://bas.service.example/";
    /**
     * Builds the base for one service. Search, topic, recommend, detail and home get "api/v1.0.0/"
     * appended. The other types return the bare base with a trailing slash, so their getters add
     * any version path themselves. Example: a stored search value "<host>" becomes
     * "<host>/api/v1.0.0/", and getTilesUrl then yields
     * "<host>/api/v1.0.0/searchApi/suggestword".
     */
    private String getBaseUrl(final ServiceType type) {
        String baseUrl = "";
        // Assigns the empty payload to the field, not to a local, so later calls and getMd5 share
        // that object until savePayload replaces it.
        if (payload == null)  payload = new DomainPayload();
        switch (type) {
            case UI_search:
                // A null ui section and an empty search value both fall back to the default; each
                // case below repeats this test for its own section and field.
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getSearch())
                        ? payload.getUi().getSearch() :DEFAULT_UI_SEARCH_URL;
                // appendSlash runs before the version is joined, so a stored value that already
                // ends in "/" does not produce a double slash before "api/v1.0.0/".
                baseUrl = appendSlash(baseUrl) + "api/v1.0.0/";
                break;
            case UI_topic:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getTopic())
                        ? payload.getUi().getTopic() :DEFAULT_UI_TOPIC_URL;
                baseUrl = appendSlash(baseUrl) + "api/v1.0.0/";
                break;
            case UI_recommend:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getRecommend())
                        ? payload.getUi().getRecommend() :DEFAULT_UI_RECOMMEND_URL;
                baseUrl = appendSlash(baseUrl) + "api/v1.0.0/";
                break;
            case UI_detail:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getDetail())
                        ? payload.getUi().getDetail() :DEFAULT_UI_DETAIL_URL;
                baseUrl = appendSlash(baseUrl) + "api/v1.0.0/";
                break;
            case UI_home:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getHome())
                        ? payload.getUi().getHome() :DEFAULT_UI_HOME_URL;
                baseUrl = appendSlash(baseUrl) + "api/v1.0.0/";
                break;
            case Ecom_device:
                baseUrl = payload.getEcom() != null && !TextUtils.isEmpty(payload.getEcom().getDevice())
                        ? payload.getEcom().getDevice(): DEFAULT_Ecom_device_URL;
                // From this case on no version segment is added, so each getter's path starts with
                // its own version, for example "v1.0/globalpay/..." for the ecom service.
                baseUrl = appendSlash(baseUrl);
                break;
            case UI_layout:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getLayout())
                        ? payload.getUi().getLayout() :DEFAULT_UI_LAYOUT_URL;
                baseUrl = appendSlash(baseUrl);
                break;
            case UI_category:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getCategory())
                        ? payload.getUi().getCategory() :DEFAULT_UI_CATEGORY_URL;
                baseUrl = appendSlash(baseUrl);
                break;
            case UI_member:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getMember())
                        ? payload.getUi().getMember() :DEFAULT_UI_MEMBER_URL;
                baseUrl = appendSlash(baseUrl);
                break;
            case MMB_archive:
                baseUrl = payload.getMmb() != null && !TextUtils.isEmpty(payload.getMmb().getArchive())
                        ? payload.getMmb().getArchive() : DEFAULT_MMB_ARCHIVE_URL;
                // The archive default has no trailing slash; without this step the upload path
                // would run into the host name instead of giving "<archive
                // host>/vipcloud/favorite/upload".
                baseUrl = appendSlash(baseUrl);
                break;
            case AUTH_vidaa:
                baseUrl = payload.getAuth() != null && !TextUtils.isEmpty(payload.getAuth().getVidaaBase())
                        ? payload.getAuth().getVidaaBase() : DEFAULT_AUTH_VIDAA_URL;
                baseUrl = appendSlash(baseUrl);
                break;
            case BAS_bas:
                baseUrl = payload.getBas() != null && !TextUtils.isEmpty(payload.getBas().getBas())
                        ? payload.getBas().getBas() : DEFAULT_BAS_BAS;
                baseUrl = appendSlash(baseUrl);
                break;
        }
        // Every enum constant has a case, so the initial "" is returned only if the switch matches
        // nothing.
        return baseUrl;
    }
    /**
     * Updates the in-memory payload and persists it as JSON under the key the constructor reads,
     * so the next process start begins from it; a null payload changes neither.
     */
    private void savePayload(DomainPayload payload) {
        if (payload == null) return;
        this.payload = payload;
        SpUtils.putString(context, "vidaa-domain", GsonUtil.toJson(payload));
    }

    private String appendSlash(String url) {
        // Null or empty input comes back unchanged, so no bare "/" is produced; at most one slash
        // is added, and a slash already present is kept.
        if (TextUtils.isEmpty(url)) return url;
        if (!url.endsWith("/")) return url + "/";
        return url;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. Only the
     * first call's context is kept, and the context passed on later calls is ignored.
     */
    public static DomainConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (DomainConfig.class) {
                if (instance == null) {
                    instance = new DomainConfig(context);
                }
            }
        }
        return instance;
    }


    /**
     * Not affected by the domain payload: the setting (system property) "cloud.apiservice.url",
     * by default the fixed URL.
     */
    public String getApiServiceJsUrl() {
        return System.getProperty("cloud.apiservice.url", "https://tvmodules.service.example/apiservice/V2.0/apiService.js");
    }

    public String getMd5() {
        // Returns the md5 field of whatever payload was loaded or saved; with none, the value
        // comes from a freshly made empty DomainPayload.
        if (payload == null) payload = new DomainPayload();
        return payload.getMd5();
    }

    public String getLoginUrl() {
        // Auth paths begin directly with "acc/" or "aaa/", because getBaseUrl adds no version
        // segment for AUTH_vidaa.
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/sign_in";
    }

    public String getUnbindDeviceUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "aaa/sign_out";
    }
    public String getRefreshTokenUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "aaa/sign_in_refreshtoken";
    }
    
    public String getSignInForTvUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "aaa/create_signflag_by_token";
    }
    
    public String getHeaderIconUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/get_sys_profile";
    }

    public String getSupportSmsListUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/suppt_sms_list";
    }

    public String getUserPictureUrl() {
        // UI_layout's base carries no version, so this getter supplies "api/v1.0.0/" itself: a
        // layout value "<host>" gives "<host>/api/v1.0.0/layoutApi/secondParams".
        return getBaseUrl(ServiceType.UI_layout) + "api/v1.0.0/layoutApi/secondParams";
    }

    public String getTilesUrl() {
        return getBaseUrl(ServiceType.UI_search) + "searchApi/suggestword";
    }

    public String getMetaInfoUrl() {
        // StringBuffer yields the same string as the + joins used by the other getters.
        return new StringBuffer(getBaseUrl(ServiceType.UI_search)).append("searchApi/inputSearch").toString();
    }
    public String getListUrl() {
        return getBaseUrl(ServiceType.UI_search) + "searchApi/hotsearch";
    }
    
    public String getPaymentRulesUrl() {
        // Ecom paths start with "v1.0/globalpay/vidaa/" directly after the device base.
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/payment-method/rules";
    }
    
    public String getPaymentMethodListUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/payment-method/list";
    }
    
    public String getSessionStatusUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/payment-method/get-session-status";
    }
    
    public String getPaymentMethodRefreshUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/payment-method/refresh";
    }


    public void saveDomainDetail(String payload) {
        if (TextUtils.isEmpty(payload)) return;
        Domain bean = GsonUtil.fromJsonToClass(payload, Domain.class);
        // Only a parsed response whose status equals "SUCCESS" exactly (case-sensitive) and whose
        // payload is non-null gets stored. Anything else, including JSON that parses to null,
        // leaves the current payload and storage untouched.
        if (bean != null && !TextUtils.isEmpty(bean.getStatus()) && bean.getStatus().equals("SUCCESS")) {
             if (bean.getPayload() != null) {
                 savePayload(bean.getPayload());
            }
        }
    }

    public String getUpdateUserNameUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/change_acc_name";
    }

    public String getResetPasswordUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/change_pwd";
    }

    public String getSignInWithPasswordUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/active_del_account";
    }

    public String getActiveTimeUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/get_active_period";
    }

    public String getDeleteAccountUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/del_account";
    }

    public String getRegisterUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/modify_loginname";
    }

    public String getSendCodeUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/get_auth_code";
    }

    public String getSignInByCodeUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/check_auth_code";
    }

    public String getCheckPinUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/pin/check_pin";
    }
    public String getVerifyPinUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/pin/check_pin";
    }
    public String getUpdatePinUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/pin/update_pin";
    }
    public String getDevSerialUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "aaa/get_dev_serial";
    }
    public String getCheckAccountUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "aaa/check_loginname_sign";
    }

    public String getCollectUploadUrl() {
        // Archive paths start with "vipcloud/favorite/" directly after the mmb base.
        return getBaseUrl(ServiceType.MMB_archive) + "vipcloud/favorite/upload";
    }

    public String getCollectQueryUrl() {
        return getBaseUrl(ServiceType.MMB_archive) + "vipcloud/favorite/query";
    }

    public String getRecordUploadUrl() {
        return getBaseUrl(ServiceType.MMB_archive) + "vipcloud/favorite/delete";
    }

    public String getProgramCollectUrl() {
        // The member base takes "api/v1.0/" here, a different version segment from the
        // "api/v1.0.0/" that getBaseUrl adds for search, topic, recommend, detail and home.
        return getBaseUrl(ServiceType.UI_member) + "api/v1.0/vipUserApi/favoriteDownloadMulti";
    }

    public String getStateListUrl() {
        // BAS paths start with "1.0/bas/" directly after the bas base.
        return getBaseUrl(ServiceType.BAS_bas) + "1.0/bas/abroad/area/all";
    }

    public String getAreaListUrl() {
        return getBaseUrl(ServiceType.BAS_bas) + "1.0/bas/abroad/area/getAreaListByParentCode";
    }

    public String getAccountInfoUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/get_customer_info";
    }

    public String getPlanInstancesUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/subscription/unsubscribe";
    }
    public String getCountryListUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/payment-method/country/list";
    }
    public String getUpdateProfileUrl() {
        return getBaseUrl(ServiceType.AUTH_vidaa) + "acc/acc/update_user_info";
    }

    public String getSendPaymentEmailUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/basic/send-payment-addition-email";
    }

    public String getPlanInstanceUploadUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/subscription/reactive";
    }


    
    public String getRemovePaymentMethodUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/payment-method/remove";
    }

    public String getAvailablePaymentMethodUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/payment-method/payment-method-available";
    }

    public String getDomainInfoUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/query/basic/supported-apps";
    }

    public String getPlanInstanceUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/query/subscription/get-support-info";
    }
    public String getCustomerSubscriptionsUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/query/subscription/get-customer-subscriptions";
    }
    public String getPaymentFieldsUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/basic/get-payment-fields";
    }

    public String getSessionUrl() {
        return getBaseUrl(ServiceType.Ecom_device) + "v1.0/globalpay/vidaa/payment-method/get-session";
    }
}
