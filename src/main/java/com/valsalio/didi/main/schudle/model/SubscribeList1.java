/*
 * Holds one person to start following. Identity rests on the user id alone, so a HashSet of these
 * keeps one entry per user even when the names or pictures differ.
 */
package com.valsalio.didi.main.schudle.model;

import java.util.Objects;

/** A person whose calendar I start to follow (subscribeListRequestList of save/subscribe/list); one per user id. */
public class SubscribeList1 {
    private String subscribeUserId;
    private String subscribeName;
    private String subscribeHeadImg;

    public String getSubscribeUserId() {
        return subscribeUserId;
    }

    public void setSubscribeUserId(String subscribeUserId) {
        this.subscribeUserId = subscribeUserId;
    }

    public String getSubscribeName() {
        return subscribeName;
    }

    public void setSubscribeName(String subscribeName) {
        this.subscribeName = subscribeName;
    }

    public String getSubscribeHeadImg() {
        return subscribeHeadImg;
    }

    public void setSubscribeHeadImg(String subscribeHeadImg) {
        this.subscribeHeadImg = subscribeHeadImg;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries with null ids are equal, because Objects.equals treats two nulls as equal.
        return o instanceof SubscribeList1 && Objects.equals(subscribeUserId, ((SubscribeList1) o).subscribeUserId);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null id, which matches equals. Changing subscribeUserId while the object
        // sits in a HashSet leaves it in the wrong bucket.
        return Objects.hashCode(subscribeUserId);
    }
}
