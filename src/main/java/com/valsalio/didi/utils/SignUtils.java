/*
 * Builds a signing string from a map by sorting its keys in natural order, skipping any key in
 * ignores (none when ignores is null), and appending each key followed by its value's text.
 */
package com.valsalio.didi.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtils {

    public static String buildSignString(Map<String, ?> map, List<String> ignores) {
        StringBuilder sb = new StringBuilder();
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            if (ignores != null && ignores.contains(key)) {
                continue;
            }
            Object value = map.get(key);
            // No separators are added, so {b=2, a=1} yields "a1b2", and a null value appends
            // "null".
            sb.append(key).append(value);
        }
        return sb.toString();
    }
}
