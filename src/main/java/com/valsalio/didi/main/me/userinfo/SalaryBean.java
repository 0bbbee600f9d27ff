/*
 * Holds salary details as five strings: the labor relation code and its text, the salary bank, the
 * bank number and the accumulation fund, each with plain accessors.
 */
package com.valsalio.didi.main.me.userinfo;

public class SalaryBean {


    /**
     * laborRelation : 1
     * laborRelationText : 劳务关系
     * salaryBank : 招商银行
     * bankNumber :
     * accumulationFund :
     */

    private String laborRelation;
    /**
     * laborRelation and laborRelationText are separate fields, so setting one never updates the
     * other; callers must keep the two matching.
     */
    private String laborRelationText;
    private String salaryBank;
    private String bankNumber;
    private String accumulationFund;

    public void setLaborRelation(String laborRelation) {
        this.laborRelation = laborRelation;
    }

    public String getLaborRelation() {
        return laborRelation;
    }

    public void setLaborRelationText(String laborRelationText) {
        this.laborRelationText = laborRelationText;
    }

    public String getLaborRelationText() {
        return laborRelationText;
    }

    public void setSalaryBank(String salaryBank) {
        this.salaryBank = salaryBank;
    }

    public String getSalaryBank() {
        return salaryBank;
    }

    /**
     * bankNumber is a String, which keeps leading zeros and digit runs too long for a numeric
     * type.
     */
    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setAccumulationFund(String accumulationFund) {
        this.accumulationFund = accumulationFund;
    }

    public String getAccumulationFund() {
        return accumulationFund;
    }
}
