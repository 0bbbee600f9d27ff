/*
 * Pairs a product string with a float quantity through plain accessors. An unset number reads as
 * 0.
 */
package com.valsalio.didi.model;

public class ProductNumber {
    private String product;
    private float number;

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct() {
        return product;
    }

    public void setNumber(float number) {
        this.number = number;
    }

    public float getNumber() {
        return number;
    }
}
