/*
 * Keeps one lazily created OkHttp client and runs each download asynchronously. The URL is checked
 * while the request is built, the body is streamed into saveDir/fileName in 8 KB chunks, and each
 * call ends in onSuccess or onFail. An existing file of the same name is overwritten, and a failed
 * write deletes the partial file.
 */
package com.valsalio.didi.main.im.media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a message's media file into a folder. The listener is called on OkHttp's thread: onProgress with the
 * percentage while the body arrives (when its length is known), then onSuccess with the file or onFail.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized so that two threads asking first at once still get a single instance and a
     * single client.
     */
    public static synchronized DownloadManager get() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-HTTP URL;
            // that case calls onFail on the caller's own thread before any network work.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException badUrl) {
            listener.onFail();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // Any status outside 2xx counts as failure. The response is closed here because
                // the try-with-resources below is never reached.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onFail();
                    return;
                }
                File dir = new File(saveDir);
                // Creates missing folders; if that fails, opening the output stream throws and the
                // catch reports onFail.
                dir.mkdirs();
                File file = new File(dir, fileName);
                // contentLength is -1 when the server sends no length, and the total > 0 check
                // then skips every progress call.
                long total = body.contentLength();
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // done * 100 is computed in long, so large files do not overflow: 4096
                            // of 16384 bytes gives 25.
                            listener.onProgress((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    // Removing the partial file leaves no truncated download behind.
                    file.delete();
                    listener.onFail();
                    return;
                } finally {
                    // The response is closed on every way out of the try, including the return in
                    // the catch.
                    response.close();
                }
                // Reached only after the whole body is written and both streams are closed.
                listener.onSuccess(file);
            }
        });
    }

    public interface OnDownloadListener {
        void onSuccess(File file);

        void onProgress(int progress);

        void onFail();
    }
}
