/*
 * Carries one wage record: identity and organization fields, a long run of pay components,
 * working-day counts, review remarks and audit fields, each behind a plain getter and setter with
 * no checks. Every field is an int or a String, so Java serialization works for the class without
 * extra code.
 */
package com.valsalio.didi.main.me.userinfo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes that value, and instances serialized earlier no longer read
 * back.
 */
public class WageBean implements Serializable {

    /**
     * id : 344
     * subCompanyId : 1
     * subCompanyName :
     * departmentId : 23
     * departmentName : 科技部
     * name :
     * jobNumber : 008
     * wageSubBranch : 招商银行
     * identityCard :
     * post : 程序员
     * salaryCardNumber :
     * baseSalary : 300.0000
     * classifiedSalary : 2500.0000
     * postSalary : 800.0000
     * rankSalary : 0.0000
     * subsidy : 0.0000
     * performanceRelatedPay : 0.0000
     * personalCommission : 0.0000
     * managementCommission : 300.0000
     * sickPay : 0.0000
     * bonus : 0.0000
     * overTimeSalary : 0.0000
     * businessInsuranceOne : 0.0000
     * subsidies : 0.0000
     * elsePayable : 0.0000
     * clockinginWithhold : 0.0000
     * elseDebt : 0.0000
     * socialSecurityCompanyPart : 0.0000
     * providentFundCompanyPart : 0.0000
     * income : 0.0000
     * socialPayOnBehalf : 0.0000
     * reservedFundPayOnBehalf : 0.0000
     * personageTax : 0.0000
     * businessInsuranceTwo : 0.0000
     * finalSalary : 3700.0000
     * remark : 备注
     * dueOnWorkingDay : 22
     * realToWorkingDay : 20
     * errorRemark : 错误原因
     * isexistErrorRemark : 是
     * status : 1
     * createTime :
     * createUser :
     * updateTime :
     * updateUser :
     * whetherToConfirm : 否
     * yearToMonth :
     */

    private int id;
    /**
     * subCompanyId, departmentId and id are ints, so a value that was never set reads as 0 and
     * looks the same as a real 0.
     */
    private int subCompanyId;
    /**
     * Each name sits beside its id with no link between them; changing subCompanyId leaves
     * subCompanyName as it was.
     */
    private String subCompanyName;
    private int departmentId;
    private String departmentName;
    private String name;
    /**
     * jobNumber is a String, so leading zeros survive: 008 stays 008, whereas an int would give 8.
     */
    private String jobNumber;
    private String wageSubBranch;
    /**
     * identityCard and salaryCardNumber are also strings, which keeps leading zeros and digit runs
     * too long for a long.
     */
    private String identityCard;
    /**
     * post is free text; no fixed set of values is checked.
     */
    private String post;
    private String salaryCardNumber;
    /**
     * Every amount from baseSalary through finalSalary is a String, so nothing is parsed or
     * rounded here and 300.0000 stays exactly that text. Arithmetic needs parsing first, for
     * example with BigDecimal, where new BigDecimal("300.0000") keeps a scale of 4.
     */
    private String baseSalary;
    private String classifiedSalary;
    private String postSalary;
    private String rankSalary;
    private String subsidy;
    private String performanceRelatedPay;
    private String personalCommission;
    private String managementCommission;
    private String sickPay;
    private String bonus;
    private String overTimeSalary;
    private String businessInsuranceOne;
    private String subsidies;
    private String elsePayable;
    private String clockinginWithhold;
    private String elseDebt;
    /**
     * The company-part and pay-on-behalf amounts are strings as well, and no method here gives
     * them any role in the final figure.
     */
    private String socialSecurityCompanyPart;
    private String providentFundCompanyPart;
    private String income;
    private String socialPayOnBehalf;
    private String reservedFundPayOnBehalf;
    private String personageTax;
    private String businessInsuranceTwo;
    /**
     * finalSalary is stored as received; no method computes it from the component fields, so it
     * can disagree with them.
     */
    private String finalSalary;
    private String remark;
    /**
     * The working-day counts are strings too, so comparing 20 with 22 needs Integer.parseInt,
     * because text order would put 100 before 22.
     */
    private String dueOnWorkingDay;
    private String realToWorkingDay;
    /**
     * errorRemark and isexistErrorRemark are separate fields, and nothing here keeps the flag in
     * step with the text.
     */
    private String errorRemark;
    private String isexistErrorRemark;
    /**
     * status is an int, so a status that was never set reads as 0.
     */
    private int status;
    /**
     * The audit times are plain strings with no parsing, so their format is whatever the source
     * supplied.
     */
    private String createTime;
    private String createUser;
    private String updateTime;
    private String updateUser;
    /**
     * whetherToConfirm is text, not a boolean, so any check must compare the string value.
     */
    private String whetherToConfirm;
    private String yearToMonth;
    /**
     * evectionSubsidy is the only field absent from the sample listing above; like the other
     * amounts it is a String and stays null until set.
     */
    private String evectionSubsidy;//出差补贴

