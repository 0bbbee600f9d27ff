package com.valsalio.didi.model;

/**
 * Result of collecting a reward: the quantity received.
 */
public class GetRewardReturnBean {

    private String quantity;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
