package com.wl.vod.common.model;

import com.wl.vod.UGCPublishTypeDef;

/**
 * Media details stored with an upload: the file extension and, for images, the usage, the
 * requested resolutions and the size of each stored rendition.
 */
public class MediaInfoData {
    public String FileExt;
    public String ImgUsage;
    public UGCPublishTypeDef.Resolution[] Resolutions;
    public ImageGroup[] ImageGroup;

    public static class ImageGroup {
        public String Name;
        public Resolution Resolution;
    }

    public static class Resolution {
        public int width;
        public int height;
    }
}
