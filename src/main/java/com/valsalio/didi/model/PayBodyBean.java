package com.valsalio.didi.model;

/** A decentralised deal to pay: data.type is its bizType, data.data the body the payment service settles. */
public class PayBodyBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String type;
        private DataBean data;

        public String getType() {
            return type;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String orderId;
            private String currency;
            private String amount;
        }
    }
}
