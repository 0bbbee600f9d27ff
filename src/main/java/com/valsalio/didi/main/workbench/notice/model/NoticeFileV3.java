/*
 * Serializable, so a whole attachment can be put into a Bundle or Intent extra. Every field is a
 * String with a getter and setter and no checks, so nothing is parsed here and any field may be
 * null.
 */
package com.valsalio.didi.main.workbench.notice.model;

import java.io.Serializable;

/**
 * 公告的一个附件
 */
public class NoticeFileV3 implements Serializable {
    private String createTime;
    private String fileName;
    /**
     * Both a path and a URL are kept; nothing here relates one to the other.
     */
    private String filePath;
    private String fileStatus;
    /**
     * Both ids are kept as text.
     */
    private String foreignId;
    private String id;
    private String moduleType;
    private String fileUrl;
    /**
     * Size is text, not a number, so a caller that needs bytes must parse it and handle null.
     */
    private String fileSize;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getForeignId() {
        return foreignId;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
