/*
 * Writes one debug log line per HTTP call made through an OkHttp client. intercept logs the
 * outgoing request, passes it down the chain, and logs the result only when showResponse is set.
 * It then returns the same Response object. Each helper builds a single message of method or
 * status code plus URL, and adds a body only when isText accepts its media type. Request bodies
 * are copied into a fresh okio Buffer. Response bodies are read through peekBody, so the caller
 * can still read the real body afterwards.
 */
package com.valsalio.didi.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request (method, url, text body) and, when showResponse is set, the response code and
 * text body under the given tag. The response itself is passed on unchanged.
 */
public class LoggerInterceptor implements Interceptor {

    /**
     * This caps how many bytes of a response body are logged: 64 * 1024 = 65536. peekBody stops
     * there, so a longer body appears cut off.
     */
    private static final long MAX_LOG_BODY = 64 * 1024;

    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        // A null or empty tag falls back to the class name.
        this.tag = tag == null || tag.isEmpty() ? "LoggerInterceptor" : tag;
        this.showResponse = showResponse;
    }

    public LoggerInterceptor(String tag) {
        this(tag, false);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logRequest(request);
        Response response = chain.proceed(request);
        if (showResponse) {
            logResponse(response);
        }
        return response;
    }

    private void logRequest(Request request) {
        StringBuilder sb = new StringBuilder();
        sb.append(request.method()).append(' ').append(request.url());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                sb.append("\nbody: ").append(buffer.readUtf8());
            } catch (IOException ignored) {
            }
        }
        Log.d(tag, sb.toString());
    }

    private void logResponse(Response response) {
        StringBuilder sb = new StringBuilder();
        sb.append(response.code()).append(' ').append(response.request().url());
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            try {
                // The "\nbody: " label is appended before peekBody runs, so if peekBody throws,
                // the line ends with an empty body.
                sb.append("\nbody: ").append(response.peekBody(MAX_LOG_BODY).string());
            } catch (IOException ignored) {
            }
        }
        Log.d(tag, sb.toString());
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        if ("text".equals(type.type())) {
            return true;
        }
        String sub = type.subtype();
        return sub != null && (sub.contains("json") || sub.contains("xml") || sub.contains("html")
                || sub.contains("x-www-form-urlencoded"));
    }
}
