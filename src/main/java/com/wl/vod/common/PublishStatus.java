package com.wl.vod.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Upload state kept while a multipart upload runs, so an interrupted upload of the same file can be
 * resumed with the same media id, object key and upload id.
 */
public class PublishStatus {

    public static class StatusItem {
        /** 2: minor (OSS) public, 3: S3, 4: minor (OSS) private. */
        public int serverType;
        public String md5;
        public String mediaId;
        public String objectKey;
        public String uploadId;
    }

    /**
     * Items are kept under md5 + serverType, for the life of the process.
     */
    public static class Storage {
        private static final Map<String, StatusItem> sCache = new ConcurrentHashMap<>();

        public static void CacheStatus(StatusItem item) {
            sCache.put(item.md5 + item.serverType, item);
        }

        public static StatusItem getCache(String key) {
            return key == null ? null : sCache.get(key);
        }

        /**
         * Removes the item stored under key, and when key is a bare md5 the items of that md5 for
         * every server type.
         */
        public static void DeleteStatus(String key) {
            if (key == null) {
                return;
            }
            sCache.remove(key);
            for (int type = 2; type <= 4; type++) {
                sCache.remove(key + type);
            }
        }
    }
}
