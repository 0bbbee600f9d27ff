/*
 * Plain pair of strings with getters and setters; type is text, so it must be compared as a
 * string.
 */
package com.valsalio.didi.main.workbench.notice.model;

/**
 * 公告的一个类型 (announcement 类型列表的一项): 类型值和名称
 */
public class NoticeBaseInfo {
    private String type;
    private String typeName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
