/*
 * A plain mutable record of text and int values with one getter and setter per field and no logic
 * of its own. Nothing is derived or checked, so each getter returns exactly what its setter last
 * stored, and any field never set keeps the Java default (0, false or null).
 */
package com.valsalio.didi.model;

public class ListBadgesBean {
    private int itemBackGroundId;
    private int explainColor;
    private String name;
    /**
     * Each text field has a separate English counterpart (name/nameEn, describe/describeEn), and
     * neither value is ever filled from the other, so callers must set both.
     */
    private String nameEn;
    private String describe;
    private String describeEn;
    /**
     * The number is held as a String, so no parsing, range check or formatting happens here.
     */
    private String number;
    private String explain;
    private int mip_false;
    private int mip_true;
    /**
     * The field keeps the "is" prefix, but its accessors drop it: it is read through isComplite()
     * and written through setComplite().
     */
    private boolean isComplite;
    /**
     * The int ids sit beside the plain strings name and explain, and nothing here links the two,
     * so keeping them consistent is up to the caller.
     */
    private int nameStringsId;
    private int explainStringsId;

    public int getItemBackGroundId() {
        return itemBackGroundId;
    }

    public void setItemBackGroundId(int itemBackGroundId) {
        this.itemBackGroundId = itemBackGroundId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescribeEn() {
        return describeEn;
    }

    public void setDescribeEn(String describeEn) {
        this.describeEn = describeEn;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getMip_false() {
        return mip_false;
    }

    public void setMip_false(int mip_false) {
        this.mip_false = mip_false;
    }

    public int getMip_true() {
        return mip_true;
    }

    public void setMip_true(int mip_true) {
        this.mip_true = mip_true;
    }

    public boolean isComplite() {
        return isComplite;
    }

    public void setComplite(boolean complite) {
        isComplite = complite;
    }

    public int getExplainColor() {
        return explainColor;
    }

    public void setExplainColor(int explainColor) {
        this.explainColor = explainColor;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getNameStringsId() {
        return nameStringsId;
    }

    public void setNameStringsId(int nameStringsId) {
        this.nameStringsId = nameStringsId;
    }

    public int getExplainStringsId() {
        return explainStringsId;
    }

    public void setExplainStringsId(int explainStringsId) {
        this.explainStringsId = explainStringsId;
    }
}
