/*
 * Holds the fields of one media message body: file identity and size, media ids, local path,
 * dimensions and duration. For a video, firstFrame holds the cover picture. The class has no
 * logic; every member is a plain field with a getter and setter. Numeric fields are primitives, so
 * an unset width, height, duration or size reads as 0 rather than null.
 */
package com.valsalio.didi.model;

/**
 * Body of a media message (image, voice, video, file, expression) as it is sent; stored in
 * MessageContent.msgBody as JSON.
 */
public class MediaMsgBean {

    private String fileId;
    private String fileNo;
    private String fname;
    private String fileName;
    /**
     * fsize is a long, so sizes past the int limit fit, e.g. 3000000000 bytes; 0 also means it was
     * never set.
     */
    private long fsize;
    private String format;
    /**
     * fromDisk is an int code kept exactly as set; nothing in this bean checks its range.
     */
    private int fromDisk;
    /**
     * localUrl is the copy on this device, kept beside the server-side ids so that either one can
     * locate the file.
     */
    private String localUrl;
    private String mediaId;
    /**
     * mediaCondenseId and mediaminId are separate ids held beside mediaId. Each is set on its own,
     * and no setter here fills one from another.
     */
    private String mediaCondenseId;
    private String mediaminId;
    /**
     * width, height and dur default to 0 when not set, so code that computes an aspect ratio or
     * shows a length must handle 0, e.g. a height of 0 makes width / height divide by zero.
     */
    private int width;
    private int height;
    private int dur;
    /**
     * jsonURL is one more string reference kept with the media. It is stored as given and never
     * checked.
     */
    private String jsonURL;
    /**
     * The cover picture of a video, or null when no cover was set; readers check for null before
     * use.
     */
    private FirstFrameBean firstFrame;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getFromDisk() {
        return fromDisk;
    }

    public void setFromDisk(int fromDisk) {
        this.fromDisk = fromDisk;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaCondenseId() {
        return mediaCondenseId;
    }

    public void setMediaCondenseId(String mediaCondenseId) {
        this.mediaCondenseId = mediaCondenseId;
    }

    public String getMediaminId() {
        return mediaminId;
    }

    public void setMediaminId(String mediaminId) {
        this.mediaminId = mediaminId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDur() {
        return dur;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }

    public String getJsonURL() {
        return jsonURL;
    }

    public void setJsonURL(String jsonURL) {
        this.jsonURL = jsonURL;
    }

    public FirstFrameBean getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(FirstFrameBean firstFrame) {
        this.firstFrame = firstFrame;
    }

    /**
     * Holds more than MsgBodyBean.FirstFrameBean in MessageResponse: format, width, height and
     * fsize as well as the three ids. When this JSON is read into that smaller class, Gson drops
     * these extra keys.
     */
    public static class FirstFrameBean {

        private String mediaId;
        private String mediaCondenseId;
        private String localUrl;
        // The cover picture's type and size.
        private String format;
        /**
         * As on the outer bean, an unset cover width or height reads as 0.
         */
        private int width;
        private int height;

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        // The cover picture's size in bytes.
        private long fsize;

        public long getFsize() {
            return fsize;
        }

        public void setFsize(long fsize) {
            this.fsize = fsize;
        }

        /**
         * The cover's server-side ids and local path use the same names as the outer media fields,
         * so the same JSON keys appear at both levels.
         */
        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public String getMediaCondenseId() {
            return mediaCondenseId;
        }

        public void setMediaCondenseId(String mediaCondenseId) {
            this.mediaCondenseId = mediaCondenseId;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }
    }
}