    /**
     * Setters store their argument unchanged, null included, and getters return the stored value,
     * so a String field that was never set reads as null and an int field reads as 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSubCompanyId(int subCompanyId) {
        this.subCompanyId = subCompanyId;
    }

    public int getSubCompanyId() {
        return subCompanyId;
    }

    public void setSubCompanyName(String subCompanyName) {
        this.subCompanyName = subCompanyName;
    }

    public String getSubCompanyName() {
        return subCompanyName;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setWageSubBranch(String wageSubBranch) {
        this.wageSubBranch = wageSubBranch;
    }

    public String getWageSubBranch() {
        return wageSubBranch;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    /**
     * Returns the whole stored value with no masking applied.
     */
    public String getIdentityCard() {
        return identityCard;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPost() {
        return post;
    }

    public void setSalaryCardNumber(String salaryCardNumber) {
        this.salaryCardNumber = salaryCardNumber;
    }

    public String getSalaryCardNumber() {
        return salaryCardNumber;
    }

    /**
     * Accepts any string with no format or sign check, so a value without four decimal places is
     * stored exactly as given.
     */
    public void setBaseSalary(String baseSalary) {
        this.baseSalary = baseSalary;
    }

    public String getBaseSalary() {
        return baseSalary;
    }

    public void setClassifiedSalary(String classifiedSalary) {
        this.classifiedSalary = classifiedSalary;
    }

    public String getClassifiedSalary() {
        return classifiedSalary;
    }

    public void setPostSalary(String postSalary) {
        this.postSalary = postSalary;
    }

    public String getPostSalary() {
        return postSalary;
    }

    /**
     * Zero amounts arrive as text such as 0.0000, so an equality test against "0" fails; compare
     * them numerically after parsing.
     */
    public void setRankSalary(String rankSalary) {
        this.rankSalary = rankSalary;
    }

    public String getRankSalary() {
        return rankSalary;
    }

    public void setSubsidy(String subsidy) {
        this.subsidy = subsidy;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public void setPerformanceRelatedPay(String performanceRelatedPay) {
        this.performanceRelatedPay = performanceRelatedPay;
    }

    public String getPerformanceRelatedPay() {
        return performanceRelatedPay;
    }

    public void setPersonalCommission(String personalCommission) {
        this.personalCommission = personalCommission;
    }

    public String getPersonalCommission() {
        return personalCommission;
    }

    public void setManagementCommission(String managementCommission) {
        this.managementCommission = managementCommission;
    }

    public String getManagementCommission() {
        return managementCommission;
    }

    public void setSickPay(String sickPay) {
        this.sickPay = sickPay;
    }

    public String getSickPay() {
        return sickPay;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getBonus() {
        return bonus;
    }

    public void setOverTimeSalary(String overTimeSalary) {
        this.overTimeSalary = overTimeSalary;
    }

    public String getOverTimeSalary() {
        return overTimeSalary;
    }

    /**
     * businessInsuranceOne and businessInsuranceTwo are distinct fields with no shared logic, so
     * setting one leaves the other unchanged.
     */
    public void setBusinessInsuranceOne(String businessInsuranceOne) {
        this.businessInsuranceOne = businessInsuranceOne;
    }

    public String getBusinessInsuranceOne() {
        return businessInsuranceOne;
    }

    public void setSubsidies(String subsidies) {
        this.subsidies = subsidies;
    }

    public String getSubsidies() {
        return subsidies;
    }

    public void setElsePayable(String elsePayable) {
        this.elsePayable = elsePayable;
    }

    public String getElsePayable() {
        return elsePayable;
    }

    public void setClockinginWithhold(String clockinginWithhold) {
        this.clockinginWithhold = clockinginWithhold;
    }

    public String getClockinginWithhold() {
        return clockinginWithhold;
    }

    public void setElseDebt(String elseDebt) {
        this.elseDebt = elseDebt;
    }

    public String getElseDebt() {
        return elseDebt;
    }

    public void setSocialSecurityCompanyPart(String socialSecurityCompanyPart) {
        this.socialSecurityCompanyPart = socialSecurityCompanyPart;
    }

    public String getSocialSecurityCompanyPart() {
        return socialSecurityCompanyPart;
    }

    public void setProvidentFundCompanyPart(String providentFundCompanyPart) {
        this.providentFundCompanyPart = providentFundCompanyPart;
    }

    public String getProvidentFundCompanyPart() {
        return providentFundCompanyPart;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIncome() {
        return income;
    }

    public void setSocialPayOnBehalf(String socialPayOnBehalf) {
        this.socialPayOnBehalf = socialPayOnBehalf;
    }

    public String getSocialPayOnBehalf() {
        return socialPayOnBehalf;
    }

    public void setReservedFundPayOnBehalf(String reservedFundPayOnBehalf) {
        this.reservedFundPayOnBehalf = reservedFundPayOnBehalf;
    }

    public String getReservedFundPayOnBehalf() {
        return reservedFundPayOnBehalf;
    }

    public void setPersonageTax(String personageTax) {
        this.personageTax = personageTax;
    }

    public String getPersonageTax() {
        return personageTax;
    }

    public void setBusinessInsuranceTwo(String businessInsuranceTwo) {
        this.businessInsuranceTwo = businessInsuranceTwo;
    }

    public String getBusinessInsuranceTwo() {
        return businessInsuranceTwo;
    }

    /**
     * Overwrites only the total and leaves the component fields untouched.
     */
    public void setFinalSalary(String finalSalary) {
        this.finalSalary = finalSalary;
    }

    public String getFinalSalary() {
        return finalSalary;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setDueOnWorkingDay(String dueOnWorkingDay) {
        this.dueOnWorkingDay = dueOnWorkingDay;
    }

    /**
     * May return null or any text; Integer.parseInt("22") gives 22, but the same call throws
     * NumberFormatException on null or non-numeric text.
     */
    public String getDueOnWorkingDay() {
        return dueOnWorkingDay;
    }

    public void setRealToWorkingDay(String realToWorkingDay) {
        this.realToWorkingDay = realToWorkingDay;
    }

    public String getRealToWorkingDay() {
        return realToWorkingDay;
    }

    public void setErrorRemark(String errorRemark) {
        this.errorRemark = errorRemark;
    }

    public String getErrorRemark() {
        return errorRemark;
    }

    public void setIsexistErrorRemark(String isexistErrorRemark) {
        this.isexistErrorRemark = isexistErrorRemark;
    }

    public String getIsexistErrorRemark() {
        return isexistErrorRemark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The audit fields can be set by anyone holding the bean; nothing here makes them read-only.
     */
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setWhetherToConfirm(String whetherToConfirm) {
        this.whetherToConfirm = whetherToConfirm;
    }

    /**
     * Compare the result with equals rather than ==, since it is a String that may come from
     * deserialization.
     */
    public String getWhetherToConfirm() {
        return whetherToConfirm;
    }

    public void setYearToMonth(String yearToMonth) {
        this.yearToMonth = yearToMonth;
    }

    /**
     * Returned as plain text, with no date parsing or validation.
     */
    public String getYearToMonth() {
        return yearToMonth;
    }

    public void setEvectionSubsidy(String evectionSubsidy) {
        this.evectionSubsidy = evectionSubsidy;
    }

    public String getEvectionSubsidy() {
        return evectionSubsidy;
    }
}
