package com.valsalio.didi.db;

import org.litepal.crud.LitePalSupport;

/**
 * A global search keyword of the search history; updateTime is the last use in ms as text.
 */
public class GlobalSessionKeyBD extends LitePalSupport {
    private String searchKey;
    private String updateTime;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
