package com.valsalio.didi.model;

// Server reply bean. Start-closure code uses it only as a type; the fields are added with the screens (outside the start closure) that read them.
public class ExpandRuleBean {
    /** Price of 100 more places, per coin. */
    private java.util.List<CostBean> listCost;
    /** Discounts by the number of places bought. */
    private java.util.List<DiscountBean> listDiscount;

    public java.util.List<CostBean> getListCost() {
        return listCost;
    }

    public java.util.List<DiscountBean> getListDiscount() {
        return listDiscount;
    }

    public static class CostBean {
        private String currency;
        private String expandAmount;
        private int scale;

        public String getCurrency() {
            return currency;
        }

        public String getExpandAmount() {
            return expandAmount;
        }

        public int getScale() {
            return scale;
        }
    }

    /** numberRegionMin..numberRegionMax places cost discount percent of the list price. */
    public static class DiscountBean {
        private int numberRegionMin;
        private int numberRegionMax;
        private int discount;

        public int getNumberRegionMin() {
            return numberRegionMin;
        }

        public int getNumberRegionMax() {
            return numberRegionMax;
        }

        public int getDiscount() {
            return discount;
        }
    }
}
