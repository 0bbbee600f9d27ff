package com.wl;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Reads a video file's metadata (duration, frame size) and its key frame through
 * MediaMetadataRetriever. Unreadable files give 0 sizes and durations and a null key frame.
 */
public class VideoUtilities {

    private static final String TAG = "VideoUtilities";

    public static class VideoInfo {
        /** Duration in seconds. */
        public int duration;
        public int width;
        public int height;
    }

    public static VideoInfo getVideoInfo(String path) {
        VideoInfo info = new VideoInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.duration = (int) (parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
            int w = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A portrait video is stored landscape with a 90/270 rotation; report the upright size.
            boolean swap = rotation == 90 || rotation == 270;
            info.width = swap ? h : w;
            info.height = swap ? w : h;
        } catch (Exception e) {
            Log.e(TAG, "getVideoInfo " + path + ": " + e);
        } finally {
            release(retriever);
        }
        return info;
    }

    /**
     * Duration in whole seconds, as a string ("0" when unreadable).
     */
    public static String getVideoDuration(String path) {
        return String.valueOf(getVideoInfo(path).duration);
    }

    public static int getKeyImageWidth(String path) {
        return getVideoInfo(path).width;
    }

    public static int getKeyImageHeigh(String path) {
        return getVideoInfo(path).height;
    }

    /**
     * The first key frame as JPEG bytes, or null.
     */
    public static byte[] getKeyImage(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            frame.recycle();
            return out.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "getKeyImage " + path + ": " + e);
            return null;
        } finally {
            release(retriever);
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
