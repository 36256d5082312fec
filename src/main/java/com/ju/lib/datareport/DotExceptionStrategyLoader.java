/*
 * getStrategy looks in the report database for the app key first and calls fetch only when nothing
 * is stored. Fetched JSON is parsed before it is stored with its policySeq, so text that fails to
 * parse is never saved. parse builds the Strategy and, when the dynamic configure carries request
 * info, also passes the exc and ter URLs to DynamicDomainHelper. That happens for stored and
 * fetched content alike. withDynamicConfigure must run before getStrategy to affect either the
 * request or that step.
 */
package com.ju.lib.datareport;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.log.Logger;

import com.ju.lib.datareport.dynamic.DynamicConfigure;
import com.ju.lib.datareport.dynamic.DynamicDomainHelper;
import com.ju.lib.datareport.dynamic.DynamicUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads an app key's report strategy: from report.db when stored there, else from the report
 * domain's strategy endpoint, storing the answer.
 */
class DotExceptionStrategyLoader {
    private static final String TAG = "DotExceptionStrategyLoader";
    private final Context context;
    private final String appKey;
    private final String deviceId;
    private final String version;
    /**
     * Optional; null leaves the request without extra parameters and skips the dynamic URL step.
     */
    private DynamicConfigure dynamicConfigure;

    DotExceptionStrategyLoader(Context context, String appKey, String deviceId, String version) {
        this.context = context;
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.version = version;
    }

    void withDynamicConfigure(DynamicConfigure configure) {
        this.dynamicConfigure = configure;
    }

    /**
     * Null when none is stored and the domain gives none.
     */
    Strategy getStrategy() {
        ReportDatabase db = ReportDatabase.getInstance(context);
        StrategyBean stored = db.getStrategy(appKey);
        try {
            // A stored strategy always wins; nothing here refreshes it from the network.
            if (stored != null) {
                return parse(new String(stored.getContent(), StandardCharsets.UTF_8));
            }
            String content = fetch();
            if (content == null) {
                // Null means no domain is configured; network and HTTP failures arrive as
                // IOException instead.
                return null;
            }
            Strategy strategy = parse(content);
            db.insertStrategy(new StrategyBean(appKey, content.getBytes(StandardCharsets.UTF_8), strategy.getPolicySeq()));
            return strategy;
        } catch (IOException | JSONException e) {
            Logger.errorWithThrowable(TAG, e, "load strategy failed, key = ", appKey);
            return null;
        }
    }

    private String fetch() throws IOException {
        // Taken from the ReportManager instance or, when none exists yet, from the system
        // property.
        String domain = ReportManager.getDomain();
        if (TextUtils.isEmpty(domain)) {
            Logger.printInfo(TAG, "no report domain");
            return null;
        }
        // Builds domain + "/strategy" with appKey, deviceId and version as query parameters. A
        // null id becomes an empty value, so every parameter is always present.
        Uri.Builder builder = Uri.parse(domain + "/strategy").buildUpon()
                .appendQueryParameter("appKey", appKey)
                .appendQueryParameter("deviceId", deviceId == null ? "" : deviceId)
                .appendQueryParameter("version", version == null ? "" : version);
        if (dynamicConfigure != null) {
            dynamicConfigure.appendTo(builder);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        try {
            // Connecting and reading each fail with an IOException after 6 seconds.
            conn.setConnectTimeout(6 * 1000);
            conn.setReadTimeout(6 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 fails the load without reading the body.
                throw new IOException("Response code: " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4 KB chunks until end of stream and decodes it as UTF-8 only at
            // the end, so a multi-byte character split across two chunks stays whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Missing keys take the opt defaults of 0, false or an empty string. Text that is not a JSON
     * object throws JSONException, which getStrategy turns into null.
     */
    private Strategy parse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        Strategy strategy = new Strategy();
        strategy.setResultCode(json.optInt("resultCode"));
        strategy.setEncrypt(json.optBoolean("encrypt"));
        strategy.setCompress(json.optBoolean("compress"));
        strategy.setPolicySeq(json.optLong("policySeq"));
        strategy.setNetType(json.optInt("netType"));
        strategy.setDebug(typeStrategy(json.optJSONObject("debug")));
        strategy.setBusiness(typeStrategy(json.optJSONObject("business")));
        strategy.setException(typeStrategy(json.optJSONObject("exception")));
        // A set, so repeated tags collapse into one.
        Set<String> tags = new HashSet<>();
        JSONArray tagArray = json.optJSONArray("tags");
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags.add(tagArray.getString(i));
        }
        strategy.setTags(tags);
        Map<String, String> ext = new HashMap<>();
        JSONObject extJson = json.optJSONObject("ext");
        if (extJson != null) {
            for (Iterator<String> keys = extJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                ext.put(key, extJson.getString(key));
            }
        }
        strategy.setExt(ext);
        // A missing exc or ter gives an empty string in the DynamicUrl.
        if (dynamicConfigure != null && dynamicConfigure.hasDynamicRequestInfo()) {
            DynamicDomainHelper.setDynamicUrl(new DynamicUrl(json.optString("exc"), json.optString("ter")));
        }
        return strategy;
    }

    private static Strategy.TypeStrategy typeStrategy(JSONObject json) {
        // A missing section becomes the shared Strategy.DefaultHolder.EMPTY instead of null.
        if (json == null) {
            return Strategy.DefaultHolder.EMPTY;
        }
        return new Strategy.TypeStrategy(json.optBoolean("status"), json.optString("url"),
                json.optLong("duration"), json.optInt("fileSize"));
    }
}
