package com.valsalio.didi.model;

// Server reply bean. Start-closure code uses it only as a type; the fields are added with the screens (outside the start closure) that read them.
public class OrderBean implements java.io.Serializable {
    /** The order group/expandGroup opened; createOrder pays it. */
    private String orderId;
    /** What the order costs in each coin it may be paid with. */
    private java.util.List<CurrencyInfoBean> listCost;

    public String getOrderId() {
        return orderId;
    }

    public java.util.List<CurrencyInfoBean> getListCost() {
        return listCost;
    }
}
