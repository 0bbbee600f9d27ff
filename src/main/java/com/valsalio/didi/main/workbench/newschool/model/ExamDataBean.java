/*
 * Holds one exam record as plain mutable fields, each with a setter that stores its argument
 * unchanged and a getter that returns whatever was last stored. No method validates, converts or
 * defaults anything. A String or List field stays null and an int field stays 0 until its setter
 * runs, so an unset int cannot be told apart from one set to 0. Times, scores, flags and row
 * bounds are kept as the strings they arrive in, and any parsing, range check or cross-field rule
 * is left to the code that reads them. Instances are not synchronized, so sharing one across
 * threads needs locking outside this class.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.util.Date;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so an instance starts empty and is filled
 * through setters. It does not implement Serializable, unlike ExamDetailBean in the same package.
 */
public class ExamDataBean {

    /**
     * The fields from here to remark are all strings, including createTime and updateTime, so
     * their format is whatever the caller supplied. This class never compares or orders them.
     */
    private String tenantId;
    private String companyId;
    private String searchValue;
    private String createBy;
    private String createTime;
    private String updateBy;
    private String updateTime;
    private String remark;
    private String orderBy;
    /**
     * id and dossierDataId are independent strings; nothing here checks that either is present or
     * that they refer to anything.
     */
    private String id;
    private String dossierDataId;
    private String examName;
    private String examType;
    private String examStatus;
    private String examExecStatus;
    /**
     * This is one of three primitive int fields, with examRepeatSetUpFrequency and examUrgeTime.
     * It reads 0 when never set and can never be null, and its setter accepts negative values as
     * well.
     */
    private int examCycleDay;
    /**
     * examTimingBegin and examTimingEnd are separate strings, with no check that the begin value
     * comes before the end value.
     */
    private String examTimingBegin;
    private String examTimingEnd;
    private String examExecuteType;
    /**
     * Score and probability values are strings, so no arithmetic happens here. For example, "60"
     * and "60.0" are stored as different text, and an excellent score below the pass score is
     * accepted without complaint.
     */
    private String examSumScore;
    private String examAdoptScore;
    private String examAdoptProbability;
    private String examAdoptExcellentScore;
    private String examAdoptExcellentProbability;
    private String examIsCredit;
    private String examCredit;
    private String examPartakeType;
    /**
     * The List fields are stored by reference. The setter keeps the caller's own list object and
     * the getter hands back that same object, so an element added through either side is visible
     * in the bean afterwards. A null list stays null.
     */
    private List<Date> examPartakeBy;
    private String examReviewType;
    private List<Date> examReviewBy;
    private String examExplain;
    private String examSetUp;
    private String examRepeatSetUp;
    /**
     * Primitive int that defaults to 0, while the related examRepeatSetUp and examRepeatSetCheck
     * flags are strings. Setting the flags does not change this count, and setting the count does
     * not change the flags.
     */
    private int examRepeatSetUpFrequency;
    private String examIncludeExit;
    private String examSetTime;
    private String examIsShowExam;
    private String examIsShowCheck;
    private String examRepeatSetCheck;

