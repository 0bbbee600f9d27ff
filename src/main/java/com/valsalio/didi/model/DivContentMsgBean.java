package com.valsalio.didi.model;

/**
 * One "key: value" line of a notice card's form.
 */
public class DivContentMsgBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
