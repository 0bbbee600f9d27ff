package com.valsalio.didi.utils;

import com.google.gson.Gson;

/**
 * Copies one bean into another class through JSON: fields of the same name (and a compatible type)
 * carry over, the rest keep the target's defaults.
 */
public class EntityUtils {

    private static final Gson GSON = GsonUtils.buildGson();

    public static <T> T copyData(Object source, Class<T> target) {
        if (source == null) return null;
        return GSON.fromJson(GSON.toJson(source), target);
    }
}
