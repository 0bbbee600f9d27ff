/*
 * Carries one announcement's id and title. With no setters and no constructor arguments, both
 * fields stay null unless deserialization or reflection fills them.
 */
package com.valsalio.didi.main.workbench.notice.model;

import java.io.Serializable;

/**
 * 公告 (V3 接口的一条), 公告列表适配器的 setDataList 接收它
 */
public class NoticeV3 implements Serializable {
    private String announcementId;
    private String title;

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getTitle() {
        return title;
    }
}
