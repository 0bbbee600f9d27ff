package com.valsalio.didi.main.clouddisk.bean;

/**
 * A permission level that getNodePermissionInfo offers: its code and label.
 */
public class SpaceEd1Bean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
