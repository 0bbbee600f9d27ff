/*
 * Groups five Administration values under leader, attendance, finance, administration and
 * personnel, with plain getters and setters; each one is null until set.
 */
package com.valsalio.didi.main.me.userinfo;

//工作矩阵
public class WorkMatrixBean {

    /**
     * All five fields share the Administration type, so a value meant for one slot fits any other,
     * and nothing here tells them apart.
     */
    private Administration leader;
    private Administration attendance;
    private Administration finance;
    private Administration administration;
    private Administration personnel;

    /**
     * Returns the held reference itself, not a copy.
     */
    public Administration getLeader() {
        return leader;
    }

    public void setLeader(Administration leader) {
        this.leader = leader;
    }

    public Administration getAttendance() {
        return attendance;
    }

    public void setAttendance(Administration attendance) {
        this.attendance = attendance;
    }

    public Administration getFinance() {
        return finance;
    }

    public void setFinance(Administration finance) {
        this.finance = finance;
    }

    public Administration getAdministration() {
        return administration;
    }

    public void setAdministration(Administration administration) {
        this.administration = administration;
    }

    public Administration getPersonnel() {
        return personnel;
    }

    public void setPersonnel(Administration personnel) {
        this.personnel = personnel;
    }

}
