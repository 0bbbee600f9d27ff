/*
 * Plain holder for the latest-release reply. The download address, version text and upgrade notes
 * are strings kept unchecked, and forceUpgrade is a primitive int.
 */
package com.valsalio.didi.main.me.safeSet;

/**
 * The newest app version: download URL, version name, upgrade notes and whether the upgrade is forced (1).
 */
public class SysVersionBean {

    private String download;
    private String versionCode;
    private String upgradeDesc;
    /**
     * A primitive field, so a value never set reads as 0 rather than null.
     */
    private int forceUpgrade;

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public int getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(int forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }
}
