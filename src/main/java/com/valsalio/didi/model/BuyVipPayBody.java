/*
 * Groups the fields of a VIP purchase payment request behind plain getters and setters: an account
 * password, a business type and code, a nested PayVipBodyBean.PayBodyBean and a sign String.
 */
package com.valsalio.didi.model;

public class BuyVipPayBody {


    private String accountPassword;
    private String bizType;
    private String businessCode;
    private PayVipBodyBean.PayBodyBean payBody;
    private String sign;

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public PayVipBodyBean.PayBodyBean getPayBody() {
        return payBody;
    }

    /**
     * Stores the reference as given, so later changes to that PayBodyBean object show through this
     * field, and sign is not recomputed when it changes.
     */
    public void setPayBody(PayVipBodyBean.PayBodyBean payBody) {
        this.payBody = payBody;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
