/*
 * Carries one call from a web page as two parts: the action name and a DataBean of string
 * parameters. When the data object is absent it stays null, so a reader checks it before reading
 * any parameter.
 */
package com.valsalio.didi.model;

/**
 * A call from a web page to the app (JS bridge): bridgeName names the action, data carries its parameters.
 */
public class HtmlReturnBean {

    private String bridgeName;
    /**
     * The parameters for the action named in bridgeName; one DataBean shape serves every action.
     */
    private DataBean data;

    public String getBridgeName() {
        return bridgeName;
    }

    public void setBridgeName(String bridgeName) {
        this.bridgeName = bridgeName;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All four parameters are optional Strings. An action reads the ones it needs, and the others
     * stay null.
     */
    public static class DataBean {

        private String page;
        private String userId;
        private String groupId;
        private String groupCode;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }
    }
}
