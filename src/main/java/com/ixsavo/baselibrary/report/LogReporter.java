/*
 * Builds analytics events from report beans and sends them through a ReportClient, but only while
 * the "log_report" preference is true. The typed helpers wrap raw values or string resources into
 * beans, and all of them funnel into report. report flattens the bean to a string map and derives
 * extra event fields from its event code before sending.
 */
package com.ixsavo.baselibrary.report;

import android.content.Context;

import com.ju.lib.datareport.ReportClient;
import com.ju.lib.datareport.ReportManager;
import com.ixsavo.baselibrary.bean.LogReportBaseBean;
import com.ixsavo.baselibrary.bean.logreport.AccountClickReportBean;
import com.ixsavo.baselibrary.bean.logreport.HomeTouchBean;
import com.ixsavo.baselibrary.bean.logreport.RemoteReportBean;
import com.ixsavo.baselibrary.bean.logreport.SearchReportBaseBean;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.config.EncodedStrings;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;

import java.util.HashMap;

public class LogReporter {

    public static void report(Context context, LogReportBaseBean baseReportBean) {


        if (context == null) {
            Logger.logInfo("mContext is null");
            return;
        }

        // The flag is read through SpUtils.getBoolean2 with default false, so nothing is sent
        // until it has been stored as true.
        if (SpUtils.getBoolean2(context, "log_report", false)) {

            // A new client is created on every call, keyed by the device id and version code
            // carried in the bean itself.
            ReportClient client = ReportManager.createClient(context, baseReportBean.getMdeviceid(), baseReportBean.getAppversioncode())
                    .setAppId(EncodedStrings.firstValue);
            Logger.logInfo(baseReportBean.toString());

            HashMap<String, String> map = GsonUtil.toStringMap(baseReportBean);
            String eventCode = map.get("eventcode");

            // eventcode must be non-null and at least 3 characters long, or these substring calls
            // throw. For example "1010203" splits into eventType "101" and eventPos "0203", and
            // the full code is also stored again under "eventCode".
            String eventType = eventCode.substring(0, 3);
            String eventPos = eventCode.substring(3);
            map.put("eventType", eventType);
            map.put("eventPos", eventPos);
            map.put("eventCode", eventCode);
            map.put("appKey", EncodedStrings.firstValue);

            client.report(map);
        }else{
            Logger.logInfo("u6 :,log switch = "+SpUtils.getBoolean2(context, "log_report", false) +", is second project = true");
        }
    }

    /**
     * The label is resolved in English so the reported value stays the same whatever the UI
     * language.
     */
    public static void reportAccountClick(Context context, int resId) {
        LogReporter.report(context, new AccountClickReportBean(LocaleUtils.getEnglishString(context, resId)));
    }

    public static void reportHomeTouchIds(Context context, int extraIds, int panelsIds) {
        LogReporter.report(context, new HomeTouchBean(LocaleUtils.getEnglishString(context, extraIds), LocaleUtils.getEnglishString(context, panelsIds)));
    }


    public static void reportHomeTouch(Context context, String funcitonName) {
        LogReporter.report(context, new HomeTouchBean(funcitonName));
    }

    public static void reportRemote(Context context, String funcitonName) {
        LogReporter.report(context, new RemoteReportBean(funcitonName));
    }

    public static void reportSearch(Context context, String searchType, int colId) {
        LogReporter.report(context, new SearchReportBaseBean(searchType, colId + ""));
    }
}
