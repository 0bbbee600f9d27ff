/*
 * Holds a list of BizUserLists entries together with total counts: overall, accepted, refused and
 * not replied. The counts are Strings, so callers must parse them before doing arithmetic and must
 * handle null.
 */
package com.valsalio.didi.main.schudle.model;

import java.util.List;

public class BizUserListResp {

    private String acceptTotal;
    /**
     * The list is null until set, and no code here checks that its size matches total.
     */
    private List<BizUserLists> bizUserLists;
    private String nonReplyTotal;
    private String refuseTotal;
    private String total;

    public void setAcceptTotal(String acceptTotal) {
        this.acceptTotal = acceptTotal;
    }

    public String getAcceptTotal() {
        return acceptTotal;
    }

    public void setBizUserLists(List<BizUserLists> bizUserLists) {
        this.bizUserLists = bizUserLists;
    }

    public List<BizUserLists> getBizUserLists() {
        return bizUserLists;
    }

    public void setNonReplyTotal(String nonReplyTotal) {
        this.nonReplyTotal = nonReplyTotal;
    }

    public String getNonReplyTotal() {
        return nonReplyTotal;
    }

    public void setRefuseTotal(String refuseTotal) {
        this.refuseTotal = refuseTotal;
    }

    public String getRefuseTotal() {
        return refuseTotal;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }

}
