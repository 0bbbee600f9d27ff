package com.valsalio.didi.main.forgetPwd.bi;

/**
 * Daily sign-in state: signed today, and the run of consecutive days.
 */
public class SignInfoBean {

    private boolean signStatus;
    private String keepSign;

    public boolean isSignStatus() {
        return signStatus;
    }

    public void setSignStatus(boolean signStatus) {
        this.signStatus = signStatus;
    }

    public String getKeepSign() {
        return keepSign;
    }

    public void setKeepSign(String keepSign) {
        this.keepSign = keepSign;
    }
}
