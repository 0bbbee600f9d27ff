/*
 * Collects the value types of the publishing API: listener interfaces that report byte progress
 * and a completion result, the int result codes, parameter classes that callers fill before a
 * publish call, and result classes handed back to the listeners. Resolution describes one output
 * size either as a scale factor or as a target height, and ImagePublishParam carries a default
 * list of them. Apart from the Resolution constructors, the classes are plain holders with public
 * mutable fields and no validation.
 */
package com.wl.vod;

import android.net.Uri;

import com.amazonaws.util.StringUtils;

import java.io.InputStream;

public class UGCPublishTypeDef {
    /**
     * Receives a log message together with a key that tags it.
     */
    public interface ILogInfoListener
    {
        void onLog(final String memo, final String logKey);
    }

    /**
     * Failure codes start at 1000 and step up by one. UPLOAD_MEDIA_FAILED reuses 1003, the value
     * of UPLOAD_VIDEO_FAILED, so the two compare equal, and a switch with case labels for both
     * would not compile.
     */
    public static final int PUBLISH_RESULT_OK                     = 0;
    public static final int PUBLISH_RESULT_PUBLISH_PREPARE_ERROR  = 1000;
    public static final int PUBLISH_RESULT_UPLOAD_REQUEST_FAILED  = 1000 + 1;
    public static final int PUBLISH_RESULT_UPLOAD_RESPONSE_ERROR  = 1000 + 2;
    public static final int PUBLISH_RESULT_UPLOAD_VIDEO_FAILED    = 1000 + 3;
    public static final int PUBLISH_RESULT_UPLOAD_COVER_FAILED    = 1000 + 4;
    public static final int PUBLISH_RESULT_UPLOAD_MEDIA_FAILED    = 1000 + 3;
    public static final int PUBLISH_RESULT_PUBLISH_REQUEST_FAILED = 1000 + 5;
    public static final int PUBLISH_RESULT_PUBLISH_RESPONSE_ERROR = 1000 + 6;

    /**
     * Each progress callback reports the bytes transferred so far and the total bytes; the
     * completion callback carries the matching result holder.
     */
    public interface IImagePublishListener {
        void onImagePublishProgress(long uploadBytes, long totalBytes);
        void onImagePublishComplete(ImagePublishResult result);
    }

    public interface IMediaPublishListener {
        void onMediaPublishProgress(long uploadBytes, long totalBytes);
        void onMediaPublishComplete(MediaPublishResult result);
    }