    private String examIsShowDetails;
    private String examIsPeoples;
    private List<Date> examPeoples;
    private String examIsRule;
    private List<Date> examRule;
    /**
     * The only list of strings in the class. It uses the same reference handling as the Date
     * lists, and duplicate or empty entries are kept exactly as given.
     */
    private List<String> examWhiteList;
    private String examIsMajor;
    private String examSource;
    private String examIsDisrupt;
    private String examIsNotice;
    private String examIsUrge;
    /**
     * Defaults to 0 and is independent of the examIsUrge string; the bean never ties the two
     * together.
     */
    private int examUrgeTime;
    private String updateId;
    private String createId;
    private String deptId;
    private String companyName;
    private String examIsPublic;
    /**
     * startRow and endRow are strings, with no check that either is numeric or that start is not
     * greater than end.
     */
    private String startRow;
    private String endRow;
    private String userId;
    private String isDelete;
    /**
     * A single string, which this class never splits into separate values.
     */
    private String ids;
    /**
     * Separate from updateTime; setting one never updates the other, so a caller that fills both
     * must keep them consistent itself.
     */
    private String updateTimeLong;
    /**
     * The accessors do not follow the field order, but each getter and setter pair touches only
     * its own field.
     */
    public void setExamRepeatSetCheck(String examRepeatSetCheck){
        this.examRepeatSetCheck=examRepeatSetCheck;
    }
    public String getExamRepeatSetCheck(){
        return examRepeatSetCheck;
    }
    public void setTenantId(String tenantId){
        this.tenantId=tenantId;
    }
    public String getTenantId(){
        return tenantId;
    }
    public void setCompanyId(String companyId){
        this.companyId=companyId;
    }
    public String getCompanyId(){
        return companyId;
    }
    public void setSearchValue(String searchValue){
        this.searchValue=searchValue;
    }
    public String getSearchValue(){
        return searchValue;
    }
    public void setCreateBy(String createBy){
        this.createBy=createBy;
    }
    public String getCreateBy(){
        return createBy;
    }
    public void setCreateTime(String createTime){
        this.createTime=createTime;
    }
    public String getCreateTime(){
        return createTime;
    }
    public void setUpdateBy(String updateBy){
        this.updateBy=updateBy;
    }
    public String getUpdateBy(){
        return updateBy;
    }
    public void setUpdateTime(String updateTime){
        this.updateTime=updateTime;
    }
    public String getUpdateTime(){
        return updateTime;
    }
    public void setRemark(String remark){
        this.remark=remark;
    }
    public String getRemark(){
        return remark;
    }
    public void setOrderBy(String orderBy){
        this.orderBy=orderBy;
    }
    public String getOrderBy(){
        return orderBy;
    }
    public void setId(String id){
        this.id=id;
    }
    public String getId(){
        return id;
    }
    public void setDossierDataId(String dossierDataId){
        this.dossierDataId=dossierDataId;
    }
    public String getDossierDataId(){
        return dossierDataId;
    }
    public void setExamName(String examName){
        this.examName=examName;
    }
    public String getExamName(){
        return examName;
    }
    public void setExamType(String examType){
        this.examType=examType;
    }
    public String getExamType(){
        return examType;
    }
    public void setExamStatus(String examStatus){
        this.examStatus=examStatus;
    }
    public String getExamStatus(){
        return examStatus;
    }
    public void setExamExecStatus(String examExecStatus){
        this.examExecStatus=examExecStatus;
    }
    public String getExamExecStatus(){
        return examExecStatus;
    }
    /**
     * Stores any int as is, including 0 and negative values.
     */
    public void setExamCycleDay(int examCycleDay){
        this.examCycleDay=examCycleDay;
    }
    public int getExamCycleDay(){
        return examCycleDay;
    }
    public void setExamTimingBegin(String examTimingBegin){
        this.examTimingBegin=examTimingBegin;
    }
    public String getExamTimingBegin(){
        return examTimingBegin;
    }
    public void setExamTimingEnd(String examTimingEnd){
        this.examTimingEnd=examTimingEnd;
    }
    public String getExamTimingEnd(){
        return examTimingEnd;
    }
    public void setExamExecuteType(String examExecuteType){
        this.examExecuteType=examExecuteType;
    }
    public String getExamExecuteType(){
        return examExecuteType;
    }
    public void setExamSumScore(String examSumScore){
        this.examSumScore=examSumScore;
    }
    public String getExamSumScore(){
        return examSumScore;
    }
    public void setExamAdoptScore(String examAdoptScore){
        this.examAdoptScore=examAdoptScore;
    }
    public String getExamAdoptScore(){
        return examAdoptScore;
    }
    public void setExamAdoptProbability(String examAdoptProbability){
        this.examAdoptProbability=examAdoptProbability;
    }
    public String getExamAdoptProbability(){
        return examAdoptProbability;
    }
    public void setExamAdoptExcellentScore(String examAdoptExcellentScore){
        this.examAdoptExcellentScore=examAdoptExcellentScore;
    }
    public String getExamAdoptExcellentScore(){
        return examAdoptExcellentScore;
    }
    public void setExamAdoptExcellentProbability(String examAdoptExcellentProbability){
        this.examAdoptExcellentProbability=examAdoptExcellentProbability;
    }
    public String getExamAdoptExcellentProbability(){
        return examAdoptExcellentProbability;
    }
    public void setExamIsCredit(String examIsCredit){
        this.examIsCredit=examIsCredit;
    }
    public String getExamIsCredit(){
        return examIsCredit;
    }
    public void setExamCredit(String examCredit){
        this.examCredit=examCredit;
    }
    public String getExamCredit(){
        return examCredit;
    }
    public void setExamPartakeType(String examPartakeType){
        this.examPartakeType=examPartakeType;
    }
    public String getExamPartakeType(){
        return examPartakeType;
    }
    /**
     * Keeps the caller's list without copying it, so later changes to that list show through
     * getExamPartakeBy.
     */
    public void setExamPartakeBy(List<Date> examPartakeBy){
        this.examPartakeBy=examPartakeBy;
    }
    public List<Date> getExamPartakeBy(){
        return examPartakeBy;
    }
    public void setExamReviewType(String examReviewType){
        this.examReviewType=examReviewType;
    }
    public String getExamReviewType(){
        return examReviewType;
    }
    public void setExamReviewBy(List<Date> examReviewBy){
        this.examReviewBy=examReviewBy;
    }
    public List<Date> getExamReviewBy(){
        return examReviewBy;
    }
    public void setExamExplain(String examExplain){
        this.examExplain=examExplain;
    }
    public String getExamExplain(){
        return examExplain;
    }
    public void setExamSetUp(String examSetUp){
        this.examSetUp=examSetUp;
    }
    public String getExamSetUp(){
        return examSetUp;
    }
    public void setExamRepeatSetUp(String examRepeatSetUp){
        this.examRepeatSetUp=examRepeatSetUp;
    }
    public String getExamRepeatSetUp(){
        return examRepeatSetUp;
    }
    /**
     * Accepts any int, with no upper or lower limit applied.
     */
    public void setExamRepeatSetUpFrequency(int examRepeatSetUpFrequency){
        this.examRepeatSetUpFrequency=examRepeatSetUpFrequency;
    }
    public int getExamRepeatSetUpFrequency(){
        return examRepeatSetUpFrequency;
    }
    public void setExamIncludeExit(String examIncludeExit){
        this.examIncludeExit=examIncludeExit;
    }
    public String getExamIncludeExit(){
        return examIncludeExit;
    }
    public void setExamSetTime(String examSetTime){
        this.examSetTime=examSetTime;
    }
    public String getExamSetTime(){
        return examSetTime;
    }
    public void setExamIsShowExam(String examIsShowExam){
        this.examIsShowExam=examIsShowExam;
    }
    public String getExamIsShowExam(){
        return examIsShowExam;
    }
    public void setExamIsShowCheck(String examIsShowCheck){
        this.examIsShowCheck=examIsShowCheck;
    }
    public String getExamIsShowCheck(){
        return examIsShowCheck;
    }
    public void setExamIsShowDetails(String examIsShowDetails){
        this.examIsShowDetails=examIsShowDetails;
    }
    public String getExamIsShowDetails(){
        return examIsShowDetails;
    }
    public void setExamIsPeoples(String examIsPeoples){
        this.examIsPeoples=examIsPeoples;
    }
    public String getExamIsPeoples(){
        return examIsPeoples;
    }
    public void setExamPeoples(List<Date> examPeoples){
        this.examPeoples=examPeoples;
    }
    public List<Date> getExamPeoples(){
        return examPeoples;
    }
    public void setExamIsRule(String examIsRule){
        this.examIsRule=examIsRule;
    }
    public String getExamIsRule(){
        return examIsRule;
    }
    public void setExamRule(List<Date> examRule){
        this.examRule=examRule;
    }
    public List<Date> getExamRule(){
        return examRule;
    }
    /**
     * Stores the given list reference; passing null clears the field, and later edits to the
     * caller's list appear in the bean.
     */
    public void setExamWhiteList(List<String> examWhiteList){
        this.examWhiteList=examWhiteList;
    }
    public List<String> getExamWhiteList(){
        return examWhiteList;
    }
    public void setExamIsMajor(String examIsMajor){
        this.examIsMajor=examIsMajor;
    }
    public String getExamIsMajor(){
        return examIsMajor;
    }
    public void setExamSource(String examSource){
        this.examSource=examSource;
    }
    public String getExamSource(){
        return examSource;
    }
    public void setExamIsDisrupt(String examIsDisrupt){
        this.examIsDisrupt=examIsDisrupt;
    }
    public String getExamIsDisrupt(){
        return examIsDisrupt;
    }
    public void setExamIsNotice(String examIsNotice){
        this.examIsNotice=examIsNotice;
    }
    public String getExamIsNotice(){
        return examIsNotice;
    }
    public void setExamIsUrge(String examIsUrge){
        this.examIsUrge=examIsUrge;
    }
    public String getExamIsUrge(){
        return examIsUrge;
    }
    /**
     * Stores any int unchanged and does not touch examIsUrge.
     */
    public void setExamUrgeTime(int examUrgeTime){
        this.examUrgeTime=examUrgeTime;
    }
    public int getExamUrgeTime(){
        return examUrgeTime;
    }
    public void setUpdateId(String updateId){
        this.updateId=updateId;
    }
    public String getUpdateId(){
        return updateId;
    }
    public void setCreateId(String createId){
        this.createId=createId;
    }
    public String getCreateId(){
        return createId;
    }
    public void setDeptId(String deptId){
        this.deptId=deptId;
    }
    public String getDeptId(){
        return deptId;
    }
    public void setCompanyName(String companyName){
        this.companyName=companyName;
    }
    public String getCompanyName(){
        return companyName;
    }
    public void setExamIsPublic(String examIsPublic){
        this.examIsPublic=examIsPublic;
    }
    public String getExamIsPublic(){
        return examIsPublic;
    }
    public void setStartRow(String startRow){
        this.startRow=startRow;
    }
    public String getStartRow(){
        return startRow;
    }
    public void setEndRow(String endRow){
        this.endRow=endRow;
    }
    public String getEndRow(){
        return endRow;
    }
    public void setUserId(String userId){
        this.userId=userId;
    }
    public String getUserId(){
        return userId;
    }
    public void setIsDelete(String isDelete){
        this.isDelete=isDelete;
    }
    public String getIsDelete(){
        return isDelete;
    }
    public void setIds(String ids){
        this.ids=ids;
    }
    public String getIds(){
        return ids;
    }
    /**
     * Stores the string as given; nothing here parses it into a number or checks it against
     * updateTime.
     */
    public void setUpdateTimeLong(String updateTimeLong){
        this.updateTimeLong=updateTimeLong;
    }
    public String getUpdateTimeLong(){
        return updateTimeLong;
    }

}
