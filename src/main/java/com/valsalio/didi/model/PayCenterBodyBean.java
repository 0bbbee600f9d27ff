/*
 * Groups a payment request: an account password, a business type and code, a nested pay body
 * object and a signature string. All are set and read through plain accessors with no checks or
 * defaults, so unset fields stay null.
 */
package com.valsalio.didi.model;

public class PayCenterBodyBean {

    private String accountPassword;
    private String bizType;
    private String businessCode;
    /**
     * The setter stores the given reference, so later changes to that object show through this
     * bean.
     */
    private PayBodyBean.DataBeanX.DataBean payBody;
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

    public PayBodyBean.DataBeanX.DataBean getPayBody() {
        return payBody;
    }

    public void setPayBody(PayBodyBean.DataBeanX.DataBean payBody) {
        this.payBody = payBody;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
