/*
 * Serializable holder for two counts from a JSON object like the sample below. Both are kept as
 * strings and returned as given, with no parsing.
 */
package com.valsalio.didi.model.bookkeeping;

import java.io.Serializable;

public class CustomerBean implements Serializable {

    /**
     *{
     *"NCKFZS" : "1",
     *"JMSHKFZS" : "2"
     *}
     */

    private String NCKFZS;//未读的客服咨询
    private String JMSHKFZS;//客服的回复

    public String getNCKFZS() {
        return NCKFZS;
    }

    public void setNCKFZS(String NCKFZS) {
        this.NCKFZS = NCKFZS;
    }

    public String getJMSHKFZS() {
        return JMSHKFZS;
    }

    public void setJMSHKFZS(String JMSHKFZS) {
        this.JMSHKFZS = JMSHKFZS;
    }
}
