package com.valsalio.didi.main.forgetPwd.phoneNumArea;

/**
 * A country or region with its phone area code, for the area-code picker.
 */
public class PhoneNumAreaBean {

    private String name;
    private String areaCode;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
