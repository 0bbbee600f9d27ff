/*
 * Holds a person's archival record as plain String fields with a getter and setter each, and does
 * no validation, parsing or defaulting. Several values come as a code field paired with a matching
 * Text field, and each half is stored on its own. Nothing here converts between types, so dates,
 * flags and numbers stay in whatever text form the caller supplies.
 */
package com.valsalio.didi.model;

public class ArchivalInfoBean {

    /**
     * Every field starts null and stays null until its setter runs, and getters return it
     * unchanged, so callers must handle null.
     */
    private String idtype;
    /**
     * Set independently of idtype: changing one never updates the other, so both must be set
     * together to stay consistent, and the same holds for every code and Text pair below.
     */
    private String idtypeText;
    private String idnumber;
    /**
     * Kept as text; no date format is checked or parsed here.
     */
    private String birthday;
    private String folk;
    private String nativePlace;
    private String residence;
    private String residenceType;
    private String maritalStatus;
    private String maritalStatusText;
    private String politicalStatus;
    private String politicalStatusText;
    /**
     * A String rather than a boolean, so callers compare its text instead of testing it as a flag.
     */
    private String isUnionMember;
    private String highestEducation;
    private String highestEducationText;
    private String giveBirtStatus;
    /**
     * Like the other Text fields, it is not derived from its code field, here giveBirtStatus.
     */
    private String giveBirtStatusText;
    private String currentResidence;
    private String emergencyContact;
    /**
     * Stored exactly as given, with no format or length check.
     */
    private String emergencyContactPhone;

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getIdtypeText() {
        return idtypeText;
    }

    public void setIdtypeText(String idtypeText) {
        this.idtypeText = idtypeText;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    /**
     * The setter stores the argument as is, so an empty String and null stay distinct, and a later
     * call simply overwrites the earlier value.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setFolk(String folk) {
        this.folk = folk;
    }

    public String getFolk() {
        return folk;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidenceType(String residenceType) {
        this.residenceType = residenceType;
    }

    public String getResidenceType() {
        return residenceType;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatusText(String maritalStatusText) {
        this.maritalStatusText = maritalStatusText;
    }

    public String getMaritalStatusText() {
        return maritalStatusText;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatusText(String politicalStatusText) {
        this.politicalStatusText = politicalStatusText;
    }

    public String getPoliticalStatusText() {
        return politicalStatusText;
    }

    /**
     * Accepts any text, and no mapping to true or false is done on the way in or out.
     */
    public void setIsUnionMember(String isUnionMember) {
        this.isUnionMember = isUnionMember;
    }

    public String getIsUnionMember() {
        return isUnionMember;
    }

    public void setHighestEducation(String highestEducation) {
        this.highestEducation = highestEducation;
    }

    public String getHighestEducation() {
        return highestEducation;
    }

    public void setHighestEducationText(String highestEducationText) {
        this.highestEducationText = highestEducationText;
    }

    public String getHighestEducationText() {
        return highestEducationText;
    }

    public void setGiveBirtStatus(String giveBirtStatus) {
        this.giveBirtStatus = giveBirtStatus;
    }

    public String getGiveBirtStatus() {
        return giveBirtStatus;
    }

    public void setGiveBirtStatusText(String giveBirtStatusText) {
        this.giveBirtStatusText = giveBirtStatusText;
    }

    public String getGiveBirtStatusText() {
        return giveBirtStatusText;
    }


    public void setCurrentResidence(String currentResidence) {
        this.currentResidence = currentResidence;
    }

    public String getCurrentResidence() {
        return currentResidence;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContactPhone(String emergencyContactPhone) {
        this.emergencyContactPhone = emergencyContactPhone;
    }

    public String getEmergencyContactPhone() {
        return emergencyContactPhone;
    }

}
