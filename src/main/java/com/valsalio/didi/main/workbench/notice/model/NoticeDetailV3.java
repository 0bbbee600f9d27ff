/*
 * Has getters only, so its fields can be filled only from outside normal method calls, such as by
 * a reflection-based parser.
 */
package com.valsalio.didi.main.workbench.notice.model;

import java.util.List;

/**
 * 公告详情 (announcement 详情的 data)
 */
public class NoticeDetailV3 {
    private String title;
    private String content;
    private String createTime;
    private String publishName;
    /**
     * An int here, while NoticeBaseInfo keeps its type as a String, so matching the two needs a
     * conversion.
     */
    private int type;
    private int readNum;
    private String fileUrl;
    /**
     * Null when never filled.
     */
    private List<NoticeFileV3> fileBOList;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPublishName() {
        return publishName;
    }

    public int getType() {
        return type;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public List<NoticeFileV3> getFileBOList() {
        return fileBOList;
    }
}
