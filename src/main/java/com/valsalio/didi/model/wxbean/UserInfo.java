/*
 * Holds one billing record in a mutable bean with no constructor logic and no validation. It
 * covers amounts, billing identifiers and time, status strings, a PDF link and a list of Info
 * entries. Each setter stores its argument as given, and the matching getter returns that same
 * value. Nothing links the fields, so callers must keep related values such as the amounts
 * consistent themselves.
 */
package com.valsalio.didi.model.wxbean;

import java.util.List;

public class UserInfo {
    /**
     * Total amount as a plain int; no unit or scale is set here. It is kept separately from
     * feeWithoutTax and tax, and no code checks that those two add up to it.
     */
    private int fee;
    private String title;
    /**
     * Stored as a long and never converted here, so its epoch and unit depend on whoever fills it
     * in.
     */
    private long billingTime;
    private String billingNo;
    private String billingCode;
    private int feeWithoutTax;
    private int tax;
    private String detail;
    private String orderId;
    private String pdfUrl;
    private String reimburseStatus;
    private String checkCode;
    /**
     * setInfo keeps the caller's list reference and getInfo hands back that same reference, so
     * changes made through either side show up in this object. The field stays null until it is
     * set.
     */
    private List<Info> info;
    private String buyerNumber;

    public void setFee(int fee) {
        this.fee = fee;
    }
    public int getFee() {
        return fee;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setBillingTime(long billingTime) {
        this.billingTime = billingTime;
    }
    public long getBillingTime() {
        return billingTime;
    }

    public void setBillingNo(String billingNo) {
        this.billingNo = billingNo;
    }
    public String getBillingNo() {
        return billingNo;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }
    public String getBillingCode() {
        return billingCode;
    }

    public void setFeeWithoutTax(int feeWithoutTax) {
        this.feeWithoutTax = feeWithoutTax;
    }
    public int getFeeWithoutTax() {
        return feeWithoutTax;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }
    public int getTax() {
        return tax;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
    public String getDetail() {
        return detail;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setReimburseStatus(String reimburseStatus) {
        this.reimburseStatus = reimburseStatus;
    }
    public String getReimburseStatus() {
        return reimburseStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public String getOrderId() {
        return orderId;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
    public String getCheckCode() {
        return checkCode;
    }

    public void setBuyerNumber(String buyerNumber) {
        this.buyerNumber = buyerNumber;
    }
    public String getBuyerNumber() {
        return buyerNumber;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }
    public List<Info> getInfo() {
        return info;
    }

}