    public interface IVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);
        void onPublishComplete(PublishResult result);
    }

    public interface IStreamDownLoadListener {
        void onDownLoadProgress(long uploadBytes, long totalBytes);
        void onDownLoadComplete(IStreamDownLoadResult result);
    }

    public interface IFileDownLoadListener {
        void onDownLoadProgress(long uploadBytes, long totalBytes);
        void onDownLoadComplete(IFileDownLoadResult result);
    }

    public static final class PublishDeleteParam {
        public String mediaId;
        public long duration;

        public PublishDeleteParam()
        {
            duration = 0;
        }
    }

    /**
     * A Resolution works in one of two modes. Scale mode has scale set and height 0; height mode
     * has height set and scale 0. Which constructor runs depends on the static type of the third
     * argument: new Resolution("x", 80, 1) selects the int constructor and gives height 1, not
     * scale 1.0.
     */
    public static final class Resolution {
        /**
         * These presets are shared, mutable singletons. BQ_RESOLUTION has the same name "LD" as
         * LD_RESOLUTION but is in scale mode (0.2) where LD_RESOLUTION is in height mode (300).
         */
        public static final Resolution ORIGINAL_RESOLUTION  = new Resolution("Original", 100, 1.0f);
        public static final Resolution UHD_RESOLUTION       = new Resolution("UHD", 90, 1080);
        public static final Resolution HD_RESOLUTION        = new Resolution("HD", 85, 720);
        public static final Resolution SD_RESOLUTION        = new Resolution("SD", 80, 480);
        public static final Resolution LD_RESOLUTION        = new Resolution("LD", 80, 300);
        public static final Resolution HIGH_RESOLUTION      = new Resolution("high", 90, 1.0f);
        public static final Resolution MEDIUM_RESOLUTION    = new Resolution("medium", 80, 0.5f);
        public static final Resolution LOW_RESOLUTION       = new Resolution("low", 80, 0.2f);
        public static final Resolution BQ_RESOLUTION       = new Resolution("LD", 80, 0.2f);

        public int width;
        public int height;
        public int quality;
        public float scale;
        public String  name;

        /**
         * Rejects q outside 1..100 and s outside 0.1..1.0. For example ("low", 80, 0.2f) passes,
         * while 0.05f throws. Width stays 0.
         */
        public Resolution(String name, int q, float s) {
            if ((q < 1 || q > 100) || (s < 0.1f || s > 1.0f)) {
                throw new IllegalArgumentException("q must be in [1, 100], scale must be in [0.1, 1.0]");
            }
            this.name = name;
            this.quality = q;
            scale = s;
            height = 0;
        }
        /**
         * Rejects q outside 1..100 and h outside 1..2000. For example ("HD", 85, 720) stores
         * height 720 and scale 0, while h = 2001 throws.
         */
        public Resolution(String name, int q, int h) {
            if ((q < 1 || q > 100) || (h <= 0 || h > 2000)) {
                throw new IllegalArgumentException("q must be in [1, 100], height must be in (0, 2000]");
            }
            this.name = name;
            this.quality = q;
            scale = 0;
            height = h;
        }
        /**
         * Only h is range-checked, and neither w nor h is stored. The longer side is fixed at 300
         * and the other side stays 0: (1920, 1080) gives width 300 and height 0, while (720,
         * 1280), or any case with w equal to h, gives height 300 and width 0.
         */
        public Resolution(String name, int q, int w , int h) {
            if ((q < 1 || q > 100) || (h <= 0 || h > 2000)) {
                throw new IllegalArgumentException("q must be in [1, 100], height must be in (0, 2000]");
            }

            if (w > h) {
                width = 300;
            }
            else {
                height = 300;
            }

            this.name = name;
            this.quality = q;
            scale = 0;
        }
    }

    public static final class Tag {
        public String key;
        public String value;

        public Tag(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Per-instance fields, not constants: each new instance starts with file_exist -1 and
     * GetSDKSetting_err -4.
     */
    public static final class Constant_ErrNo {
        public int file_exist;
        public int GetSDKSetting_err;

        public Constant_ErrNo()
        {
            file_exist = -1;
            GetSDKSetting_err = -4;
        }
    }

    public static final class PublishResult {
        public int retCode;
        public String descMsg;
        public String mediaId;
        public int duration;       //媒体时长
        public long  fileSize;      //不加密的总文件长度
        public long  plainvideolength;
        public long  plaincoverlength;
        public byte[] videokey;       //如果不加密，则为空
        public byte[] videodigest;    //如果不加密，则为空
        public byte[] coverkey;       //如果不加密，则为空
        public byte[] coverdigest;    //如果不加密，则为空

        public String videoURL;
        public String coverURL;

        public int     width;               //分辨率的宽
        public int     height;              //分辨率的高

        public String playDuration;
    };

    public static final class MediaPublishResult {
        public int retCode;
        public String descMsg;
        public String mediaId;
        public long fileSize;      //不加密的总文件长度
        public long   plainfile_size;
        public byte[] digest;    //如果不加密，则为空
        public byte[] ramdom;
        public String mediaURL;
        public String contentType;
    };

    public static final class IStreamDownLoadResult {
        public int retCode;
        public String descMsg;
        public InputStream instream;
    };

    public static final class IFileDownLoadResult {
        public int retCode;
        public String descMsg;
        public String loadfile;
        public String playDuration;
    };

    /**
     * The constructor's parameter order (name, width, height, mediaId, url, ...) differs from the
     * field order, so positional arguments must follow the signature.
     */
    public static final class ImagePublishInfo{
        public String name;
        public String mediaId;
        public String url;
        public int width;
        public int height;
        public byte[] cipher_random;
        public long filelength;
        public byte[] digest;
        public String objectKey;
        public ImagePublishInfo(String name,int width, int height, String mediaId, String url, byte[] cipher_random, long filelength,byte[] digest,String objectkey)
        {
            this.name = name;
            this.mediaId = mediaId;
            this.url = url;
            this.width = width;
            this.height = height;
            this.cipher_random = cipher_random;
            this.filelength = filelength;
            this.digest = digest;
            this.objectKey = objectkey;
        }
    };

    public static final class ImagePublishResult{
        public int retCode;
        public String descMsg;
        public ImagePublishInfo[] images;
    };

    /**
     * duration starts at -1 and isVoice at false until the caller sets them.
     */
    public static class MediaPublishParam{
        public String mediaPath;
        public long duration;
        public boolean isVoice;

        public MediaPublishParam()
        {
            duration = -1;
            isVoice = false;
        }
    }

    public static final class VideoPublishParam{
        public String videoPath;
        public String coverPath;
        public int    duration;

        public VideoPublishParam()
        {
            duration = -1;
        }
    }

    public static final class ImagePublishParam{
        public String    imagePath;
        public Tag       tag;
        public int       duration;
        public enum USAGE {
            Headshot,
            Figure,
            Meme
        };
        public USAGE    usage;
        /**
         * One array is shared by every ImagePublishParam. It holds three scale-mode presets and
         * LD_RESOLUTION in height mode (300).
         */
        private final static Resolution[] defaultResolutions  = new Resolution[] {
                Resolution.HIGH_RESOLUTION,
                Resolution.MEDIUM_RESOLUTION,
                Resolution.LOW_RESOLUTION,
                Resolution.LD_RESOLUTION
        };
        public Resolution[]  resolutions;  //不写则默认用这4种分辨率

        /**
         * resolutions points at the shared default array, not a copy, so writing to resolutions[i]
         * on one instance changes the defaults for every other instance. Assign a new array
         * instead.
         */
        public ImagePublishParam()
        {
            resolutions = defaultResolutions;
            duration    = -1;
            usage       = USAGE.Meme;
        }

        /**
         * Returns null when imagePath is null or blank; otherwise parses the path as given.
         */
        public Uri getimageUri(){
            if(!StringUtils.isBlank(imagePath)){
                return Uri.parse(imagePath);
            }else{
                return  null;
            }
        }
    }
}
