/*
 * Turns caller-supplied event maps into ReportBean records and hands them to a ReportSender built
 * in the constructor. report first merges the common parameters into type-2 events. It then reads
 * eventType and eventPos, under either camelCase or all-lowercase keys, serializes the whole map
 * to JSON and stamps it with the current time in seconds. The app id is held both here and on the
 * sender, so setAppId updates both. A static helper starts ReportService with the device id, the
 * version and the ReportManager's dynamic configuration.
 */
package com.ju.lib.datareport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.ju.lib.datareport.dynamic.DynamicConfigure;

import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class ReportClient {


    private Map<String, String> commonParams;
    private ReportSender sender;
    private String appId;

    private ConstantlyReportExecutor transformer = new ConstantlyReportExecutor();

    ReportClient(Context context, Looper looper, Executor executor, String userId, String appId,
                 String version) {
        this.sender = new ReportSender(context, looper, executor, userId, appId, version, transformer);
        this.appId = appId;

    }



    /**
     * Only events whose eventType starts with the digit 2 get the common parameters. putAll lets
     * common values replace same-named keys already in the map, and a non-digit first character
     * makes parseInt throw NumberFormatException.
     */
    private void injectCommonParams(Map<String, String> map) {
        if (map == null || commonParams == null) {
            return;
        }
        String eventType = getEventType(map);
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        if (Integer.parseInt(eventType.substring(0, 1)) == 2) {
            map.putAll(commonParams);
        }
    }


    /**
     * Returns null when either eventPos or eventType is missing. Otherwise the event id joins the
     * two, so eventType "201" and eventPos "07" give "20107", and the timestamp is in epoch
     * seconds.
     */
    private ReportBean buildRecord(int type, Map<String, String> map) {
        String eventType = getEventType(map);
        String eventPos = getEventPos(map);
        if (TextUtils.isEmpty(eventPos) || TextUtils.isEmpty(eventType)) {
            return null;
        }
        String eventId = eventType + eventPos;
        JSONObject jsonObject = new JSONObject(map);
        String jsonString = jsonObject.toString();
        long time = System.currentTimeMillis() / 1000L;
        return new ReportBean(appId, type, eventId, jsonString, time);
    }


    private ReportBean buildRecordFromMap(Map<String, String> map) {
        String eventType = getEventType(map);
        if (TextUtils.isEmpty(eventType)) {
            return null;
        }
        // The record type is the first digit of eventType, so "201" yields type 2.
        return buildRecord(Integer.parseInt(eventType.substring(0, 1)), map);
    }

    private String getEventType(Map<String, String> map) {
        return getParam(map, "eventType");
    }

    private String getEventPos(Map<String, String> map) {
        return getParam(map, "eventPos");
    }

    /**
     * Falls back to the lowercase key when the exact key is absent or empty, so both "eventPos"
     * and "eventpos" are accepted.
     */
    private String getParam(Map<String, String> map, String paramName) {
        String value = map.get(paramName);
        if (TextUtils.isEmpty(value)) {
            value = map.get(paramName.toLowerCase());
        }
        return value;
    }


    private static DynamicConfigure currentDynamicConfigure() {
        if (ReportManager.getInstance() == null) {
            logError("ReportManager.getInstance() is null");
            return null;
        }
        return ReportManager.getInstance().getDynamicConfigure();
    }

    private static void logError(String errorMsg) {
        new Exception(errorMsg).printStackTrace();
    }


    public static void startReportService(Context context, String userId, String version) {
        Intent intent = new Intent(context, ReportService.class);
        intent.putExtra("device_id", userId);
        intent.putExtra("version", version);
        Bundle bundle = new Bundle();
        // A null configuration is stored when ReportManager has no instance.
        bundle.putParcelable("dynamic_configure", currentDynamicConfigure());
        intent.putExtras(bundle);
        context.startService(intent);
    }


    public void report(Map<String, String> map) {

        // Injection runs before building so that the common parameters end up in the serialized
        // JSON.
        injectCommonParams(map);
        ReportBean record = buildRecordFromMap(map);
        if (record == null) {
            return;
        }
        sender.send(record);
    }


    public ReportClient setAppId(String appId) {
        this.appId = appId;
        // The sender took its own copy of the app id at construction, so both must be updated.
        sender.appId = appId;
        return this;
    }

    public void setCommonParams(Map<String, String> commonParams) {
        this.commonParams = commonParams;
    }

    public void flush() {
        sender.flush();
    }


    public interface StrategyCallback {
        void onStrategyLoaded(final Strategy strategy);
    }
}
