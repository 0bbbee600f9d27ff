/*
 * Holds the level reply as plain values with no logic, so any progress figure toward the next
 * level has to be computed by the caller from userPower and upPower.
 */
package com.valsalio.didi.model;

/**
 * The user's level and power, and the power needed for the next level.
 */
public class UserLevelBean {

    /**
     * The numeric level sits beside its display name, and the int reads 0 until set.
     */
    private int userLevel;
    private String userLevelName;
    private int userPower;
    /**
     * Name of the next level, which stays null until something sets it.
     */
    private String upLevelName;
    private int upPower;

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserLevelName() {
        return userLevelName;
    }

    public void setUserLevelName(String userLevelName) {
        this.userLevelName = userLevelName;
    }

    public int getUserPower() {
        return userPower;
    }

    public void setUserPower(int userPower) {
        this.userPower = userPower;
    }

    public String getUpLevelName() {
        return upLevelName;
    }

    public void setUpLevelName(String upLevelName) {
        this.upLevelName = upLevelName;
    }

    public int getUpPower() {
        return upPower;
    }

    public void setUpPower(int upPower) {
        this.upPower = upPower;
    }
}
