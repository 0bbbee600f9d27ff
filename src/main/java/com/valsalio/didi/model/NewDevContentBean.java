package com.valsalio.didi.model;

import java.util.List;

/**
 * A page of dynamic (moments) content.
 */
public class NewDevContentBean {

    private String totalPage;
    private List<RowsBean> rows;

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }
    /** One event of a friend's page: when ("yyyy-MM-dd HH:mm:ss") and what happened. */
    public static class RowsBean {
        private String createdOn;
        private String content;

        public String getCreatedOn() {
            return createdOn;
        }

        public String getContent() {
            return content;
        }
    }
}
