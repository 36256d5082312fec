/*
 * Builds and sends analytics events. Each report method wraps its arguments in a log bean and
 * passes it to report. report drops the event unless the app runs in NORMAL mode with a non-null
 * context and the log_report preference is on. It fills a dynamic-configuration request from the
 * bean and device details, initializes the report client, flattens the bean to a string map,
 * splits eventcode into eventType and eventPos, adds appKey and sends the map.
 */
package com.aldenex.remote.multivv.report;

import android.content.Context;

import com.ju.lib.datareport.ReportClient;
import com.ju.lib.datareport.ReportManager;
import com.ju.lib.datareport.dynamic.DynamicConfigure;
import com.ju.lib.datareport.dynamic.DynamicRequestInfo;
import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.bean.LogReportBaseBean;
import com.ixsavo.baselibrary.bean.logreport.AccountClickReportBean;
import com.ixsavo.baselibrary.bean.logreport.AccountReportBean;
import com.ixsavo.baselibrary.bean.logreport.FavoriteReportBean;
import com.ixsavo.baselibrary.bean.logreport.HomeTouchBean;
import com.ixsavo.baselibrary.bean.logreport.NetLogReportBean;
import com.ixsavo.baselibrary.bean.logreport.PaymentReportBean;
import com.ixsavo.baselibrary.bean.logreport.PushReportBean;
import com.ixsavo.baselibrary.bean.logreport.RemoteReportBean;
import com.ixsavo.baselibrary.bean.logreport.SearchTouchReportBean;
import com.ixsavo.baselibrary.bean.logreport.TabLogReportBean;
import com.ixsavo.baselibrary.bean.logreport.VideoReportBean;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.config.EncodedStrings;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TimeUtils;
import com.aldenex.remote.multivv.account.CloudApi;

import java.util.HashMap;

public class ReportLogger {
    /**
     * Returns early in any run mode other than NORMAL, and logs then returns when context is null.
     */
    public static void report(Context context, LogReportBaseBean bean) {
        if (BaseApplication.mode != BaseApplication.RunMode.NORMAL) {
            return;
        }
        if (context == null) {
            Logger.logInfo("mContext is null");
            return;
        }

        // Device fields come from the bean, os is fixed to "Linux" and zone is the time-zone
        // offset in hours. md5 comes from DomainConfig and the access token from CloudApi.
        DynamicRequestInfo mDynamicRequestInfo = new DynamicRequestInfo();
        mDynamicRequestInfo.setDeviceid(bean.getDeviceid());
        mDynamicRequestInfo.setDevicemsg(bean.getDevicemsg());
        mDynamicRequestInfo.setTvversion(bean.getTvversion());
        mDynamicRequestInfo.setBrand(bean.getBrand());
        mDynamicRequestInfo.setOs("Linux");
        mDynamicRequestInfo.setCapabilitycode(bean.getCapabilitycode());
        mDynamicRequestInfo.setChipplatform(bean.getChipplatform());
        mDynamicRequestInfo.setZone(TimeUtils.getTimeZoneOffsetHours());
        mDynamicRequestInfo.setAreacode(bean.getAreacode());
        mDynamicRequestInfo.setMd5(DomainConfig.getInstance(context).getMd5());
        mDynamicRequestInfo.setAccessToken(CloudApi.getAccessToken(context));
        DynamicConfigure mDynamicConfigure = new DynamicConfigure(mDynamicRequestInfo, 1);
        // With log_report off, nothing is sent and only the switch value is logged. The request
        // info above is built either way.
        if (SpUtils.getBoolean2(context, "log_report", false)) {
            // ReportManager is initialized on every report call with the bean's mdeviceid and app
            // version code. The client is fetched by EncodedStrings.firstValue, the same value
            // that is later sent as appKey.
            ReportClient reportClient = ReportManager.init(context, bean.getMdeviceid(),
                    bean.getAppversioncode())
                    .setDynamicConfigure(mDynamicConfigure)
                    .getClient(EncodedStrings.firstValue);
            Logger.logInfo(bean.toString());
            // params must map eventcode to a non-null string; a null value would make the
            // substring below throw a NullPointerException.
            HashMap<String, String> params = GsonUtil.toStringMap(bean);
            String eventCodeString = params.get("eventcode");
            // The first three characters of eventcode become eventType and the rest eventPos. For
            // example, "204000" gives "204" and "000"; the empty code of the search touch, video
            // and second touch beans gives two empty values.
            String eventType = eventCodeString.substring(0, Math.min(3, eventCodeString.length()));
            String eventPos = eventCodeString.substring(eventType.length());
            // The derived parts are added alongside eventcode, which stays in the map.
            params.put("eventType", eventType);
            params.put("eventPos", eventPos);
            params.put("appKey", EncodedStrings.firstValue);
            reportClient.report(params);
        } else {
            Logger.logInfo("u6 :,log switch = " + SpUtils.getBoolean2(context, "log_report", false)
                    + ", is second project = true");
        }
    }

