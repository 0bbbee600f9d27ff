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
    public static class RowsBean {
    }
}
