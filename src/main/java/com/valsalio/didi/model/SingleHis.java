/*
 * Groups a request id, two further string values and a list of message ids, and implements Java
 * Serializable, not Parcelable.
 */
package com.valsalio.didi.model;

import java.io.Serializable;
import java.util.List;

public class SingleHis implements Serializable {
    private String reqId;
    private String td;
    private String ud;
    /**
     * Serializing this object also serializes the list. The list object set here must itself be
     * serializable, as ArrayList is.
     */
    private List<String> msgIds;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getTd() {
        return td;
    }

    public void setTd(String td) {
        this.td = td;
    }

    public String getUd() {
        return ud;
    }

    public void setUd(String ud) {
        this.ud = ud;
    }

    public List<String> getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(List<String> msgIds) {
        this.msgIds = msgIds;
    }
}