    public static void reportAccountClick(Context context, int resId) {
        // Its English text is what gets reported.
        AccountClickReportBean bean = new AccountClickReportBean(LocaleUtils.getEnglishString(context, resId));
        report(context, bean);
    }

    public static void reportFavorite(Context context, String optioncode, String foldername, String foldercode,
                                      String contentcode, String contentname) {
        FavoriteReportBean bean = new FavoriteReportBean(
                optioncode,
                foldername,
                foldercode,
                contentcode,
                contentname);
        report(context, bean);
    }

    public static void reportTab(Context context, String optioncode, String tabname) {
        TabLogReportBean bean = new TabLogReportBean(optioncode, tabname);
        report(context, bean);
    }

    /**
     * HomePagerFragment sends touch codes "1" to "3" here, one for each tab.
     */
    public static void reportHomeTouch(Context context, String touchcode) {
        HomeTouchBean bean = new HomeTouchBean(touchcode);
        report(context, bean);
    }

    public static void reportEventResult(Context context, boolean isSuccess) {
        LogReportBaseBean bean = new LogReportBaseBean();
        // Success is sent as "200000", which report splits into "200" and "000". Failure is sent
        // as "204000".
        bean.setEventcode(isSuccess ? "200000" : "204000");
        report(context, bean);
    }

    public static void reportNetLog(Context context, long time, int statusCode) {
        // Both values go to the bean as decimal strings with the status code first; for example,
        // 404 and 1500 become "404" and "1500".
        NetLogReportBean bean = new NetLogReportBean(String.valueOf(statusCode), String.valueOf(time));
        report(context, bean);
    }

    public static void reportPush(Context context, String pushid) {
        PushReportBean bean = new PushReportBean(pushid);
        report(context, bean);
    }

    public static void reportRemote(Context context, String brand) {
        RemoteReportBean bean = new RemoteReportBean(brand);
        report(context, bean);
    }

    public static void reportSearchTouch(Context context, String optioncode, int brandcount,
                                         String applications, String totalcount, String sectionname,
                                         String categoryid, String categoryname,
                                         int devicecount, String deviceid, int remoteindex) {
        // The three int arguments become strings by concatenation with "", so brandcount 3 becomes
        // "3".
        SearchTouchReportBean bean = new SearchTouchReportBean(optioncode, brandcount + "", applications,
                totalcount, sectionname, categoryid, categoryname, devicecount + "", deviceid, remoteindex + "");
        report(context, bean);
    }

    public static void reportAccount(Context context, int title, int success, String message) {
        // title is a string resource id reported as its English text, and success is sent as its
        // decimal string, so 1 becomes "1".
        AccountReportBean bean = new AccountReportBean(LocaleUtils.getEnglishString(context, title), String.valueOf(success),
                message
        );
        report(context, bean);
    }

    /**
     * CollectionFragment's add button calls this with "create new collection" and "2". Both values
     * go into the bean unchanged.
     */
    public static void reportPayment(Context context, String accountID, String sectionCode) {
        PaymentReportBean bean = new PaymentReportBean(
                accountID,
                sectionCode
        );
        report(context, bean);

    }

    public static void reportVideo(Context context, String optioncode, String title, String categoryname, String categoryid, String contentname) {
        VideoReportBean bean = new VideoReportBean(optioncode, title, categoryname, categoryid, contentname);
        report(context, bean);

    }
}
