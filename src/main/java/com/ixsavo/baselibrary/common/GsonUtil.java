/*
 * Static helpers that turn JSON text into objects and turn objects into JSON text or string maps
 * using Gson, building a fresh Gson on each call. The two parse methods return null for null or
 * empty input, and they also log and return null when Gson throws JsonSyntaxException.
 */
package com.ixsavo.baselibrary.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.util.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GsonUtil {

    public static <T> T fromJsonToClass(String json, Class<T> classOfT) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so neither one reaches
        // Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Gson gson = new Gson();
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            Logger.logInfo(""+e.toString());
            return null;
        }
    }


    /**
     * Takes a Type rather than a Class, so generic targets built with TypeToken keep their type
     * arguments.
     */
    public static <T> T fromJsonToType(String json, Type typeOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Gson gson = new Gson();
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            Logger.logInfo(""+e.toString());
            return null;
        }
    }

    // Converts an object to a string map through a JSON round trip
    public static HashMap<String, String> toStringMap(Object src) {
        // There is no try/catch here, so unlike the other methods a JsonSyntaxException from the
        // round trip reaches the caller. The complex-key option makes Gson write non-string map
        // keys in src as JSON instead of through toString.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        return gson.fromJson(gson.toJson(src),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
    }
    public static String toJson(Object src) {
        Gson gson = new Gson();
        try {
            return gson.toJson(src);
        } catch (JsonSyntaxException e) {
            Logger.logInfo(""+e.toString());
            return null;
        }
    }
}
