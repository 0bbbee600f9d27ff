package com.valsalio.didi.main.im.mergesend.model;

/**
 * The body of a forwarded card (a person's or a group's): who it shows and the picture, as the merged record's card
 * holders read it.
 */
public class CardMessageModel {
    private String id;
    private String name;
    private String msgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }
}
