/*
 * Sends log events through a ReportManager client held in a static field; initReportLogHelper must
 * run first, since reportLog before it only logs an error and drops the event. reportLog fills
 * common device and app fields into the caller's map before handing it to the client.
 */
package com.zalmevik.service.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ju.lib.datareport.ReportManager;
import com.ju.lib.datareport.ReportClient;

import java.util.HashMap;

public class ReportLogHelper {
    /**
     * Singleton with no instance state; all state lives in the static fields.
     */
    private static final ReportLogHelper instance = new ReportLogHelper();
    private static ReportClient report = null;
    private static final String TAG = "AliMessageReport";
    private ReportLogHelper() {
    }

    public static ReportLogHelper getInstance() {
        return instance;
    }

    public static void initReportLogHelper(Context context, String appKey,
                                           String appSecret, String appChannel) {
        String sDomain = Const.getLogDomainUrl();
        Log.e(TAG, "initReportLogHelper() sDomain="+sDomain);
        // With no configured log domain the library's default instance is used.
        if (TextUtils.isEmpty(sDomain)) {
            report = ReportManager.getDefaultInstance(context, appKey, appSecret).createClient(appChannel);
        } else {
            report = ReportManager.getInstance(context, appKey, appSecret,
                    sDomain).createClient(appChannel);
        }
    }

    public static void reportLog(Context contex, HashMap<String, String> data) {
        // These puts overwrite any caller values under the same keys, such as version or time.
        data.put("version", "2.0");
        data.put("logstamp", "75");
        data.put("deviceId", Const.getHisenseDeviceId());
        // Seconds since the epoch.
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("appPkgName", Const.getAppPackageName());
        data.put("appVersionCode", Const.getAppVersionCode());
        data.put("sdkVersion", "60");
        data.put("os", "Android");
        data.put("osVersion", Const.getOsVersion());
        data.put("manufacturer", Const.getManufacturer());
        data.put("brand", Const.getBrand());
        data.put("model",  Const.getModel());
        data.put("ua", Const.getUa());
        if(report!=null){
            report.report(data);
        }
        else{
            Log.e(TAG, "ERROR: reportLog() report==null");
        }
    }
}
