package com.wl.vod.common;

import org.json.JSONException;

/**
 * Callback of the asynchronous steps of the upload SDK: onDo(value, null) on success, or
 * onDo(null, message) on failure.
 */
public interface IAction<T> {
    void onDo(T value, String err) throws JSONException;
}
