package com.valsalio.didi.main.car;

/**
 * The owner found for a plate number (tPlateData/phone): who to notify and the phone to dial.
 */
public class UserPlatetBean {

    private String userId;
    private String phone;
    private String plateNumber;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
