package com.valsalio.didi.main.me.safeSet;

/**
 * The user's identity verification as the server keeps it (user/identity/details): the level passed (0 to 3), the
 * review status of the step last submitted (0 none, 1 under review, 2 none, 3 rejected, -1 passed; see
 * AuthLevelUtil), the reviewer's opinion, and the name and number on the document of step one.
 */
public class IdentityAuthBean {

    private int authLevel;
    private int status;
    private String opinion;
    private String certName;
    private String certNo;

    public int getAuthLevel() {
        return authLevel;
    }

    public int getStatus() {
        return status;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getCertName() {
        return certName;
    }

    public String getCertNo() {
        return certNo;
    }
}
