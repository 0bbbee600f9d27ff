package com.valsalio.didi.utils;

import com.google.gson.Gson;

/**
 * Shared Gson for converting beans to JSON text and back.
 */
public class JsonUtil {

    public static final Gson gson = GsonUtils.buildGson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * null for null or unparsable text.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
