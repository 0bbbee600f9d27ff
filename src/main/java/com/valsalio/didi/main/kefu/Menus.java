package com.valsalio.didi.main.kefu;

import java.io.Serializable;

/**
 * A menu entry of a service account or group (the bottom list and the group menu): type 1 is a person or service
 * with an icon, a name and a remark; other types show their value (a link) only.
 */
public class Menus implements Serializable {
    private int menuType;
    private String menuName;
    private String menuValue;
    private String menuIcon;
    private String remark;

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuValue() {
        return menuValue;
    }

    public void setMenuValue(String menuValue) {
        this.menuValue = menuValue;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
