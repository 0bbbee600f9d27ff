package com.wl.AudioTranscoder;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Produces the MP3 file that the media upload sends. Android has no MP3 encoder, so only audio that
 * already is MP3 can be passed through (copied to outPath); any other input is reported as failed.
 * Work runs on its own thread and the listener is called from it.
 */
public class AudioTranscoder {

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted(String outPath) throws JSONException;

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    private static final AudioTranscoder INSTANCE = new AudioTranscoder();

    public static AudioTranscoder getInstance() {
        return INSTANCE;
    }

    public void transcodeAudio(final String inPath, final String outPath, final Listener listener) {
        new Thread(() -> {
            try {
                String mime = audioMime(inPath);
                if (!"audio/mpeg".equals(mime)) {
                    throw new UnsupportedOperationException("cannot encode MP3 from " + mime);
                }
                File in = new File(inPath);
                long total = in.length();
                long done = 0;
                try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(outPath)) {
                    byte[] buf = new byte[64 * 1024];
                    int n;
                    while ((n = is.read(buf)) != -1) {
                        os.write(buf, 0, n);
                        done += n;
                        listener.onTranscodeProgress(total > 0 ? (double) done / total : 1.0);
                    }
                }
                listener.onTranscodeCompleted(outPath);
            } catch (Exception e) {
                listener.onTranscodeFailed(e);
            }
        }, "AudioTranscoder").start();
    }

    private static String audioMime(String path) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    return mime;
                }
            }
            return null;
        } finally {
            extractor.release();
        }
    }
}
