/*
 * ChangeQxListDialog turns a list of these into rows. Each row is the name, then img in full-width
 * brackets when img is non-null, with a tick on the row whose permissionCode equals the member's
 * current code, matched with equals.
 */
package com.valsalio.didi.main.clouddisk.bean;

import java.io.Serializable;


/**
 * A permission level as the choice dialogs show it: label, code and description.
 */
public class SpaceEdBean implements Serializable {

    private String name;
    private String permissionCode;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPermissionCode() {
        return permissionCode;
    }

    public void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
