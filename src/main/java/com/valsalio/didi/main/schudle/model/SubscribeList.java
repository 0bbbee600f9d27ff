/*
 * Holds one followed person as four mutable String fields with plain getters and setters. Unlike
 * SubscribeList1, it overrides neither equals nor hashCode, so two entries for the same user stay
 * distinct in sets and in contains checks.
 */
package com.valsalio.didi.main.schudle.model;

/**
 * A person whose calendar is followed (subscribeUserId/Name), or, in manageList, the signed-in user's own entry.
 */
public class SubscribeList {
    /**
     * Separate from subscribeUserId, and neither value is derived from the other.
     */
    private String id;
    private String subscribeUserId;
    private String subscribeUserName;
    private String subscribeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubscribeUserId() {
        return subscribeUserId;
    }

    public void setSubscribeUserId(String subscribeUserId) {
        this.subscribeUserId = subscribeUserId;
    }

    public String getSubscribeUserName() {
        return subscribeUserName;
    }

    public void setSubscribeUserName(String subscribeUserName) {
        this.subscribeUserName = subscribeUserName;
    }

    public String getSubscribeName() {
        return subscribeName;
    }

    public void setSubscribeName(String subscribeName) {
        this.subscribeName = subscribeName;
    }
}
