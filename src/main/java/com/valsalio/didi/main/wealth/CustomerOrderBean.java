package com.valsalio.didi.main.wealth;

/**
 * One order a wealth customer holds (customer/investingOrders): the product's name and the amount invested.
 */
public class CustomerOrderBean {
    private String proName;
    private String amount;

    public String getProName() {
        return proName;
    }

    public String getAmount() {
        return amount;
    }
}
