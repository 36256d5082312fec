// Stand-in for the HTTP client SDK's request signing (outside code no registry serves): an
// HMAC-SHA256 (hex) over the parameters sorted by name ("a=1&b=2") or over a body, with the key of
// the system property "http.sign.key". Its methods are the names its callers use.
package net.http.lib.client.core.api.sign;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {

    public static String getSignKey() {
        return System.getProperty("http.sign.key", "");
    }

    public static String getKey() {
        return getSignKey();
    }

    /** The parameters sorted by name as "a=1&b=2", without null values. */
    static String sortedQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    static String hmac(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // an empty key is not allowed by SecretKeySpec
            mac.init(new SecretKeySpec((key == null || key.isEmpty() ? "\0" : key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(HashMap<String, String> params) {
        return hmac(sortedQuery(params), getSignKey());
    }

    public static String signParams(HashMap<String, String> params) {
        return sign(params);
    }

    public static String signBody(String body) {
        return hmac(body == null ? "" : body, getSignKey());
    }

    public static String signJson(String json) {
        return signBody(json);
    }

    /** A copy of the parameters with the signature added under signName. */
    public static Map<String, String> sign(HashMap<String, String> params, String key, String signName) {
        Map<String, String> signed = new HashMap<>(params);
        signed.put(signName, hmac(sortedQuery(params), key));
        return signed;
    }

    /** The sorted query with the signature appended under signName. */
    public static String buildSignedQuery(HashMap<String, String> params, String key, String signName) {
        String query = sortedQuery(params);
        return (query.isEmpty() ? "" : query + "&") + signName + "=" + hmac(query, key);
    }

    public static String buildSignedParams(HashMap<String, String> params, String key, String signName) {
        return buildSignedQuery(params, key, signName);
    }

    /** The signature of the parameters with the given key (the app's account and cloud calls). */
    public static String createSign(HashMap<String, String> params, String key) {
        return hmac(sortedQuery(params), key);
    }

    public static String signParams(HashMap<String, String> params, String key) {
        return createSign(params, key);
    }

    public static String signJson(String json, String key) {
        return hmac(json == null ? "" : json, key);
    }
}
