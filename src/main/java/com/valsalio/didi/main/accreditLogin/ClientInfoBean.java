/*
 * Holds one client-info answer as three strings with plain getters and setters.
 * AccreditLoginContract.View.success receives it, possibly null, and any field stays null until
 * set.
 */
package com.valsalio.didi.main.accreditLogin;

/** The third-party application asking for authorisation (client/getClientInfo): its name and logo. */
public class ClientInfoBean {
    private String clientId;
    private String clientName;
    private String logo;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
