/*
 * Describes one selectable option with an int id and string fields for its value, display name,
 * default flag and list order.
 */
package com.valsalio.didi.main.me.userinfo;

public class PoliticalBean {
    /**
     * id : 1
     * selectValue : 1
     * selectName : 共青团团员
     * isDefault : 0
     * listOrder : 1
     */

    private int id;
    private String selectValue;
    private String selectName;
    /**
     * isDefault and listOrder are strings, so ordering or default checks need parsing first;
     * compared as text, "10" sorts before "2".
     */
    private String isDefault;
    private String listOrder;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns 0 when id was never set, since an int cannot be null.
     */
    public int getId() {
        return id;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    public String getSelectValue() {
        return selectValue;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setListOrder(String listOrder) {
        this.listOrder = listOrder;
    }

    public String getListOrder() {
        return listOrder;
    }
}
