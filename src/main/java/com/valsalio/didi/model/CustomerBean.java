/*
 * Holds one customer record as mutable fields, with one getter and one setter per field and no
 * logic beyond field access. Dates are kept as the strings passed in, with no parsing or format
 * check. Counts and amounts are plain ints. Only nearEndDateDiffDays has a non-zero starting
 * value.
 */
package com.valsalio.didi.model;

/**
 * 客户列表
 */
public class CustomerBean {
    /**
     * 本赚系统用户id
     */
    private String empId;
    /**
     * 昵称
     */
    private String name;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 性别
     */
    private int sex;
    /**
     * 出生日期
     */
    private String birthday;
    /**
     * 总投资金额
     */
    private int investingAmount;
    /**
     * 本赚客户唯一Id
     */
    private String bgCustInfoId;
    /**
     * 距离生日天数
     */
    private int diffBirthdays;
    /**
     * 汇付用户ID
     */
    private String efCustInfoId;
    /**
     * 最近投资日期
     */
    private String nearInvestDate;
    /**
     * 最近到期日期
     */
    private String nearEndDate;


    /**
     * 最后到期日期
     */
    private String lastEndDate;


    /**
     * 首次投资日期
     */
    private String firstInvestDate;


    /*******************************************************************自定义字段********************************************************************************/

    /**
     * 距离产品到期天数
     */
    private int nearEndDateDiffDays = 99999;

    /**
     * Returns 99999 until setNearEndDateDiffDays is called, because of the field initializer,
     * while every other int field here starts at 0.
     */
    public int getNearEndDateDiffDays() {
        return nearEndDateDiffDays;
    }

    /**
     * Any int is accepted, negatives included; storing 99999 makes the value look the same as the
     * unset default.
     */
    public void setNearEndDateDiffDays(int nearEndDateDiffDays) {
        this.nearEndDateDiffDays = nearEndDateDiffDays;
    }

    /**
     * Returns the raw string given to setNearEndDate; nothing here keeps it in step with
     * nearEndDateDiffDays.
     */
    public String getNearEndDate() {
        return nearEndDate;
    }

    public void setNearEndDate(String nearEndDate) {
        this.nearEndDate = nearEndDate;
    }


    public String getLastEndDate() {
        return lastEndDate;
    }

    public void setLastEndDate(String lastEndDate) {
        this.lastEndDate = lastEndDate;
    }

    public void setBgCustInfoId(String bgCustInfoId) {
        this.bgCustInfoId = bgCustInfoId;
    }

    public String getBgCustInfoId() {
        return bgCustInfoId;
    }

    /**
     * Stored as given; diffBirthdays is a separate field and is not recomputed when this changes.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Kept apart from birthday; it stays 0 until set.
     */
    public void setDiffBirthdays(int diffBirthdays) {
        this.diffBirthdays = diffBirthdays;
    }

    public int getDiffBirthdays() {
        return diffBirthdays;
    }

    public void setEfCustInfoId(String efCustInfoId) {
        this.efCustInfoId = efCustInfoId;
    }

    public String getEfCustInfoId() {
        return efCustInfoId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setFirstInvestDate(String firstInvestDate) {
        this.firstInvestDate = firstInvestDate;
    }

    public String getFirstInvestDate() {
        return firstInvestDate;
    }

    /**
     * An int, so amounts above Integer.MAX_VALUE cannot be held here.
     */
    public void setInvestingAmount(int investingAmount) {
        this.investingAmount = investingAmount;
    }

    public int getInvestingAmount() {
        return investingAmount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNearInvestDate(String nearInvestDate) {
        this.nearInvestDate = nearInvestDate;
    }

    public String getNearInvestDate() {
        return nearInvestDate;
    }

    /**
     * No encoding of the int value is defined in this class, and it is 0 before any call.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }
}
