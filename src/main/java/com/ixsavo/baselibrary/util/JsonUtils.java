/*
 * Wraps Gson and org.json parsing so that blank input or malformed JSON yields null instead of an
 * exception, with the parse error logged.
 */
package com.ixsavo.baselibrary.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

//json解析类

public class JsonUtils {
    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            // Only JsonSyntaxException is caught, so a null result means empty input, bad syntax,
            // or a JSON null literal.
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            Logger.logError("json analysis error == " + e.toString());
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type typeOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            Logger.logInfo("Json解析异常 " + e.toString());
            return null;
        }
    }

    public static Object getJsonValue(String json, String name) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsons = new JSONObject(json);
            // The text must be a JSON object. A missing key or non-object text throws
            // JSONException and ends in null, while a present value comes back as an org.json type
            // such as String, Integer or JSONObject.
            return jsons.get(name);
        } catch (JSONException e) {
            Logger.logInfo("JSONObject解析异常 " + e.toString());
        }
        return null;
    }
}
