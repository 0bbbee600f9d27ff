package com.valsalio.didi.model;

// Server reply bean. Start-closure code uses it only as a type; the fields are added with the screens (outside the start closure) that read them.
public class PayVipBodyBean {
    private String bizType;
    private String businessCode;
    private PayBodyBean payBody;

    public String getBizType() {
        return bizType;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public PayBodyBean getPayBody() {
        return payBody;
    }

    /** The order the payment service is asked to settle. */
    public static class PayBodyBean {
        private String orderId;
        private String currency;
        private String amount;

        public String getOrderId() {
            return orderId;
        }

        public String getCurrency() {
            return currency;
        }

        public String getAmount() {
            return amount;
        }
    }
}
